package com.belravel.common.android.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.belravel.common.android.util.DLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * GeoDispatcher
 * <p>
 * A client of BetterGeoLocationManager - handles all aspects Geolocation 
 * for an application (SHOULD be the only one that uses BetterGeoLocationManager)
 */
public class GeoDispatcher implements BetterGeoLocationManager.GeoPositionFixDispatchListener
{
	/**
	 * Runs during class initialisation, when instance is still null, so the singleton exists
	 * before any static method is called.
	 */
	private static GeoDispatcher instance = GeoDispatcher.getInstance();
	
	private static Handler mainThreadHandler;	
					
	private Map<String, BetterGeoLocationManager.GeoFixRequest> request_map = new HashMap<>();
	
	//active monitor "requests" should be stored in this structure, mapping to timers
	private Map<BetterGeoLocationManager.GeoFixRequest, Timer> active_monitors = new HashMap<>();
	
	//the map for looking up requests by their ID
	private Map<String, BetterGeoLocationManager.GeoFixRequest> request_lookup = new HashMap<>();
	
	/** The most accurate params for the use (Used for checking IN) */
	public static BetterGeoLocationManager.Params DEFAULT_CHECKIN_PARAMS;
	/** The params for general purpose for the use with the radio */
	public static BetterGeoLocationManager.Params DEFAULT_RADIO_PARAMS;
	/** The accurate params for the use with live video */
	public static BetterGeoLocationManager.Params DEFAULT_LIVE_VIDEO_PARAMS;
	
	//the default monitor period for checking the radius, in milliseconds
	private static final long DEFAULT_MONITOR_PERIOD = 1000 * 60 * 60; //1 hour
	
	public static void init(Context context)
	{
		// out_of_date is 3600000 ms, which is 60 * 60 * 1000, one hour.
		DEFAULT_RADIO_PARAMS 			= new BetterGeoLocationManager.Params(10000, 15000L);
		DEFAULT_RADIO_PARAMS.out_of_date = 3600000L;
		DEFAULT_LIVE_VIDEO_PARAMS 		= new BetterGeoLocationManager.Params(1500, 60000L);
		// Check-in shares the same Params object as radio, so changing a field on one also changes
		// the other.
		DEFAULT_CHECKIN_PARAMS			= DEFAULT_RADIO_PARAMS;
		
		// init must run before requestMonitor or getDefaultParams. Until then the handler and the
		// default params are null, and a monitor task would throw when it posts.
		mainThreadHandler = new Handler(context.getMainLooper());
	}
	
	protected GeoDispatcher()
	{
		
	}
	
	/**
	 * Requests a single use fix of the current location. The request will be sent to the manager
	 * and it will be up to the manager to decide whether to select an existing record or create a new one
	 * 
	 * @param t the use
	 * @param params the required params
	 * @param l the listener to respond to the request
	 * @param p the provider service requested (for an 'any' kind of request use NETWORK_AND_GPS)
	 */
	public void requestFix(UseType t, BetterGeoLocationManager.Params params, BetterGeoLocationManager.GeoPositionFixClientListener l, BetterGeoLocationManager.Provider p)
	{
		BetterGeoLocationManager.GeoFixRequest request = new BetterGeoLocationManager.GeoFixRequest(t, l, p, params, FixRequestType.SINGLE_FIX);
		BetterGeoLocationManager.GeoFixRecord record = new BetterGeoLocationManager.GeoFixRecord(request, instance);
		request_map.put(record.id, request);
		DLog.v("Registering FIx request with BEtterGEo for record id: " + record.id + " request id: " + request.id);
		BetterGeoLocationManager.registerRecord(record);
	}
	
	/**
	 * Requests a single use fix of the current location with the default params for the use
	 * 
	 * @param t the use
	 * @param l the listener to respond to the request
	 * @param p the provider service requested (for an 'any' kind of request use NETWORK_AND_GPS)
	 */
	public void requestFix(UseType t, BetterGeoLocationManager.GeoPositionFixClientListener l, BetterGeoLocationManager.Provider p)
	{
		requestFix(t, getDefaultParams(t), l, p);
	}
	
	/**
	 * Requests a single use fix for an existing request. Does nothing if the request is null
	 * 
	 * @param request the request to register
	 */
	public void requestFix(BetterGeoLocationManager.GeoFixRequest request)
	{
		if (request != null)
		{
			// Every call builds a new record with a new id, so one request can be held in
			// request_map under several ids.
			BetterGeoLocationManager.GeoFixRecord record = new BetterGeoLocationManager.GeoFixRecord(request, instance);
			request_map.put(record.id, request);
			DLog.v("Registering FIx request with BEtterGEo for record id: " + record.id + " request id: " + request.id);
			BetterGeoLocationManager.registerRecord(record);
		}
	}
	
	/**
	 * Requests a monitor of the current location. The manager is giving a broad request to keep checking location
	 * Additional methods should be implemented to enforce this period
	 * 
	 * @param t the use
	 * @param params the required params
	 * @param l the listener to respond to the request
	 * @param p the provider service requested (for an 'any' kind of request use NETWORK_AND_GPS)
	 */
	public String requestMonitor(UseType t, BetterGeoLocationManager.Params params, BetterGeoLocationManager.GeoPositionFixClientListener l, BetterGeoLocationManager.Provider p, long monitor_period)
	{
		BetterGeoLocationManager.GeoFixRequest request = new BetterGeoLocationManager.GeoFixRequest(t, l, p, params, FixRequestType.MONITOR);
		request.monitorPeriod = monitor_period;
		
		BetterGeoLocationManager.GeoFixRecord record = new BetterGeoLocationManager.GeoFixRecord(request, instance);
		request_map.put(record.id, request);
		
		// Each monitor gets its own daemon timer thread, which does not keep the process alive.
		Timer timer = new Timer(true);
		active_monitors.put(request, timer);
		// A delay of 0 runs the first check at once, then again every monitorPeriod ms. The period
		// must be above zero, or Timer.schedule throws IllegalArgumentException. The default is
		// 1000 * 60 * 60 = 3600000 ms.
		timer.schedule(new MonitorTimerTask(record, mainThreadHandler), 0, request.monitorPeriod);
		
		return record.id;
	}
	
