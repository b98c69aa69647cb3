/*
 * Stand-in for the ZosComm ZDA SDK's ZDAEventService (not served anywhere): the calls the app makes.
 */
package com.zoscomm.zda.client.api;

import android.os.RemoteException;

public interface ZDAEventService
{
	public void authenticateUser(String apiKey, String password, ZDAEventListener listener) throws RemoteException;
	public void toggleLocation(String token, boolean on, ZDAEventListener listener) throws RemoteException;
	public void addMessageCountUpdatesListener(String token, ZDAEventListener listener) throws RemoteException;
	public void removeMessageCountUpdateListener(String token, ZDAEventListener listener) throws RemoteException;
	public void getProperty(String token, String name, ZDAEventListener listener) throws RemoteException;
}
