/*
 * Stand-in for the ZosComm ZDA SDK's ZDAEventListener (not served anywhere): the callbacks of the event service.
 */
package com.zoscomm.zda.client.api;

import android.os.RemoteException;

public interface ZDAEventListener
{
	public void onAuthenticationComplete(String token) throws RemoteException;
	public void onError(int code, String reason) throws RemoteException;
	public void onLocationShotResponse(GeoLocation location) throws RemoteException;
	public void onLocationUpdate(GeoLocation location) throws RemoteException;
	public void onMessageNotify(int total) throws RemoteException;
	public void onVersionResponse(String version) throws RemoteException;
	public void onXmlResponse(int action, String xml) throws RemoteException;
	public void onComplete(int action, String param) throws RemoteException;

	public static abstract class Stub implements ZDAEventListener
	{
	}
}
