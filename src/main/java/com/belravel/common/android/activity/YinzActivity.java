/*
 * Base activity for the app's screens: it builds shared helpers, keeps itself in NavigationManager
 * while it lives, reports start and stop to BaseApplication, and records an analytics page view
 * from resume to pause. A configuration change must not split that page view in two. The instance
 * being torn down skips ending it and saves its keys and a flag in the instance state. The rebuilt
 * instance restores them and skips starting a new one, and configChangePending and
 * configHasChanged carry that choice between the callbacks.
 */
package com.belravel.common.android.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * Base activity of the BelraVel infrastructure
 */
public abstract class YinzActivity extends Activity implements BaseApplication.ActivityConfigurationChangeListener
{
	/**
	 * Bundle keys for the change flag and the two analytics keys that are saved across a rebuild.
	 */
	private static final String SAVE_CONFIG_CHANGE = "Yinz activity save config change";
	private static final String SAVE_KEY_PAGE_LOAD = "Yinz activity save key page load";
	private static final String SAVE_KEY_PAGE_VIEW = "Yinz activity save key page view";

	protected Handler mainHandler;
	protected ViewFormatter format;
	protected LayoutInflater inflate;

	protected String analyticsKeyPageLoad;
	protected String analyticsKeyPageView;
	protected String analyticsKeyRequest;

	/**
	 * True while this instance is the one rebuilt after a configuration change, until it has resumed
	 */
	protected boolean configHasChanged;

	/**
	 * True once a configuration change was announced and this instance is about to be rebuilt
	 */
	protected boolean configChangePending;

	private ViewGroup rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Created in onCreate, so it posts to the main thread's looper.
		mainHandler = new Handler();
		format = new ViewFormatter();
		inflate = LayoutInflater.from(this);

		// Only a bundle saved while a change was pending counts; state restored for any other
		// reason leaves configHasChanged false, and onResume starts a fresh page view.
		if (savedInstanceState != null && savedInstanceState.getBoolean(SAVE_CONFIG_CHANGE))
		{
			configHasChanged = true;
			analyticsKeyPageLoad = savedInstanceState.getString(SAVE_KEY_PAGE_LOAD);
			analyticsKeyPageView = savedInstanceState.getString(SAVE_KEY_PAGE_VIEW);
		}

		NavigationManager.pushActivity(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (getApplication() instanceof BaseApplication)
			BaseApplication.activityStarted();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Resuming ends any pending change, and registering here makes the resumed screen the one
		// that is told of the next change.
		configChangePending = false;
		BaseApplication.setActivityConfigurationChangeListener(this);

		if (!configHasChanged && AnalyticsManager.ANALYTICS_ENABLED && usesSimpleAnalytics())
			analyticsKeyPageView = AnalyticsManager.startPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsGanString(), getAnalyticsTeamId());
	}

	@Override
	protected void onPostResume()
	{
		super.onPostResume();
		// Cleared after onResume has used it, so the next resume of this instance starts a page
		// view as usual.
		configHasChanged = false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// While a change is pending the page view stays open, and the rebuilt instance carries on
		// with the saved key.
		if (!configChangePending && AnalyticsManager.ANALYTICS_ENABLED && usesSimpleAnalytics())
			AnalyticsManager.endPageView(analyticsKeyPageView);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if (getApplication() instanceof BaseApplication)
			BaseApplication.activityStopped();
	}

	@Override
	protected void onDestroy()
	{
		NavigationManager.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Records whether this save comes from an announced change; the next instance reads it in
		// onCreate.
		outState.putBoolean(SAVE_CONFIG_CHANGE, configChangePending);
		outState.putString(SAVE_KEY_PAGE_LOAD, analyticsKeyPageLoad);
		outState.putString(SAVE_KEY_PAGE_VIEW, analyticsKeyPageView);
	}

	@Override
	public void onActivityConfigurationChanged(Configuration c)
	{
		configChangePending = true;
	}

	protected void setRootView(ViewGroup root)
	{
		rootView = root;
	}

	protected int getAnalyticsMajorResource()
	{
		return 0;
	}

	protected boolean usesSimpleAnalytics()
	{
		return true;
	}

	protected String getAnalyticsMajorString()
	{
		return getAnalyticsMajorResource() == 0 ? null : getResources().getString(getAnalyticsMajorResource());
	}

	protected String getAnalyticsMinorString()
	{
		return null;
	}

	protected String getAnalyticsTeamId()
	{
		return BaseConfig.MULTIPLE_URLS ? BaseConfig.CURRENT_URL_ID : null;
	}

	/**
	 * Joins major and minor and makes sure the result ends with one slash: major "scores/" and
	 * minor "live" give "scores/live/". With no major and no minor the result is null.
	 */
	protected String getAnalyticsGanString()
	{
		String major = getAnalyticsMajorString();
		String minor = getAnalyticsMinorString();

		if (minor != null && minor.length() > 0)
		{
			major += minor;
		}
		if (major == null)
		{
			return null;
		}
		else if (!major.endsWith("/"))
		{
			major += '/';
		}
		return major;
	}
}
