/*
 * Builds a shared screen shell from resource ids held in static fields: a content frame for the
 * subclass layout, a navigation menu or side menu, a titlebar, spinners, overlays and an optional
 * ad strip. onCreate runs setupViews to inflate the shell and look up its views, then the
 * populateViews hook, then populateTitlebar when a titlebar exists. setContentView and
 * findViewById are redirected into the content frame, so subclass layouts sit inside the shell.
 * Radio playback goes through static fields on RadioService; fenced streams start only once the
 * market is in-market, and the pending-fix state lives in static fields shared by every instance.
 * Menu clicks become intents through a static resolver and are handed to NavigationManager.
 */
package com.belravel.common.android.ui.menu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdData;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.radio.GeoFencedRadioButtonListener;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.side.MenuHorizontalScrollView;
import com.belravel.common.android.ui.menu.side.SideMenuButtonClickListener;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public abstract class YinzMenuActivity extends YinzActivity implements NavigationMenu.NavigationMenuListener, View.OnClickListener {

	/**
	 * All resource ids start at 0 and are read as they stand by setupViews and populateTitlebar,
	 * so they have to be assigned before the first onCreate. setupViews retries the layout once
	 * after BaseApplication.loadConfiguration() if RESOURCE_LAYOUT cannot be found.
	 */
	public static int RESOURCE_LAYOUT = 0;
	public static int RESOURCE_ID_ROOT = 0;
	public static int RESOURCE_ID_MENU = 0;
	public static int RESOURCE_ID_FRAME = 0;
	
	public static int RESOURCE_ID_TITLEBAR = 0;
	public static int RESOURCE_ID_SPLASH = 0;
	public static int RESOURCE_ID_AD_FRAME = 0;
	public static int RESOURCE_ID_AD_VIEW = 0;
	public static int RESOURCE_ID_AD_BUTTON = 0;
	
	public static int RESOURCE_ID_FRAME_SPINNER = 0;
	public static int RESOURCE_ID_SPINNER = 0;
	
	public static int RESOURCE_ID_ALERT = 0;
	public static int RESOURCE_ID_OVERLAY = 0;
	public static int RESOURCE_ID_OVERLAY_LABEL = 0;
	public static int RESOURCE_ID_FULL_OVERLAY =0;
	public static int RESOURCE_ID_FULL_OVERLAY_LABEL = 0;
	
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER = 0;
	public static int RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON = 0;
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL = 0;
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY = 0;
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP = 0;
	public static int RESOURCE_ID_RADIO_ICON_ON = 0;
	public static int RESOURCE_ID_RADIO_ICON_OFF = 0;
	public static int RESOURCE_ID_RADIO_ANIMATION = 0;
	
	/**
	 * Milliseconds that showSplash keeps the splash view visible: 5 * 1000 = 5000, so five
	 * seconds.
	 */
	public static long SPLASH_DURATION = 5*1000;
	
	/**
	 * String resource whose text, with BaseConfig.getCurrentResourceId() appended, names the
	 * titlebar background drawable when MULTIPLE_THEMES is on.
	 */
	public static int RESOURCE_ID_TITLEBAR_BACKROUND_ROOT = 0;
	
	/**
	 * The ad analytics values are used directly as event strings, while the radio values below are
	 * string resource ids resolved through getResources().getString.
	 */
	public static String RESOURCE_STRING_EVENT_MINOR_AD = null;
	public static String RESOURCE_STRING_RESOURCE_MAJOR_AD = null;
	
	public static int RESOURCE_STRING_EVENT_MINOR_RADIO_START = 0;
	public static int RESOURCE_STRING_EVENT_MINOR_RADIO_STOP = 0;
	public static int RESOURCE_STRING_RESOURCE_MAJOR_RADIO = 0;
	
	public static int RESOURCE_NAV_ACTION_BAR = 0;
	
	/**
	 * When true, setupViews wires the side menu and scroll view, and populateTitlebar puts a menu
	 * button where the titlebar radio button would otherwise go.
	 */
	public static boolean SIDE_MENU_MODE = false;
	public static int RESOURCE_SIDE_ROOT = 0;
	public static int RESOURCE_ID_SCROLL_VIEW = 0;
	public static int RESOURCE_ID_SIDE_MENU = 0;
	public static int RESOURCE_ID_MENU_ICON = 0;
	public static int RESOURCE_ID_MENU_ICON_DARK = 0;
	public static int RESOURCE_ID_MENU_ICON_LIGHT = 0;
	
	public static boolean MULTIPLE_THEMES = false;
	
	
	/**
	 * Maps a menu entry to the activity intent to open. Returning null leaves the screen and
	 * currentId unchanged.
	 */
	public interface NavigationMenuIntentResolver {		
		public Intent intentForEntry(Context context, NavigationMenuEntry entry);
	}
	
	/**
	 * navigationItemClicked calls this without a null check whenever an entry is neither the
	 * current one nor a root entry, so it must be set before such clicks.
	 */
	public static NavigationMenuIntentResolver INTENT_RESOLVER = null;
		
	ViewGroup root;
	private NavigationMenu menu;
	private FrameLayout frame;
	protected Titlebar titlebar;
	private View splashView;
	protected ProgressSpinner spinner;
	protected View spinnerFrame;
	protected View alert;
	protected TextView overlayLabel;
	protected View overlayView;
	protected TextView fullOverlayLabel;
	protected View fullOverlayView;
	protected Resources resources;
	
	private ViewGroup adFrame;
	private ImageView adView;
	private View adButton;
	protected View navActionBar;
	
	
	private View menuButton;
	protected SideNavigationMenu sideMenu;
	protected MenuHorizontalScrollView scrollView;
	private SideMenuButtonClickListener sideMenuButtonListener;
	
	/**
	 * Static, so every screen shares it: the id of the last entry navigated to. A click on the
	 * same id pops the stack instead of opening the screen again.
	 */
	protected static String currentId;
	
	private ImageView radioTitlebarPlay; 
	private ImageView radioTitlebarStop; 
	private ImageView radioTitlebarBuffer; 
	private TextView radioTitlebarLabel;
	
	protected View radioTitlebarButton;
	public static boolean has_titlebar_radio = false;
	
	/**
	 * Analytics major strings of the screens that show the titlebar radio button.
	 * childScreenTitlebarRadioEnabled tests membership.
	 */
	public static ArrayList<String> radioScreens = new ArrayList<String>();
	
	protected Animation radioBufferingAnimation; 
	
	/**
	 * Static stream shared by all screens. It is set through setRadioStream, and toggleRadio does
	 * nothing while it is null.
	 */
	private static Stream radioStream;
	
	private AdData ad;
		
	public static boolean ADS_ENABLED = false;
	
	/**
	 * Assigned only in onCreate when BaseConfig.MULTIPLE_URLS is true; otherwise both stay false.
	 */
	protected boolean isNBAFeature;
	protected boolean isNHLFeature;
	public static boolean IN_MARKET_SPONSOR = false;
	
	/**
	 * Created once by the first onCreate and reused by every screen to start and stop
	 * RadioService.
	 */
	private static Intent radio_intent;
	/**
	 * Per-activity listener caches, built lazily by getRadioListener and then rebound to new views
	 * through setButtonData.
	 */
	private RadioButtonListener geo_radio_listener;
	private RadioButtonListener radio_listener;
	/**
	 * True while a fenced stream is waiting on a location fix. It stops initiateRadioService from
	 * issuing a second request while one is pending.
	 */
	protected static boolean radio_pending_geo = false;
	/**
	 * Last request accepted by the geo-fenced listener. It is reused for a follow-up fix when the
	 * market is still unknown.
	 */
	protected static BetterGeoLocationManager.GeoFixRequest latest_request;
	private ProgressDialog geoDialog;
	private static boolean alreadyPromptedLBS = false;
	/**
	 * Set by onLocationFixUpdate and consumed by setRadioStream, which then re-runs the radio
	 * authorization once.
	 */
	private static boolean updated_fix = false;
	
	/**
	 * Texts for the geo-fenced popups. An empty string makes the popup use its built-in text
	 * instead.
	 */
	public static String RADIO_MSG_UNAUTH;
	public static String RADIO_MSG_LEAVING;
	
	// child implementations should override this method or populateViews()
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		if(BaseConfig.MULTIPLE_URLS){
			isNBAFeature = BaseConfig.isNBAFeature();
			isNHLFeature = BaseConfig.isNHLFeature();
		}
		
		resources = this.getResources();
		this.setupViews();	
		// Runs after setupViews so the content frame already exists when a subclass calls
		// setContentView here.
		populateViews();
		
		// Only the first screen creates the intent; later screens reuse the static one.
		if (radio_intent == null) {
			radio_intent = new Intent (this, RadioService.class); 
		}
		// Runs last because a subclass may swap in its own side-menu listener, and the titlebar
		// buttons depend on scrollView and sideMenu from setupViews.
		if(titlebar!=null) this.populateTitlebar();
	}

	@Override
	protected void onResume() {
		// Radio state can change while the screen is in the background, so icons are refreshed and
		// the buffering animation re-attached here. A new ad is drawn on every resume.
		updateRadioButtonStates();
		resumeRadioAnimationIfBuffering();
		updateAd();

		super.onResume();
	}
		
	@Override
	protected void onDestroy() {
		NavigationManager.removeActivity(this);	
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		// Both finish and onDestroy remove the activity from NavigationManager, so it is removed
		// on whichever path runs.
		NavigationManager.removeActivity(this);	
		super.finish();
	}

	/**
	 * Hook for subclasses to fill their views, called after the shell views are found.
	 */
	protected void populateViews() {}
	
	protected void populateTitlebar() {
		if (MULTIPLE_THEMES) {
			// Example: if the string resource reads "bg_" and the current resource id is "2", the
			// drawable looked up is "bg_2".
			String drawableId = this.resources.getString(RESOURCE_ID_TITLEBAR_BACKROUND_ROOT) + BaseConfig.getCurrentResourceId();
			
			int drawable = ResourceCache.retrieveDrawableResourceId(this, drawableId);
			this.titlebar.setBackgroundResource(drawable);
		}
		
		if (SIDE_MENU_MODE) {
			// With MULTIPLE_THEMES the icon is dark or light depending on the theme of the current
			// URL id; otherwise the single menu icon is used.
			menuButton = titlebar.setLeftIconButton(MULTIPLE_THEMES ? ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? 
					RESOURCE_ID_MENU_ICON_DARK : RESOURCE_ID_MENU_ICON_LIGHT : RESOURCE_ID_MENU_ICON, this, BaseConfig.RESOURCE_VERSION);
			sideMenuButtonListener = getSideMenuButtonClickListener();
			menuButton.setOnClickListener(sideMenuButtonListener);
		} else
		if (has_titlebar_radio && childScreenTitlebarRadioEnabled()) {
			DLog.v("Found child titlebar radio enabled");
			radioTitlebarButton = inflate.inflate(RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON, null);
			radioTitlebarBuffer =	(ImageView)	radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER);
			radioTitlebarPlay = (ImageView)radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY);
			radioTitlebarStop = (ImageView)radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP);
			radioTitlebarLabel = (TextView)radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL);
			radioTitlebarButton.setOnClickListener(this);
			// Stays hidden until setRadioStream receives an enabled stream.
			radioTitlebarButton.setVisibility(View.INVISIBLE);
			
			titlebar.setLeftView(radioTitlebarButton);
			updateRadioButtonStates();
		}
	}
	
	/**
	 * Override point for a custom listener. The default toggles the side menu through the scroll
	 * view, so it needs both views from setupViews.
	 */
	protected SideMenuButtonClickListener getSideMenuButtonClickListener() {
		return new SideMenuButtonClickListener(scrollView, sideMenu);
	}
	
	/**
	 * Does nothing until setupViews has found the root view.
	 */
	protected void setYinzBackgroundResource(int res_id) {
		if (root != null) {
			root.setBackgroundResource(res_id);
		}
	}

	protected void setYinzBackgroundColor(int color) {
		if (root != null) {
			root.setBackgroundColor(color);
		}		
	}

	/**
	 * Uses the super versions of setContentView and findViewById because this class's overrides
	 * route into the content frame and childView, which do not exist yet.
	 */
	protected void setupViews() {
		try {
			super.setContentView(YinzMenuActivity.RESOURCE_LAYOUT);
		} catch (Resources.NotFoundException e) {
			BaseApplication.loadConfiguration();
			super.setContentView(YinzMenuActivity.RESOURCE_LAYOUT);
		}
		this.navActionBar = super.findViewById(RESOURCE_NAV_ACTION_BAR);
		this.root = (ViewGroup)super.findViewById(YinzMenuActivity.RESOURCE_ID_ROOT);
		this.setRootView(this.root);
		this.frame = (FrameLayout)super.findViewById(YinzMenuActivity.RESOURCE_ID_FRAME);
		this.menu = (NavigationMenu)super.findViewById(YinzMenuActivity.RESOURCE_ID_MENU);
		if(this.menu != null) this.menu.setListener(this);
		this.titlebar = (Titlebar)super.findViewById(YinzMenuActivity.RESOURCE_ID_TITLEBAR);
		this.splashView = super.findViewById(YinzMenuActivity.RESOURCE_ID_SPLASH);
		
		// At this point only the menu radio icon can change, because the titlebar radio views are
		// created later in populateTitlebar.
		this.updateRadioButtonStates();
		
		this.alert = super.findViewById(YinzMenuActivity.RESOURCE_ID_ALERT);
		this.spinner = (ProgressSpinner)super.findViewById(RESOURCE_ID_SPINNER);
		this.spinnerFrame = super.findViewById(RESOURCE_ID_FRAME_SPINNER);
		this.overlayView = super.findViewById(RESOURCE_ID_OVERLAY);
		this.overlayLabel = (TextView)super.findViewById(RESOURCE_ID_OVERLAY_LABEL);
		fullOverlayView = super.findViewById(RESOURCE_ID_FULL_OVERLAY);
		fullOverlayLabel = (TextView)super.findViewById(RESOURCE_ID_FULL_OVERLAY_LABEL);

		adFrame = (ViewGroup)super.findViewById(RESOURCE_ID_AD_FRAME);
		adView = (ImageView)super.findViewById(RESOURCE_ID_AD_VIEW);
		adButton = super.findViewById(RESOURCE_ID_AD_BUTTON);
		
		if (SIDE_MENU_MODE) {
			View v = super.findViewById(RESOURCE_SIDE_ROOT);
			// Gives the side-menu root the full display width and the parent's height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BaseConfig.DISPLAY_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(params);
			sideMenu = (SideNavigationMenu) superFindViewById(RESOURCE_ID_SIDE_MENU);
			if (sideMenu != null) {
				sideMenu.setListener(this);
			}
			// In side-menu mode the layout must contain the scroll view, since initViews is called
			// on it without a null check.
			scrollView = (MenuHorizontalScrollView) superFindViewById(RESOURCE_ID_SCROLL_VIEW);
			scrollView.initViews(sideMenu);
		}
	}
	
	/**
	 * Each call takes the next ad from AdService and shows it only when it is not in-market-only
	 * or the device is in market. If the image cannot be opened, the trace is printed and the
	 * frame is still shown.
	 */
	protected void updateAd() {
		if(this.adsEnabled()) {
			if(adFrame != null && adButton != null && adView != null) {
				this.adButton.setOnClickListener(this);
				this.adView.setOnClickListener(this);
				ad = AdService.getNextAd();
				if(ad != null && (!ad.in_market_only || BaseConfig.inMarket())) {
					try {
						Bitmap b = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(ad.image_uri)));
						if (b != null) {
							// The width is scaled to the display and the height kept in proportion
							// with integer division. Example: a 640x100 image on a 1080-wide
							// display becomes 1080 x (1080*100/640) = 1080 x 168.
							b = Bitmap.createScaledBitmap(b, BaseConfig.DISPLAY_WIDTH, BaseConfig.DISPLAY_WIDTH * b.getHeight() / b.getWidth(), true);
							if (b != null) {
								this.adView.setImageBitmap(b);
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					this.adFrame.setVisibility(View.VISIBLE);
				} else {
					this.adFrame.setVisibility(View.GONE);
				}
			}
		} else {
			if(adFrame != null) this.adFrame.setVisibility(View.GONE);
		}
	}
	
	protected void updateNavSponsorLogo() {
		if (this.menu != null) this.menu.updateSponsorLogo();
	}

	/**
	 * The menu icon shows on while the radio is buffering or playing. In the titlebar, play is
	 * visible whenever the radio is not playing, including while it buffers, and stop is visible
	 * only while it plays.
	 */
	private void updateRadioButtonStates () {		
		if (this.menu != null && menu.iconForEntryType(NavigationMenuEntry.EntryType.RADIO)!=null) {
			if (!RadioService.BUFFERING && !RadioService.PLAYING) {
				menu.iconForEntryType(NavigationMenuEntry.EntryType.RADIO).setImageResource(RESOURCE_ID_RADIO_ICON_OFF);
			} else {
				menu.iconForEntryType(NavigationMenuEntry.EntryType.RADIO).setImageResource(RESOURCE_ID_RADIO_ICON_ON);
			}
		}
		
		if (this.titlebar != null ) {
			boolean playing = false;
			if (radioTitlebarPlay !=null) {
				if (RadioService.PLAYING) {
					playing = true;
					radioTitlebarPlay.setVisibility(View.INVISIBLE);
				}
				else {
					playing = false;
					radioTitlebarPlay.setVisibility(View.VISIBLE);
				}
			}
			
			if (radioTitlebarStop != null) {
				if (playing) {
					radioTitlebarStop.setVisibility(View.VISIBLE);
				} else {
					radioTitlebarStop.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * Root of the inflated subclass layout. findViewById searches only this view, so a subclass
	 * must call setContentView before looking up its own views.
	 */
	protected View childView;
	/**
	 * Replaces whatever the content frame held, so each call swaps the whole subclass layout. It
	 * needs the frame found in setupViews.
	 */
	@Override public void setContentView(int id) {
		this.childView = inflate.inflate(id, null);
		this.frame.removeAllViews();
		this.frame.addView(this.childView);
	}

	/**
	 * Bypasses the frame redirection and sets the window content directly.
	 */
	public void superSetContentView(int id) {
		super.setContentView(id);	
	}
	
	@Override public View findViewById(int id) { return this.childView.findViewById(id); }
	
	/**
	 * Searches the whole window, including the shell views outside childView.
	 */
	public View superFindViewById(int id) { return super.findViewById(id); }
	
	/**
	 * Handles a menu entry click in one of two modes, multi-URL or single-URL, then closes
	 * whichever menu is in use.
	 */
	public void navigationItemClicked(NavigationMenuEntry entry) {
		DLog.v("Navigation item clicked: "+
				"Entry type: "+entry.type+
				" entry id: "+entry.id+
				" currentId: "+currentId +
				" current group: "+BaseConfig.CURRENT_URL_ID);
		if(BaseConfig.MULTIPLE_URLS) {
			
			// In multi-URL mode every entry is assumed to be a side-menu entry, and the base URL
			// switches to its group before any navigation.
			NavigationSideMenuEntry side_entry = (NavigationSideMenuEntry)entry;
			boolean current_stack = BaseConfig.CURRENT_URL_ID.equals(side_entry.group_id);
			boolean current_is_master = BaseConfig.CURRENT_URL_ID.equals(BaseConfig.DEFAULT_URL_ID);
			
			DLog.v("current_stack: "+current_stack);
			BaseConfig.setBaseUrlFromKey(side_entry.group_id);
			BaseConfig.CURRENT_URL_ID = ((NavigationSideMenuEntry)entry).group_id;
			
			// Clicking the current entry again pops back: venue home goes to the root, any other
			// entry to the second activity.
			if (entry.id.equals(currentId)) {
				switch (entry.type) {
					case VENUE_HOME:
						NavigationManager.popToRoot();
						break;
					default:
						NavigationManager.popToSecondActivity();
						break;
				}
			} else
			if (entry.type.equals(NavigationMenuEntry.EntryType.VENUE_HOME)) {
				NavigationManager.popToRoot();
				currentId = entry.id;
			} else {
				Intent i = INTENT_RESOLVER.intentForEntry(this, entry);
				if (i != null) {
					currentId = entry.id;
					// currentId changes only when the resolver returns an intent; the new screen
					// is opened after a 500 delay.
					NavigationManager.setSecondIntentDelayed(this, i, 500);
				}	
			}
		} else {
			// Radio entries only toggle playback and return early, even when no stream is set, so
			// the menu is not hidden for them.
			if (entry.type == NavigationMenuEntry.EntryType.RADIO) {
				if(radioStream != null)	this.toggleRadio();
					return;
			} else
			if (entry.id.equals(currentId)) { 
				switch (entry.type) {
					case HOME:
						NavigationManager.popToRoot();
						break;
					default:
						NavigationManager.popToSecondActivity();
						break;
				}
			} else 
			if(entry.id.equals("0")) {
				NavigationManager.popToRoot();
			} else {
				Intent i = INTENT_RESOLVER.intentForEntry(this, entry);
				if (i != null) {
					currentId = entry.id;
					NavigationManager.setSecondIntent(this, i);
				}
			}
		}
		
		// The side menu is closed by replaying a click on the titlebar menu button through its
		// listener.
		if (SIDE_MENU_MODE) {
			if (this.sideMenuButtonListener != null) {
				this.sideMenuButtonListener.onClick(menuButton);
			}
		} else if (this.menu != null) {
			menu.hide();
		}
	}

	/**
	 * Stops the radio if the service is running; otherwise starts it. Fenced and enabled streams
	 * must first pass the location services check. A fenced stream that is not enabled skips that
	 * check, but initiateRadioService still applies the market test. The menu entries and icons
	 * are refreshed afterwards.
	 */
	protected void toggleRadio() {

		if (radioStream != null) {

			RadioButtonListener listener =  this.getRadioListener(radioTitlebarButton, radioTitlebarPlay, radioTitlebarStop, radioTitlebarBuffer, radioStream);

			if (RadioService.RUNNING) {
				// The listener is set before stopping so that stop callbacks update this screen's
				// views.
				RadioService.listener = listener;
				stopService (radio_intent);
			} else {

				// **********************
				// Tests Authorization
				// **********************
				if (radioStream.is_fenced && radioStream.is_enabled) {
					if (this.checkLbsSettings()) {
						this.initiateRadioService(radio_intent, radioStream, listener);
					}

				}
				else {	
					this.initiateRadioService(radio_intent, radioStream, listener);
				}
	
			}
			
			if (this.menu != null) menu.populateEntries();
			updateRadioButtonStates();
		}
	}
	

	/**
	 * Decides whether a stream may start. Unfenced or in-market streams start at once. Otherwise
	 * the first call requests a network fix and marks the request pending. Later calls end with an
	 * unauthorized popup on timeout or out-of-market, or request a new fix when the market is
	 * still unknown. If a request is pending but latest_request is null, nothing happens.
	 */
	private void initiateRadioService(Intent i, Stream s, RadioButtonListener listener) {
		BaseConfig.MarketMode market = BaseConfig.marketMode();
		if (s.is_fenced) { 
			if (market == BaseConfig.MarketMode.IN_MARKET) { 
				
				radio_pending_geo = false;
				DLog.v("Authorized, starting radio");
				postHideGeoFixingSpinner();
				this.startRadioService(i, s, listener);
				
			} else {

				DLog.v("Not yet authorized, requesting fix");
				if (!radio_pending_geo) {
					postShowGeoFixingSpinner();					
					radio_pending_geo = true;
					// The cast holds because getRadioListener returns the geo-fenced listener
					// whenever the stream is fenced.
					GeoDispatcher.getInstance().requestFix(GeoDispatcher.UseType.RADIO, (GeoFencedRadioButtonListener) listener, BetterGeoLocationManager.Provider.NETWORK);
					
				} else {
					if (latest_request != null) {
						if (latest_request.reason == BetterGeoLocationManager.GeoFixRequest.AcceptanceReason.TIMEOUT) {
							DLog.v("Fix Timeout detected");
							postHideGeoFixingSpinner();
							radio_pending_geo = false;
							((GeoFencedRadioButtonListener) listener).onUnauthorizedLocation(latest_request);
						} else if (market == BaseConfig.MarketMode.OUT_OF_MARKET) {
							DLog.v("Market is outside");
							postHideGeoFixingSpinner();
							radio_pending_geo = false;
							((GeoFencedRadioButtonListener) listener).onUnauthorizedLocation(latest_request);					
						} else {
							DLog.v("Market is unknown, getting a new fix");
							postShowGeoFixingSpinner();					
							radio_pending_geo = true;
							latest_request.listener = (GeoFencedRadioButtonListener) listener;
							// Escalates to network plus GPS when the previous fix took longer than
							// 15000. Example: timeToFix 20000 selects NETWORK_AND_GPS, while 8000
							// keeps NETWORK.
							latest_request.provider = latest_request.timeToFix > 15000 ? BetterGeoLocationManager.Provider.NETWORK_AND_GPS : BetterGeoLocationManager.Provider.NETWORK;
							GeoDispatcher.getInstance().requestFix(latest_request);
						}
					}
				}
				
			} 
		}
		else {
			postHideGeoFixingSpinner();
			radio_pending_geo = false;
			DLog.v("Unfenced stream, starting radio");

			this.startRadioService(i, s, listener);
		}
	}	
	
	/**
	 * The listener and URL are placed on RadioService's static fields before startService, so they
	 * are in place when the service starts.
	 */
	private void startRadioService(Intent i, Stream s, RadioButtonListener listener) {
		RadioService.listener = listener;
		RadioService.url = s.url;

		DLog.v("START!!! Attempting to START radio service: is_fenced: " + s.is_fenced);
		startService (i);				
		listener.startRadioAnimation();
	}
	
	/**
	 * Re-binds the listener to this screen's views so the buffering animation continues after a
	 * resume.
	 */
	private void resumeRadioAnimationIfBuffering () {
		if (RadioService.BUFFERING) {
			RadioButtonListener listener =  this.getRadioListener(
					radioTitlebarButton, 
					radioTitlebarPlay, 
					radioTitlebarStop, 
					radioTitlebarBuffer, 
					radioStream);
			RadioService.listener = listener;
			listener.startRadioAnimation();
		}
	}
	
	/**
	 * Keeps one listener of each kind per activity and rebinds it to the given views on later
	 * calls. The local variable shadows the field of the same name and holds whichever listener is
	 * returned.
	 */
	private RadioButtonListener getRadioListener(View button, ImageView play, ImageView stop, ImageView buffer, Stream s) {
		
		RadioButtonListener geo_radio_listener;
		
		if (s.is_fenced) {
			
			if (this.geo_radio_listener == null) {
			
				// Fix callbacks store the accepted request, update the best location and call
				// onLocationFixUpdate. The pending start is then finished in setRadioStream.
				// Leaving the radius or failing authorization shows a popup and stops the service.
				this.geo_radio_listener = new GeoFencedRadioButtonListener(this, button, play, stop, buffer, s) {
										
					@Override
					public void onAcceptiblePositionFix(Location loc, BetterGeoLocationManager.GeoFixRequest request) {
						latest_request = request;
						BaseConfig.updateBestLocation(loc.getLatitude(), loc.getLongitude(), loc.getAccuracy());
						YinzMenuActivity.this.onLocationFixUpdate();
					}
					
					@Override
					public void onEnteringRadius() {}
					
					@Override
					public void onLeavingRadius() {
						Popup.popup(button_parent, "Radio Unavailable", RADIO_MSG_LEAVING.equals("") ? "We are unable to continue streaming the broadcast until you re-enter the authorized broadcast region." : RADIO_MSG_LEAVING);
						YinzMenuActivity.this.stopService(radio_intent);
					}
	
					@Override
					public void onUnauthorizedLocation(BetterGeoLocationManager.GeoFixRequest request) {
						// A timeout means the location was never determined, so it gets a
						// different message from a location known to be outside the region.
						if (request.reason == BetterGeoLocationManager.GeoFixRequest.AcceptanceReason.TIMEOUT) {
							Popup.popup(button_parent, "Unknown Geolocation", "We were unable to accurately determine your location to verify that you are within the local home market.  Please try again when you are outside or have a better signal.");
						} else {
							Popup.popup(button_parent, "Radio Unavailable", RADIO_MSG_UNAUTH.equals("") ? "This radio stream is only available in the local home market.  Please try again when you are closer to this authorized region." : RADIO_MSG_UNAUTH);
						}
						YinzMenuActivity.this.stopService(radio_intent);
					}
				};
			
			}
			else this.geo_radio_listener.setButtonData(this, button, play, stop, buffer, s);
			
			geo_radio_listener = this.geo_radio_listener;
			
		} 
		else {

			if (radio_listener == null) {
			
				final YinzMenuActivity activity = this;
				
				// Mirrors radio state on the navigation menu icon. It delegates the titlebar
				// behaviour to the base listener only on screens listed in radioScreens; on other
				// screens it logs the start and stop analytics events itself.
				radio_listener = new RadioButtonListener (this, button, play, stop, buffer, s) {
					@Override
					public void onBufferingStarted () {
						if (menu != null && menu.iconForEntryType(NavigationMenuEntry.EntryType.RADIO)!=null) {
							menu.iconForEntryType(NavigationMenuEntry.EntryType.RADIO).setImageResource(RESOURCE_ID_RADIO_ICON_ON);
						}
						
						if (YinzMenuActivity.this.childScreenTitlebarRadioEnabled()) {
							super.onBufferingStarted();
						}
					}
					@Override
					public void onStopped (RadioService.RadioStoppageReason reason) {						
						if (menu != null && menu.iconForEntryType(NavigationMenuEntry.EntryType.RADIO)!=null) {
							menu.iconForEntryType(NavigationMenuEntry.EntryType.RADIO).setImageResource(RESOURCE_ID_RADIO_ICON_OFF);
							DLog.v("Setting nav icon to OFF");
						}
						if (YinzMenuActivity.this.childScreenTitlebarRadioEnabled()) {
							super.onStopped(reason);
						} 
						else {
							AnalyticsManager.registerEvent(YinzMenuActivity.this.getResources().getString(RESOURCE_STRING_RESOURCE_MAJOR_RADIO), "", YinzMenuActivity.this.getResources().getString(RESOURCE_STRING_EVENT_MINOR_RADIO_STOP), YinzMenuActivity.this.getAnalyticsTeamId());
						}
					}
						
					@Override
					public void onStarted () {
						if (menu != null && menu.iconForEntryType(NavigationMenuEntry.EntryType.RADIO)!=null) {
							menu.iconForEntryType(NavigationMenuEntry.EntryType.RADIO).setImageResource(RESOURCE_ID_RADIO_ICON_ON);
						}
						
						if (YinzMenuActivity.this.childScreenTitlebarRadioEnabled()) {
							super.onStarted();
						} 
						else {
							AnalyticsManager.registerEvent(YinzMenuActivity.this.getResources().getString(RESOURCE_STRING_RESOURCE_MAJOR_RADIO), "", YinzMenuActivity.this.getResources().getString(RESOURCE_STRING_EVENT_MINOR_RADIO_START), YinzMenuActivity.this.getAnalyticsTeamId());
						}
					}
					
					
					@Override
					public void startRadioAnimation () {
						if (menu != null) {
							// A fresh animation is loaded on each call and stored, so the equality
							// check in onAnimationEnd matches the latest one.
							radioBufferingAnimation = AnimationUtils.loadAnimation(activity, RESOURCE_ID_RADIO_ANIMATION);
							radioBufferingAnimation.setAnimationListener(this);
							ImageView radioIcon = menu.iconForEntryType(NavigationMenuEntry.EntryType.RADIO);
							if (radioIcon != null) {
								radioIcon.startAnimation(radioBufferingAnimation);
							}
						}

						if (YinzMenuActivity.this.childScreenTitlebarRadioEnabled()) {
							super.startRadioAnimation();
						}
					}
					@Override
					public void onAnimationEnd(final Animation animation) {
						// Restarts the animation each time it ends while RadioService.BUFFERING is
						// true, giving a loop that stops once buffering ends.
						if (animation.equals(radioBufferingAnimation) && RadioService.BUFFERING) {
							this.startRadioAnimation();
						}
						
						if (YinzMenuActivity.this.childScreenTitlebarRadioEnabled()) {
							super.onAnimationEnd(animation);
						}
					}
					
					@Override public void onAnimationStart(Animation animation) {}

					@Override public void onAnimationRepeat(Animation animation) {}
				};
 
			} else {
				radio_listener.setButtonData(this, button, play, stop, buffer, s);
			}
		
			geo_radio_listener = radio_listener;
			
		}
		
		return geo_radio_listener;
		
		
	}
	
	/**
	 * Marks that a fix arrived, so the next setRadioStream retries the authorization, and
	 * refreshes the sponsor logo, which may depend on location.
	 */
	protected void onLocationFixUpdate() { 
		updated_fix = true;
		updateNavSponsorLogo(); 
	}
	
	private String getMiles(int rad_meters) {
		return String.valueOf(Math.round(rad_meters / 1609.344f));
	}
	
	/**
	 * A background thread sleeps for SPLASH_DURATION and then hides the splash on the UI thread.
	 * An interrupt hides it early.
	 */
	protected void showSplash() {
		if (splashView != null) {
			splashView.setVisibility(View.VISIBLE);
			new Thread() {
				public void run() {
					try {
						sleep(SPLASH_DURATION);
					} catch (InterruptedException e) { } 
					YinzMenuActivity.this.runOnUiThread(
							new Runnable() {
								public void run() {
									splashView.setVisibility(View.GONE);
								}
							}
					);
				}
			}.start();
		}
	}

	/**
	 * Does nothing unless both the spinner frame and the spinner were found.
	 */
	protected void showSpinner() {
		if(this.spinnerFrame != null && this.spinner != null) {
			this.spinnerFrame.setVisibility(View.VISIBLE);
			this.spinner.startAnimation();
		}
	}
	protected void hideSpinner() {
		if(this.spinnerFrame != null && this.spinner != null) {
			this.spinnerFrame.setVisibility(View.GONE);
			this.spinner.stopAnimation();
		}
	}
	/**
	 * The post variants can be called from worker threads because runOnUiThread runs the view work
	 * on the UI thread.
	 */
	protected void postShowSpinner() {
		runOnUiThread(
			new Runnable() {
				public void run() {
					YinzMenuActivity.this.showSpinner();
				}
			}
		);
	}
	protected void postHideSpinner() {
		runOnUiThread(
			new Runnable() {
				public void run() {
					YinzMenuActivity.this.hideSpinner();
				}
			}
		);
	}

	protected void showGeoFixingSpinner() {
		// Any earlier dialog is dismissed first, so at most one location dialog is on screen. The
		// field still refers to the dismissed dialog afterwards.
		hideGeoFixingSpinner();
		geoDialog = ProgressDialog.show(this, "", "Checking Location...", true);
	}
	protected void hideGeoFixingSpinner() {
		if (geoDialog != null) {
			geoDialog.dismiss();
		}
	}
	protected void postShowGeoFixingSpinner() {
		runOnUiThread(
			new Runnable() {
				public void run() {
					YinzMenuActivity.this.showGeoFixingSpinner();
				}
			}
		);
	}
	protected void postHideGeoFixingSpinner() {
		runOnUiThread(
			new Runnable() {
				public void run() {
					YinzMenuActivity.this.hideGeoFixingSpinner();
				}	
			}
		);
	}
	
	@Override public void onLowMemory() {
		// Only the shared image cache is cleared.
		ImageCache.clearCache();
	}
	
	/**
	 * The ad close button hides the strip, and a tap on the ad runs its action. The titlebar radio
	 * check sits outside that chain and toggles only when a stream is set.
	 */
	@Override public void onClick(View v) {
		if(v.equals(this.adButton)) {
			adFrame.setVisibility(View.GONE);
		} else
		if(v.equals(this.adView)) {
			
			handleAdClick();
		}
		
		if(v.equals(radioTitlebarButton)) {
			if (radioStream != null) toggleRadio();			
		}		
	}
	
	/**
	 * Routes by ad type. Local file URLs open in the in-app web screen without an analytics event,
	 * while other URLs open externally and are logged. RADIO toggles playback. WEB passes the
	 * title and analytics keys and is logged even when no web intent is supplied. SMS opens a
	 * prefilled message.
	 */
	protected void handleAdClick() {
		DLog.v("Handling Ad Click: " +
				"\nad type: "+ad.type +
				"\nad url: "+ad.url);
		
		switch(ad.type) {
		case URL:					
			if (ad.url.startsWith("file:///")) {
				Intent intent = this.getIntentForWebActivity();
				if(intent != null) {
					intent.putExtra(this.getIntentExtraTitleKeyForWebActivity(), "");
					intent.putExtra(this.getIntentExtraUrlKeyForWebActivity(), ad.url);
					super.startActivity(intent);
				}
			}
			else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url));
				super.startActivity(intent);
				AnalyticsManager.registerEvent(RESOURCE_STRING_RESOURCE_MAJOR_AD, ad.id, RESOURCE_STRING_EVENT_MINOR_AD, this.getAnalyticsTeamId());
			}
			break;
		case RADIO:
			toggleRadio();
			break;	
		case WEB:
			
			Intent intent = this.getIntentForWebActivity();
			if(intent != null) {
				intent.putExtra(this.getIntentExtraTitleKeyForWebActivity(), ad.title);
				intent.putExtra(this.getIntentExtraUrlKeyForWebActivity(), ad.url);
				intent.putExtra(this.getIntentExtraResourceMajorKeyForWebActivity(), ad.analyticsMajor);
				intent.putExtra(this.getIntentExtraResourceMinorKeyForWebActivity(), ad.analyticsMinor);
				super.startActivity(intent);
			}
			AnalyticsManager.registerEvent(RESOURCE_STRING_RESOURCE_MAJOR_AD, ad.id, RESOURCE_STRING_EVENT_MINOR_AD, this.getAnalyticsTeamId());
			
			break;
		case SMS:
			Intent sms = new Intent(Intent.ACTION_VIEW);
			sms.putExtra("address", ad.sms_number);
			sms.putExtra("sms_body", ad.sms_message); 
			sms.setType("vnd.android-dir/mms-sms");
			super.startActivity(sms);
			AnalyticsManager.registerEvent(RESOURCE_STRING_RESOURCE_MAJOR_AD, ad.id, RESOURCE_STRING_EVENT_MINOR_AD, this.getAnalyticsTeamId());
			break;
		}
	}
	
	/**
	 * Ads need both the global flag and this screen's analytics major string in
	 * AdService.adScreens.
	 */
	protected boolean adsEnabled() {
		return ADS_ENABLED ? AdService.adScreens.contains(this.getAnalyticsMajorString()) : false;
	}

	protected boolean childScreenTitlebarRadioEnabled() {
		return radioScreens.contains(this.getAnalyticsMajorString());
	}
	
	/**
	 * Stores the shared stream and shows the titlebar button only for enabled streams. If a fix
	 * arrived while a fenced start was pending, authorization runs again; updated_fix is cleared
	 * so one fix causes one retry.
	 */
	protected void setRadioStream(Stream stream) {
		radioStream = stream;
		if (radioStream != null) {
			if (radioTitlebarLabel != null) radioTitlebarLabel.setText(radioStream.label);
			radioTitlebarButton.setVisibility(radioStream.is_enabled ? View.VISIBLE : View.INVISIBLE);
		}
		if (radio_pending_geo && updated_fix) {
			updated_fix = false;
			DLog.v("Just set stream and re-initiatingRadioService()");
			RadioButtonListener listener = this.getRadioListener(radioTitlebarButton, radioTitlebarPlay, radioTitlebarStop, radioTitlebarBuffer, radioStream);
			this.initiateRadioService(radio_intent, radioStream, listener);
		}
	}
	
	/**
	 * Returns false and offers to open the location settings when location services are off. The
	 * radio does not start, so the user must toggle it again after enabling them.
	 */
	protected boolean checkLbsSettings() {
		boolean result = true;

		DLog.v("Location Settings checked: ");
		boolean enabled = BetterGeoLocationManager.lbsEnabled();
		if (enabled == false) {
			alreadyPromptedLBS = true;
			Popup.actionPopup(this, "Enable Location Services", "Accessing this radio stream requires the use of your devices location based services (LBS) to verify that you are within the authorized broadcast region.  For best results, please enable GPS and assisted GPS in addition to network location services.  Would you like to enable LBS in your device settings?",
				new Runnable() { public void run() {
					YinzMenuActivity.this.startActivity(new Intent (Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}},
				"Settings" ,
				new Runnable() { public void run() {} },
				"Cancel");
			result = false;
		}
		return result;
	}
	
	/**
	 * Web-screen hooks for subclasses. With the default null intent, local-file and WEB ads open
	 * nothing.
	 */
	protected Intent getIntentForWebActivity() { return null; }
	protected String getIntentExtraTitleKeyForWebActivity() { return null; }
	protected String getIntentExtraUrlKeyForWebActivity() { return null; }
	protected String getIntentExtraResourceMajorKeyForWebActivity() { return null; }
	protected String getIntentExtraResourceMinorKeyForWebActivity() { return null; }
	
	/**
	 * Hardware menu presses show or hide the navigation menu. Returning false keeps the system
	 * options menu from appearing.
	 */
	@Override public boolean onPrepareOptionsMenu (Menu optionsMenu) {
		if (menu != null) {
			menu.toggleShowing();
		}
		return false;
	}
}
