package com.belravel.common.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.GregorianCalendar;

/**
 * Prevents a demo app from running for an indefinite amount of time.
 * Utilizes an XML endpoint declared in {@code TimeFuse.time_fuse_url} to authorize and enforce the time fuse expiration.
 * The response's {@code Time} child holds the time in milliseconds until the fuse expires.
 *
 */
public class TimeFuse {
	
	/***
	 * Time fuse server endpoint; {@code TimeFuse.id} is appended to the end
	 */
	public static String time_fuse_url;
	
	/***
	 * Identifier sent to the time fuse server for authorization
	 */
	public static String id;
	
	private static SharedPreferences preferences;
	private static final String PREF_NAME = "demo time fuse preferences";
	private static final String PREF_AUTH_STATE = "demo time fuse pref auth state";
	private static final String PREF_EXPIRATION = "demo time fuse expiration";
	private static final String PREF_LAST_RUN = "demo time fuse last run";
	
	private static TwitterSettings.AuthState authorization_state;
	private static long last_run = -1, expiration_time = -1;
	
	private static Context context;
	private static TimeFuseListener listener;
	
	/***
	 * Initializes the time fuse from the stored preferences.
	 * @param c app context
	 */
	public static void initializeTimeFuse(Context c){
		context = c;
		preferences = context.getSharedPreferences(PREF_NAME, android.content.Context.MODE_PRIVATE);
		
		authorization_state = TwitterSettings.AuthState.valueOf(preferences.getInt(PREF_AUTH_STATE, TwitterSettings.AuthState.UNAUTHORIZED.ordinal()));
		expiration_time = preferences.getLong(PREF_EXPIRATION, -1);
		last_run = preferences.getLong(PREF_LAST_RUN, -1);
	}
	
	/***
	 * Refreshes the expiration from the time fuse server on a background thread, then
	 * notifies the listener whether the time fuse is still authorized.
	 * @param c app context
	 */
	public static void checkTimeFuse(Context c){
		context = c;
		new Thread(){
			public void run(){
				getExpirationOverNetwork();
				if(listener != null) listener.onFuseStatusUpdated(verifyTimeFuseAuthorization(context));
			}
		}.start();
	}
	
	/***
	 * Set the last time the time fuse was run. This is used to determine if the time fuse is expired.
	 */
	public static void updateLastRunTime(){
		SharedPreferences.Editor edit = preferences.edit();
		edit.putLong(PREF_LAST_RUN, System.currentTimeMillis());
		edit.commit();
	}
	
	/***
	 * @param l set a listener for receiving updates about the time fuse status
	 */
	public static void setTimeFuseListener(TimeFuseListener l){
		listener = l;
	}
	
	/***
	 * Retrieves the network data from the time fuse URL to determine the expiration.
	 * A 403 response sets authorization_state to {@code AuthState.UNAUTHORIZED}.
	 */
	private static void getExpirationOverNetwork() {
		Connection c = ConnectionFactory.getConnection(time_fuse_url + id, ConnectionFactory.RequestMethod.GET, null, null, null, true);
		if(c.code == 403) {
			authorization_state = TwitterSettings.AuthState.UNAUTHORIZED;
			expiration_time = 0;
			SharedPreferences.Editor edit = preferences.edit();
			edit.putInt(PREF_AUTH_STATE, authorization_state.ordinal());
			edit.putLong(PREF_EXPIRATION, expiration_time);
			edit.commit();
		}else if(c.code == 200) {
			Node node = NodeFactory.nodeFromBytes(c.data);
			// three days unless the server says otherwise
			long time_left = 259200000;
			try{
				time_left = Long.parseLong(node.getTextForChild("Time"));
			}catch(NumberFormatException e){
				
			}
			authorization_state = TwitterSettings.AuthState.AUTHORIZED;
			GregorianCalendar expiration_date = new GregorianCalendar();
			expiration_date.setTimeInMillis(System.currentTimeMillis() + time_left);
			expiration_time = expiration_date.getTimeInMillis();
			SharedPreferences.Editor edit = preferences.edit();
			edit.putInt(PREF_AUTH_STATE, authorization_state.ordinal());
			edit.putLong(PREF_EXPIRATION, expiration_time);
			edit.commit();
		}
	}
	
	/***
	 * Determines if a time fuse is authorized to run.
	 * @param c app context
	 * @return true if the time fuse is authorized and has not expired
	 */
	private static boolean verifyTimeFuseAuthorization(Context c){
		preferences = c.getSharedPreferences(PREF_NAME, android.content.Context.MODE_PRIVATE);
		authorization_state = TwitterSettings.AuthState.valueOf(preferences.getInt(PREF_AUTH_STATE, TwitterSettings.AuthState.UNAUTHORIZED.ordinal()));
		expiration_time = preferences.getLong(PREF_EXPIRATION, -1);
		last_run = preferences.getLong(PREF_LAST_RUN, -1);
		
		return ((expiration_time != -1)
				&& (authorization_state != TwitterSettings.AuthState.UNAUTHORIZED) && (System.currentTimeMillis() <= expiration_time)
				&& (last_run == -1 ? true : (System.currentTimeMillis() >= last_run))) ? true : false;
	}
	
	/***
	 * Interface for listening to time fuse updates
	 *
	 */
	public interface TimeFuseListener{
		
		/***
		 * Callback for when the time fuse status is updated
		 * @param authorized whether the time fuse is authorized to run
		 */
		public void onFuseStatusUpdated(boolean authorized);
	}
}
