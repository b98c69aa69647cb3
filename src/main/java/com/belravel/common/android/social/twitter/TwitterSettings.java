/*
 * Keeps the user's Twitter sign-in in private preferences and posts tweets through twitter4j.
 * Sign-in uses the PIN flow. requestAuthorizationUrlSync creates the OAuth client and a request
 * token, and the user opens the page and reads a PIN. authorizeSync, on the same instance, trades
 * that PIN for an access token and stores it with the screen name. Each tweet builds a new client
 * from the consumer key and secret plus the stored token.
 */
package com.belravel.common.android.social.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The user's Twitter authorization (OAuth access token kept in the preferences) and tweeting through twitter4j
 */
public class TwitterSettings
{
	/**
	 * String resource ids of the app's consumer key and secret; the constructor reads them, so
	 * they must be set before it runs.
	 */
	public static int RESOURCE_ID_TWITTER_KEY = 0;
	public static int RESOURCE_ID_TWITTER_SECRET = 0;

	public enum AuthState
	{
		UNAUTHORIZED, AUTHORIZED;

		/**
		 * Turns a stored ordinal back into a state. Reordering the constants would change what
		 * saved values mean, and an ordinal out of range throws ArrayIndexOutOfBoundsException.
		 */
		public static AuthState valueOf(int ordinal)
		{
			return values()[ordinal];
		}
	}

	public interface TweetSentListener
	{
		public void onTweetSent(TwitterException exception);
	}

	private static final String PREF_NAME 			= "twitter settings preferences";
	private static final String PREF_AUTH_STATE 	= "twitter settings pref auth state";
	private static final String PREF_ACCESS_TOKEN 	= "twitter settings pref access token";
	private static final String PREF_ACCESS_SECRET 	= "twitter settings pref access token secret";
	private static final String PREF_SCREEN_NAME 	= "twitter settings pref screen name";

	private SharedPreferences preferences;
	private AuthState auth_state;
	private String access_token;
	private String access_secret;
	private String consumer_key;
	private String consumer_secret;
	private String screen_name;
	private Twitter oauth;
	private RequestToken request_token;

	public TwitterSettings(Context context)
	{
		preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// A fresh install has no stored state, so it reads as UNAUTHORIZED.
		auth_state = AuthState.valueOf(preferences.getInt(PREF_AUTH_STATE, AuthState.UNAUTHORIZED.ordinal()));
		access_token = preferences.getString(PREF_ACCESS_TOKEN, null);
		access_secret = preferences.getString(PREF_ACCESS_SECRET, null);
		screen_name = preferences.getString(PREF_SCREEN_NAME, "");
		consumer_key = context.getResources().getString(RESOURCE_ID_TWITTER_KEY);
		consumer_secret = context.getResources().getString(RESOURCE_ID_TWITTER_SECRET);
	}

	public boolean isAuthorized()
	{
		return auth_state == AuthState.AUTHORIZED;
	}

	public String getUserName()
	{
		return screen_name;
	}

	/**
	 * PIN sign-in, step 1 (network): a request token, and the Twitter page where the user signs in and is shown a PIN
	 */
	public String requestAuthorizationUrlSync() throws TwitterException
	{
		oauth = new TwitterFactory(new ConfigurationBuilder()
			.setOAuthConsumerKey(consumer_key)
			.setOAuthConsumerSecret(consumer_secret).build()).getInstance();
		// "oob" asks for the out-of-band PIN flow instead of a callback URL.
		request_token = oauth.getOAuthRequestToken("oob");
		return request_token.getAuthorizationURL();
	}

	/**
	 * PIN sign-in, step 2 (network): trades the PIN for the access token and keeps it
	 */
	public void authorizeSync(String pin) throws TwitterException
	{
		// Uses oauth and request_token from requestAuthorizationUrlSync, which must have run first
		// on this instance. Both sync methods do network work and belong off the main thread.
		AccessToken token = oauth.getOAuthAccessToken(request_token, pin);
		access_token = token.getToken();
		access_secret = token.getTokenSecret();
		screen_name = token.getScreenName();
		auth_state = AuthState.AUTHORIZED;
		// commit writes the preferences at once, so the sign-in survives a restart.
		preferences.edit()
			.putInt(PREF_AUTH_STATE, auth_state.ordinal())
			.putString(PREF_ACCESS_TOKEN, access_token)
			.putString(PREF_ACCESS_SECRET, access_secret)
			.putString(PREF_SCREEN_NAME, screen_name)
			.commit();
	}

	public void deauthorize()
	{
		access_token = access_secret = null;
		screen_name = "";
		auth_state = AuthState.UNAUTHORIZED;
		// Clears the whole preferences file, not just the token keys.
		preferences.edit().clear().commit();
	}

	/**
	 * Posts the tweet on a background thread, then tells the listener (with null when it was sent)
	 */
	public void sendTweet(final String tweet, final TweetSentListener listener)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					getTwitter().updateStatus(tweet);
					// The listener runs on this background thread, not on the main thread.
					listener.onTweetSent(null);
				}
				catch (TwitterException e)
				{
					listener.onTweetSent(e);
				}
			}
		}.start();
	}

	private Twitter getTwitter()
	{
		ConfigurationBuilder conf = new ConfigurationBuilder()
			.setOAuthConsumerKey(consumer_key)
			.setOAuthConsumerSecret(consumer_secret)
			.setOAuthAccessToken(access_token)
			.setOAuthAccessTokenSecret(access_secret);
		return new TwitterFactory(conf.build()).getInstance();
	}
}
