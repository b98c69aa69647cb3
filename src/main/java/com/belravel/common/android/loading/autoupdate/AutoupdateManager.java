/*
 * Runs a repeating refresh loop on an Android Handler: startUpdating stores the handler and
 * target, then schedules the shared runnable, which calls autoupdate and reschedules itself. The
 * loop continues only while the target reports shouldAutoupdate and AUTOUPDATE_PERIOD is positive.
 * All state is static, so one loop is shared by every caller.
 */
package com.belravel.common.android.loading.autoupdate;

import android.os.Handler;

/**
 * Automatically refreshes data at fixed intervals when enabled.
 */
public class AutoupdateManager {
	public static final long DEFAULT_PERIOD = 30000L;
	public static final String PREFERENCES_FILE_NAME = "Autoupdate manager preferences file name";
	public static final String PREFERENCE_AUTOREFRESH_PERIOD = "Autoupdate manager preference autorefresh period";

	/**
	 * Starts at zero, so nothing is scheduled until a positive period in milliseconds is assigned.
	 */
	public static long AUTOUPDATE_PERIOD = 0L;

	/**
	 * A single shared instance lets removeCallbacks find and cancel the pending post.
	 */
	private static final Runnable runnable = new Runnable() {
		public void run() {
			dispatchUpdate();
		}
	};

	private static Handler handler;
	private static AutoupdatingActivity activity;

	/*
	 * INTERFACE METHODS
	 */

	private static void dispatchUpdate() {
		if (activity != null)
			activity.autoupdate();
		// Rescheduling after each update keeps the loop going; once a check fails, only
		// startUpdating restarts it.
		postCallback();
	}

	public static void startUpdating(AutoupdatingActivity _updatingActivity, Handler _handler) {
		handler = _handler;
		activity = _updatingActivity;
		postCallback();
	}

	/**
	 * Cancels only the pending post; the stored handler and activity stay referenced.
	 */
	public static void stopUpdating() {
		if (handler != null)
			handler.removeCallbacks(runnable);
	}

	private static void postCallback() {
		if (handler != null && activity != null && activity.shouldAutoupdate()
				&& AUTOUPDATE_PERIOD > 0) {
			handler.postDelayed(runnable, AUTOUPDATE_PERIOD);
		}
	}

	/* 
	 * REQUIRED IMPLEMENTATION METHODS
	 */
	
	public interface AutoupdatingActivity {
		/**
		 * Updates data.
		 */
		abstract public void autoupdate();

		/**
		 * @return current activities state on autoupdating
		 */
		abstract public boolean shouldAutoupdate();
	}

	
}
