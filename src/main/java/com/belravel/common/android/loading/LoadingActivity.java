/*
 * Base activity that fetches a page's XML on a background thread, hands the parsed tree to
 * subclass hooks, then populates views on the UI thread. The data comes from the server, or from a
 * bundled resource in canned mode. onCreate decides whether a load is needed and starts it.
 * onResume and onPause pair the page-load or page-view analytics and start or stop autoupdate.
 * refresh reuses the same load path, and the loading flag stops loads from overlapping. That flag
 * is written by the worker thread and read on the UI thread, where it keeps the refresh icon
 * animating until the load ends.
 */
package com.belravel.common.android.loading;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.DeprecatedGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

/*
 * LoadingActivity - loads the page data from the server in the background and populates the views with it
 * 
 * Abstract Methods - none
 * 
 * Overridables -	autoupdate - use if the page supports autoupdate
 * 					shouldAutoupdate
 * 					shouldRefreshOnResume
 */

public abstract class LoadingActivity extends YinzMenuActivity implements View.OnClickListener, AutoupdateManager.AutoupdatingActivity, Animation.AnimationListener, DeprecatedGeoLocationManager.GeoPositionFixListener, BetterGeoLocationManager.GeoPositionFixClientListener 
{
	
	/**
	 * Resource ids assigned from outside this class. The plain icon is used unless MULTIPLE_THEMES
	 * is set; then ThemeManager.darkThemed for the current URL id picks the dark or light variant.
	 */
	public static int RESOURCE_ID_REFRESH_ICON;
	public static int RESOURCE_ID_AUTOREFRESH_ICON;
	public static int RESOURCE_ID_AUTOREFRESH_ANIMATION;
	public static int RESOURCE_ID_REFRESH_ICON_DARK;
	public static int RESOURCE_ID_REFRESH_ICON_LIGHT;
	public static int RESOURCE_ID_AUTOREFRESH_ICON_DARK;
	public static int RESOURCE_ID_AUTOREFRESH_ICON_LIGHT;
	
	
	/**
	 * Snapshot of the global BaseConfig URL values taken in onCreate, written back in onResume
	 * when MULTIPLE_URLS is set. This lets loads from this activity use the URL it was created
	 * with.
	 */
	private String baseUrl;
	private String urlId;
	
	/**
	 * True from creation until the first pause if a load was required. It picks page-load over
	 * page-view analytics and is passed as usesAnalytics for the first load only.
	 */
	private boolean pageLoadMode;
	/**
	 * Set before a load starts and cleared on every completion path of loadSync. refresh returns
	 * early while it is set, and onAnimationEnd keeps the icon spinning while it is set.
	 */
	private boolean loading;
	
	private Animation autorefreshAnimation;
	
	protected IconButton refreshButton;

	public static final String SAVE_DATA_BASE_URL = "Loading activity save isntnace base url";
	public static final String SAVE_DATA_BASE_URL_ID = "Loading activity save isntnace base url id";
	
	/**
	 * loadCallback runs on the worker thread with the parsed tree. populateRunnable is posted to
	 * the UI thread afterwards, so populateCallback can rely on whatever loadCallback stored.
	 */
	protected abstract class LoadFunctionWrapper
	{
		public abstract void loadCallback(Node node);
		
		public abstract void populateCallback();
		
		public final Runnable populateRunnable = new Runnable()
		{
			@Override
			public void run() 
			{
				populateCallback();
			}
		};
	}

	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		if (BaseConfig.MULTIPLE_URLS)
		{
			recordLoadingParams();
		}
		
