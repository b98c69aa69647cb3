/*
 * Carries the outcome of one network request, a status code plus either a response stream or a
 * byte buffer with a validity flag, and turns codes into user-facing text. Codes 100 to 104 are
 * local failure kinds; other values, such as HTTP statuses like 503, go through the same helpers
 * and land in their default branches.
 */
package com.belravel.common.android.network;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class Connection
{
	// Error codes
	public static final int CODE_TIMEOUT = 100;
	public static final int CODE_MALFORMED_XML = 101;
	public static final int CODE_UNKNOWN = 102;
	public static final int CODE_UNKNOWN_HOST = 103;
	public static final int CODE_SOCKET = 104;
	
	/**
	 * Holds either one of the CODE_ constants or another status value; setErrorCode is the path
	 * that also clears the payload fields.
	 */
	public int code;
	public InputStream stream;
	public byte[] data;
	/**
	 * Tells callers whether data may be read; setErrorCode resets it to false along with nulling
	 * data and stream.
	 */
	public boolean dataValid;
	
	/**
	 * Changes code, and invalidates any data streams 
	 */
	public void setErrorCode(int code)
	{
		this.code = code;
		data = null;
		stream = null;
		dataValid = false;
	}
	
	/**
	 * Short label for a code: only timeout and malformed XML get letters, and everything else,
	 * e.g. 404 or CODE_UNKNOWN (102), comes back as its digits, "404" or "102".
	 */
	public static String errorString(int code)
	{
		String data = null;

		switch (code)
		{
			case CODE_TIMEOUT  		  : data = "T"; break;
			case CODE_MALFORMED_XML : data = "M"; break;
			default : data = String.valueOf(code);
		}
		return data;
	}

	/**
	 * Title for an error dialog; codes without their own case, such as 101, give "Error 101".
	 */
	public static String errorPopupTitle(int code)
	{
		String data = null;

		switch(code)
		{
			case Connection.CODE_TIMEOUT : data = "Connection timed out"; break;
			case Connection.CODE_UNKNOWN_HOST: data = "Unknown host"; break;
			case Connection.CODE_SOCKET : data = "Connection error"; break;
			default: data = "Error " + code; break;
		}
		return data;
	}

	/**
	 * Longer dialog body paired with errorPopupTitle; HTTP 503 has its own text here, while a 500
	 * falls to the default and quotes "Error 500".
	 */
	public static String errorPopupMessage(int code)
	{
		String data = null;

		switch (code)
		{
			case Connection.CODE_TIMEOUT : data = "Timeout due to slow network.  You may be experiencing 3G/4G or Wi-Fi network congestion. Please check your signal strength and try again."; break;
			case Connection.CODE_MALFORMED_XML : data = "Problem with the data feed.  If you are on a wifi network that requires a login password, open your browser and verify that you have internet access.  If the problem persists, please report \"Error 101\", along with where in the app you saw this error, to support@helpdesk.example."; break;
			case Connection.CODE_UNKNOWN_HOST: data = "Problem with your wireless carrier's DNS service. If this problem persists, notify us at support@helpdesk.example so that we can inform other users of carrier outages."; break;
			case Connection.CODE_SOCKET : data = "There is a problem with your internet connection.  If the error persists you may want to restart your connection."; break;
			case HttpURLConnection.HTTP_UNAVAILABLE : data = "Server temporarily unavailable. Please try again shortly.  If the problem persists please report \"Error 503\" to support@helpdesk.example"; break;
	
			default : data = "Problem loading data.  If the problem persists, please report \"Error " + code + "\", along with where in the app you saw this error, to support@helpdesk.example."; break;
		}
		return data;
	}
}
