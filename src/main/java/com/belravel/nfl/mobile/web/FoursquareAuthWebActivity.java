/*
 * Loads the inherited url in a WebView with JavaScript and zoom enabled, and checks each page
 * start for a URL that begins with the foursquare_callback_url resource. On a match, the code
 * query parameter goes into the launching Intent with RESULT_OK, or the Intent is returned with
 * RESULT_CANCELED if code is missing, and the activity finishes.
 */
package com.belravel.nfl.mobile.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.android.R;
import com.belravel.common.android.util.DLog;

import java.util.Map;

public class FoursquareAuthWebActivity extends WebActivity {


	protected Map<String,String> headers;

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The launching Intent is kept so the result can be returned through it.
		intent = getIntent();

		super.onCreate(savedInstanceState);
		
	}


	@Override
	protected void populateViews() {

		setContentView(R.layout.web_activity);
		webView = (WebView) findViewById(R.id.web_activity_web);

		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setJavaScriptEnabled(true);

		webView.setWebViewClient(new SocialAuthWebViewClient());
		showSpinner();
		webView.loadUrl(url);

	}


	private class SocialAuthWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			// Returning false lets the WebView load every navigation itself, so onPageStarted sees
			// each URL.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			postShowSpinner();
			DLog.v("WebView callback onPageStarted for url: " + url);
			String callback_url = getResources().getString(R.string.foursquare_callback_url);

			// A simple prefix match on the URL string decides whether this is the callback.
			if(url.startsWith(callback_url))
			{
				DLog.v("Detected our callback");
				String code = Uri.parse(url).getQueryParameter("code");

				if (code != null)
				{
					intent.putExtra("Foursquare authorization code", code);

					setResult(Activity.RESULT_OK, intent);
				}
				else
				{
					setResult(Activity.RESULT_CANCELED, intent);
				}

				finish();
			}

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url){
			postHideSpinner();
			super.onPageFinished(view, url);
		}
	}
}
