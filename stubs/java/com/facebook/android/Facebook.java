/*
 * Stand-in for the Facebook Android SDK's Facebook class (a sign-in service, not rebuilt here).
 * There is no sign-in: the Graph requests and the dialogs answer as the service answers a client
 * that holds no valid session.
 */
package com.facebook.android;

import java.io.IOException;
import java.net.MalformedURLException;

import android.content.Context;
import android.os.Bundle;

public class Facebook
{
	private static final String NO_SESSION = "An active access token must be used to query information about the current user.";

	public interface DialogListener
	{
		public void onComplete(Bundle values);
		public void onFacebookError(FacebookError e);
		public void onError(DialogError e);
		public void onCancel();
	}

	private String accessToken;
	private long accessExpires;

	public Facebook(String appId)
	{
	}

	public void setAccessToken(String token)
	{
		this.accessToken = token;
	}

	public void setAccessExpiresIn(String expiresIn)
	{
		long seconds = Long.parseLong(expiresIn);
		this.accessExpires = seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000L;
	}

	public String logout(Context context) throws MalformedURLException, IOException
	{
		accessToken = null;
		accessExpires = 0;
		return "true";
	}

	public String request(String graphPath, Bundle parameters) throws MalformedURLException, IOException
	{
		return request(graphPath, parameters, "GET");
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) throws MalformedURLException, IOException
	{
		return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"" + NO_SESSION + "\"}}";
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener)
	{
		listener.onFacebookError(new FacebookError(NO_SESSION));
	}
}