		loading = false;
		// If a subclass needs no load, pageLoadMode stays false and onResume records a page view
		// instead.
		pageLoadMode = loadRequired();
		dispatchLoad();
	}
	
	protected void recordLoadingParams()
	{
		baseUrl = BaseConfig.BASE_URL;
		urlId = BaseConfig.CURRENT_URL_ID;
		DLog.v("Recording load parms: id: " + urlId + " url: " + baseUrl);
	}
	
	/**
	 * Fields are only filled by recordLoadingParams, which runs under the same MULTIPLE_URLS
	 * condition as this call.
	 */
	protected void restoreLoadingParams()
	{
		DLog.v("Restoring load parms: id: " + urlId + " url: " + baseUrl);
		
		BaseConfig.BASE_URL = baseUrl;
		BaseConfig.CURRENT_URL_ID = urlId;
	}
	
	protected void onResume() 
	{
		super.onResume();
		
		if (BaseConfig.MULTIPLE_URLS)
		{
			restoreLoadingParams();
		}
		
		if (shouldAutoupdate())
		{
			AutoupdateManager.startUpdating(this, mainHandler);
		}
		else
		{
			AutoupdateManager.stopUpdating();
		}
		// After a configuration change, analytics are not restarted and no refresh is made.
		if (!configHasChanged)
		{
			if (pageLoadMode)
			{
				analyticsKeyPageLoad = AnalyticsManager.startPageLoad(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsGanString(), getAnalyticsTeamId());
			}
			else
			{
				analyticsKeyPageView = AnalyticsManager.startPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsGanString(), getAnalyticsTeamId());
			}
			
			// dispatchLoad already set loading in onCreate, so this refresh is a no-op while the
			// first load is still running. If that load has finished, it loads again.
			if (shouldRefreshOnResume())
			{
				refresh(false);
			}
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		AutoupdateManager.stopUpdating();
		
		// Clearing pageLoadMode means every later resume is counted as a page view.
		if (!configChangePending)
		{
			if (pageLoadMode)
			{
				AnalyticsManager.endPageLoad(analyticsKeyPageLoad);
				pageLoadMode = false;
			}
			else
			{
				AnalyticsManager.endPageView(analyticsKeyPageView);
			}
		}
	}

	@Override
	protected void populateTitlebar()
	{
		if (usesRefreshButton())
		{
			refreshButton = titlebar.setRightIconButton(
					(MULTIPLE_THEMES) 
					? (ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? RESOURCE_ID_REFRESH_ICON_DARK : RESOURCE_ID_REFRESH_ICON_LIGHT)
					: RESOURCE_ID_REFRESH_ICON, this, BaseConfig.RESOURCE_VERSION);
		}
		
		super.populateTitlebar();
	}
	
	/**
	 * Subclasses supply the address either as a full URL or as a string resource id (0 means none)
	 * plus an optional id suffix.
	 */
	protected String getLoadingUrl() 
	{
		return null;
	}
	
	protected int getLoadingPath() 
	{
		return 0;
	}
	
	protected String getLoadingId()
	{
		return null;
	}
	
	protected int getCannedLoadingId() 
	{
		return 0;
	}
	
	protected boolean cannedEnabled()
	{
		return (getCannedLoadingId() != 0);
	}
	
	/**
	 * A canned id in canned mode wins and becomes the URL as a decimal string. Otherwise an
	 * explicit URL is used, else BASE_URL plus the path resource. If neither a URL nor a path is
	 * given, getString(0) throws Resources.NotFoundException.
	 */
	private String buildLoadingUrl()
	{
		String url = getLoadingUrl();
		
		if (BaseConfig.CANNED && cannedEnabled()) url = String.valueOf(getCannedLoadingId());
		else if (url == null) url = BaseConfig.BASE_URL + buildLoadingPath();
		
		return url;
	}
	
	private String buildLoadingPath() 
	{
		String path = getResources().getString(getLoadingPath());
		
		// Example: a path string "scores/" with id "12" yields BASE_URL + "scores/12".
		String id = getLoadingId();
		if (id != null) 
			path += id;
		
		return path;
	}
	
	/**
	 * The initial load enables analytics (when pageLoadMode is set), error popups and the spinner.
	 * It always uses loadWithNode/populate, never the refresh variants.
	 */
	private void dispatchLoad() 
	{
		if (!loadRequired())
		{	
			runOnUiThread(new Runnable()
			{
				public void run() 
				{
					populate();
				}
			});
		}
		else
		{
			loading = true;

			if (usesRefreshButton())
			{
				animateRefreshButton();
			}
			
			load(buildLoadingUrl(), new LoadFunctionWrapper()
			{
				@Override
				public void populateCallback() 
				{
					LoadingActivity.this.populate();
				}

				@Override
				public void loadCallback(Node node) 
				{
					loadWithNode(node);
				}
			}, pageLoadMode, true, true);
		}
	}
	
	protected void loadWithNode(Node node) 
	{	
	}

	protected void populate() 
	{	
	}
	
	protected boolean loadRequired()
	{
		return true;
	}
	
	protected boolean requestPositionFixWithLoad()
	{
		return false;
	}
	
	protected void loadWithPath(int path, LoadFunctionWrapper functionWrapper, boolean usesAnalytics, boolean popupError, boolean showSpinner)
	{
		if (BaseConfig.CANNED)
		{
			load(String.valueOf(path), functionWrapper, usesAnalytics, popupError, showSpinner);
		}
		else
		{
			load(BaseConfig.BASE_URL + getResources().getString(path), functionWrapper, usesAnalytics, popupError, showSpinner);
		}
	}
	
	/**
	 * Each call starts a new thread that is never cancelled. The position fix request is made only
	 * when the global 4G mode and the subclass both opt in.
	 */
	protected void load(final String url, final LoadFunctionWrapper functionWrapper, final boolean usesAnalytics, final boolean popupError, final boolean showSpinner) 
	{
		if (MODE_4G_VENUE_CHECK && requestPositionFixWithLoad()) 
		{
			GeoDispatcher.getInstance().requestFix(GeoDispatcher.UseType.LIVE_VIDEO, this, BetterGeoLocationManager.Provider.NETWORK_AND_GPS);
		}
		
		new Thread()
		{
			@Override
			public void run() 
			{
				loadSync(url, functionWrapper, usesAnalytics, popupError, showSpinner);
			}
		}.start();
	}
	
	/**
	 * Blocks on the network, so it must run off the UI thread. Spinner calls and populate are
	 * posted back with runOnUiThread.
	 */
	protected void loadSync(final String url, final LoadFunctionWrapper functionWrapper, final boolean usesAnalytics, final boolean popupError, final boolean showSpinner) 
	{
		if (showSpinner)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					showSpinner();
				}
			});
		}
		
		Connection connection;
		if (BaseConfig.CANNED && cannedEnabled())
		{
			connection = ConnectionFactory.openResource(this, Integer.valueOf(url));
		}
		else
		{
			// GET with 30000 ms for each of the two timeouts.
			connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, 30000, 30000);
		}
		
		if (connection.code == 200 && connection.data != null) 
		{
			Node node = NodeFactory.nodeFromBytes(connection.data);
			// A parsed reply without a YinzNode child is reported as code 101 through the same
			// error path as HTTP failures.
			if (!node.hasChildWithName("YinzNode"))
			{
				serverError(101, usesAnalytics, popupError);
				if (showSpinner)
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							hideSpinner();
						}
					});
				}
				loading = false;
			}
			else
			{
				Node n = node.getChildWithName("YinzNode");
				// Carrier, market and venue globals are updated before loadCallback, so subclass
				// code sees values from this reply.
				CarrierData.setCarrier(CarrierData.WirelessCarrier.fromString(n.getAttributeWithName("Carrier")));
				BaseConfig.setMarket(n.getAttributeWithName("InHomeMarket"));
				BaseConfig.setInVenue(n.getBooleanAttributeWithName("InVenue"));
				functionWrapper.loadCallback(node);
				if (showSpinner)
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							hideSpinner();
						}
					});
				}
				// loading is cleared before populate is posted, so a refresh triggered during
				// populate can start a new load.
				loading = false;
				if (usesAnalytics)
				{
					AnalyticsManager.loadedPageLoad(analyticsKeyPageLoad, BaseConfig.inVenue());
				}
				super.runOnUiThread(functionWrapper.populateRunnable);
				
			}
		}
		else 
		{
			// Reached for any non-200 code and for a 200 reply with no data. The connection's code
			// is passed on as the error code.
			DLog.v("Error connecting to (" + url + ") [" + connection.code + "]");
			serverError(connection.code, usesAnalytics, popupError);
			loading = false;
			if (showSpinner)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						hideSpinner();
					}
				});
			}
		}
	}
	
	@Override 
	protected void onLocationFixUpdate()
	{
		super.onLocationFixUpdate();
		// Every location fix triggers a silent refresh, which is skipped while a load is running.
		refresh(false);
	}
	
	protected boolean usesRefreshButton()
	{
		return false;
	}
	
	/**
	 * Unlike the initial load, refresh never records analytics or shows the spinner. Errors pop up
	 * only when the caller asks, as the refresh button click does.
	 */
	protected void refresh(boolean popupError)
	{
		if (loading)
			return;
		loading = true;
		

		if (usesRefreshButton())
		{
			animateRefreshButton();
		}
		
		load(buildLoadingUrl(), new LoadFunctionWrapper()
		{
			
			@Override
			public void populateCallback() 
			{
				if (usesSimpleRefresh())
				{
					populate();
				}
				else
				{
					populateRefresh();
				}
			}

			@Override
			public void loadCallback(Node node) 
			{
				if (usesSimpleRefresh())
				{
					loadWithNode(node);
				}
				else
				{
					loadRefreshWithNode(node);
				}
			}
			
		}, false, popupError, false);
	}

	protected void populateRefresh()
	{
	}
	
	protected void loadRefreshWithNode(Node node)
	{	
	}
	
	/**
	 * With the default true, refreshes reuse loadWithNode and populate. Returning false routes
	 * them to loadRefreshWithNode and populateRefresh.
	 */
	protected boolean usesSimpleRefresh()
	{
		return true;
	}
	
	protected boolean shouldRefreshOnResume()
	{
		return true;
	}

	@Override
	public boolean shouldAutoupdate()
	{
		return false;
	}
	
	/**
	 * Called by AutoupdateManager after onResume starts it. It refreshes silently with no popup.
	 */
	@Override
	public void autoupdate()
	{
		refresh(false);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.equals(refreshButton))
		{
			refresh(true);
		}
		
		super.onClick(v);
	}
	
	/**
	 * Called from the worker thread in loadSync.
	 */
	protected void serverError(int code, boolean usesAnalytics, boolean popupError)
	{
		if (popupError)
		{
			Popup.popup(this, Connection.errorPopupTitle(code),Connection.errorPopupMessage(code));
		}
		if (usesAnalytics)
		{
			AnalyticsManager.errorPageLoad(analyticsKeyPageLoad, String.valueOf(code));
		}
	}

	/**
	 * Swaps in the autorefresh icon and plays the animation once. onAnimationEnd restarts it while
	 * loading, which makes a loop that ends one cycle after the load finishes.
	 */
	private void animateRefreshButton()
	{
		if (refreshButton != null)
		{
			refreshButton.setImageResource((MULTIPLE_THEMES)?(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? RESOURCE_ID_AUTOREFRESH_ICON_DARK : RESOURCE_ID_AUTOREFRESH_ICON_LIGHT):RESOURCE_ID_AUTOREFRESH_ICON);
			autorefreshAnimation = AnimationUtils.loadAnimation(this, RESOURCE_ID_AUTOREFRESH_ANIMATION);
			autorefreshAnimation.setAnimationListener(this);
			refreshButton.animateIcon(autorefreshAnimation);
		}
	}

	@Override
	public void onAnimationEnd(Animation a) 
	{
		// A fresh Animation is loaded on each cycle, so only the latest one keeps the loop going.
		if (a.equals(autorefreshAnimation))
		{
			if (loading)
			{
				animateRefreshButton();
			}
			else
			{
				if (refreshButton != null)
				{
					refreshButton.setImageResource((MULTIPLE_THEMES)?(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? RESOURCE_ID_REFRESH_ICON_DARK : RESOURCE_ID_REFRESH_ICON_LIGHT):RESOURCE_ID_REFRESH_ICON);
				}
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{	
	}

	@Override
	public void onAnimationStart(Animation animation) 
	{	
	}
	
	/**
	 * Fixes from the deprecated manager update the global best location and then refresh through
	 * onLocationFixUpdate.
	 */
	@Override
	public void onAcceptiblePositionFix(Location a_fix, DeprecatedGeoLocationManager.GeoLocationListener.Type source)
	{
		BaseConfig.updateBestLocation(
				a_fix.getLatitude(),
				a_fix.getLongitude(),
				a_fix.getAccuracy());
		onLocationFixUpdate();
		
		
		if(DEBUG_4G)
		{
			float[] resultBuffer = new float[3];
			Location.distanceBetween(a_fix.getLatitude(), a_fix.getLongitude(), IN_VENUE_CENTER_LAT, IN_VENUE_CENTER_LONG, resultBuffer);
			float distance = resultBuffer[0];
			float acc = a_fix.getAccuracy();
			// The range is distance plus or minus accuracy. At 120 m with 50 m accuracy it is [70
			// : 170]; with 150 m accuracy the minimum is abs(120 - 150) = 30.
			float max = Math.abs(resultBuffer[0] + acc);
			float min = Math.abs(resultBuffer[0] - acc);
			CharSequence text = "Updated Location: "+
					"\nDistance: "+distance+
					"\nFix Accuracy: "+acc+
					"\nRange: [ "+min+" : "+max+" ]"+
					"\nProvider: "+a_fix.getProvider();
			int duration = Toast.LENGTH_SHORT;
				// The toast is built on the calling thread but shown through runOnUiThread.
				final Toast toast = Toast.makeText(this, text, duration);
				DLog.v("Queue Toast");
				runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{
						DLog.v("Run Toast");
						toast.show();
					}
				});
		}
		
	}
	
	/**
	 * Same as the other fix handler, but it does not call onLocationFixUpdate, so no refresh
	 * follows.
	 */
	@Override
	public void onAcceptiblePositionFix(Location a_fix, BetterGeoLocationManager.GeoFixRequest request)
	{
		BaseConfig.updateBestLocation(
				a_fix.getLatitude(),
				a_fix.getLongitude(),
				a_fix.getAccuracy());
		
		if(DEBUG_4G)
		{
			float[] resultBuffer = new float[3];
			Location.distanceBetween(a_fix.getLatitude(), a_fix.getLongitude(), IN_VENUE_CENTER_LAT, IN_VENUE_CENTER_LONG, resultBuffer);
			float distance = resultBuffer[0];
			float acc = a_fix.getAccuracy();
			float max = Math.abs(resultBuffer[0] + acc);
			float min = Math.abs(resultBuffer[0] - acc);
			CharSequence text = "Updated Location: "+
					"\nDistance: "+distance+
					"\nFix Accuracy: "+acc+
					"\nRange: [ "+min+" : "+max+" ]"+
					"\nProvider: "+a_fix.getProvider();
			int duration = Toast.LENGTH_SHORT;
				final Toast toast = Toast.makeText(this, text, duration);
				DLog.v("Queue Toast");
				runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{
						DLog.v("Run Toast");
						toast.show();
					}
				});
		}
		
	}
	
	/**
	 * Venue centre used only for the debug distance toast.
	 */
	public static double IN_VENUE_CENTER_LAT;
	public static double IN_VENUE_CENTER_LONG;
	
	/**
	 * Location fixes are requested during load only when this is set and the subclass's
	 * requestPositionFixWithLoad returns true.
	 */
	private static boolean MODE_4G_VENUE_CHECK = false;
	public static void set4GVenueCheckMode(boolean is_4G)
	{
		MODE_4G_VENUE_CHECK = is_4G;
	}
	
	public static boolean DEBUG_4G = false;

	@Override
	protected boolean usesSimpleAnalytics() 
	{
		return false;
	}

	@Override
	protected String getAnalyticsGanString() 
	{
		// When a path resource is set, the built path including the id is reported. Otherwise the
		// inherited value is used.
		if (getLoadingPath() == 0)
			return super.getAnalyticsGanString();
		return buildLoadingPath();
	}
}
