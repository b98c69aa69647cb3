/*
 * Keeps a Gowalla OAuth session for one context and uses it to fetch nearby spots and post
 * checkins. The constructor reloads the access token, refresh token, expiry, user name and auth
 * state from private SharedPreferences, and for an authorized session it may start a background
 * token refresh. loginSync opens a web activity where the user signs in. The code that activity
 * yields goes to authorizeSync, which trades it for tokens and persists them through
 * storeAuthInfo. requestSpotsSync and checkInSync append the current access token to each request
 * URL and send the shared header map, blocking on network I/O.
 */
package com.belravel.nfl.mobile.more.socialsettings.checkin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;

import com.facebook.android.R;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.util.DLog;
import com.belravel.nfl.mobile.web.GowallaAuthWebActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * Class providing oAuth authentication and authenticated checkin methods for Gowalla services.
 * 
 */
public class GowallaSettings
{

	private static final String PREF_NAME =
			"gowalla settings preferences";
	private static final String PREF_ACCESS_TOKEN =
			"gowalla settings pref access token";
	private static final String PREF_REFRESH_TOKEN =
			"gowalla settings pref refresh token";
	private static final String PREF_EXPIRES_IN =
			"gowalla settings pref expires in milliseconds";
	private static final String PREF_USER_NAME =
			"gowalla settings pref user name";
	private static final String PREF_AUTH_STATE =
			"gowalla settings pref auth state";

	/**
	 * Seconds subtracted from the stored expiry so a refresh starts before the token lapses.
	 */
	private static final int REFRESH_BUFFER = 3600;

	private SharedPreferences prefs;

	/**
	 * Reuses the Twitter settings enum; only AUTHORIZED enables the expiry check in the
	 * constructor and makes isAuthorized true.
	 */
	private TwitterSettings.AuthState auth_state;
	private String access_token;
	private String refresh_token;
	/**
	 * Stored exactly as read from the token response's expires_in field; checkExpiration treats it
	 * as seconds and multiplies by 1000 to compare it with epoch milliseconds.
	 */
	private long time_til_expiry;
	private String username;
	private String app_key;
	private String app_secret;
	private String callback;

	/**
	 * Built once in the constructor, then sent with every API request and handed to the login web
	 * activity.
	 */
	private HashMap<String, String> headers;

	public GowallaSettings(Context context)
	{
		app_key = context.getResources().getString(R.string.gowalla_app_key);
		app_secret = context.getResources().getString(R.string.gowalla_app_secret);
		callback = context.getResources().getString(R.string.gowalla_callback_url);

		try
		{
			// Replaces the raw callback with its UTF-8 URL-encoded form so it can go straight into
			// a query string; if encoding throws, the raw value read just before stays in place.
			callback = URLEncoder.encode(context.getResources().getString(R.string.gowalla_callback_url), "UTF-8");
		}
		catch(UnsupportedEncodingException e) { }

		prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// The state is saved by ordinal, so reordering the AuthState constants would change what
		// saved values mean; with nothing saved it falls back to UNAUTHORIZED.
		auth_state = TwitterSettings.AuthState.valueOf(prefs.getInt(PREF_AUTH_STATE, TwitterSettings.AuthState.UNAUTHORIZED.ordinal()));
		access_token = prefs.getString(PREF_ACCESS_TOKEN, null);
		refresh_token = prefs.getString(PREF_REFRESH_TOKEN, null);
		// -1 means no known expiry, the same value deauthorize writes.
		time_til_expiry = prefs.getLong(PREF_EXPIRES_IN, -1);
		username = prefs.getString(PREF_USER_NAME, "");

		DLog.v("Refresh token retrieved: " + (refresh_token != null));
		DLog.v("Time expiry retrieved as: " + time_til_expiry);

		// The constructor returns without waiting, because any refresh runs on its own thread.
		if(auth_state == TwitterSettings.AuthState.AUTHORIZED)
			checkExpiration();

		headers = new HashMap<String, String>();
		headers.put("X-Gowalla-API-Key", app_key);
		headers.put("Accept", "application/json");
		headers.put("scope", "read-write");
	}

	private void checkExpiration()
	{
		Calendar c = new GregorianCalendar();
		Date d = new Date();

		DLog.v("Checking Gowalla Expiration...");
		DLog.v("Calendar millis: " + c.getTimeInMillis());
		DLog.v("Calendar: " + c.getTime().getTime());
		DLog.v("Date: " + d.getTime() + " greater than?");
		DLog.v("Calculated expiry: " + ((time_til_expiry - REFRESH_BUFFER) * 1000));

		// Example: a stored value of 5000 gives (5000 - 3600) * 1000 = 1,400,000 ms, and a refresh
		// starts once the current epoch time in milliseconds passes that.
		if(new Date().getTime() > (time_til_expiry - REFRESH_BUFFER) * 1000)
		{
			// On success the thread writes the fields and preferences through storeAuthInfo; on
			// failure the result is dropped and the old token stays in use.
			new Thread()
			{
				public void run()
				{
					DLog.v("Expiration detected, renewing authorization");
					refreshAuthorizationSync(refresh_token);
				}
			}.start();
		}
	}

