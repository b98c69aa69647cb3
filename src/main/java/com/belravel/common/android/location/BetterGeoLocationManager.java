package com.belravel.common.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Provides an extension to Android's built in LocationManager.
 */
public class BetterGeoLocationManager {
	public BetterGeoLocationManager(){}
	
	/*
	 * PRIVATE STATIC VARIABLES
	 */
	
	private static Location currentBestLocation;
	/**
	 * State is static and shared by every caller. init must run before registerRecord, since
	 * pendingRecords is only created there.
	 */
	private static Context context;
	private static ArrayList<GeoFixRecord> pendingRecords;
	private static LocationManager locationManager;
	
	
	/*
	 * PUBLIC HELPER CLASSES
	 */

	public static class Params {
		public long out_of_date = 30000; // how old a cached position can be
		public int significant_accuracy = 100; // in meters
		public long max_fix_duration = 60000; // in millis
		public int acceptible_accuracy = 1500; // in meters
		/**
		 * Passed as the minimum time between updates; 0 asks for updates as often as the provider
		 * gives them.
		 */
		public long check_interval = 0;
		public Params(){};
		/**
		 * Other fields keep their defaults.
		 */
		public Params(int _acc, long _maxdur){
			this();
			acceptible_accuracy = _acc;
			max_fix_duration = _maxdur;
		}
	}

	public static class GeoFixRequest {
		public GeoDispatcher.UseType useType;
		public Params params;
		public Provider provider;
		public GeoPositionFixClientListener listener;
		public String id = "";
		public long monitorPeriod;
		public AcceptanceReason reason;
		public GeoDispatcher.FixRequestType type;
		public long timeToFix;
		public long time_of_request;
		public boolean prefersGpsFix = false;

		public enum AcceptanceReason{
			TIMEOUT,
			ACCURATE,
			GOOD_ENOUGH
		};
		/* 
		 * MEMBER METHODS
		 */
		
		public GeoFixRequest(GeoDispatcher.UseType mUseType, GeoPositionFixClientListener mListener, Provider mProvider, Params mParams, GeoDispatcher.FixRequestType t){
			// Each request and each record gets its own random id; dispatch listeners receive the
			// record id, not the request id.
			id = UUID.randomUUID().toString();
			useType = mUseType;
			listener = mListener;
			params = mParams;
			provider = mProvider;
			type = t;
			// Only LIVE_VIDEO requests prefer GPS.
			this.prefersGpsFix = useType == GeoDispatcher.UseType.LIVE_VIDEO;
			time_of_request = System.currentTimeMillis();
		}
	}

	
	public static class GeoFixRecord{
		public String id = "";
		public GeoPositionFixDispatchListener listener;
		public GeoFixRequest request;
		public GeoFixRecord(GeoFixRequest _request, GeoPositionFixDispatchListener _list){
			id = UUID.randomUUID().toString();
			request = _request;
			listener = _list;
		}
	}
	
	/*
	 * HELPER CLASS
	 */
	
	/**
	 * Performs evaluation of incoming LocationProvider requests
	 * and handles rebroadcasting once a criteria
	 *  has been satisfied.
	 */
	public static class GeoLocationListener implements LocationListener {
		public GeoFixRecord record;
		public LocationManager locationManager;
		public GeoLocationListener(GeoFixRecord _record, LocationManager _lm) {
			record = _record;
			locationManager = _lm;
		}

