package com.belravel.common.android.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;

import java.util.List;

/**
 * This is the base Application of the BelraVel infrastructure.
 */
public abstract class BaseApplication extends Application
{

	public static interface ActivityConfigurationChangeListener
	{
		public void onActivityConfigurationChanged(Configuration c);
	}

	// SECTION Fields

	private static BaseApplication instance;

	private int old_orientation;
	
	private static ActivityConfigurationChangeListener listener;

	// SECTION Methods

	@Override
	public void onCreate()
	{
		instance = this;
		old_orientation = -1;
		loadConfig();
		super.onCreate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		loadConfig();

		DLog.v("Calling onConfigurationChanged() in BaseApplication: old orientation: " + old_orientation + " new: " + newConfig.orientation);

		// Notify the listener if the orientation has actually changed
		if (old_orientation == -1)
		{
			old_orientation = newConfig.orientation;
		}
		else if (old_orientation != newConfig.orientation)
		{
			DLog.v("Config change due to orientation change");
			old_orientation = newConfig.orientation;

			if (listener != null)
			{
				DLog.v("Listener not null, calling onActivtyConfigChanged()");
				listener.onActivityConfigurationChanged(newConfig);
			}
		}

		super.onConfigurationChanged(newConfig);
	}

	public abstract void loadConfig();

	@Override
	public void onLowMemory()
	{
		ImageCache.clearCache();
		super.onLowMemory();
	}

	public static void activityStarted()
	{
		if (!AnalyticsManager.hasCurrentSession())
		{
			AnalyticsManager.startSession(instance);
		}			
	}


	public static void activityStopped()
	{
		if (instance.isInBackground())
		{
			AnalyticsManager.endSession();
		}
	}

	public static void loadConfiguration()
	{
		if (instance != null)
		{
			instance.loadConfig();
		}
	}

	public static void setActivityConfigurationChangeListener(ActivityConfigurationChangeListener list)
	{
		listener = list;
	}

	private boolean isInBackground()
	{
		if (NavigationManager.getRootActivity() != null && NavigationManager.getRootActivity().isFinishing())
		{
			return true;
		}
		else
		{
			ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

			// Get the current task which is the one visible to the user
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			if (taskInfo != null && !taskInfo.isEmpty())
			{
				// If the base activity of the current task is from a
				// different package, it means the current app is in the
				// background
				return !super.getPackageName().equals(taskInfo.get(0).baseActivity.getPackageName());
			}

			// No task information available: treat as background
			return true;
		}
	}

}
