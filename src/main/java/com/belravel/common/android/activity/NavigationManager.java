/*
 * Tracks the app's open activities in one static list, index 0 being the root. YinzActivity adds
 * each instance when it is created and removes it when it is destroyed. The pop methods finish
 * activities from the top until a set depth is left, so popToRoot keeps one entry and
 * popToSecondActivity keeps two.
 */
package com.belravel.common.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Keeps the stack of the app's screens: the root (home) screen, the section opened from the
 * navigation menu (the second screen) and whatever was opened above it.
 */
public class NavigationManager
{
	private static Activity root;
	private static ArrayList<Activity> stack = new ArrayList<Activity>();

	public static Activity getRootActivity()
	{
		return root;
	}

	/**
	 * Removing first means the activity is never listed twice, and it moves to the bottom even if
	 * it was pushed earlier.
	 */
	public static void setRootActivity(Activity activity)
	{
		root = activity;
		stack.remove(activity);
		stack.add(0, activity);
	}

	public static void pushActivity(Activity activity)
	{
		if (!stack.contains(activity))
		{
			stack.add(activity);
		}
	}

	public static void removeActivity(Activity activity)
	{
		stack.remove(activity);
	}

	public static void popActivity()
	{
		if (!stack.isEmpty())
		{
			stack.remove(stack.size() - 1).finish();
		}
	}

	public static void popToRoot()
	{
		popTo(1);
	}

	public static void popToSecondActivity()
	{
		popTo(2);
	}

	/**
	 * Starts the new screen and then finishes all but the root; the new activity adds itself
	 * later, when it is created, and so becomes the second entry.
	 */
	public static void setSecondIntent(Activity activity, Intent intent)
	{
		activity.startActivity(intent);
		popToRoot();
	}

	public static void setSecondIntentDelayed(final Activity activity, final Intent intent, int delay)
	{
		// Posted to the main looper, so setSecondIntent runs on the UI thread after delay
		// milliseconds.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			public void run()
			{
				setSecondIntent(activity, intent);
			}
		}, delay);
	}

	public static void replaceTopActivity(Activity activity, Intent intent)
	{
		stack.remove(activity);
		activity.startActivity(intent);
		activity.finish();
	}

	private static void popTo(int size)
	{
		while (stack.size() > size)
		{
			stack.remove(stack.size() - 1).finish();
		}
	}
}
