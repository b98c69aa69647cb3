/*
 * Shows a given URL in a WebView, loading it with either GET or POST as the launching intent asks,
 * and puts the given title in the titlebar. onCreate reads the intent extras into fields and sets
 * up the cookie sync manager before the base class's onCreate runs. populateViews configures the
 * WebView, shows the spinner and then either posts postData to the URL or loads it. The
 * WebViewClient hides the spinner on each finished page. onResume and onPause start and stop
 * cookie syncing, which depends on createInstance having run in onCreate.
 */
package com.belravel.nfl.mobile.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.android.R;
import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.util.DLog;

/**
 * WebActivity is designed to be a generic activity with a single WebView,
 * whose main purpose is to load a URL utilizing The WebKit
 */
public class WebActivity extends LandscapeEligibleActivity
{
	public static final String EXTRA_URL = "Web activity extra url";
	public static final String EXTRA_TITLE = "Web activity extra title";
	public static final String EXTRA_HTTP_POST = "Web activity http post";
	public static final String EXTRA_HTTP_POST_DATA = "Web activity http post data";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Web activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Web activity extra analytics minor res";
	public static final String EXTRA_HEADERS = "Web activity extra headers";
	
	
	protected String title;
	protected String url;
	/**
	 * This is false unless the intent sets EXTRA_HTTP_POST. When true, the URL is requested with
	 * postUrl and postData as the body.
	 */
	protected boolean isPost;
	protected byte[] postData;
	protected String analyticsMajorRes;
	protected String analyticsMinorRes;
	
	protected WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent i = getIntent();
		url = i.getStringExtra(EXTRA_URL);
		title = i.getStringExtra(EXTRA_TITLE);
		isPost = i.getBooleanExtra(EXTRA_HTTP_POST, false);
		// A byte[] is Serializable, so the extra can be stored and read this way. The cast yields
		// null when the extra is absent.
		postData = (byte[])i.getSerializableExtra(EXTRA_HTTP_POST_DATA);
		analyticsMajorRes = i.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = i.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		
		if(analyticsMajorRes != null)
			DLog.v("AnalyticsMajorRes: " + analyticsMajorRes);

		CookieSyncManager.createInstance(this);

		// The extras are read before super.onCreate, so url, isPost and postData are already set
		// if the base class's onCreate leads into populateViews.
		super.onCreate(savedInstanceState);
	}

    @Override
    protected void onResume()
    {
    	CookieSyncManager.getInstance().startSync();
    	super.onResume();
    }

    @Override
    protected void onPause()
    {
    	CookieSyncManager.getInstance().stopSync();
    	super.onPause();
    }

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.web_activity);

		webView = (WebView)findViewById(R.id.web_activity_web);
		
		// Initialize WebView
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		// Unlike the RTMP player, this view turns on the built-in zoom controls.
		settings.setBuiltInZoomControls(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);

		// Because shouldOverrideUrlLoading is not overridden, links open inside this WebView and
		// add to the history that onBackPressed walks.
		webView.setWebViewClient(new YinzWebViewClient());
		webView.setVerticalScrollbarOverlay(true);
		webView.overlayVerticalScrollbar();

		showSpinner();
		if(isPost)
		{
			// This logs true when postData is missing.
			DLog.v("Calling postUrl is WebVew: postData:" + (postData == null));
			webView.postUrl(url, postData);
		}
		else
		{
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed()
	{
		if(webView.canGoBack())
		{
			webView.goBack();
		}
		else
		{
			super.onBackPressed();
		}		
	}

	@Override
	protected void populateTitlebar()
	{
		// title comes from EXTRA_TITLE and is null if the intent left it out.
		titlebar.setCenterTitle(title);
	}

	@Override
	protected String getAnalyticsMajorString()
	{
		return analyticsMajorRes;
	}

	@Override
	protected String getAnalyticsMinorString()
	{
		return analyticsMinorRes;
	}
	
	private class YinzWebViewClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			DLog.v("WebViewActivity callback onPageStarted for url: " + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// This runs for every page that finishes, including pages reached through links, so
			// the spinner is hidden each time.
			postHideSpinner();
			super.onPageFinished(view, url);
		}

	}
}
