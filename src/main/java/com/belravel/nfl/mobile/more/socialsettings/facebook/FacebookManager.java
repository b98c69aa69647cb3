/*
 * Holds one process-wide Facebook session in static fields that mirror a private SharedPreferences
 * file. initializeFacebook must run first: it creates the Facebook object and restores the saved
 * token, expiry, authorization flag, places flag and user name. setAuthInfo, setUserName and
 * setPlacesSelected each update a static field and commit the same value. logoutSync clears
 * everything, calls the SDK logout and then reinitializes from the emptied preferences.
 * checkAuthorization gates features behind authorization, prompting the user toward the social
 * settings screen when needed.
 */
package com.belravel.nfl.mobile.more.socialsettings.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.R;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nfl.mobile.more.socialsettings.SocialSettingsActivity;
import com.belravel.nfl.mobile.util.config.Config;

import java.io.IOException;
import java.net.MalformedURLException;

public class FacebookManager 
{

	private static final String PREFERENCE_ACCESS_TOKEN = "Facebook manager pref access token";
	private static final String PREFERENCE_EXPIRATION = "Facebook manager pref expires in";
	private static final String PREFERENCE_AUTHORIZED = "Facebook manager pref Authorized";
	private static final String PREFERENCE_PLACES = "Facebook manager pref places selected";
	private static final String PREFERENCES_FILE_NAME = "Facebook manager pref file name";
	private static final String PREFERENCE_USERNAME = "Facebook manager pref username";

	/**
	 * Null until initializeFacebook runs; getFacebook and logoutSync depend on it being set.
	 */
	private static Facebook facebook;

	private static String accessToken;
	/**
	 * Kept as text because setAccessExpiresIn is given a string.
	 */
	private static String tokenExpiration;
	private static boolean authorized;
	private static boolean places_selected;
	private static String username;

	public static void initializeFacebook(Context context) 
	{
		facebook = new Facebook(context.getResources().getString(R.string.facebook_app_id));
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		accessToken = preferences.getString(PREFERENCE_ACCESS_TOKEN, null);
		tokenExpiration = preferences.getString(PREFERENCE_EXPIRATION, null);
		authorized = preferences.getBoolean(PREFERENCE_AUTHORIZED, false);
		places_selected = preferences.getBoolean(PREFERENCE_PLACES, false);
		username = preferences.getString(PREFERENCE_USERNAME, "");

		// The token is applied only when all three saved values are present, so a partly saved
		// session leaves the Facebook object without a token.
		if(authorized && accessToken != null && tokenExpiration != null)
		{
			facebook.setAccessToken(accessToken);
			try
			{
				facebook.setAccessExpiresIn(tokenExpiration);
			}
			catch (NumberFormatException e) 
			{
				// An unparseable expiry discards the whole saved session; logout clears it on
				// another thread and then reinitializes.
				logout(context);
			}
		}
	}

	public static boolean isAuthorized()
	{
		// Config.CANNED reports authorized regardless of the saved flag; isPlacesAuthorized does
		// not apply this override.
		if(Config.CANNED)
			return true;
		else
			return authorized;
	}

	public static boolean isPlacesAuthorized()
	{
		return authorized && places_selected; 
	}

	public static Facebook getFacebook()
	{
		return facebook;
	}

	public static String getAccessToken() 
	{
		return accessToken;
	}

	public static String getTokenExpiration() 
	{
		return tokenExpiration;
	}

	public static String getUserName() 
	{
		return username;
	}

	/**
	 * Only the cached fields and preferences change here; the Facebook object gets the token on
	 * the next initializeFacebook.
	 */
	public static void setAuthInfo(Context context, String accessToken, String tokenExpiration) 
	{
		FacebookManager.accessToken = accessToken;
		FacebookManager.tokenExpiration = tokenExpiration;
		FacebookManager.authorized = true;

		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(PREFERENCE_ACCESS_TOKEN, accessToken);
		editor.putString(PREFERENCE_EXPIRATION, tokenExpiration);
		editor.putBoolean(PREFERENCE_AUTHORIZED, authorized);
		editor.commit();
	}

	public static void setUserName(Context context, String username) 
	{
		FacebookManager.username = username;

		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(PREFERENCE_USERNAME, username);
		editor.commit();
	}
	
	public static void setPlacesSelected(Context context, boolean value)
	{
		FacebookManager.places_selected = value;
		
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(PREFERENCE_PLACES, value);
		editor.commit();
	}

	public static void deauthorizePlaces(Context context)
	{
		setPlacesSelected(context, false);
	}
	
	/**
	 * Runs logoutSync on a new thread because the SDK logout can throw IOException and may block.
	 */
	public static void logout(final Context context) 
	{
		new Thread()
		{
			public void run()
			{
				logoutSync(context);
			}
		}.start();
	}

	public static void logoutSync(final Context context)
	{
		accessToken = null;
		tokenExpiration = null;
		FacebookManager.authorized = false;
		FacebookManager.places_selected = false;
		FacebookManager.username = "";

		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Keys are removed rather than overwritten, so initializeFacebook's defaults (null, false,
		// empty name) apply on reload.
		editor.remove(PREFERENCE_ACCESS_TOKEN);
		editor.remove(PREFERENCE_EXPIRATION);
		editor.remove(PREFERENCE_AUTHORIZED);
		editor.remove(PREFERENCE_PLACES);
		editor.remove(PREFERENCE_USERNAME);
		editor.commit();

		try 
		{
			// Errors from the SDK logout are only logged; local state has already been cleared by
			// this point.
			facebook.logout(context);
		} 
		catch (MalformedURLException e) 
		{
			DLog.e("Error logging out of facebook", e);
		} 
		catch (IOException e) 
		{
			DLog.e("Error logging out of facebook", e);
		} 
		finally
		{
			// Runs even after a failure, replacing the Facebook object with a fresh one that has
			// no token, because the preferences were just emptied.
			FacebookManager.initializeFacebook(context);
		}
	}

	public static boolean checkAuthorization(final Activity activity)
	{
		if (!isAuthorized() && !Config.CANNED) 
		{
			Popup.actionPopup(activity, 
					"Not authorized",
					"You have not yet authorized a Facebook account.  Would you like to do so now?", 
					new Runnable() 
			{
				public void run() 
				{
					Intent intent = new Intent(activity, SocialSettingsActivity.class);
					activity.startActivity(intent);
				}},
					"Authorize",
					new Runnable() 
			{
				public void run() 
				{
					// do nothing
				}},
					"Cancel");

			// Returns false at once without waiting for the user's choice; choosing Authorize
			// opens SocialSettingsActivity, and Cancel does nothing.
			return false;
		} 
		else 
			return true;
	}

	/**
	 * Every one of the four callbacks ignores its input, for dialogs whose outcome the caller does
	 * not need.
	 */
	public static class DefaultDialogListener implements Facebook.DialogListener 
	{
		@Override
		public void onComplete(Bundle values)
		{ /*do nothing*/ }

		@Override
		public void onFacebookError(FacebookError e)
		{ /*do nothing*/ }

		@Override
		public void onError(DialogError e) 
		{ /*do nothing*/ }

		@Override
		public void onCancel()
		{ /*do nothing*/ };
	}
}
