package com.belravel.common.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.belravel.common.android.util.DLog;

import java.util.List;

/**
 * DeprecatedGeoLocationManager
 * <p>
 * A general handler class for requests for location services, for handling radius monitoring, and determinining
 * whether a device is allowed to get location
 */

@SuppressWarnings("unused")
public class DeprecatedGeoLocationManager
{
	//the maximum duration (in milliseconds) to keep trying for a position fix before accepting the current best one
	private static final int MAX_FIX_DURATION 	= 15000;
	private static final int OUT_OF_DATE 		= 1000 * 60; //one minute
	
	private static boolean is_monitoring_radius = false;
	//the interval that distance is updated, in milliseconds
	private static final long RADIUS_CHECK_INTERVAL = 1000 * 60 * 10; //ten minutes
	
	private static LocationManager locationManager;
	private static Context context;

	private static Location currentBestLocation;
	private static Location currentBestRadioLocation;
	
	private static long start_time;
	private static long radio_start_time;
	
	private static GeoPositionFixListener listener;
	//a listener for lowered position fixes: used for monitoring radius
	private static GeoPositionFixListener radio_listener;
	
	private static GeoLocationListener radioGeoListener;
	
	private static int ACCEPTIBLE_ACCURACY = 2000; //in meters.
	private static int ACCEPTIBLE_ACCURACY_RADIO = 1000; //in meters.
	
	public static void init(Context c)
	{
		context = c;
		locationManager = getLocationManager();
	}
	