	/**
	 * Requests spots near the users's location from Gowalla.
	 * 
	 * @param user_loc the location of the user
	 * @return JSONArray containing Gowalla spot JSONObject's
	 * @throws IOException
	 * @throws JSONException
	 */
	public JSONArray requestSpotsSync(Location user_loc) throws IOException, JSONException
	{
		JSONArray spots = retrieveSpots(user_loc);
		return spots;
	}

	/**
	 * Checks the user in to the provided location, including the comment specified.
	 * 
	 * @param loc the Gowalla location where the user should be checked in
	 * @param encoded_note the comment that should accompany the checkin (URLEncoded)
	 * @throws IOException
	 */
	public void checkInSync(com.belravel.nfl.mobile.fanzone.checkin.data.Location loc, String encoded_note) throws IOException
	{
		// encoded_note is concatenated as is, so callers must URL-encode it first; posting to the
		// other networks is fixed off with 0 flags.
		String checkin_url = "https://api.gowalla.com/checkins?lat=" + loc.lat + "&lng=" + loc.lng + "&spot_id=" + loc.id + "&comment=" + encoded_note + "&scope=read-write&post_to_twitter=0&post_to_facebook=0&oauth_token=" + access_token;
		
		Connection c = ConnectionFactory.getConnection(checkin_url, ConnectionFactory.RequestMethod.POST, null, headers, null, true);

		// Any status other than 200, or an empty body, becomes an IOException whose message holds
		// the full URL and the code.
		if(c.code != 200 || c.data == null)
		{
			DLog.v("Error checking in to Gowalla spot " + loc.id + " [" + c.code + "]");
			throw new IOException("Error connecting to (" + checkin_url + ") [" + c.code + "]");
		}
	}

	/**
	 * Initiates login to Gowalla.
	 * 
	 * @param a the Activity (Context) launching the Gowalla login web activity 
	 */
	public void loginSync(Activity a)
	{
		// Sends the encoded callback as redirect_uri, the same value retrieveAuthInfo sends when
		// redeeming the code.
		String url = "https://gowalla.com/api/oauth/new?scope=read-write&redirect_uri=" + callback + "&client_id=" + app_key;

		Intent intent = new Intent(a, GowallaAuthWebActivity.class);
		intent.putExtra("Web activity extra title", "Login to Gowalla");
		intent.putExtra("Web activity extra url", url);
		intent.putExtra("Web activity extra headers", headers);
		// Request code 1 identifies this login when the result reaches the calling activity's
		// onActivityResult.
		a.startActivityForResult(intent, 1);
	}

	/**
	 * Obtains oAuth information from Gowalla using the provided authorization code and stores it.
	 * 
	 * @param code the authorization code, obtained with the Gowalla web handler
	 * @return whether or not authorization succeeded
	 */
	public boolean authorizeSync(String code)
	{
		GowallaAuthInfo auth;
		try
		{
			auth = retrieveAuthInfo(code);
			// Null means a response arrived but its JSON lacked a required field; that is reported
			// as failure, like an I/O error.
			if(auth == null)
			{
				return false;
			}
		}
		catch(IOException e)
		{
			return false;
		}

		// Only a fully parsed token response reaches storage, so a failed attempt leaves the
		// previous session untouched.
		storeAuthInfo(auth);
		return true;
	}

	/**
	 * The parameter shadows the field of the same name; checkExpiration passes the field's value
	 * as it is when the thread runs.
	 */
	private boolean refreshAuthorizationSync(String refresh_token)
	{
		GowallaAuthInfo auth;
		try
		{
			auth = refreshAuthInfo(refresh_token);
			if(auth == null)
			{
				return false;
			}
		}
		catch(IOException e)
		{
			return false;
		}

		DLog.v("Gowalla EXPIRY: " + auth.time_til_expiry);
		DLog.v("Gowalla USER: " + auth.username);
		
		storeAuthInfo(auth);
		return true;
	}

	private JSONArray retrieveSpots(Location user_loc) throws IOException, JSONException
	{
		// The search radius is fixed at 1000 and the access token travels as a query parameter.
		String spots_url = "https://api.gowalla.com/spots?lat=" + user_loc.getLatitude() + "&lng=" + user_loc.getLongitude() + "&radius=1000&scope=read-write&oauth_token=" + access_token;

		Connection c = ConnectionFactory.getConnection(spots_url, ConnectionFactory.RequestMethod.GET, null, headers, null, true);

		if(c.code != 200 || c.data == null)
		{
			DLog.v("Error connecting to Gowalla spots [" + c.code + "]");
			throw new IOException("Error connecting to (" + spots_url + ") [" + c.code + "]");
		}

		DLog.v("JSON object for spots: " + new String(c.data));
		JSONObject jsonSpots = new JSONObject(new String(c.data));
		// Throws JSONException if the body is not a JSON object or has no spots array.
		JSONArray spots = jsonSpots.getJSONArray("spots");

		return spots;
	}
	
