package com.belravel.common.android.ui.menu;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdData;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.tabs.OnTabClickListener;
import com.belravel.common.android.ui.tabs.TabBar;
import com.belravel.common.android.ui.tabs.TextTab;
import com.belravel.common.android.util.ImageCache;

import java.io.FileNotFoundException;

/**
 * A wrapper around {@link YinzActivity} that includes a tab bar.
 */
public abstract class YinzTabActivity extends YinzActivity implements OnTabClickListener, Animation.AnimationListener, View.OnClickListener {

	/**
	 * These IDs are assigned from outside and must be set before any instance is created; unset
	 * ones stay 0.
	 */
	public static int RESOURCE_LAYOUT;
	public static int RESOURCE_ID_MENU;
	public static int RESOURCE_ID_FRAME;
	public static int RESOURCE_ID_TITLEBAR;
	public static int RESOURCE_ID_SPLASH;
	public static int RESOURCE_ID_AD_FRAME;
	public static int RESOURCE_ID_AD_VIEW;
	public static int RESOURCE_ID_AD_BUTTON;
	public static int RESOURCE_ID_FRAME_SPINNER;
	public static int RESOURCE_ID_SPINNER;
	public static int RESOURCE_ID_ALERT;
	public static int RESOURCE_ID_OVERLAY;
	public static int RESOURCE_ID_OVERLAY_LABEL;
	public static int RESOURCE_ID_FULL_OVERLAY;
	public static int RESOURCE_ID_FULL_OVERLAY_LABEL;
	public static int RESOURCE_ID_RADIO_ICON_ON;
	public static int RESOURCE_ID_RADIO_ICON_OFF;
	public static int RESOURCE_ID_RADIO_ANIMATION;
	
	/**
	 * This is in milliseconds: 5 * 1000 = 5000 ms.
	 */
	public static long SPLASH_DURATION = 5 * 1000; //5 seconds
	public static boolean ADS_ENABLED = false;
	public static String RESOURCE_STRING_EVENT_MINOR_AD;
	public static String RESOURCE_STRING_RESOURCE_MAJOR_AD;
	public static int RESOURCE_STRING_EVENT_MINOR_RADIO_START;
	public static int RESOURCE_STRING_EVENT_MINOR_RADIO_STOP;
	public static int RESOURCE_STRING_RESOURCE_MAJOR_RADIO;
	public static boolean GEO_FENCED_NAV_RADIO = false;
	
	protected static TextTab.TabType currentType = null;
	
	/**
	 * The titlebar, if there is one.
	 */
	protected Titlebar titlebar;
	
	/** 
	 * The tab bar, if there is one
	 */
	protected TabBar tab_bar;
	
	/**
	 * The spinner used to show progress.
	 */
	protected ProgressSpinner spinner;
	
	/**
	 * The frame around the spinner
	 */
	protected View spinnerFrame;
	
	/**
	 * The view containing any child views of this TabActivity
	 */
	protected View childView;
	
	/**
	 * The alert view
	 */
	protected View alert;
	
	/**
	 * Overlay view
	 */
	protected View overlayView;
	
	/**
	 * Label in {@link #overlayView}
	 */
	protected TextView overlayLabel;
	
	/**
	 * Full screen overlay view
	 */
	protected View fullOverlayView;
	
	/**
	 * Label in {@link #fullOverlayView}
	 */
	protected TextView fullOverlayLabel;
	
	/**
	 * The parent view that contains all elements of this activity
	 */
	private FrameLayout frame;
	
	/**
	 * The splash view displayed by {@link #showSplash()}
	 */
	private View splashView;
	
	/**
	 * The ad frame that container adView
	 */
	private ViewGroup adFrame;
	
	/**
	 * The view where any advertisements will be display
	 */
	private ImageView adView;
	
	/**
	 * The button to dismiss an ad
	 */
	private View adButton;
	
	/**
	 * The current ad being shown
	 */
	private AdData ad;
	
	/**
	 * Radio buffering animation
	 */
	protected Animation radioBufferingAnimation;
	
	/**
	 * Interface that takes care of navigation between activities via the tab bar
	 */
	public static NavigationTabBarIntentResolver INTENT_RESOLVER;
	
	public interface NavigationTabBarIntentResolver {
		public Intent intentForEntry(Context c, TextTab.TabType type);
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// The views must be set up before populateViews and populateTitlebar, which rely on them.
		this.setupViews();
		this.populateViews();
		
		if (titlebar != null)
			this.populateTitlebar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// currentType is static and shared by every instance, so a resumed activity reselects the
		// tab chosen in whichever activity was used last.
		if ( tab_bar != null && currentType != null) {
			tab_bar.selectTab(currentType);
		}

	}
	
	protected void onDestroy() {
		// The activity is removed here and in finish, since an activity can be destroyed without
		// finish being called.
		NavigationManager.removeActivity(this);
		super.onDestroy();		
	}
	
	public void finish()
	{
		NavigationManager.removeActivity(this);
		super.finish();
	}
	