	/**
	 * Tries to obtain a single, acceptible positional fix from the provider given.
	 * The listener's onAcceptiblePositionFix() is called when an acceptible fix is received.
	 *
	 * @param c the context
	 * @param p the provider that will be used to try to get the position fix
	 * @param listener the listener for the response
	 * @param for_radio whether the fix is requested for the radio (uses the radio listener and accuracy)
	 */
	public static void beginFixingLocation(Context c, Provider p, GeoPositionFixListener listener, boolean for_radio)
	{
		if (for_radio)
		{
			DLog.v("GeoLocationManager beginFixingLocation() determined for radio");
			radio_listener = listener;
			radio_start_time = System.currentTimeMillis();
		}
		else
		{
			DeprecatedGeoLocationManager.listener = listener;
			start_time = System.currentTimeMillis();
		}
		
		DeprecatedGeoLocationManager.GeoLocationListener locationListener = new DeprecatedGeoLocationManager.GeoLocationListener(GeoLocationListener.Type.SINGLE_FIX, for_radio);
		
		switch (p)
		{
			case NETWORK: 			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener); break;
			case GPS: 				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener); break;
			case NETWORK_AND_GPS:	
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener); 
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener); 
				break;
		}
	}
	
	public static void beginRadiusMonitor(Provider p)
	{
		is_monitoring_radius = true;
		radioGeoListener = new DeprecatedGeoLocationManager.GeoLocationListener(GeoLocationListener.Type.MONITOR_RADIUS, true);
		
		switch (p)
		{
			case NETWORK: 			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, RADIUS_CHECK_INTERVAL, 0, radioGeoListener); break;
			case GPS: 				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, RADIUS_CHECK_INTERVAL, 0, radioGeoListener); break;
			case NETWORK_AND_GPS:	
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, RADIUS_CHECK_INTERVAL, 0, radioGeoListener); 
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, RADIUS_CHECK_INTERVAL, 0, radioGeoListener);
				break;
		}
	}
	
	public static void beginRadiusMonitor(Provider p, GeoPositionFixListener listener)
	{
		DeprecatedGeoLocationManager.radio_listener = listener;
		beginRadiusMonitor(p);
	}

	public static void endRadiusMonitor()
	{
		is_monitoring_radius = false;
		if (radioGeoListener != null)
		{
			locationManager.removeUpdates(radioGeoListener);
			radioGeoListener = null;
		}
	}
	
	/**
	 * Returns the current best location. The best location is defined by accuracy and freshness.
	 */
	public static Location getCurrentBestLocation() 
	{
		return currentBestLocation;
	}
	
	/**
	 * Returns the current best location found from a monitor radius call
	 */
	public static Location getCurrentBestRadioLocation()
	{
		return currentBestRadioLocation;
	}
	
	
	/**
	 * A utility method for getting the location manager
	 */
	private static LocationManager getLocationManager() {
		if (locationManager == null) {
			locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		}
		return locationManager;
	}

	/**
	 * Sets the listener to respond to finding acceptible position fixes
	 * @param l
	 */
	public static void setGeoPositionFixListener(GeoPositionFixListener l) {
		listener = l;
	}
	
	
	/**
	 * A static inner class to use as a listener for getting location updates. Will dispatch to the listener
	 * in the DeprecatedGeoLocationManager class
	 *
     */
	public static class GeoLocationListener implements LocationListener  
	{
		public enum Type
		{
			SINGLE_FIX,
			MONITOR_RADIUS
		};
		public Type type;
		public boolean for_radio;
		
		public GeoLocationListener(Type type, boolean for_radio) {
			this.type = type;
			this.for_radio = for_radio;
		}

		@Override
		public void onLocationChanged(Location location) 
		{
			DLog.v("Location update: accuracy: " + location.getAccuracy() + " lat: " + location.getLatitude() + " long: " + location.getLongitude() + " is GPS: " + isGpsFix(location));
			boolean isBetter, accurate, timeout, isGps;
			//dispatch according to the type of location fix
			switch (type)
			{
				case SINGLE_FIX:	
					
					if (for_radio)
					{
						if (isBetterLocation(location, currentBestRadioLocation)) 
						{
							currentBestRadioLocation = location;
						}
						if (currentBestRadioLocation.getAccuracy() < ACCEPTIBLE_ACCURACY_RADIO || (location.getTime() - radio_start_time > MAX_FIX_DURATION))
						{
							if (radio_listener != null)
							{
								radio_listener.onAcceptiblePositionFix(currentBestRadioLocation, GeoLocationListener.Type.SINGLE_FIX);
							}
							locationManager.removeUpdates(this);
						}
						break;
					}
					else
					{
						isBetter = isBetterLocation(location, currentBestLocation);
						timeout = (location.getTime() - start_time > MAX_FIX_DURATION);
						
						if (isBetter) 
						{
							currentBestLocation = location;
						}
						
						accurate = (currentBestLocation.getAccuracy() < ACCEPTIBLE_ACCURACY);
						isGps = isGpsFix(currentBestLocation);
						
						//separated out for clarity
						if (timeout)		
						{
							if (listener != null)
								listener.onAcceptiblePositionFix(currentBestLocation, GeoLocationListener.Type.SINGLE_FIX);
							locationManager.removeUpdates(this);
						}
						else if (accurate)	
						{
							if (isBetter && (listener != null))
							{
								listener.onAcceptiblePositionFix(currentBestLocation, GeoLocationListener.Type.SINGLE_FIX);
							}
							if (isGps)		
								locationManager.removeUpdates(this);
						}
						break;
					}
				case MONITOR_RADIUS:
					DLog.v("Monitor check");
					if (isBetterLocation(location, currentBestRadioLocation)) 
					{
						currentBestRadioLocation = location;
					}
					if (currentBestRadioLocation.getAccuracy() < ACCEPTIBLE_ACCURACY_RADIO) 
					{
						DLog.v("Monitor check accurate reading");
						if (radio_listener != null) 
						{
							radio_listener.onAcceptiblePositionFix(currentBestRadioLocation, GeoLocationListener.Type.MONITOR_RADIUS);
						}
						
						//do not stop updates, we want to keep monitoring
					}
			}
		}

		@Override
		public void onProviderDisabled(String provider) {	}

		@Override
		public void onProviderEnabled(String provider) {	}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {	}
	}
	
	/**
	 * Enum describing the accuracy of the location (given by LBS or GPS)
	 *
     */
	public enum Provider {
		NETWORK, GPS, NETWORK_AND_GPS
	}
	
	
	/**
	 * A nested listener interface for acting on getting an acceptible location fix
	 *
     */
	public interface GeoPositionFixListener
	{
		//call back when an acceptible location fix is found
		public void onAcceptiblePositionFix(Location found, GeoLocationListener.Type how_found);
	}

	
	/** Determines whether one Location reading is better than the current Location fix
	 * @param location  The new Location that you want to evaluate
	 * @param currentBestLocation  The current Location fix, to which you want to compare the new one
	 */
	private static boolean isBetterLocation(Location location, Location currentBestLocation) 
	{
		boolean result = false;
		if (currentBestLocation == null) 
		{
			result = true;
		} 
		else 
		{
			// Check whether the new location fix is newer or older
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			boolean isSignificantlyNewer = timeDelta > OUT_OF_DATE;
			boolean isSignificantlyOlder = timeDelta < -OUT_OF_DATE;
			boolean isNewer = timeDelta > 0;

			// If it's been more than a minute since the current location, use the new location
			// because the user has likely moved
			if (isSignificantlyNewer) 
			{
				result = true;
				// If the new location is more than a minute older, it must be worse
			} 
			else if (isSignificantlyOlder) 
			{
				result = false;
			} 
			else 
			{
				// Check whether the new location fix is more or less accurate
				int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
				boolean isLessAccurate = accuracyDelta > 0;
				boolean isMoreAccurate = accuracyDelta < 0;
				boolean isSignificantlyLessAccurate = accuracyDelta > 200;

				// Check if the old and new location are from the same provider
				boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

				// Determine location quality using a combination of timeliness and accuracy
				if (isMoreAccurate) 
				{
					result = true;
				} 
				else if (isNewer && !isLessAccurate) 
				{
					result = true;
				} 
				else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) 
				{
					result = true;
				}
			}
		}
		
		return result;
	}
  
	/** Checks whether two providers are the same */
	private static boolean isSameProvider(String provider1, String provider2) 
	{
		if (provider1 == null)  	
			return provider2 == null;
		return provider1.equals(provider2);
	}

	/**
	 * A method for determining if a reading was received from GPS, or from LBS triangulation
	 * 
	 * @param loc The location returned. The reference is kept to ensure that isGpsFix isn't called on the wrong object
	 * @return true if reading from GPS
	 */
	public static boolean isGpsFix(Location loc)
	{
		boolean gps = loc.getProvider().toUpperCase().equals("GPS");
		return gps;
	}
	
	/**
	 * @return true if the device has GPS turned on for finding location
	 */
	public static boolean gpsEnabled()
	{
		List<String> list = locationManager.getProviders(true);
		
		for (String p : list)
		{
			DLog.v("GPS Loction Provider list contains: " + p);
		}
		
		return list.contains("gps");
	}
	
	/**
	 * @return true if the device has any service enabled for finding location (GPS or LBS)
	 */
	public static boolean lbsEnabled()
	{
		boolean result = true;
		List<String> list = locationManager.getProviders(true);
		
		for (String p : list)
		{
			DLog.v("LBS Loction Provider list contains: " + p);
		}
		
		if ((!list.contains("gps")) && (!list.contains("network")))
			result = false;

		return result;
	}
	
	/**
	 * @return true if there is an active radius monitor
	 */
	public static boolean isMonitoring()
	{
		return is_monitoring_radius;
	}
	
	/**
	 * Gets the last known location result (the last one received)
	 * @return the last known location result
	 */
	public static Location getLastKnownLocation()
	{
		LocationManager manager = getLocationManager();
		
		//get the last known GPS location - if it is null, try to get the last known Location from LBS Network
		Location loc = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (loc == null)
			loc = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		//if that is null, try to get the location from a passive reading
		if (loc == null)
			loc = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		
		return loc;
	} 
}
