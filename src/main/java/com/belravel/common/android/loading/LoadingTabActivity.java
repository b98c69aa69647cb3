/*
 * Base activity for tab screens that fetch an XML document, either over the network or from a
 * bundled resource in canned mode, and hand it to subclasses. onCreate calls dispatchLoad, which
 * either populates at once or calls load. load runs loadSync on a new thread, which checks the
 * reply for a YinzNode child, records carrier and in-venue state, calls loadCallback and then
 * posts populateRunnable to the UI thread. The loading flag is shared by the worker and UI threads
 * and gates refresh and the refresh-button animation loop. onResume starts page-load or page-view
 * analytics, and onPause ends the matching one.
 */
package com.belravel.common.android.loading;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.ui.menu.YinzTabActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

public abstract class LoadingTabActivity extends YinzTabActivity implements
		View.OnClickListener, AutoupdateManager.AutoupdatingActivity {
	/**
	 * Pairs loadCallback, which gets the parsed node on the loading thread, with populateCallback,
	 * which runs on the UI thread once loadCallback returns.
	 */
	protected abstract class LoadFunctionWrapper {
		public abstract void loadCallback(Node aNode);
		public abstract void populateCallback();

		/**
		 * Built once per wrapper so loadSync can hand it straight to runOnUiThread.
		 */
		public final Runnable populateRunnable = new Runnable() {
			public void run() {
				populateCallback();
			}
		};

	}

	// resource IDs
	public static int RESOURCE_ID_REFRESH_ICON = 0;
	/**
	 * These stay 0 until assigned from outside; animateRefreshButton uses them as the spinning
	 * icon and its animation.
	 */
	public static int RESOURCE_ID_AUTOREFRESH_ICON = 0;
	public static int RESOURCE_ID_AUTOREFRESH_ANIMATION = 0;

	// refresh manager
	protected IconButton refreshButton;
	/**
	 * Kept so onAnimationEnd can tell this animation apart from any other animation reported to
	 * this listener.
	 */
	private Animation autorefreshAnimation;

	// state variables
	private boolean loading;
	/**
	 * True while the first required load is being tracked; it makes onResume start a page load
	 * instead of a page view and is passed to the initial load.
	 */
	private boolean pageLoadMode;

	/*
	 * LIFECYCLE METHODS
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loading = false;
		// dispatchLoad calls loadRequired again, so the analytics mode and the load decision agree
		// only if it returns the same value both times.
		pageLoadMode = loadRequired();
		dispatchLoad();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (shouldAutoupdate())
			AutoupdateManager.startUpdating(this, mainHandler);
		else
			AutoupdateManager.stopUpdating();

		// After a configuration change no new analytics session starts and no refresh runs;
		// onPause checks configChangePending the same way, so start and end calls stay paired.
		if (!configHasChanged) {
			if (pageLoadMode)
				analyticsKeyPageLoad = AnalyticsManager.startPageLoad(
						getAnalyticsMajorString(), getAnalyticsMinorString(),
						getAnalyticsGanString(), getAnalyticsTeamId());
			else
				analyticsKeyPageView = AnalyticsManager.startPageView(
						getAnalyticsMajorString(), getAnalyticsMinorString(),
						getAnalyticsGanString(), getAnalyticsTeamId());

			// On the first resume, dispatchLoad has already set loading to true, so this refresh
			// is dropped instead of repeating the initial load.
			if (shouldRefreshOnResume()) {
				refresh(false);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AutoupdateManager.stopUpdating();

		if (!configChangePending) {
			if (pageLoadMode) {
				AnalyticsManager.endPageLoad(analyticsKeyPageLoad);
				// Cleared so that any later resume records a page view rather than another page
				// load.
				pageLoadMode = false;
			} else {
				AnalyticsManager.endPageView(analyticsKeyPageView);
			}
		}
	}
	
	
	@Override
	protected void populateTitlebar() {
		
		// set up refresh manager refresh button handlers
		if (usesRefreshButton()) {
			// This activity is the click listener, and onClick matches clicks against the stored
			// button.
			refreshButton = titlebar.setRightIconButton(
					RESOURCE_ID_REFRESH_ICON, this);
		}
		
	}

	
	
	/*
	 * LOADING CONFIGURATION
	 */

	// overridable
	protected String getLoadingUrl() {
		return null;
	}
	
	// overridable
	protected int getLoadingPath() {
		return 0;
	}

	// overridable
	protected String getLoadingId() {
		return null;
	}
	
	/*
	 * CANNED LOADING CONFIGURATION
	 */

	// overridable
	protected int getCannedLoadingId() {
		return 0;
	}

	// overridable
	protected boolean cannedEnabled() {
		return getCannedLoadingId() != 0;
	}
	
	
	/*
	 * LOADING HELPERS
	 */

	private String buildLoadingUrl() {
		String url = getLoadingUrl();
		// In canned mode the resource ID becomes the URL, for example 1234 becomes "1234", and
		// loadSync turns it back into an int. Otherwise a subclass URL wins, and if there is none,
		// BASE_URL plus the path is used.
		if (BaseConfig.CANNED && cannedEnabled()) {
			// canned loading uses the resource ID as the URL
			url = String.valueOf(getCannedLoadingId());
		} else if (url == null) {
			// if not using canned, but a custom URL isn't implemented, use path
			// and ID to define URL instead
			url = BaseConfig.BASE_URL + buildLoadingPath();
		}
		return url;
	}

	private String buildLoadingPath() {
		// getLoadingPath must name a string resource. With a path of "scores/" and an id of "42",
		// the result is "scores/42".
		String path = getResources().getString(getLoadingPath());

		final String id = getLoadingId();
		if (id != null)
			path += id;

		return path;
	}

	/**
	 * onCreate calls this on the UI thread, where runOnUiThread runs populate at once instead of
	 * queueing it.
	 */
	private void dispatchLoad() {
		if (!loadRequired()) {
			runOnUiThread(new Runnable() {
				public void run() {
					populate();
				}
			});
		} else {
			// Set before the thread starts, so refresh and onAnimationEnd already see a load in
			// progress.
			loading = true;
			if (usesRefreshButton()) {
				animateRefreshButton();
			}
			load(buildLoadingUrl(), new LoadFunctionWrapper() {
				public void populateCallback() {
					populate();
				}

				public void loadCallback(Node node) {
					loadWithNode(node);
				}
			}, pageLoadMode, true, true);
		}
	}
	
	
	
	/*
	 * LOADING AND POPULATING TASKS
	 */
	
	// overridable
	protected void loadWithNode(Node node) {}
	
	// overridable
	protected void populate() {}
	
	// overridable -- determines if load is required
	protected boolean loadRequired(){
		return true;
	}
	
	// utility function
	protected void loadWithPath(int path, LoadFunctionWrapper loadFunction,
			boolean analyticsPageLoadMode, boolean alertOnError,
			boolean spinner) {
		// In canned mode the resource ID itself is the URL string; otherwise the string resource
		// is appended to BASE_URL.
		if (BaseConfig.CANNED)
			load(String.valueOf(path), loadFunction, analyticsPageLoadMode,
					alertOnError, spinner);
		else
			load(BaseConfig.BASE_URL + getResources().getString(path),
					loadFunction, analyticsPageLoadMode, alertOnError, spinner);
	}

	// utility function
	protected void load(final String url,
			final LoadFunctionWrapper loadFunction,
			final boolean analyticsPageLoadMode, final boolean alertOnError,
			final boolean spinner) {
		// Each call starts its own thread; only refresh checks loading, so direct calls can
		// overlap.
		new Thread() {
			public void run() {
				loadSync(url, loadFunction, analyticsPageLoadMode,
						alertOnError, spinner);
			}
		}.start();
	}

	// utility method
	protected void loadSync(final String url,
			final LoadFunctionWrapper loadFunction,
			final boolean analyticsPageLoadMode, final boolean alertOnError,
			final boolean spinner) {
		if (spinner) {
			runOnUiThread(new Runnable() {
				public void run() {
					showSpinner();
				}
			});
		}

		Connection conn;
		if (BaseConfig.CANNED && cannedEnabled()) {
			conn = ConnectionFactory.openResource(this, Integer.valueOf(url));
		} else {
			conn = ConnectionFactory.getConnection(url,
					ConnectionFactory.RequestMethod.GET, null, null, null, true, 30000, 30000);
		}

		// Only code 200 with a body is parsed; any other code is passed to serverError unchanged.
		if (conn.code == 200 && conn.data != null) {
			Node node = NodeFactory.nodeFromBytes(conn.data);
			// A document without a YinzNode child is reported as error 101.
			if (!node.hasChildWithName("YinzNode")) {
				serverError(101, analyticsPageLoadMode, alertOnError);
				if (spinner) {
					runOnUiThread(new Runnable() {
						public void run() {
							hideSpinner();
						}
					});
				}

				// Cleared on the worker thread; onAnimationEnd reads it on the UI thread to stop
				// the spin loop.
				loading = false;
			} else {
				// Carrier and in-venue state are stored before loadCallback, so subclass code
				// already sees the new values.
				CarrierData.setCarrier(CarrierData.WirelessCarrier
						.fromString(node.getChildWithName("YinzNode")
								.getAttributeWithName("Carrier")));
				BaseConfig.setInVenue(node.getChildWithName("YinzNode")
						.getBooleanAttributeWithName("InVenue"));
				loadFunction.loadCallback(node);

				if (spinner) {
					runOnUiThread(new Runnable() {
						public void run() {
							hideSpinner();
						}
					});
				}

				// Cleared before populate is posted, so a refresh started from populate is not
				// dropped.
				loading = false;

				// Reports the in-venue flag that was just read from the reply.
				if (analyticsPageLoadMode)
					AnalyticsManager.loadedPageLoad(analyticsKeyPageLoad,
							BaseConfig.inVenue());

				// Posted after the spinner-hiding runnable, so on the UI thread the spinner is
				// hidden before populateCallback runs.
				super.runOnUiThread(loadFunction.populateRunnable);
			}
		} else {
			DLog.v("Error connecting to (" + url + ") [" + conn.code + "]");
			serverError(conn.code, analyticsPageLoadMode, alertOnError);
			loading = false;
			if (spinner) {
				runOnUiThread(new Runnable() {
					public void run() {
						hideSpinner();
					}
				});
			}
		}
	}
	
	

	/*
	 * REFRESH CONFIGURATION TASKS
	 */

	// overridable
	protected boolean usesRefreshButton() {
		return false;
	}

	/*
	 * REFRESH TASKS
	 */

	// utility method
	protected void refresh(boolean alertOnError) {
		// Only one refresh runs at a time; calls made while loading are dropped, not queued.
		if (!loading) {
			loading = true;

			if (usesRefreshButton()) {
				animateRefreshButton();
			}

			// A refresh never shows the spinner or tracks page-load analytics. When
			// usesSimpleRefresh returns false, the refresh-specific hooks run instead of
			// loadWithNode and populate.
			load(buildLoadingUrl(), new LoadFunctionWrapper() {
				public void populateCallback() {
					if (usesSimpleRefresh())
						populate();
					else
						populateRefresh();
				}

				public void loadCallback(Node node) {
					if (usesSimpleRefresh())
						loadWithNode(node);
					else
						loadRefreshWithNode(node);
				}
			}, false, alertOnError, false);
		}
	}

	// overridable
	protected void populateRefresh() {
	}

	// overridable
	protected void loadRefreshWithNode(Node node) {
	}

	// overridable
	protected boolean usesSimpleRefresh() {
		return true;
	}

	// overridable
	protected boolean shouldRefreshOnResume() {
		return true;
	}

	/*
	 * AUTOUPDATE TASKS
	 */

	@Override
	public boolean shouldAutoupdate() {
		return false;
	}

	@Override
	public void autoupdate() {
		// Autoupdate refreshes never show error popups.
		refresh(false);
	}

	/*
	 * SOURCE LISTENER METHODS
	 */

	@Override
	public void onClick(View v) {
		// When usesRefreshButton is false, refreshButton stays null and this check never matches.
		if (v.equals(refreshButton)) {
			refresh(true);
		}

		// Passed on so the superclass still handles its own buttons.
		super.onClick(v);
	}
	

	/*
	 * ERROR HANDLING
	 */

	// default error call
	protected void serverError(int error, boolean analyticsPageLoadMode,
			boolean alertOnError) {
		// The error code picks the popup text, and page-load analytics receive it as a string, for
		// example "101".
		if (alertOnError)
			Popup.popup(this, Connection.errorPopupTitle(error),
					Connection.errorPopupMessage(error));
		if (analyticsPageLoadMode)
			AnalyticsManager.errorPageLoad(analyticsKeyPageLoad,
					String.valueOf(error));
	}


	/*
	 * AUTOREFRESH ANIMATION
	 */

	// autorefresh button animation
	private void animateRefreshButton() {
		// Does nothing on screens without a refresh button.
		if (refreshButton != null) {
			refreshButton.setImageResource(RESOURCE_ID_AUTOREFRESH_ICON);
			// A new animation is created on each pass and stored so onAnimationEnd can recognise
			// it.
			autorefreshAnimation = AnimationUtils.loadAnimation(this,
					RESOURCE_ID_AUTOREFRESH_ANIMATION);
			autorefreshAnimation.setAnimationListener(this);
			refreshButton.animateIcon(autorefreshAnimation);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation.equals(autorefreshAnimation)) {
			// Each finished pass restarts the animation while loading is true; the first end after
			// loading clears puts back the static icon.
			if (loading) {
				animateRefreshButton();
			} else {
				if (refreshButton != null)
					refreshButton.setImageResource(RESOURCE_ID_REFRESH_ICON);
			}
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	
	/*
	 * ANALYTICS OVERRIDES
	 */
	
	@Override
	protected boolean usesSimpleAnalytics(){
		return false;
	}

	@Override
	protected String getAnalyticsGanString() {
		// Without a loading path the superclass string is used; otherwise the built path with its
		// id, such as "scores/42".
		if (getLoadingPath() == 0)
			return super.getAnalyticsGanString();
		return buildLoadingPath();
	}
	
}
