/*
 * Stand-in for the ZosComm ZDA SDK's agent service (the fan-inbox location agent, not served anywhere).
 * The app only stops it; it does no work of its own.
 */
package com.zoscomm.zda.agent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ZdaService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
