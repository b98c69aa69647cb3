/*
 * Base fragment that inflates a layout chosen by the subclass, fills it in populateViews once the
 * activity is created, and times an analytics page view from resume to pause. onAttach keeps the
 * host as a YinzActivity. onCreate builds the Handler used by postOnUiThread and a ViewFormatter.
 * Analytics strings come from resource ids, where 0 means none.
 */
package com.belravel.common.android.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * Customized fragment class
 */
public abstract class YinzFragment extends Fragment
{

	public static int LAYOUT_FRAGMENT_BASE = 0;

	protected Handler handler;
	protected ViewFormatter format;

	protected LayoutInflater inflate;

	protected YinzActivity parent_activity;

	protected String analyticsKeyFragLoad;
	protected String analyticsKeyFragView;
	protected String analyticsKeyFragRequest;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// This cast throws ClassCastException if the host activity is not a YinzActivity.
		parent_activity = (YinzActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		handler = new Handler();
		format = new ViewFormatter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		inflate = inflater;
		View v = inflater.inflate(getLayoutId(), null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		populateViews();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The key stored here is the one that onPause ends, and the same two checks guard both
		// calls.
		if (AnalyticsManager.ANALYTICS_ENABLED && usesSimpleAnalytics())
			analyticsKeyFragView = AnalyticsManager.startPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsGanString(), getAnalyticsTeamId());
	}

	@Override
	public void onPause()
	{
		super.onPause();

		if (AnalyticsManager.ANALYTICS_ENABLED && usesSimpleAnalytics())
			AnalyticsManager.endPageView(analyticsKeyFragView);
	}

	protected int getLayoutId()
	{
		return LAYOUT_FRAGMENT_BASE;
	}

	protected void populateViews()
	{
	}

	public void postOnUiThread(Runnable r)
	{
		// Handler() binds to the looper of the thread that ran onCreate, so posted runnables run
		// on that thread. Calling this before onCreate throws NullPointerException.
		this.handler.post(r);
	}

	protected int getAnalyticsMajorResource()
	{
		return 0;
	}

	protected int getAnalyticsMinorResource()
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
		int id = getAnalyticsMinorResource();
		return id == 0 ? null : getResources().getString(id);
	}

	protected String getAnalyticsTeamId()
	{
		// The current URL id is reported only when multiple URLs are configured; otherwise the
		// team id is null.
		return BaseConfig.MULTIPLE_URLS ? BaseConfig.CURRENT_URL_ID : null;
	}

	protected String getAnalyticsGanString()
	{

		String major = getAnalyticsMajorString();
		String minor = getAnalyticsMinorString();

		// Example: major "news" and minor "top" give "newstop/", while major "news/" with an empty
		// minor stays "news/".
		if (minor != null && minor.length() > 0)
		{
			major += minor;
		}
		// This is reached with null only when there is no major string and the minor string is
		// null or empty.
		if (major == null)
		{
			return null;
		}
		else if (major.charAt(major.length() - 1) != '/')
		{
			major += '/';
		}
		return major;

	}

}
