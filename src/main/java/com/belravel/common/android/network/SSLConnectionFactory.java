/*
 * Opens HTTPS connections whose TLS setup comes from one keystore file named by the two static
 * settings, which must be assigned before openConnection is called. Each call reloads the file,
 * then feeds that same KeyStore to both a TrustManagerFactory and a KeyManagerFactory, so it
 * serves as trust anchors and as client credentials at once. Setup failures are rethrown as the
 * nested IOException subclasses, so callers can handle them alongside ordinary I/O errors.
 */
package com.belravel.common.android.network;

import com.belravel.common.android.util.DLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SSLConnectionFactory
{
	/**
	 * Read on every openConnection call, both to unlock the keystore file and to recover the
	 * private keys inside it.
	 */
	public static String CERTIFICATE_PASSWORD = "";
	public static String CERTIFICATE_FILE_PATH = "";

	/**
	 * Only the socket factory is changed; the connection comes back not yet connected, so the
	 * caller still sets method, headers and timeouts.
	 */
	public static HttpsURLConnection openConnection(URL u) throws IOException
	{
		KeyStore keyStore = keyStoreFromCert(CERTIFICATE_FILE_PATH, CERTIFICATE_PASSWORD);

		// Initiate TrustManagerFactory using our keystore
		TrustManagerFactory tmf;
		try
		{
			tmf = TrustManagerFactory.getInstance("X509");
			tmf.init(keyStore);
		}
		catch (Exception e)
		{
			DLog.e("Throwing exception initializing TrustManagerFactory in SSLConnectionManager", e);
			// Wrapping keeps the method's IOException-only signature; the original is logged first
			// because the wrapper keeps only its class and message, not its stack trace.
			throw new SSLConnectionException(e);
		}

		// Initiate KeyManagerFactory using our keystore
		KeyManagerFactory kmf;
		try
		{
			kmf = KeyManagerFactory.getInstance("X509");

			// The keystore password doubles as the password for its private key entries.
			kmf.init(keyStore, CERTIFICATE_PASSWORD.toCharArray());
		}
		catch (Exception e)
		{
			DLog.e("Throwing exception initializing KeyManagerFactory in SSLConnectionManager", e);
			throw new SSLConnectionException(e);
		}

		// Initialize the SSLContext to work with our key managers.
		SSLContext sslContext;
		try
		{
			sslContext = SSLContext.getInstance("TLS");
			// Passing null for randomness lets the provider pick its default SecureRandom.
			sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		}
		catch (Exception e)
		{
			DLog.e("Throwing exception initializing SSLCOntext in SSLConnectionManager", e);
			throw new SSLConnectionException(e);
		}

		// The cast assumes an https URL; any other scheme raises ClassCastException here.
		HttpsURLConnection c = (HttpsURLConnection) u.openConnection();
		c.setSSLSocketFactory(sslContext.getSocketFactory());
		return c;
	}

	/**
	 * Builds a KeyStore of the platform default type from the given file; a missing file surfaces
	 * as BadKeyStoreException.
	 */
	private static KeyStore keyStoreFromCert(String filepath, String password) throws BadKeyStoreException
	{
		KeyStore keyStore;
		try
		{
			keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		}
		catch (KeyStoreException e1)
		{
			throw new BadKeyStoreException(e1);
		}

		FileInputStream instream = null;
		try
		{
			instream = new FileInputStream(new File(filepath));
		}
		catch (FileNotFoundException e1)
		{
			throw new BadKeyStoreException(e1);
		}
		
		try
		{
			keyStore.load(instream, password.toCharArray());
		}
		catch (Exception e)
		{
			// Do nothing.
		}
		finally
		{
			// Closed in finally so the file handle is released whether or not loading succeeded; a
			// close failure is only logged.
			try {
				instream.close();
			}
			catch (IOException e)
			{
				DLog.e("Caught IO Exception closing KeyStore input stream in SSLConnectionFactory" + e.getMessage(), e);
			}
		}

		return keyStore;
	}

	public static class BadKeyStoreException extends IOException
	{
		public BadKeyStoreException(String msg)
		{
			super(msg);
		}

		/**
		 * The wrapped exception is not attached as a cause, so getCause returns null and only its
		 * class and message survive in the text.
		 */
		public BadKeyStoreException(Exception e)
		{
			super("Wrapping exception type (" + e.getClass() + ") message (" + e.getMessage() + ")");
		}
	}
	
	public static class SSLConnectionException extends IOException
	{
		public SSLConnectionException(String msg) { super(msg); }
		public SSLConnectionException(Exception e) { super("Wrapping exception type (" + e.getClass() + ") message (" + e.getMessage() + ")"); }
	}
}