		public void removeUpdates(){
			BetterGeoLocationManager.getLocationManager().removeUpdates(this);
		}
		
		
		@Override
		public void onLocationChanged(Location location) {
			DLog.v("Location update: accuracy: "+location.getAccuracy()+" lat: "+location.getLatitude()+" long: "+location.getLongitude());
				// currentBestLocation is shared by all pending records, so a fix arriving for one
				// request can replace the best used by the others.
				boolean is_better = BetterGeoLocationManager.isBetterLocation(location,currentBestLocation,record.request.params); // determine whether or not we have a better position fix,
																// use this to determine whether to dispatch the new location
				long loctime = location.getTime();
				// Timeout uses the fix's own timestamp, not the clock. A request at 1000 ms and a
				// fix stamped 62000 ms give 61000, above a max_fix_duration of 60000. If no update
				// arrives, nothing times out.
				boolean timeout = loctime-record.request.time_of_request > record.request.params.max_fix_duration; 
				DLog.v("Timeout: loc time: "+loctime+" req start: "+record.request.time_of_request+" : req diff: "+(loctime-record.request.time_of_request));
				if(is_better){
					currentBestLocation = location;
				}
				// Not null here: isBetterLocation returns true when there is no previous best, so
				// it was just assigned.
				boolean accurate = currentBestLocation.getAccuracy() < record.request.params.acceptible_accuracy; // does the location meet accuracy needs?
				boolean isGpsFix = BetterGeoLocationManager.isGpsFix(currentBestLocation);
				// On timeout the best fix so far is delivered regardless of accuracy.
				if(timeout){
					record.request.reason = GeoFixRequest.AcceptanceReason.TIMEOUT;
					long now = System.currentTimeMillis();
					record.request.timeToFix = now - record.request.time_of_request;
					if(record.listener!=null){
						record.listener.onAcceptiblePositionFix(currentBestLocation,record.id);
					}
					// Removing the listener and the record together ends the request, so no later
					// fix reaches this record.
					locationManager.removeUpdates(this);
					pendingRecords.remove(record);
				} else if(is_better && accurate){ // send down the position if its more accurate
					record.request.reason = GeoFixRequest.AcceptanceReason.ACCURATE;
					long now = System.currentTimeMillis();
					record.request.timeToFix = now - record.request.time_of_request;
					// A GPS-preferring request ignores accurate non-GPS fixes and keeps listening
					// until a GPS fix or timeout.
					if(record.request.prefersGpsFix){
						if(isGpsFix){
							if(record.listener!=null){
								record.listener.onAcceptiblePositionFix(currentBestLocation,record.id);
							}
							locationManager.removeUpdates(this);
							pendingRecords.remove(record);
						}
					} else {
						if(record.listener!=null){
							record.listener.onAcceptiblePositionFix(currentBestLocation,record.id);
						}
						locationManager.removeUpdates(this);
						pendingRecords.remove(record);
					}
				}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	}

	
	/*
	 * PUBLIC STATIC UTILITY METHODS
	 */
	
	public static void init(Context mContext){
		context = mContext;
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		pendingRecords = new ArrayList<BetterGeoLocationManager.GeoFixRecord>();
	}
	
