/*
 * Logging wrapper that writes verbose messages under one tag, all gated by the static LOGGING
 * switch.
 */
package com.belravel.common.android.util;

import android.util.Log;

public class DLog {
	public static String TAG = "BelraVel";
	public static boolean LOGGING = true;
	
	public static void v(String msg){
		if( LOGGING){
			Log.v(TAG, msg);
		}
	}
	
	public static void v(String msg, boolean should_log){
		if( should_log)
			v(msg);
	}
	
	public static void e(String msg, Throwable t){
		// An out-of-memory error clears the image cache before the message is built; t must be
		// non-null.
		if( t instanceof OutOfMemoryError)
			ImageCache.clearCache();
		
		v("Exception type (" + t.getClass() + ") reason (" + msg + ") message (" + t.getMessage() + ") cause (" + t.getCause() + ")" );
		if( LOGGING)
			t.printStackTrace();
	}
}
