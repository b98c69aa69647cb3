/*
 * Radio button listener that, while its stream plays, holds a network-based position monitor from
 * GeoDispatcher for radio use; the position and fence callbacks are left to subclasses.
 */
package com.belravel.common.android.radio;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.location.GeoFenceListener;

/**
 * A radio button listener for a fenced stream: while the stream plays it keeps monitoring the position
 */
public abstract class GeoFencedRadioButtonListener extends RadioButtonListener implements BetterGeoLocationManager.GeoPositionFixClientListener, GeoFenceListener
{
	private String monitor_id;

	public GeoFencedRadioButtonListener(Activity parent, View button, ImageView play, ImageView stop, ImageView buffer, Stream s)
	{
		super(parent, button, play, stop, buffer, s);
	}

	@Override
	public void onStarted()
	{
		super.onStarted();
		// The null check keeps one monitor per play, even if onStarted runs again.
		if (monitor_id == null)
			monitor_id = GeoDispatcher.getInstance().requestMonitor(GeoDispatcher.UseType.RADIO, this, BetterGeoLocationManager.Provider.NETWORK);
	}

	@Override
	public void onStopped(RadioService.RadioStoppageReason reason)
	{
		super.onStopped(reason);
		if (monitor_id != null)
		{
			GeoDispatcher.getInstance().cancelMonitor(monitor_id);
			// Reset so that the next start requests a fresh monitor.
			monitor_id = null;
		}
	}
}
