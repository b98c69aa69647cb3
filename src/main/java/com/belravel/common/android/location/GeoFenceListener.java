package com.belravel.common.android.location;

/**
 * A protocol for listeners of geofenced area changes
 */
public interface GeoFenceListener
{
	/**
	 * Called when a device is within a particular area
	 */
	public void onEnteringRadius();
	
	/**
	 * Called when a device exits a particular area
	 */
	public void onLeavingRadius();
	
	/**
	 * Called when a device is outside of an acceptible geographic location
	 */
	public void onUnauthorizedLocation(BetterGeoLocationManager.GeoFixRequest fix_request);
}