	/**
	 * Requests a monitor of the current location. The manager is giving a broad request to keep checking location
	 * Additional methods should be implemented to enforce this period
	 * 
	 * @param t the use
	 * @param l the listener to respond to the request
	 * @param p the provider service requested (for an 'any' kind of request use NETWORK_AND_GPS)
	 */
	public String requestMonitor(UseType t, BetterGeoLocationManager.GeoPositionFixClientListener l, BetterGeoLocationManager.Provider p)
	{
		return requestMonitor(t, getDefaultParams(t), l, p, DEFAULT_MONITOR_PERIOD);
	}
	
	/**
	 * Cancels a regular monitor based upon the associated record id
	 */
	public void cancelMonitor(String record_id)
	{
		// Only the timer is stopped and dropped. The request stays in request_map under this id,
		// so a fix already under way for it is still passed to its listener.
		BetterGeoLocationManager.GeoFixRequest request = request_map.get(record_id);
		if (request != null)
		{
			Timer timer = active_monitors.get(request);
			if (timer != null)
			{
				timer.purge();
				// Ends the timer thread. A check already posted to the main handler still runs.
				timer.cancel();
				active_monitors.remove(request);
			}
		}
	}
	
	/**
	 * A timer task for geo monitoring
	 */
	class MonitorTimerTask extends TimerTask
	{
			private BetterGeoLocationManager.GeoFixRecord record;
			private Handler handler;
			
			public MonitorTimerTask(BetterGeoLocationManager.GeoFixRecord r, Handler h)
			{
				this.record = r;
				this.handler = h;
			}
			
			@Override
			public void run() 
			{
				if ((record != null) && (record.request != null))
				{
					//each time the timer runs, the request should be refreshed to reflect an request at the current time
					record.request.time_of_request = System.currentTimeMillis();
					DLog.v("Registering monitor check for: " + record.id);
					// The timer thread only stamps the time. Registration is handed to the main
					// looper so the manager is always called from the main thread.
					handler.post(new Runnable()
					{
						@Override
						public void run() 
						{
							BetterGeoLocationManager.registerRecord(record);
						}
					});
				}
				else
				{
					this.cancel();
				}
			}
	}
	
	public static GeoDispatcher getInstance()
	{
		if (instance == null)
			instance = new GeoDispatcher();
		
		return instance;
	}
	
	private static BetterGeoLocationManager.Params getDefaultParams(UseType t)
	{
		BetterGeoLocationManager.Params params;
		
		switch (t)
		{
			case RADIO: 		params = DEFAULT_RADIO_PARAMS; 			break;
			case LIVE_VIDEO: 	params = DEFAULT_LIVE_VIDEO_PARAMS; 	break;
			case CHECKIN: 		params = DEFAULT_CHECKIN_PARAMS; 		break;
			// Any use type not listed falls back to the live video params.
			default: 			params = DEFAULT_LIVE_VIDEO_PARAMS;
		}
		
		return params;
	}

	/**
	 * Defines the use requesting the position fix. Defines the required accuracy and default priority
	 * for the request
	 */
	public enum UseType
	{
		//just a few example modes for now: more could be added and namesspaced for difference situations
		RADIO,
		LIVE_VIDEO,
		CHECKIN,
	};
	
	/**
	 * Defines whether a request is for a single fix or for a monitor.
	 * Monitor requests should use a periodic monitor timer
	 */
	public enum FixRequestType
	{
		SINGLE_FIX,
		MONITOR
	};
	
	/**
	 * A dispatch back from the Geo Manager for an acceptible position fix.
	 * Receiver of the callback should have the ability to support multiple requests:
	 * important: the request to which this fix is being applied, which is defined by the record_id
	 * @see com.belravel.common.android.location.BetterGeoLocationManager.GeoPositionFixDispatchListener#onAcceptiblePositionFix(android.location.Location, java.lang.String)
	 */
	@Override
	public void onAcceptiblePositionFix(Location acceptible_fix, String record_id) 
	{
		// Ids not in the map are ignored, such as a repeat callback for a single fix that was
		// already delivered and removed.
		BetterGeoLocationManager.GeoFixRequest request = request_map.get(record_id);
		
		if (request != null)
		{
			DLog.v("Trying calling back for record id: " + record_id);
			if (request.listener != null)
				request.listener.onAcceptiblePositionFix(acceptible_fix, request);
			if (request.type == FixRequestType.SINGLE_FIX)
			{
				// A single fix is removed even when it had no listener.
				request_map.remove(record_id);
			}
			else
			{
				// A monitor with no listener has nobody to report to, so its timer is stopped.
				if (request.listener == null)
				{
					DLog.v("Listener found null in Dispatcher callback, cnacelling monitor for: " + record_id);
					cancelMonitor(record_id);
				}
				else
				{
					//we keep the monitor timer running and get another fix in a while
					DLog.v("Resetting timer for geo monitor");
				}
			}
		}
	}

}