	/**
	 * Called after views have finished being setup
	 */
	protected void populateViews() {}

	/**
	 * Called after titlebar has finished being setup.
	 */
	protected void populateTitlebar() {}
	
	/**
	 * Should be called in onCreate to setup views. Also handles booting applications and ads.
	 */
	protected void setupViews() {
		
		// The base class's setContentView is called so the whole layout is installed; this class's
		// override would inflate into frame, which is still null here.
		try {
			super.setContentView(RESOURCE_LAYOUT);
		} catch (Resources.NotFoundException e) {
			// Layout not available yet, so load configuration and try again
			BaseApplication.loadConfiguration();
			// The retry is not caught, so if the layout is still missing after loading the
			// configuration, the exception propagates out of onCreate.
			super.setContentView(RESOURCE_LAYOUT);		
		}
		
		// Setup Frame, Tab Bar, and Titlebar
		frame = (FrameLayout)super.findViewById(RESOURCE_ID_FRAME);
		tab_bar = (TabBar)super.findViewById(RESOURCE_ID_MENU);
		if (tab_bar != null) {
			tab_bar.loadEntries(this, this.getResources());
			tab_bar.setOnTabClickListener(this);
		}
		titlebar = (Titlebar)super.findViewById(YinzTabActivity.RESOURCE_ID_TITLEBAR);

		// Splash
		splashView = super.findViewById(YinzTabActivity.RESOURCE_ID_SPLASH);
		
		// Alert
		alert = super.findViewById(RESOURCE_ID_ALERT);
		
		// Spinner
		spinner = (ProgressSpinner) super.findViewById(RESOURCE_ID_SPINNER);
		spinnerFrame = super.findViewById(RESOURCE_ID_FRAME_SPINNER);
		
		// Overlay
		this.overlayView = super.findViewById(RESOURCE_ID_OVERLAY);
		this.overlayLabel = (TextView) super.findViewById(RESOURCE_ID_OVERLAY_LABEL);
		
		// Full Overlay
		this.fullOverlayView = super.findViewById(RESOURCE_ID_FULL_OVERLAY);
		this.fullOverlayLabel = (TextView) super.findViewById(RESOURCE_ID_FULL_OVERLAY_LABEL);

		
		// Ad and Ad Frame
		adFrame = (ViewGroup) super.findViewById(RESOURCE_ID_AD_FRAME);
		adView = (ImageView)super.findViewById(RESOURCE_ID_AD_VIEW);
		adButton = super.findViewById(RESOURCE_ID_AD_BUTTON);
		// Ads need both the global ADS_ENABLED switch and the subclass opting in. All three ad
		// views must exist, otherwise the frame's visibility is left as the layout sets it.
		if (adsEnabled()) {
			if (adFrame != null && adButton != null && adView != null) {
				adButton.setOnClickListener(this);
				adView.setOnClickListener(this);
				ad = AdService.getNextAd();
				if (ad != null) {
					try {

						ContentResolver resolver = this.getContentResolver();
						adView.setImageBitmap(
								BitmapFactory.decodeStream(resolver.openInputStream(Uri.parse(ad.image_uri))));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// The frame is shown even if the image stream could not be opened.
					adFrame.setVisibility(View.VISIBLE);
				} else {
					adFrame.setVisibility(View.GONE);
				}
			}
		} else if (adFrame != null){
			adFrame.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Change the content of this activity by inflating the layout into the frame.
	 */
	public void setContentView(int layoutResID) {
		// Each call replaces the previous child, so frame only ever holds one content view.
		childView = inflate.inflate(layoutResID, null);
		frame.removeAllViews();
		frame.addView(childView);
	}
	
	/**
	 * Overridden so that findViewById searches the newly inflated child view.
	 * @see android.app.Activity#findViewById(int)
	 */
	public View findViewById(int id) {
		// This searches only the inflated child, so the tab bar, titlebar, spinner and other
		// layout views are not reachable through it. childView is null until setContentView(int)
		// has been called.
		return childView.findViewById(id);
	}
		
	public void onTabClick(TextTab t) {
		// Tapping the tab that is already current pops back instead of opening a new screen:
		// LOCATE goes to the root, any other tab goes to the second activity.
		if (t.id == this.currentType) {
			switch (currentType) {
			case LOCATE:
				NavigationManager.popToRoot();
				break;
			default:
				NavigationManager.popToSecondActivity();
				break;
			}
		} else if ( t.id == TextTab.TabType.LOCATE) {
			NavigationManager.popToRoot();
		} else {
			// INTENT_RESOLVER must be assigned before a tab other than the current one or LOCATE
			// is tapped. currentType changes only when it returns an intent.
			Intent i = INTENT_RESOLVER.intentForEntry(this, t.id);
			if (i != null) {
				currentType = t.id;
				NavigationManager.setSecondIntent(this, i);
			}
		}
		// The tapped tab is highlighted even when the resolver returned no intent.
		if (tab_bar != null) {
			tab_bar.selectTab(t.id);
		}
	}
	
	/**
	 * Called when the radio buffering starts.
	 */
	public void onBufferingStarted() {}
	
	/**
	 * Called when the radio stops.
	 * @param reason
	 */
	public void onStopped(RadioService.RadioStoppageReason reason) {}
	
	/**
	 * Called when the radio starts.
	 */
	public void onStarted() {}
	
	/**
	 * Call this to start the radio animation
	 */
	protected void startRadioAnimation() {}
	
	public void onAnimationEnd(Animation animation) {
		animation.equals(radioBufferingAnimation);
	}
	
	public void onAnimationStart(Animation animation) {}

	public void onAnimationRepeat(Animation animation) {}
	
	/**
	 * Call this to start displaying the splash screen. Make sure the RESOURCE_ID_SPLASH is set,
	 * otherwise this will have no effect.
	 */
	protected void showSplash() {
		if (this.splashView != null) {
            this.splashView.setVisibility(View.VISIBLE);
            // The splash is hidden from a background thread after SPLASH_DURATION milliseconds.
            // The view change is posted back to the UI thread.
            Thread t = new Thread() {
            	public void run() {
            		try {
            			// If the sleep is interrupted, the splash is hidden early rather than left
            			// visible.
            			sleep(SPLASH_DURATION);
            		} catch (InterruptedException e) {}
            		
            		YinzTabActivity.this.runOnUiThread(new Runnable() {
            			public void run() {
            				splashView.setVisibility(View.GONE);
            			}
            		});
            	}
            };
            t.start();
        }
	}

	/**
	 * Display the progress spinner.
	 */
	protected void showSpinner() {
		// Both views must exist, otherwise showing and hiding do nothing.
		if (this.spinnerFrame != null && spinner != null) {
			this.spinnerFrame.setVisibility(View.VISIBLE);
			spinner.startAnimation();
		}
	}
	
	/**
	 * Hide the progress spinner.
	 */
	protected void hideSpinner() {
		if (this.spinnerFrame != null && spinner != null) {
			this.spinnerFrame.setVisibility(View.GONE);
			spinner.stopAnimation();
		}
	}
	
	/**
	 * This can be called from any thread; the spinner is changed on the UI thread.
	 */
	protected void postShowSpinner() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				YinzTabActivity.this.showSpinner();
			}
		});
	}
	
	protected void postHideSpinner() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				YinzTabActivity.this.hideSpinner();
			}
		});
	}
	
	public void onLowMemory() {
		ImageCache.clearCache();
	}
	
	public void onClick(View v) {
		// Dismissing only hides the frame; the current ad stays assigned.
		if (v.equals(adButton)) {
			adFrame.setVisibility(View.GONE);
		} else if (v.equals(this.adView)) {
			this.handleAdClick();
		}
	}

	/**
	 * Called when an ad is clicked.
	 */
	protected void handleAdClick() {
		// Only URL ads react to a click; other ad types are ignored.
		switch(ad.type) {
		case URL:
			// Local file URLs open in the app's web activity and are not reported to analytics.
			// This does nothing unless a subclass supplies the intent.
			if (ad.url.startsWith("file:///")) {
				Intent intent = this.getIntentForWebActivity();
				if (intent != null) {
					intent.putExtra(this.getIntentExtraTitleKeyForWebActivity(), "");
					intent.putExtra(this.getIntentExtraUrlKeyForWebActivity(), ad.url);
					super.startActivity(intent);
				}
			} else {
				super.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url)));
				AnalyticsManager.registerEvent(RESOURCE_STRING_RESOURCE_MAJOR_AD, ad.id, RESOURCE_STRING_EVENT_MINOR_AD, getAnalyticsTeamId());
			}
			break;
		}
	}
	
	/**
	 * @return TRUE if ads should be shown. Note that this method calls {@link #childScreenAdsEnabled()},
	 * so you don't have to.
	 */
	protected boolean adsEnabled() {
		// The global flag is checked first, so childScreenAdsEnabled is never consulted when ads
		// are off.
		return (!ADS_ENABLED) ? false : childScreenAdsEnabled();
		
	}
	
	protected boolean childScreenAdsEnabled() { return false; }
	
	/**
	 * @return an intent that will be used to open a WebActivity.
	 */
	protected Intent getIntentForWebActivity() {
		return null;
	}
	
	/**
	 * @return the name of the intent key that will be used to pass in the title of the WebActivity.
	 */
	protected String getIntentExtraTitleKeyForWebActivity() {
		return null;
	}
	
	/**
	 * @return the name of the intent key that will be used to pass in the URL of the WebActivity.
	 */
	protected String getIntentExtraUrlKeyForWebActivity() {
		return null;
	}
	
	/**
	 * Overriden so that the options menu is not shown.
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	public boolean onPrepareOptionsMenu(Menu m) {
		// Returning false keeps the options menu from being displayed.
		return false;
	}
}
