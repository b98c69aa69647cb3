/*
 * Shows sign-in state for Twitter, Facebook and three check-in services, each with one button that
 * signs out when signed in and signs in otherwise. populate reads the state from TwitterSettings,
 * FacebookManager and CheckinServicesManager. It runs on every onResume, so changes made in other
 * screens show on return. Blocking calls run on worker threads, and those threads and the check-in
 * callbacks refresh through postPopulate. A check-in row counts as signed in only when its service
 * is the one selectedService returns.
 */
package com.belravel.nfl.mobile.more.socialsettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.R;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager.CheckinServiceSelection;
import com.belravel.nfl.mobile.more.socialsettings.facebook.FacebookManager;

import org.json.JSONObject;

/**
 * Sign-in and sign-out of each social account: Twitter, Facebook, and the one check-in service (Foursquare, Gowalla or Facebook Places)
 */
public class SocialSettingsActivity extends YinzMenuActivity implements CheckinServicesManager.ServiceAuthorizationListener
{
	private static final int REQUEST_GOWALLA = 1;
	private static final int REQUEST_FOURSQUARE = 2;
	
	private CheckinServicesManager checkins;
	
	private Button twitterButton, facebookButton, foursquareButton, gowallaButton, placesButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// checkins is set before super.onCreate and is used by populate and every button handler.
		checkins = CheckinServicesManager.getInstance(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshing on resume picks up sign-ins completed in TwitterSettingsActivity or other
		// screens.
		populate();
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle("Social Settings");
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.social_settings_activity);
		twitterButton = (Button) findViewById(R.id.social_settings_button_twitter);
		facebookButton = (Button) findViewById(R.id.social_settings_button_facebook);
		foursquareButton = (Button) findViewById(R.id.social_settings_button_foursquare);
		gowallaButton = (Button) findViewById(R.id.social_settings_button_gowalla);
		placesButton = (Button) findViewById(R.id.social_settings_button_places);
		for (View b : new View[]{twitterButton, facebookButton, foursquareButton, gowallaButton, placesButton})
			b.setOnClickListener(this);
	}
	
	private void populate()
	{
		TwitterSettings twitter = new TwitterSettings(this);
		populateAccount(R.id.social_settings_account_twitter, twitterButton, "Twitter", twitter.isAuthorized(), twitter.getUserName());
		populateAccount(R.id.social_settings_account_facebook, facebookButton, "Facebook", FacebookManager.isAuthorized(), FacebookManager.getUserName());
		populateCheckinAccount(R.id.social_settings_account_foursquare, foursquareButton, CheckinServiceSelection.FOURSQUARE);
		populateCheckinAccount(R.id.social_settings_account_gowalla, gowallaButton, CheckinServiceSelection.GOWALLA);
		populateCheckinAccount(R.id.social_settings_account_places, placesButton, CheckinServiceSelection.FB_PLACES);
	}
	
	private void postPopulate()
	{
		// Runs populate on the UI thread, so worker threads and callbacks can trigger a refresh.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				populate();
			}
		});
	}
	
	private void populateCheckinAccount(int accountId, Button button, CheckinServiceSelection service)
	{
		boolean selected = checkins.selectedService() == service;
		// Only the selected service shows an account name. The others show "not signed in".
		populateAccount(accountId, button, CheckinServiceSelection.toString(service.ordinal()), selected, selected ? checkins.getServiceName() : "");
	}
	
	private void populateAccount(int accountId, Button button, String service, boolean authorized, String name)
	{
		// Example: "Twitter: not signed in" when signed out, or "Facebook: " followed by the
		// stored user name when signed in.
		format.formatTextView(this, accountId, service + (authorized ? ": " + name : ": not signed in"));
		button.setText(authorized ? "Sign out" : "Sign in");
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.equals(twitterButton))
		{
			TwitterSettings twitter = new TwitterSettings(this);
			if (twitter.isAuthorized())
			{
				twitter.deauthorize();
				populate();
			}
			else
			{
				// The settings object goes to TwitterSettingsActivity through a static field set
				// just before starting it.
				TwitterSettingsActivity.SETTINGS = twitter;
				startActivity(new Intent(this, TwitterSettingsActivity.class));
			}
		}
		else if (v.equals(facebookButton))
		{
			if (FacebookManager.isAuthorized())
			{
				// Signing out of Facebook also drops Places check-ins. logoutSync runs on a worker
				// thread, followed by a refresh.
				checkins.deauthorizeFacebookPlaces(this, this);
				new Thread()
				{
					public void run()
					{
						FacebookManager.logoutSync(SocialSettingsActivity.this);
						postPopulate();
					}
				}.start();
			}
			else
				loginFacebook();
		}
		else if (v.equals(foursquareButton))
		{
			if (checkins.selectedService() == CheckinServiceSelection.FOURSQUARE)
				checkins.deauthorizeFoursquare(this);
			else
				checkins.loginFoursquareSync(this);
		}
		else if (v.equals(gowallaButton))
		{
			if (checkins.selectedService() == CheckinServiceSelection.GOWALLA)
				checkins.deauthorizeGowalla(this);
			else
				checkins.loginGowallaSync(this);
		}
		else if (v.equals(placesButton))
		{
			// Places can be authorized only while Facebook is signed in. Otherwise a popup asks
			// the user to sign in first.
			if (checkins.selectedService() == CheckinServiceSelection.FB_PLACES)
				checkins.deauthorizeFacebookPlaces(this, this);
			else if (FacebookManager.isAuthorized())
				checkins.authorizeFacebookPlacesSync(this, this, true);
			else
				Popup.popup(this, "Facebook Places", "Please sign in to Facebook first.");
		}
		else
			super.onClick(v);
	}
	
	private void loginFacebook()
	{
		Bundle params = new Bundle();
		// Permissions requested at sign-in: posting to the stream and posting and reading
		// check-ins.
		params.putString("scope", "publish_stream,publish_checkins,user_checkins");
		FacebookManager.getFacebook().dialog(this, "oauth", params, new Facebook.DialogListener()
		{
			public void onComplete(final Bundle values)
			{
				// The token and its expiry are stored, and the token is also set on the shared
				// Facebook object before the name request that uses it.
				FacebookManager.setAuthInfo(SocialSettingsActivity.this, values.getString("access_token"), values.getString("expires_in"));
				FacebookManager.getFacebook().setAccessToken(values.getString("access_token"));
				new Thread()
				{
					public void run()
					{
						try
						{
							Bundle me = new Bundle();
							me.putString("access_token", values.getString("access_token"));
							// The profile request blocks, so it runs on a worker thread. A failure
							// only logs, and the refresh still follows, so the row can show signed
							// in before a name is known.
							String name = new JSONObject(FacebookManager.getFacebook().request("me", me)).getString("name");
							FacebookManager.setUserName(SocialSettingsActivity.this, name);
						}
						catch (Exception e)
						{
							DLog.e("Error reading the Facebook user name", e);
						}
						postPopulate();
					}
				}.start();
			}
			public void onFacebookError(FacebookError e)
			{
				Popup.popup(SocialSettingsActivity.this, "Facebook", "Facebook sign-in failed.");
			}
			public void onError(DialogError e)
			{
				Popup.popup(SocialSettingsActivity.this, "Facebook", "Facebook sign-in failed.");
			}
			// Cancelling the dialog changes nothing.
			public void onCancel() { }
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results go on. The authorization code from the result is exchanged for
		// access on a worker thread, and the exchange reports back through onServiceAuthorized.
		if (resultCode != RESULT_OK)
			return;
		new Thread()
		{
			public void run()
			{
				if (requestCode == REQUEST_FOURSQUARE)
					checkins.authorizeFoursquareSync(SocialSettingsActivity.this, data.getStringExtra("Foursquare authorization code"), SocialSettingsActivity.this);
				else if (requestCode == REQUEST_GOWALLA)
					checkins.authorizeGowallaSync(SocialSettingsActivity.this, data.getStringExtra("Gowalla authorization code"), SocialSettingsActivity.this);
			}
		}.start();
	}
	
	/**
	 * Refreshes through postPopulate, which works from any thread. The popup shows only when the
	 * caller asks for it, and its title is the service's display name.
	 */
	public void onServiceAuthorized(final boolean success, final CheckinServiceSelection service, boolean show_popup)
	{
		postPopulate();
		if (show_popup)
			Popup.popup(this, CheckinServiceSelection.toString(service.ordinal()), success ? "Your account is authorized for check-ins." : "Authorization failed. Please try again.");
	}
	
	public void onServiceDeauthorized(CheckinServiceSelection service)
	{
		postPopulate();
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_settings_social;
	}
}
