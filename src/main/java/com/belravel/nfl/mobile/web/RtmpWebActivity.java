/*
 * Plays an RTMP stream by loading a bundled SWF player asset in a WebView, passing the stream
 * address and the screen size in the query string. onCreate reads the intent extras into fields,
 * sets up the cookie sync manager and then calls populateViews. populateViews inflates the layout,
 * configures the WebView, shows the spinner and starts the load. The private WebViewClient hides
 * the spinner when a page finishes and keeps the player page from following links. onResume and
 * onPause start and stop cookie syncing, which depends on createInstance having already run in
 * onCreate.
 */
package com.belravel.nfl.mobile.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.android.R;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.util.DLog;

/**
 * RtmpWebActivity is an activity with a single WebView that plays an
 * RTMP stream through the bundled media player page.
 */
public class RtmpWebActivity extends YinzActivity
{
	public static final String EXTRA_URL = "Web activity extra url";
	public static final String EXTRA_TITLE = "Web activity extra title";
	public static final String EXTRA_HEADERS = "Web activity extra headers";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Web activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Web activity extra analytics minor res";
	
	/**
	 * Both spinner views come from the layout and can be null if it lacks them; showSpinner and
	 * hideSpinner do nothing in that case.
	 */
	private ProgressSpinner spinner;
	private View spinnerFrame;

	/**
	 * The stream address is appended directly after src=, with no encoding, and the size and
	 * autoPlay parameters follow it.
	 */
	public static final String BASE_URL = "file:///android_asset/media/strobe_media_playback.swf?src=";
	
	protected String title;
	protected String url;
	protected String analyticsMajorRes;
	protected String analyticsMinorRes;
	
	protected WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent i = getIntent();
		url = i.getStringExtra(EXTRA_URL);
		title = i.getStringExtra(EXTRA_TITLE);
		analyticsMajorRes = i.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = i.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		
		if(analyticsMajorRes != null)
			DLog.v("AnalyticsMajorRes: " + analyticsMajorRes);

		// createInstance has to run before onResume, because onResume and onPause call
		// getInstance.
		CookieSyncManager.createInstance(this);

		super.onCreate(savedInstanceState);

		populateViews();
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

	protected void populateViews()
	{
		setContentView(R.layout.rtmp_web_activity);

		spinner = (ProgressSpinner)super.findViewById(R.id.rtmp_activity_spinner);
		spinnerFrame = super.findViewById(R.id.rtmp_activity_frame_spinner);
		
		webView = (WebView)findViewById(R.id.rtmp_activity_web);
		
		// Initialize WebView
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		// FAR opens the page zoomed out.
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setJavaScriptEnabled(true);
        // Plugins are turned on because the loaded page is a .swf file, which a WebView can only
        // show through a plugin.
        settings.setPluginState(WebSettings.PluginState.ON);

		webView.setWebViewClient(new YinzWebViewClient());
		webView.setVerticalScrollbarOverlay(true);
		
		//Retrieve dimensions of screen
		String height;
		String width;
		try {  
		    WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		    Display display = wm.getDefaultDisplay(); 
		    // Display reports its size in pixels. A 480x800 portrait screen therefore gives height
		    // "800" and width "480".
		    height = String.valueOf(display.getHeight());
		    width = String.valueOf(display.getWidth());
		} catch (Exception ex) {
		    // If the display lookup fails, both values become empty, and the URL carries
		    // "&height=&width=".
		    width = "";
		    height = width;
		}
		
		showSpinner();
		String urlToRun = BASE_URL + url + "&height=" + height + "&width=" + width + "&autoPlay=true";
		webView.loadUrl(urlToRun);
        webView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void onBackPressed()
	{
		// Steps back through the WebView's own history first, and leaves the activity only when
		// that history is exhausted.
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
	protected void onDestroy()
	{
		DLog.v("Calling onDestroy() in RtmpWebActivity");
        // The WebView is released before super.onDestroy, while the activity is still intact.
        webView.freeMemory();
        webView.destroy();
        super.onDestroy();
	}

	protected void showSpinner()
	{
		if(spinnerFrame != null && spinner != null)
		{
			spinnerFrame.setVisibility(View.VISIBLE);
			spinner.startAnimation();
		}
	}

	protected void hideSpinner()
	{
		if(spinnerFrame != null && spinner != null)
		{
			spinnerFrame.setVisibility(View.GONE);
			spinner.stopAnimation();
		}
	}

	protected void postShowSpinner()
	{
		// runOnUiThread runs the body at once when called on the UI thread, and queues it
		// otherwise. The caller may therefore be on any thread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showSpinner();
			}
		});
	}

	protected void postHideSpinner()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				hideSpinner();
			}
		});
	}

	@Override
	protected String getAnalyticsMajorString()
	{
		// This is null when the launching intent did not supply the extra.
		return analyticsMajorRes;
	}

	@Override
	protected String getAnalyticsMinorString()
	{
		return analyticsMinorRes;
	}
	
	private class YinzWebViewClient extends WebViewClient
	{
		/**
		 * Ignore all link navigation inside the player page
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// This hides the spinner that populateViews showed, once the player page has loaded.
			postHideSpinner();
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
		{
			// Errors are only logged.
			DLog.v("Rtmp WebView Error: code: " + errorCode + " description: " + description + " failing url: " + failingUrl);
		}
	}
}
