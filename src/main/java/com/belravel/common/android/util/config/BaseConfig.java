/*
 * Holds app-wide settings as static fields that every caller shares: server URL selection, the
 * last known location, display size and density, and market and venue modes. Callers fill URL_MAP
 * and ID_MAP, pick a key with setBaseUrlFromKey, then build request URLs with urlWithPath.
 * loadContextConfig must run with a Context before the display fields are read, or they stay 0.
 * Location updates are also passed on to ConnectionFactory.
 */
package com.belravel.common.android.util.config;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;

import java.util.HashMap;
import java.util.Set;

/**
 * Base configuration class. Utilize this class for 
 * configurations
 */
public class BaseConfig 
{
	//ui density
	public static boolean isMDPI;
	
	public static String BASE_URL = "";
	
	public static HashMap<String,String> URL_MAP = new HashMap<String,String>();
	public static HashMap<String,String> ID_MAP = new HashMap<String,String>();;
	public static boolean MULTIPLE_URLS = false;
	
	public static String CURRENT_URL_ID = "";
	public static String DEFAULT_URL_ID = "";
	public static String DEFAULT_BASE_URL = "";
	public static String CANNED_ID = "";
	
	public static double BEST_LAT, BEST_LONG;
	public static float CURRENT_ACCURACY;
	
	public enum MarketMode {
		IN_MARKET,OUT_OF_MARKET,UNKNOWN;
		
		public static MarketMode fromString(String str)
		{
			MarketMode to_ret;
			
			if(str.toUpperCase().equals("U"))
			{
				to_ret = UNKNOWN;
			}
			else if(str.toUpperCase().equals("O"))
			{
				to_ret = OUT_OF_MARKET;
			}
			else if(str.toUpperCase().equals("I"))
			{
				to_ret = IN_MARKET;
			}
			else if(str.toUpperCase().equals("")) // default value
			{
				to_ret = UNKNOWN;
			}
			else
			{
				throw new IllegalArgumentException("Illegal Argument for MarketMode");
			}
			
			return to_ret;
		}
	}
	private static boolean IN_VENUE = false;
	private static MarketMode MARKET = MarketMode.UNKNOWN; 
	public static boolean CANNED = false;
	public static boolean SIMULATE_SLOW_NETWORK = false;
	public static int DISPLAY_WIDTH = 0;
	public static int DISPLAY_HEIGHT = 0;
	public enum VenueMode {
		INSIDE, OUTSIDE, BOTH;
		
		/**
		 * Accepts "both", "outside" or "inside" in any case; unlike MarketMode there is no
		 * empty-string default, so "" throws.
		 */
		public static VenueMode fromString(String str)
		{
			VenueMode to_ret;
			
			if(str.toLowerCase().equals("both")) {
				to_ret = BOTH;
			}
			else if(str.toLowerCase().equals("outside")) {
				to_ret = OUTSIDE;
			}
			else if(str.toLowerCase().equals("inside")) {
				to_ret = INSIDE;
			}
			else
			{
				throw new IllegalArgumentException("Illegal Argument for VenueMode");
			}
			
			return to_ret;
		}
	};
	public static VenueMode VENUE_MODE = VenueMode.BOTH;
	public static int RESOURCE_VERSION = 0;
	
	public static void loadStaticConfig()
	{
		
	}
	
	
	/**
	 * this method will set the ui density and screen dimensions
	 * 
	 * @param ctx application context
	 */
	public static void loadContextConfig(Context ctx)
	{
		Display display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		DLog.v("xDisplay density (" + metrics.density + ") (" + metrics.densityDpi + ")");
		// 160 dpi is Android's medium-density baseline; only that exact value sets the flag, so a
		// 240 dpi screen gives false.
		if(metrics.densityDpi == 160)
			isMDPI = true;
		else
			isMDPI = false;
		
		// Width and height are swapped depending on orientation
		DISPLAY_WIDTH = metrics.widthPixels;
		DISPLAY_HEIGHT = metrics.heightPixels;
		
	}
	
	public static boolean inVenue()
	{
		return IN_VENUE;
	}
	
	public static MarketMode marketMode()
	{
		return MARKET;
	}
	
	public static boolean inMarket()
	{
		return MARKET == MarketMode.IN_MARKET;
	}
	
	public static void setInVenue(boolean value)
	{
		// While CANNED is set, the venue flag is forced true whatever value is passed.
		if(CANNED)
			IN_VENUE = true;
		else
			IN_VENUE = value;
	}
	
	public static void setMarket(String market_mode_str)
	{
		// An unrecognised string throws inside fromString before the assignment, so the previous
		// MARKET is kept.
		MARKET = MarketMode.fromString(market_mode_str);
	}
	
	public static String urlWithPath(Context ctx, int path_id)
	{
		return urlWithPath(ctx.getResources().getString(path_id));
	}
	
	public static String urlWithPath(String path)
	{
		// Plain concatenation with no separator added: a base of "a/" and a path of "b" give
		// "a/b", so any slash must come from one of the two parts.
		return BASE_URL+path;
	}
	
	public static void updateBestLocation(double best_latitude, double best_longitude, float accuracy)
	{
		// The fix is stored first so the values pushed to ConnectionFactory below match the
		// fields.
		BEST_LAT = best_latitude;
		BEST_LONG = best_longitude;
		CURRENT_ACCURACY = accuracy;
		
		// refresh connection factory
		ConnectionFactory.setLocationParameters(BEST_LAT,BEST_LONG,CURRENT_ACCURACY);
	}
	
	public static void setBaseUrlFromKey(String key)
	{
		// HashMap.get returns null for a key not in URL_MAP, so BASE_URL becomes null in that
		// case.
		BASE_URL = URL_MAP.get(key);
	}
	
	public static Set<String> getId()
	{
		return URL_MAP.keySet();
	}
	
	public static String getCurrentResourceId()
	{
		// CURRENT_URL_ID is never assigned in this class, so callers must set it first; an ID
		// missing from ID_MAP returns null.
		return ID_MAP.get(CURRENT_URL_ID);
	}
	
	public static String getLeaguePrefix()
	{
		// Takes the first four characters, so "NHL_x" gives "NHL_"; an ID shorter than four,
		// including the default empty string, throws StringIndexOutOfBoundsException.
		return CURRENT_URL_ID.substring(0, 4);
	}

	public static boolean isNHLFeature()
	{
		return CURRENT_URL_ID.startsWith("NHL");
	}
	
	public static boolean isNBAFeature()
	{
		return CURRENT_URL_ID.startsWith("NBA");
	}
	
	public static boolean isVenueFeature()
	{
		return CURRENT_URL_ID.startsWith("VENUE");
	}
}
