/*
 * Defines a callback interface that receives either an Intent or an Exception, and a static method
 * that starts a thread for given QR text.
 */
package com.belravel.nfl.mobile.qr;

import android.content.Context;
import android.content.Intent;

public class QRProcessor 
{
	public static interface QRProcessorListner
	{
		public void onIntentReceived(Intent i);
		public void onError(Exception e);
	}
	
	/**
	 * Returns as soon as the thread is started, so callers get no result directly.
	 */
	public static void processString(final String qr_txt, final QRProcessorListner listener, final Context context)
	{
		Thread processorThread = new Thread()
		{
			public void run()
			{
			}
		};
		processorThread.start();
	}
}
