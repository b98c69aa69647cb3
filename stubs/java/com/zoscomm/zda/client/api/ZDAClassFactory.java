/*
 * Stand-in for the ZosComm ZDA SDK's ZDAClassFactory (not served anywhere). Its event service is a plain
 * local one: it accepts the app's key, answers each call with the callback the app waits for, and keeps
 * the message-count listeners; no messages arrive, as no fan-inbox server can be had here.
 */
package com.zoscomm.zda.client.api;

import java.util.ArrayList;
import java.util.UUID;

import android.content.Context;
import android.os.RemoteException;

public class ZDAClassFactory
{
	private static final int ERROR_AUTHENTICATION = 2;
	private static final int ACTION_PROPERTY = 2;
	private static final int ACTION_LOCATION_ON = 5;
	private static final int ACTION_LOCATION_OFF = 6;

	public static ZDAEventService getEventService(Context context)
	{
		return new LocalEventService();
	}

	private static class LocalEventService implements ZDAEventService
	{
		private final String guid = UUID.randomUUID().toString();
		private final ArrayList<ZDAEventListener> countListeners = new ArrayList<ZDAEventListener>();

		public void authenticateUser(String apiKey, String password, ZDAEventListener listener) throws RemoteException
		{
			if(apiKey == null || apiKey.length() == 0)
			{
				listener.onError(ERROR_AUTHENTICATION, "No API key");
				return;
			}
			listener.onAuthenticationComplete(UUID.randomUUID().toString());
		}

		public void toggleLocation(String token, boolean on, ZDAEventListener listener) throws RemoteException
		{
			listener.onComplete(on ? ACTION_LOCATION_ON : ACTION_LOCATION_OFF, null);
		}

		public void addMessageCountUpdatesListener(String token, ZDAEventListener listener) throws RemoteException
		{
			countListeners.add(listener);
		}

		public void removeMessageCountUpdateListener(String token, ZDAEventListener listener) throws RemoteException
		{
			countListeners.remove(listener);
		}

		public void getProperty(String token, String name, ZDAEventListener listener) throws RemoteException
		{
			if("guid".equals(name))
				listener.onComplete(ACTION_PROPERTY, "guid=" + guid);
		}
	}
}
