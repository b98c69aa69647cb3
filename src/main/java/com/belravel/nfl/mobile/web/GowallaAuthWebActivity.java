/*
 * Fetches the first authorization page itself on a background thread, using the HTTP headers from
 * the Intent with Accept forced to text/html. It then loads the HTML into a WebView that uses the
 * inherited url as its base. getConnection fills a Connection with a status code and the body, and
 * loadHTMLDataSync either shows the page or reports the error through serverError. The WebView
 * client then watches each page start for the gowalla_callback_url prefix, returns its code query
 * parameter as RESULT_OK and finishes.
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
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class GowallaAuthWebActivity extends WebActivity {


	protected Map<String,String> headers;

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		intent = getIntent();
		// The headers extra is optional; when it is present it must hold a HashMap<String,String>.
		if (intent.hasExtra("Web activity extra headers")){
			headers = (HashMap<String, String>) intent.getSerializableExtra("Web activity extra headers");
		}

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
		if (headers == null)
		{
			headers = new HashMap<String, String>();
		}
		// Whatever Accept value the caller passed, the request always asks for text/html.
		headers.remove("Accept");
		headers.put("Accept", "text/html");
		loadHTMLData(this.url, this.headers);

	}

	/**
	 * populate the views with the data downloaded
	 */
	private void populate(String data) {
		// Using the page URL as the base lets relative links in the downloaded HTML resolve
		// against the original address.
		webView.loadDataWithBaseURL(url,data,"text/html","utf-8",null);

	}


	/**
	 * Loads data on a background thread and populates the views.
	 */
	private void loadHTMLData(final String url, final Map<String,String> headers)
	{
		// The network work runs off the main thread, and the spinner is hidden after the attempt
		// whether it succeeded or failed.
		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				loadHTMLDataSync(url, headers);
				postHideSpinner();
			}
		};

		t.start();
	}


	private void loadHTMLDataSync(String url, Map<String,String> headers)
	{
		final Connection connection = this.getConnection(url, ConnectionFactory.RequestMethod.GET, headers);

		// Only a 200 response with a body fills the WebView; any other result shows an error popup
		// and skips analytics.
		if (connection.code == HttpURLConnection.HTTP_OK && connection.data != null)
		{

			super.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					populate(new String(connection.data));
				}
			});
		}
		else
		{
			serverError(connection.code, false, true);
		}
	}


	/**
	 * Every outcome comes back as a Connection rather than an exception. Connect timeouts, socket
	 * errors and URL, protocol or open failures get fixed codes from setErrorCode, while other
	 * connect failures take the status code the connection reports.
	 */
	private Connection getConnection(String url, ConnectionFactory.RequestMethod method, Map<String,String> headers)
	{
		Connection connection = new Connection();

		try
		{

			DLog.v("Connecting to (" + url + ")");
			URL address = new URL(url);
			HttpURLConnection httpConnection = (HttpURLConnection)address.openConnection();

			httpConnection.setRequestMethod(method.toString());
			httpConnection.setConnectTimeout(30000);
			httpConnection.setReadTimeout(30000);
			httpConnection.setDoInput(true);

			if (headers == null)
			{
				headers = new HashMap<String, String>();
			}

			// Each map entry becomes a request property in the map's iteration order.
			for (String key : headers.keySet()){

				DLog.v("Adding header: key: " + key + " value: " + headers.get(key));
				httpConnection.addRequestProperty(key, headers.get(key));
			}

			httpConnection.setFixedLengthStreamingMode(0);

			try
			{
				httpConnection.connect();
			}
			catch (SocketTimeoutException e)
			{
				DLog.e("Time out connecting to (" + url + ")", e);
				connection.setErrorCode(100);
				return connection;
			}
			catch (SocketException e)
			{
				DLog.e("Socket exception connecting to (" + url + ")", e);
				connection.setErrorCode(104);
				return connection;
			}
			catch (IOException e)
			{
				DLog.e("Error connecting to (" + url + ")", e);
				ConnectionFactory.getStatusCode(httpConnection, connection);
				return connection;
			}

			ConnectionFactory.getStatusCode(httpConnection, connection);

			// Non-200 responses return before the body is read, so data stays unset and the caller
			// reports the error.
			if (connection.code != HttpURLConnection.HTTP_OK)
			{
				return connection;
			}

			try
			{
				connection.stream = httpConnection.getInputStream();

				try
				{
					if (connection.code == HttpURLConnection.HTTP_OK)
					{
						connection.data = ConnectionFactory.downloadData(connection.stream);
						// dataValid is set only after the whole body has been read.
						connection.dataValid = true;
					}
				}
				catch (SocketTimeoutException e)
				{
					DLog.e("Timed out downloading data", e);
					// A download timeout replaces the 200 with the same code as a connect timeout,
					// so the caller's success check fails.
					connection.code = 100;
				}
				catch (IOException e)
				{
					// Other download errors leave the code at 200 but do not assign data, so the
					// caller's data check decides the result.
					DLog.e("Error downloading data for (" + url + ")", e);
				}
			}
			catch (IOException e)
			{
				DLog.e("Error getting input stream for (" + url + ")", e);
			}

		}
		catch (MalformedURLException e)
		{
			DLog.e("Malformed url (" + url + ")", e);
			connection.setErrorCode(102);
		}
		catch (ProtocolException e)
		{
			DLog.e("Bad protocol (" + method.toString() + ")", e);
			connection.setErrorCode(102);
		}
		catch (IOException e)
		{
			DLog.e("Error opening connection to (" + url + ")", e);
			connection.setErrorCode(102);
		}



		return connection;
	}

	/**
	 * Report a server error, optionally with a dialog box and a page load error event
	 *
	 * @param error_code: the error code (either ref number or a connection error code)
	 * @param show_page_load_error_alert: flag indicating whether or not to report a page load error to analytics
	 * @param popup_error: flag indicating whether or not to display a dialog
	 */
	private void serverError(int error_code, boolean show_page_load_error_alert, boolean popup_error)
	{
		DLog.v("Calling serverError in GowallaWebAUth activity: code: " + error_code);

		if (popup_error)
		{
			// A code of -1 gets a fixed message for this service; any other code uses Connection's
			// title and message.
			if (error_code == -1)
			{
				Popup.popup(this, "Problem with Gowalla", "A problem was encountered when contacting Gowalla.  Please try again.");
			}
			else
			{
				Popup.popup(this, Connection.errorPopupTitle(error_code), Connection.errorPopupMessage(error_code));
			}

		}

		if (show_page_load_error_alert)
		{
			// analyticsKeyPageLoad is inherited; the event is sent only when the caller asks for
			// it.
			AnalyticsManager.errorPageLoad(analyticsKeyPageLoad, String.valueOf(error_code));
		}

	}



	private class SocialAuthWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			return false;
		}


		@Override
		public void onPageStarted(WebView view, String start_url, Bitmap favicon) {

			postShowSpinner();
			DLog.v("WebView callback onPageStarted for url: " + start_url);
			String gowalla_callback = getResources().getString(R.string.gowalla_callback_url);

			if(start_url.startsWith(gowalla_callback))
			{
				DLog.v("url found for callback: " + start_url);
				String code = Uri.parse(start_url).getQueryParameter("code");
				DLog.v("Code retrieved");
				// A missing code becomes an empty string, so a callback match always returns
				// RESULT_OK.
				if (code == null){
					code = "";
				}

				intent.putExtra("Gowalla authorization code", code);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

			super.onPageStarted(view, start_url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url){
			postHideSpinner();
			super.onPageFinished(view, url);
		}
	}
}
