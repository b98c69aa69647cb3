package com.belravel.nfl.mobile.zos;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;

import com.facebook.android.R;
import com.belravel.common.android.util.DLog;
import com.belravel.nfl.mobile.web.WebActivity;
import com.zoscomm.zda.agent.ZdaService;
import com.zoscomm.zda.client.api.GeoLocation;
import com.zoscomm.zda.client.api.ZDAClassFactory;
import com.zoscomm.zda.client.api.ZDAEventListener;
import com.zoscomm.zda.client.api.ZDAEventService;

/**
 * ZDAManager is a simple class responsible for interacting with the Lemon service,
 * i.e. (instantiating, authenticating, issuing calls to) facilities provided by ZosComm
 *
 */
public class ZDAManager
{
	public static final String PREFERENCE_ACK = "Lemon service user acknowledged boolean";
	public static final String PREFERENCE_OPTED_IN = "Lemon service user optd in boolean";
	public static final int NOTIFY_ID = 123;
	public static final long RETRY_DELAY = 5*1000L;

	public static boolean HAS_ACKED = false;
	public static boolean HAS_OPTED_IN = false;
	
	public static  String API_KEY;
	public static  String API_PW;
	
	
	private static Notification notification;
	private static String device_guid = "";
	private static Intent service_intent;
	private static ZDAEventService service;
	private static ZDAClientListener listener;
	private static Context context;
	private static Handler handler;
	private static String securityToken;
	private static int count;
	

	/**
	 * Instantiates a new EventService, then authenticates by calls to authenticateUser()
	 * @param c
	 */
	public static void init(Context c)
	{
		DLog.v("Calling init()");

		service = ZDAClassFactory.getEventService(c);
		context = c;
		listener = new ZDAClientListener();
		handler = new Handler();
		count = 0;
		
		// Authenticate
		authenticate(0);
	}

	/**
	 * Disables the service by turning location off, removing the message count listener
	 * and stopping the ZdaService
	 * @param c
	 */
	public static void disableService(Context c)
	{
		DLog.v("Calling disable()");
		{
			try
			{
				service.toggleLocation(securityToken, false, listener);
				service.removeMessageCountUpdateListener(securityToken, listener);
				context.stopService(new Intent(context, ZdaService.class));
			} catch (RemoteException e) {} catch (SecurityException e){ DLog.v("Threw security exception"); }
		}
	}

	/**
	 * Use this method to specify the URL for the web inbox view activity
	 * @return
	 */
	public static String getWebInboxUrl()
	{
		return "https://inbox.zoscomm.com/inbox";		// Lemon Inbox
	}
	
	/**
	 * Use this method to specify the POST data for the web inbox view
	 * @return
	 */
	public static byte[] getWebInboxPostData()
	{
		String s = "API_KEY=" + API_KEY + "&device_guid=" + device_guid;
		return s.getBytes();
	}

	/**
	 * Authenticates by calling the service after the given delay; the result is
	 * delivered to the ZDAClientListener
	 * @param delay
	 */
	private static void authenticate(long delay)
	{
		handler.postDelayed(
			new Runnable() {
				@Override
				public void run() {
					try{
						service.authenticateUser(API_KEY, API_PW, listener);
					} catch (Exception e ){
						DLog.v("Caught exception authenticating user: " + e.getMessage());
					}
				}
			}
		, delay);
	}

	/**
	 * Fires a notification to the user to let them know of any new Msgs
	 * @param total
	 */
	private static void notifyUser(int total)
	{
		int icon = R.drawable.nyj_small;
		CharSequence tickerText = "Ticker Text";
		long when = System.currentTimeMillis();
		
		CharSequence contentTitle = "FAN INBOX";
		CharSequence contentText = total + " New Message" + (total>1?"s":"") + " Available!";
		
		// Create intent to start web view activity with the inbox URL
		Intent i = new Intent(context, WebActivity.class);
		i.putExtra(WebActivity.EXTRA_TITLE, "FAN INBOX");
		i.putExtra(WebActivity.EXTRA_URL, getWebInboxUrl());
		i.putExtra(WebActivity.EXTRA_ANALYTICS_MAJOR_RES, "LEMON");
		i.putExtra(WebActivity.EXTRA_ANALYTICS_MINOR_RES, "");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, 0);

		if(notification == null)
		{
			notification = new Notification(icon, tickerText, when);
		}


		notification.number = total;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFY_ID, notification);
	}


	/**
	 * ZDAClientListener extends ZDAEventListener.Stub which is the provided interface,
	 * we implement our desired callbacks.
	 */
	public static class ZDAClientListener extends ZDAEventListener.Stub
	{
		/**
		 * Callback is launched after successful authentication,
		 * here we register for message count updates, request the device guid
		 * and toggle location on
		 */
		@Override
		public void onAuthenticationComplete(String token) throws RemoteException
		{
			securityToken = token;
			DLog.v("LEMON Authentication success! token: " + securityToken);
			
			// Make some async requests to service
			try
			{
				service.toggleLocation(securityToken, true, this);
				service.addMessageCountUpdatesListener(token, this);
				service.getProperty(token, "guid", this);

			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
			
		}

		/**
		 * Callback for error
		 */
		@Override
		public void onError(int code, String reason) throws RemoteException
		{
			DLog.v("Calling ZDA onError(): code: " + code + " reason: " + reason);
			
			switch(code)
			{
				case 10:
				case 2:
					if(++count <= 10)		// Retry authentication up to 10 times
					{
						authenticate(RETRY_DELAY);
					}
					break;
				case 12:
				case 13:
					DLog.v("Toggling Location Service (12 ON, 13 OFF): " + code);
					break;
			}
		}

		/**
		 * Location shot responses are not used
		 */
		@Override
		public void onLocationShotResponse(GeoLocation arg0) throws RemoteException
		{
		}

		/**
		 * Callback for location update, we don't utilize location
		 */
		@Override
		public void onLocationUpdate(GeoLocation arg0) throws RemoteException
		{
		}

		/**
		 * This is callback fired when a message is queued
		 * we simply notify the user with a notification
		 */
		@Override
		public void onMessageNotify(int total) throws RemoteException
		{
			DLog.v("New LEMON message available: total: " + total);
			notifyUser(total);
			
		}

		@Override
		public void onVersionResponse(String arg0) throws RemoteException
		{
		}

		@Override
		public void onXmlResponse(int arg0, String arg1) throws RemoteException
		{
		}

		@Override
		public void onComplete(int action, String param) throws RemoteException
		{
			if(action == 6)
				DLog.v("Location is off");
			else if(action == 5)
				DLog.v("Location is on");
			else if(action == 2 && param != null && param.startsWith("guid="))
			{
				DLog.v("Retrieved guid: " + param.substring(5));
				device_guid = param.substring(5);
			}
		}
	}

}
