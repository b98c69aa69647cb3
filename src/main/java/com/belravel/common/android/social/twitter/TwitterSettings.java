package com.belravel.common.android.social.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The user's Twitter authorization (OAuth access token kept in the preferences) and tweeting through twitter4j
 */
public class TwitterSettings
{
	public static int RESOURCE_ID_TWITTER_KEY = 0;
	public static int RESOURCE_ID_TWITTER_SECRET = 0;

	public enum AuthState
	{
		UNAUTHORIZED, AUTHORIZED;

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

	private SharedPreferences preferences;
	private AuthState auth_state;
	private String access_token;
	private String access_secret;
	private String consumer_key;
	private String consumer_secret;

	public TwitterSettings(Context context)
	{
		preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		auth_state = AuthState.valueOf(preferences.getInt(PREF_AUTH_STATE, AuthState.UNAUTHORIZED.ordinal()));
		access_token = preferences.getString(PREF_ACCESS_TOKEN, null);
		access_secret = preferences.getString(PREF_ACCESS_SECRET, null);
		consumer_key = context.getResources().getString(RESOURCE_ID_TWITTER_KEY);
		consumer_secret = context.getResources().getString(RESOURCE_ID_TWITTER_SECRET);
	}

	public boolean isAuthorized()
	{
		return auth_state == AuthState.AUTHORIZED;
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