	private GowallaAuthInfo retrieveAuthInfo(String code) throws IOException
	{
		String token_url = "https://api.gowalla.com/api/oauth/token?client_id=" + app_key + "&client_secret=" + app_secret + "&scope=read-write&grant_type=authorization_code&redirect_uri=" + callback + "&code=" + code;

		Connection c = ConnectionFactory.getConnection(token_url, ConnectionFactory.RequestMethod.POST, null, headers, null, true);

		// Accepts 201 as well as 200, whereas the refresh path accepts only 200.
		if((c.code != 200 && c.code != 201) || c.data == null)
		{
			DLog.v("Error connecting to Gowalla token endpoint [" + c.code + "]");
			throw new IOException("Error connecting to (" + token_url + ") [" + c.code + "]");
		}

		try
		{
			DLog.v("JSON object for auth info received");
			JSONObject tokenJson = new JSONObject(new String(c.data));

			String access_token = tokenJson.getString("access_token");
			String refresh_token = tokenJson.getString("refresh_token");
			String time_til_expiry = tokenJson.getString("expires_in");
			String username = tokenJson.getString("username");

			// expires_in is read as a string and converted to a number only here.
			return new GowallaAuthInfo(access_token, refresh_token, new Long(time_til_expiry), username);
		}
		catch(JSONException e) 
		{
			DLog.v("Error obtaining or parsing Gowalla token JSON object: [" + e.getMessage() + "]");
			return null;
		}
	}
	
	private GowallaAuthInfo refreshAuthInfo(String refresh_token) throws IOException
	{
		// Trades the stored refresh token for a new token set, whose refresh token replaces the
		// old one once stored.
		String token_url = "https://api.gowalla.com/api/oauth/token?client_id=" + app_key + "&client_secret=" + app_secret + "&scope=read-write&grant_type=refresh_token&refresh_token=" + refresh_token;

		Connection c = ConnectionFactory.getConnection(token_url, ConnectionFactory.RequestMethod.POST, null, headers, null, true);

		if(c.code != 200 || c.data == null)
			throw new IOException("Error connecting to (" + token_url + ") [" + c.code + "]");

		try
		{
			DLog.v("JSON object for auth info received");
			JSONObject tokenJson = new JSONObject(new String(c.data));

			String access_token = tokenJson.getString("access_token");
			String new_refresh_token = tokenJson.getString("refresh_token");
			String time_til_expiry = tokenJson.getString("expires_in");
			String username = tokenJson.getString("username");

			Long expiry;
			try
			{
				// A non-numeric expires_in makes the whole refresh return null instead of storing
				// an unusable expiry.
				expiry = Long.valueOf(time_til_expiry);
			}
			catch(NumberFormatException e)
			{
				expiry = null;
			}
			if(expiry != null)
				return new GowallaAuthInfo(access_token, new_refresh_token, expiry, username);
			else
				return null;
		}
		catch(JSONException e) 
		{
			DLog.v("Error obtaining or parsing Gowalla token JSON object: [" + e.getMessage() + "]");
			return null;
		}
	}

	private void storeAuthInfo(GowallaAuthInfo auth)
	{
		this.access_token = auth.access_token;
		this.refresh_token = auth.refresh_token;
		this.time_til_expiry = auth.time_til_expiry;
		this.username = auth.username;
		this.auth_state = TwitterSettings.AuthState.AUTHORIZED;

		// commit writes synchronously, so the values are on disk before the method returns.
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(PREF_ACCESS_TOKEN, access_token);
		edit.putString(PREF_REFRESH_TOKEN, refresh_token);
		edit.putLong(PREF_EXPIRES_IN, time_til_expiry);
		edit.putString(PREF_USER_NAME, username);
		edit.putInt(PREF_AUTH_STATE, auth_state.ordinal());
		edit.commit();
	}

	/**
	 * De-authorize from Gowalla.
	 */
	public void deauthorize()
	{
		this.access_token = null;
		this.refresh_token = null;
		// In memory the user name becomes null, but preferences hold an empty string, so after a
		// reload getUserName returns "".
		this.username = null;
		this.time_til_expiry = -1;
		this.auth_state = TwitterSettings.AuthState.UNAUTHORIZED;

		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(PREF_ACCESS_TOKEN, null);
		edit.putString(PREF_REFRESH_TOKEN, null);
		edit.putLong(PREF_EXPIRES_IN, -1);
		edit.putString(PREF_USER_NAME, "");
		edit.putInt(PREF_AUTH_STATE, TwitterSettings.AuthState.UNAUTHORIZED.ordinal());
		edit.commit();
	}

	public String getUserName()
	{
		return username;
	}

	public boolean isAuthorized()
	{
		return auth_state == TwitterSettings.AuthState.AUTHORIZED;
	}

	/**
	 * Holds one parsed token response while it passes from parsing to storeAuthInfo.
	 */
	private class GowallaAuthInfo
	{
		public String access_token;
		public String refresh_token;
		public long time_til_expiry;
		public String username;

		public GowallaAuthInfo(String access, String refresh, long expiry, String user)
		{
			access_token = access;
			refresh_token = refresh;
			time_til_expiry = expiry;
			username = user;
		}
	}
}