	/**
	 * Add a bundled or unbundled Geo position fix request to the custom Location manager
	 * @param record
	 */
	public static void registerRecord(GeoFixRecord record){
		// contains compares by equals, which GeoFixRecord does not override, so only the same
		// record object is ignored when registered twice.
		if(pendingRecords.contains(record) == false){ // make sure we don't do double the job, and avoid future problems
			pendingRecords.add(record); // update this stuff
			// check if new bundled or unbundled request should also be broadcast; we don't want values from a bundle request
			// to end up sending multiple updates with a single request
			if(currentBestIsGoodEnough(record)){
				DLog.v("Current Best Location was good enough for record id: "+record.id);
				record.request.timeToFix = System.currentTimeMillis() - record.request.time_of_request;
				record.request.reason = GeoFixRequest.AcceptanceReason.GOOD_ENOUGH;
				if(record.listener!=null){
					record.listener.onAcceptiblePositionFix(currentBestLocation,record.id);
				}
				pendingRecords.remove(record);
			} else { // handle a new request by spawning a listener
				LocationManager lm = getLocationManager();
				GeoLocationListener ll = new GeoLocationListener(record,lm);
				// The provider must be set, since switching on a null enum throws
				// NullPointerException. Updates are requested every check_interval ms with no
				// minimum distance.
				switch(record.request.provider){
				case NETWORK:
					lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, record.request.params.check_interval, 0, ll);
					break;
				case GPS:
					lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, record.request.params.check_interval, 0, ll);
					break;
				// Both providers feed one listener, so whichever fix completes the record stops
				// updates from both.
				case NETWORK_AND_GPS:
					lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, record.request.params.check_interval, 0, ll);
					lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, record.request.params.check_interval, 0, ll);
					break;
				}
			}
		}
	}
	
	/**
	 * fully 'lazy' singleton method to get local location manager
	 */
	private static LocationManager getLocationManager(){
		if(locationManager==null){
			locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		}
		return locationManager;
	}

	
	/**
	 * Determine if the current best location meets the criteria defined by the incoming
	 * fix request
	 * @param record
	 */
	private static boolean currentBestIsGoodEnough(GeoFixRecord record){
		boolean goodEnough = false;
		Location currBest = currentBestLocation;
		if(currentBestLocation!=null){
			// Age is request time minus fix time. A fix 20000 ms before the request passes with
			// out_of_date 30000, and a fix after the request has negative age and also passes. The
			// fix must be less than max_fix_duration after the request, and accuracy must be
			// strictly below the limit.
			goodEnough = (record.request.time_of_request)-currBest.getTime() < record.request.params.out_of_date && // is age in limit?
						 (currBest.getTime()-record.request.time_of_request) < record.request.params.max_fix_duration && // are we within time limit?
						 currBest.getAccuracy() < record.request.params.acceptible_accuracy && // is accuracy in limit?
						 (!record.request.prefersGpsFix || (record.request.prefersGpsFix && isGpsFix(currBest))); // is this a gps fix if one is preferred?
		}
		return goodEnough;
	}
	
	
	/**
	 * Determines whether a new location is better than the current best location
	 * @param location
	 * @param currentBestLocation
	 */
	private static boolean isBetterLocation(Location location, Location currentBestLocation, Params params) {
	    // A new location is always better than no location
	    boolean result = true;
	    if (currentBestLocation != null) {

	        // Check whether the new location fix is newer or older
	        long timeDelta = location.getTime() - currentBestLocation.getTime();
	        // Fixes more than out_of_date apart are decided by time alone; closer ones fall
	        // through to the accuracy checks.
	        boolean isSignificantlyNewer = timeDelta > params.out_of_date;
	        boolean isSignificantlyOlder = timeDelta < -params.out_of_date;
	        boolean isNewer = timeDelta > 0;

	        // If it's been more than out_of_date since the current location, use the new location
	        // because the user has likely moved
	        if (isSignificantlyNewer) {
	        	result = true;
	        // If the new location is more than out_of_date older, it must be worse
	        } else if (isSignificantlyOlder) {
	        	result = false;
	        } else{

	        // Check whether the new location fix is more or less accurate
	        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
	        boolean isLessAccurate = accuracyDelta > 0;
	        boolean isMoreAccurate = accuracyDelta < 0;
	        boolean isSignificantlyLessAccurate = accuracyDelta > params.significant_accuracy;

	        // Check if the old and new location are from the same provider
	        boolean isFromSameProvider = isSameProvider(location.getProvider(),
	                currentBestLocation.getProvider());

	        // Determine location quality using a combination of timeliness and accuracy
	        if (isMoreAccurate) {
	        	result = true;
	        } else if (isNewer && !isLessAccurate) {
	        	result = true;
	        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
	        	result = true;
	        } else {
	        	result = false;
	        }
	        }
	    }
	    return result;
	}

	/** Checks whether two providers are the same */
	private static boolean isSameProvider(String provider1, String provider2) {
	    if (provider1 == null) {
	      return provider2 == null;
	    }
	    return provider1.equals(provider2);
	}

	/**
	 * Simple method to check whether or not gps is enabled
	 */
	public static boolean gpsEnabled(){
		return getLocationManager().getProviders(true).contains(LocationManager.GPS_PROVIDER);
	}
	
	/**
	 * Simple method to check whether or not any location provider is enabled
	 */
	public static boolean lbsEnabled(){
		boolean enabled = false;
		LocationManager lm = getLocationManager();
		if(lm!=null){
			List<String> providers = getLocationManager().getProviders(true);
			enabled = providers.contains(LocationManager.GPS_PROVIDER)||providers.contains(LocationManager.NETWORK_PROVIDER);
		}
		return enabled;
	}
	
	
	/**
	 * Checks whether a location is being provided by gps
	 * @param loc
	 */
	public static boolean isGpsFix(Location loc){
		boolean is = false;
		is = loc.getProvider().equals(LocationManager.GPS_PROVIDER);
		return is;
	}
	
	/**
	 * Returns the most recent 'known' location. Can be stale or current/fresh
	 */
	public static Location getLastKnownLocation(){
		Location loc = null;
		LocationManager lm = getLocationManager();
		// Tries GPS, then network, then passive. The result seeds currentBestLocation only when
		// there is no best yet and never replaces it.
		loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if(loc == null){
			loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if(loc == null){
			loc = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		}
		if(currentBestLocation == null){
			currentBestLocation = loc;
		}
		return loc;
	}

	/* 
	 * PUBLIC STATIC CLIENT ENUMS
	 */
	
	public static enum Provider{
		NETWORK,
		GPS,
		NETWORK_AND_GPS
		
	}
	
	/* 
	 * PUBLIC STATIC CLIENT INTERFACES
	 */
	
	public interface GeoPositionFixClientListener{
		public void onAcceptiblePositionFix(Location loc, GeoFixRequest request);
	}
	
	public interface GeoPositionFixDispatchListener{
		public void onAcceptiblePositionFix(Location loc, String request_id);
	}
	
}
