/*
 * Signs a Twitter account in by PIN, or signs it out, through the static SETTINGS object, and
 * shows which of the two states it is in. Authorize fetches a sign-in URL off the UI thread and
 * opens it in WebActivity. The PIN typed afterwards goes to SETTINGS on a second background
 * thread, which then redraws the screen through populate on the UI thread. onClick handles the two
 * buttons and passes any other view to the superclass.
 */
package com.belravel.nfl.mobile.more.socialsettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.android.R;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nfl.mobile.web.WebActivity;

import twitter4j.TwitterException;

/**
 * Twitter PIN sign-in: "Authorize" opens Twitter's sign-in page, which shows a PIN; the PIN entered here authorizes the account
 */
public class TwitterSettingsActivity extends YinzMenuActivity
{
	public static TwitterSettings SETTINGS;
	
	private Button authButton;
	private EditText pinInput;
	private View pinButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Created only when null, so one object serves every later instance of this activity for
		// the life of the process; it is set before super.onCreate runs.
		if (SETTINGS == null)
			SETTINGS = new TwitterSettings(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle("Twitter");
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.twitter_settings_activity);
		authButton = (Button) findViewById(R.id.twitter_settings_button_auth);
		pinInput = (EditText) findViewById(R.id.twitter_settings_input);
		pinButton = findViewById(R.id.twitter_settings_button_pin);
		authButton.setOnClickListener(this);
		pinButton.setOnClickListener(this);
		populate();
	}
	
	private void populate()
	{
		// Signed in hides the PIN field and button and turns the first button into sign-out;
		// signed out shows all three.
		boolean authorized = SETTINGS.isAuthorized();
		authButton.setText(authorized ? "Sign out @" + SETTINGS.getUserName() : "Authorize");
		pinInput.setVisibility(authorized ? View.GONE : View.VISIBLE);
		pinButton.setVisibility(authorized ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.equals(authButton))
		{
			if (SETTINGS.isAuthorized())
			{
				// deauthorize runs here on the UI thread, so populate can follow it directly.
				SETTINGS.deauthorize();
				populate();
			}
			else
				requestAuthorization();
		}
		else if (v.equals(pinButton))
			authorize(pinInput.getText().toString().trim());
		else
			super.onClick(v);
	}
	
	private void requestAuthorization()
	{
		// Runs on its own thread because requestAuthorizationUrlSync waits on the network; a
		// TwitterException brings a popup instead of the web page.
		new Thread()
		{
			public void run()
			{
				try
				{
					Intent intent = new Intent(TwitterSettingsActivity.this, WebActivity.class);
					intent.putExtra(WebActivity.EXTRA_TITLE, "Twitter");
					intent.putExtra(WebActivity.EXTRA_URL, SETTINGS.requestAuthorizationUrlSync());
					startActivity(intent);
				}
				catch (TwitterException e)
				{
					DLog.e("Error requesting a Twitter request token", e);
					Popup.popup(TwitterSettingsActivity.this, "Twitter", "Twitter could not be reached. Please try again later.");
				}
			}
		}.start();
	}
	
	private void authorize(final String pin)
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					// Any exception from here, not only a TwitterException, shows the
					// PIN-not-accepted popup.
					SETTINGS.authorizeSync(pin);
					// populate changes views, so it is posted to the UI thread instead of being
					// called from this thread.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							populate();
						}
					});
					Popup.popup(TwitterSettingsActivity.this, "Twitter", "Your Twitter account is authorized.");
				}
				catch (Exception e)
				{
					DLog.e("Error authorizing Twitter with the PIN", e);
					Popup.popup(TwitterSettingsActivity.this, "Twitter", "The PIN was not accepted. Tap Authorize to get a new one.");
				}
			}
		}.start();
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_settings_social;
	}
}
