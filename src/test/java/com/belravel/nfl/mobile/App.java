package com.belravel.nfl.mobile;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.facebook.android.R;

import stubs.ContentServer;

/**
 * Runs the app as its users run it, for the start and the tests: the content stand-in on the port of
 * base_url, activities started from the manifest and from the intents the app itself starts, and their
 * loads let run to the end.
 */
public class App
{
	public static Application application()
	{
		return RuntimeEnvironment.getApplication();
	}

	public static void startContentServer() throws Exception
	{
		ContentServer.start(application().getString(R.string.base_url));
	}

	/** Starts the manifest's MAIN/LAUNCHER activity, as the launcher does. */
	public static Activity launch() throws Exception
	{
		startContentServer();
		Application app = application();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	public static Activity start(Intent intent) throws Exception
	{
		// The activity class comes from the intent's component, so the intent must be explicit.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume. settle then lets its loads
		// finish.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Starts the activity the app asked for last, or returns null when it asked for none. */
	public static Activity follow() throws Exception
	{
		// This takes the oldest queued start off the queue.
		Intent intent = shadowOf(application()).getNextStartedActivity();
		// Starts without a component (dial, chooser, SMS) are consumed here but not started.
		return intent == null || intent.getComponent() == null ? null : start(intent);
	}

	/** Opens a navigation menu entry of a screen, as the user taps it, and starts what it asked for. */
	public static Activity menu(Activity from, int button) throws Exception
	{
		View menu = ((YinzMenuActivity) from).superFindViewById(R.id.yinz_menu_activity_menu);
		menu.findViewById(R.id.navigation_menu_button_toggle).performClick();
		menu.findViewById(button).performClick();
		return follow();
	}

	/** The title of the popup the app shows, or null */
	public static String popupTitle()
	{
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? null : shadowOf(d).getTitle().toString();
	}

	/** Runs the main looper, a frame at a time, until the app's loader threads have ended. */
	public static void settle() throws InterruptedException
	{
		// The wait is capped at 15 s. At the cap it returns without failing.
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		// Three quiet rounds in a row are needed, so a loader that starts just after another ends
		// is still waited for.
		while(quiet < 3 && System.currentTimeMillis() < end)
		{
			// 16 ms is about one frame at 60 fps.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			quiet = loaderRunning() ? 0 : quiet + 1;
			// Real sleep gives background threads wall-clock time to run.
			Thread.sleep(20);
		}
	}

	private static boolean loaderRunning()
	{
		// Unnamed Java threads are named "Thread-N", so any of them counts as a loader, including
		// the analytics report sender.
		for(Thread t : Thread.getAllStackTraces().keySet())
			if(t.isAlive() && t.getName().startsWith("Thread-"))
				return true;
		return false;
	}

	/** The texts the window shows, in order. */
	public static List<String> texts(Activity activity)
	{
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts)
	{
		// Views not shown, and everything under them, are skipped. Empty texts are skipped. Order
		// is depth-first through the view tree.
		if(!view.isShown())
			return;
		if(view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if(view instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
