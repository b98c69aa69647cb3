/*
 * Builds and runs HTTP requests, and reads app raw resources, into Connection result objects that
 * carry a status code, an optional stream and an optional byte body. getConnection merges the
 * shared default and geo parameter maps into the query string and the default headers into the
 * request. It then connects, writes any POST body, reads the status code and, only on HTTP 200,
 * opens the response stream and can read the whole body through downloadData. Failures are logged
 * and turned into error codes on the returned Connection instead of being thrown.
 */
package com.belravel.common.android.network;

import android.content.Context;

import com.belravel.common.android.util.DLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ConnectionFactory
{
	/**
	 * Milliseconds, so 30 seconds; the short getConnection overload uses it for both the connect
	 * and read timeouts.
	 */
	public static final int DEFAULT_TIMEOUT = 30 * 1000;
	private static final String ENCODING = "UTF-8";
	
	public static boolean PRINT_URLS = false;
	public static boolean USE_GEO_PARAMS = false;
	
	/**
	 * These shared static maps are merged into every request made by getConnection.
	 */
	public static Map<String, String> DEFAULT_HEADERS = new HashMap<String, String>();
	public static Map<String, String> DEFAULT_PARAMETERS = new HashMap<String, String>();
	/**
	 * Filled by setLocationParameters and added to requests only while USE_GEO_PARAMS is true.
	 */
	public static Map<String, String> GEO_PARAMETERS = new HashMap<String, String>();
	
	public static Connection getConnection(String url, RequestMethod method, byte[] postData, Map<String, String> headers, Map<String, String> parameters, boolean download)
	{
		return getConnection(url, method, postData, headers, parameters, download, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
	}
	public static Connection getConnection(String url, RequestMethod method, byte[] postData, Map<String, String> headers, Map<String, String> parameters, boolean download, int connect_timeout, int read_timeout)
	{
		Connection con = new Connection();
				
		// The caller's map is changed in place, and later putAll calls win on equal keys, so
		// defaults override caller values and geo values override both.
		if (parameters == null)
			parameters = new HashMap<String, String>();
		parameters.putAll(DEFAULT_PARAMETERS);
		if (USE_GEO_PARAMS)
			parameters.putAll(GEO_PARAMETERS);
		
		url = addQueryParameters(url, parameters);
		
		try
		{
			if (PRINT_URLS) DLog.v("Connecting to (" + url + ")");			
			URL u = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) u.openConnection();
			connection.setRequestMethod(method.toString());
			connection.setConnectTimeout(connect_timeout);
			connection.setReadTimeout(read_timeout);
			connection.setDoInput(true);
			if (postData != null)
			{
				connection.setDoOutput(true);
			}
			if (headers == null)
				headers = new HashMap<String, String>();
			// Defaults are copied over the caller's headers, so a default replaces a caller header
			// with the same name, and the caller's map is changed.
			headers.putAll(DEFAULT_HEADERS);
			addHeaders(connection, headers);
			// HttpURLConnection requires this before connect(); it sends the body with a fixed
			// Content-Length.
			if (postData != null)
				connection.setFixedLengthStreamingMode(postData.length);
			
			try
			{
				// The more specific IOException subclasses are caught first, and each gets its own
				// error code before the method returns early.
				connection.connect();
			}
			catch (UnknownHostException e)
			{
				DLog.e("Unknown host connecting to (" + url + ")", e);
				con.setErrorCode(Connection.CODE_UNKNOWN_HOST);
				return con;
			}
			catch (SocketTimeoutException e)
			{
				DLog.e("Time out connecting to (" + url + ")", e);
				con.setErrorCode(Connection.CODE_TIMEOUT);
				return con;
			}
			catch (SocketException e)
			{
				DLog.e("Socket exception connecting to (" + url + ")", e);
				con.setErrorCode(Connection.CODE_SOCKET);
				return con;
			}
			catch (IOException e)
			{
				DLog.e("Error connecting to (" + url + ")", e);
				
				// For other connect errors the response code is still read, so the result holds
				// the server status or the code that getStatusCode sets.
				getStatusCode(connection, con);
				
				return con;
			}

			// A failed write is only logged; the status code is still read below.
			if (postData != null)
			{
				try
				{
					OutputStream ostr = connection.getOutputStream();
					try
					{
						ostr.write(postData);
						ostr.flush();
					}
					catch (IOException e)
					{
						DLog.e("Error writing data to (" + url + ")", e);
					}
				}
				catch (IOException e)
				{
					DLog.e("Error getting output stream for (" + url + ")", e);
				}
			}

			getStatusCode(connection, con);
			
			// Only 200 gets a stream. Any other status, such as 404, returns with stream and data
			// unset, so callers must check code.
			if (con.code == HttpURLConnection.HTTP_OK)
			{				
				try
				{
					con.stream = connection.getInputStream();
				
					if (download)
					{
						try
						{
							if (con.code == HttpURLConnection.HTTP_OK)
							{						
								con.data = downloadData(con.stream);
								con.dataValid = true;
							}
						}
						catch (SocketTimeoutException e)
						{
							DLog.e("Timed out downloading data", e);
							// Set directly here, not through setErrorCode as the connect-time
							// timeout is.
							con.code = Connection.CODE_TIMEOUT;
						}
						catch (IOException e)
						{
							DLog.e("Error downloading data for (" + url + ")", e);
						}
					}
				}
				catch (IOException e)
				{
					DLog.e("Error getting input stream for (" + url + ")", e);
				}
			}
		}
		catch (MalformedURLException e)
		{
			DLog.e("Malformed url (" + url + ")", e);
			con.setErrorCode(Connection.CODE_UNKNOWN);
		}
		catch (ProtocolException e)
		{
			DLog.e("Bad protocol (" + method.toString() + ")", e);
			con.setErrorCode(Connection.CODE_UNKNOWN);
		}
		catch (IOException e)
		{
			DLog.e("Error opening connection to (" + url + ")", e);
			con.setErrorCode(Connection.CODE_UNKNOWN);
		}
		
		return con;
	}
	
	public static Connection openResource(Context c, int res)
	{	
		Connection con = new Connection();
	
		con.stream = c.getResources().openRawResource(res);
		if (con.stream == null)
		{
			con.code = Connection.CODE_UNKNOWN;
		}
		else
		{
			try
			{
				// The whole resource is read up front, so the stream left in con has already been
				// consumed.
				con.data = downloadData(con.stream);
				con.code = HttpURLConnection.HTTP_OK;
				con.dataValid = true;
			}
			catch (IOException e)
			{
				DLog.e("Error reading resource [" + res + "]", e);
				con.code = Connection.CODE_UNKNOWN;
			}
		}
		return con;
	}
	
	public static void setLocationParameters(double lat, double lng, float accuracy)
	{		
		DLog.v("Setting latest geolocation values: lat: " + lat + " long: " + lng + " error: " + accuracy);
		
		// For example, lat 10.5 and lng 3.25 give a "7.25" and b "13.75", formatted to at most
		// five decimals with '.' as separator in any locale.
		double a = lat - lng;
		double b = lat + lng;
				
		// Format the doubles into Strings
		DecimalFormat df = new DecimalFormat("#.#####", new DecimalFormatSymbols(Locale.US));
		String val_a = df.format(a); 
		String val_b = df.format(b); 
		
		// Rounds to a whole number; for example, 12.7 becomes "13".
		DecimalFormat d = new DecimalFormat("#", new DecimalFormatSymbols(Locale.US));
		String error = d.format(accuracy);
		
		// Set parameters
		GEO_PARAMETERS.put("a", val_a);
		GEO_PARAMETERS.put("b", val_b);
		GEO_PARAMETERS.put("error", error);		
	}
	
	
	private static void addHeaders(HttpURLConnection connection, Map<String, String> headers)
	{
		if (headers != null)
		{
			for(String header : headers.keySet())
			{
				connection.addRequestProperty(header, headers.get(header));
			}
		}
	}
	
	private static String addQueryParameters(String url, Map<String, String> parameters)
	{
		// Returns the url unchanged when there are no parameters.
		if (!parameters.isEmpty())
		{
			StringBuffer sb = new StringBuffer();
			sb.append(url);
			
			ArrayList<String> parameterKeys = new ArrayList<String>(parameters.keySet());
			if (parameterKeys.size() > 0)
			{
				// An existing query string is extended with '&' rather than starting a second '?'.
				if (url.indexOf('?') == -1)
					sb.append('?');
				else
					sb.append('&');
			}
			
			// Keys follow the map's iteration order, and every key but the last is followed by
			// '&'.
			for(int i=0; i<parameterKeys.size()-1; i++)
			{
				String key = parameterKeys.get(i);
				addEncodedParameter(key, parameters.get(key), sb);
				sb.append('&');
			}
			
			// Add the last parameter without a trailing separator.
			String key = parameterKeys.get(parameterKeys.size()-1);
			addEncodedParameter(key, parameters.get(key), sb);			
			
			url = sb.toString();
		}
		
		return url;
	}

	private static void addEncodedParameter(String key, String value, StringBuffer buffer)
	{
		try
		{
			buffer.append(URLEncoder.encode(key, ENCODING));
			buffer.append('=');
			// Keys and values are form-encoded as UTF-8, so a space becomes '+'.
			buffer.append(URLEncoder.encode(value, ENCODING));
		}
		catch (UnsupportedEncodingException e)
		{
			DLog.e(ENCODING + " not supported", e);
		}
	}
	
	/**
	 * Stores the response code in con, or the timeout or unknown code if reading it fails.
	 */
	public static void getStatusCode(HttpURLConnection c, Connection con)
	{
		try
		{
			con.code = c.getResponseCode();
		}
		catch (SocketTimeoutException e)
		{
			DLog.e("Timed out getting status code", e);
			con.code = Connection.CODE_TIMEOUT;
		}
		catch (IOException e)
		{
			DLog.e("Error getting status code (" + c.getURL().toString() + ")", e);
			con.code = Connection.CODE_UNKNOWN;
		}

	}
	
	/**
	 * Reads the stream to its end into one array. It throws IOException from read, and the caller
	 * must close the stream.
	 */
	public static byte[] downloadData(InputStream is) throws IOException
	{
		int len = 0;

		ArrayList<byte[]> buffers = new ArrayList<byte[]>();
		ArrayList<Integer> nBytes = new ArrayList<Integer>();
		
		do
		{
			byte[] buffer = new byte[2048];
			// Each read gets a fresh 2048-byte buffer, and its byte count is recorded separately
			// because a read may fill only part of it; 5000 bytes might arrive as 2048, 2048 and
			// 904.
			len = is.read(buffer);
			if (len >= 0)
			{
				nBytes.add(len);
				// The reset keeps the loop going after a zero-length read; only a read of -1 ends
				// it.
				len=0;
				buffers.add(buffer);
			}
		}while(len >=0);
		
		byte[] b;
		
		int data_len=0;
		for(int i=0; i<buffers.size(); i++)
		{
			data_len += nBytes.get(i);
		}
		
		b = new byte[data_len];
		int currPos =0;
		
		for(int i=0; i<buffers.size(); i++)
		{
			int numBytes = nBytes.get(i);
			byte[] buffer = buffers.get(i);
			// Copies only the valid bytes of each buffer into the result at its running offset.
			for(int j=0; j<numBytes && currPos<data_len; j++)
			{
				b[currPos++] = buffer[j];
			}
		}
		
		return b;
	}
	
	public static enum RequestMethod
	{
		GET,
		POST,
	}

}
