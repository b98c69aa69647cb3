/*
 * Copies app resources, settings from a raw config XML, and stored preferences into static fields
 * of shared library classes and screen classes. There are two entry points. loadStaticConfig
 * assigns compiled resource IDs and fixed values that need no Context. loadContextConfig reads
 * string resources, the config XML, carrier data, preferences and font assets. Inside
 * loadContextConfig the order of calls matters, because later steps read statics that earlier
 * steps wrote: the venue mode, the canned flag and the geo-parameter switch. A resolver from menu
 * entries to Intents, two device-model lookups and canned demo resources complete the class.
 */
package com.belravel.nfl.mobile.util.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;

import com.facebook.android.R;
import com.belravel.common.android.activity.pick.ListPickActivity;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.SSLConnectionFactory;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.SortableStatGroupHeaderCell;
import com.belravel.common.android.ui.SortableStatGroupStatCell;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.ui.menu.NavigationMenu;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.ui.picker.SectionPickerNumberAdapter;
import com.belravel.common.android.ui.picker.SectionPickerTypeAdapter;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.TimeFuse;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterActivity;
import com.belravel.nfl.mobile.depth.StatBox;
import com.belravel.nfl.mobile.fantasy.tracker.FantasyTrackerActivity;
import com.belravel.nfl.mobile.fanzone.draft.analysis.PickAnalysisActivity;
import com.belravel.nfl.mobile.fanzone.jumbotron.JumbotronActivity;
import com.belravel.nfl.mobile.fanzone.report.NotificationActivity;
import com.belravel.nfl.mobile.fanzone.twitter.TwitterActivity;
import com.belravel.nfl.mobile.gamestats.GameStatsActivity;
import com.belravel.nfl.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nfl.mobile.home.HomeActivity;
import com.belravel.nfl.mobile.live.LiveVideoActivity;
import com.belravel.nfl.mobile.live.highlights.HighlightActivity;
import com.belravel.nfl.mobile.media.MediaActivity;
import com.belravel.nfl.mobile.media.blogs.BlogActivity;
import com.belravel.nfl.mobile.media.news.NewsActivity;
import com.belravel.nfl.mobile.more.socialsettings.facebook.FacebookManager;
import com.belravel.nfl.mobile.radio.RadioActivity;
import com.belravel.nfl.mobile.roster.SortableRosterActivity;
import com.belravel.nfl.mobile.roster.coaches.CoachActivity;
import com.belravel.nfl.mobile.schedule.ScheduleActivity;
import com.belravel.nfl.mobile.scores.ScoresActivity;
import com.belravel.nfl.mobile.statistics.player.PlayerActivity;
import com.belravel.nfl.mobile.statistics.roster.RosterActivity;
import com.belravel.nfl.mobile.statistics.standings.StandingsActivity;
import com.belravel.nfl.mobile.tickets.TicketsActivity;
import com.belravel.nfl.mobile.util.SubMenuActivity;
import com.belravel.nfl.mobile.web.WebActivity;
import com.belravel.nfl.mobile.zos.ZDAManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static fields and static methods, and nothing here creates an instance. Extending
 * BaseConfig lets these methods call the base setup and write the inherited fields, such as
 * CANNED, CANNED_ID, VENUE_MODE and BASE_URL, without a class prefix.
 */
public class Config extends BaseConfig 
{
	/**
	 * Starts as false and is replaced only when the config XML contains the element checked in the
	 * matching block of configFromXml; its exclusive attribute lands here.
	 */
	public static boolean VZW_EXCLUSIVE_ENABLED = false;
	
	/**
	 * Starts as false and is overwritten, together with the field above, from the club attribute
	 * of that same optional element.
	 */
	public static boolean VZW_SPONSORED_CLUB = false;
	
	/**
	 * Keeps the Java default of false until configFromXml finds a ServerGeoReporting child. Its
	 * value is then copied into ConnectionFactory.USE_GEO_PARAMS, which
	 * configConnectionFactoryContext checks before adding location parameters.
	 */
	public static boolean SERVER_GEO;
	
	/**
	 * Set to true only by the presence of a Lemon child in the config XML. Nothing in this class
	 * sets it back to false, so a second configFromXml run without that child leaves it true.
	 */
	public static boolean LEMON_ENABLED;
	
	/**
	 * Null until loadContextConfig reads the app_id string resource; anything reading it before
	 * then gets null.
	 */
	public static String APP_ID;

    /**
     * Context-free setup: runs the base static setup, then assigns resource IDs and fixed values
     * for the shared UI, network and analytics classes and for the depth-chart stat box. None of
     * it reads the config XML, so the flags loaded later in loadContextConfig have no effect on
     * these values.
     */
    public static void loadStaticConfig()
    {
    	// The base setup runs first, so where it and the two calls below write the same field, the
    	// values assigned here are the ones left in place.
    	BaseConfig.loadStaticConfig();
    	Config.configCommon();
    	Config.configDepthChart();
    }
    
    /**
     * Needs a Context for resources, assets, preferences and carrier data. Several steps read
     * statics written by earlier ones, so reordering these calls can change behaviour. The
     * comments on each call name what it depends on.
     */
    public static void loadContextConfig(Context context)
    {
    	Resources res = context.getResources();
    	// Runs before BASE_URL is assigned, so the base_url string resource is the value that
    	// remains after this method returns.
    	BaseConfig.loadContextConfig(context);
        BaseConfig.BASE_URL = res.getString(R.string.base_url);
        // APP_ID is filled before configFromXml runs, although that method's VenueDebug branch
        // reads the same app_id resource again directly.
        Config.APP_ID = res.getString(R.string.app_id);
        
        // Carrier data is initialised ahead of configConnectionFactoryContext, which reads the
        // MNC, MCC and carrier string into the default request parameters.
        CarrierData.init(context);
        
        // Must come before the next two lines. It sets VENUE_MODE, which configNavigationMenu
        // switches on, and CANNED, which decides the canned branch. It also sets
        // ConnectionFactory.USE_GEO_PARAMS, which configConnectionFactoryContext reads further
        // down.
        Config.configFromXml(context);
        Config.configNavigationMenu();
        // Canned game, highlight and news resources are registered only when the Base element of
        // the config XML set the canned attribute to true.
        if(CANNED) Config.setupCannedResources();
        
        FacebookManager.initializeFacebook(context);
        
    	// The ad service is loaded after configFromXml has already copied the Ads element's
    	// enabled, static and factor values into YinzMenuActivity and AdService.
    	Config.configAds(context);
    	
        // Copies the stored refresh period, article text size and acknowledgement flags from
        // preferences into statics.
        Config.configUserApplicationSettings(context);
        
        // Adds resource strings, carrier values and, when geo parameters are on, a location to the
        // default request parameters. It relies on CarrierData.init and configFromXml having run
        // above.
        Config.configConnectionFactoryContext(res);
        
        // Builds the four primary typefaces from files in the assets folder and sets the font
        // attribute arrays.
        Config.configFonts(context.getAssets());
        
        // Initialises both location helpers with the same Context.
        Config.configGeoLocation(context);
    }
    
    //---- config
    
    private static void configCommon()
    {
    	
        // Hands resource IDs for the radio stream URL, the radio pulse animation, the two social
        // key strings, the list layout and the spinner animation to the shared library classes.
        // Only IDs are stored here because no Context exists on this path to resolve them.
        RadioService.RESOURCE_ID_URL = R.string.radio_url;
        RadioButtonListener.RESOURCE_ID_RADIO_ANIMATION = R.anim.radio_icon_pulse;
        TwitterSettings.RESOURCE_ID_TWITTER_KEY = R.string.TWITTER_KEY;
        TwitterSettings.RESOURCE_ID_TWITTER_SECRET = R.string.TWITTER_SECRET;
        ListLoadingActivity.RESOURCE_ID_LIST = R.id.list;
        ListLoadingActivity.RESOURCE_LAYOUT = R.layout.list_loading_activity;
        ProgressSpinner.RESOURCE_ID_ANIMATION = R.anim.progress_spinner_spin;

        // Each helper writes its own group of statics. configConnectionFactoryStatic puts the
        // platform entry into the same DEFAULT_PARAMETERS map that configConnectionFactoryContext
        // adds more entries to later.
        Config.configAnalytics();
        Config.configConnectionFactoryStatic();
        Config.configSSLConnectionFactory();
        Config.configListPickActivity();
        Config.configLoadingActivity();
        Config.configSectionPicker();
        Config.configStatGroupList();
        Config.configTitlebar();
        Config.configYinzMenuActivity();
    }
    
    /**
     * Parses the raw config resource into a Node tree and copies its settings into statics across
     * many classes. The Base, Ads, Logging and Print children are read without a hasChildWithName
     * check. The optional sections further down are guarded instead, and leave their field at its
     * prior value when the element is absent.
     */
    private static void configFromXml(Context context)
    {
    	// The resource is parsed once per call, and every lookup below works on this root node.
    	Node node = NodeFactory.nodeFromRawXmlResource(context, R.raw.config);
    	
    	Node base_node = node.getChildWithName("Base");
    	// CANNED decides whether loadContextConfig calls setupCannedResources. CANNED_ID is what
    	// configTimeFuse hands to TimeFuse.
    	BaseConfig.CANNED = base_node.getBooleanAttributeWithName("canned");
    	BaseConfig.CANNED_ID = base_node.getAttributeWithName("canned_id");
    	BaseConfig.SIMULATE_SLOW_NETWORK = base_node.getBooleanAttributeWithName("simulateSlowNetwork");
    	
    	Node ad_node = node.getChildWithName("Ads");
    	// These two ad flags are set before loadContextConfig reaches configAds, so the ad service
    	// is loaded after they are known.
    	YinzMenuActivity.ADS_ENABLED = ad_node.getBooleanAttributeWithName("enabled");
    	AdService.STATIC_ADS = ad_node.getBooleanAttributeWithName("static");
    	// Passes 1 as the second argument to the factor lookup, next to the attribute name.
    	AdService.FREQUENCY_FACTOR = ad_node.getIntAttributeWithName("factor", 1);
    	
    	Node logging_node = node.getChildWithName("Logging");
    	DLog.LOGGING = logging_node.getBooleanAttributeWithName("enabled");
    	DLog.TAG = logging_node.getAttributeWithName("tag");
    	
    	// The Print element switches three debug outputs: XML printing in NodeFactory, URL
    	// printing in ConnectionFactory, and analytics logging.
    	Node print_node = node.getChildWithName("Print");
    	NodeFactory.PRINT_XML = print_node.getBooleanAttributeWithName("xml");
    	ConnectionFactory.PRINT_URLS = print_node.getBooleanAttributeWithName("urls");
    	AnalyticsManager.LOGGING = print_node.getBooleanAttributeWithName("analytics");
    	
    	// The VenueMode child's text is turned into the enum by VenueMode.fromString.
    	// configNavigationMenu later picks the menu file from this value.
    	VenueMode v_mode = VenueMode.fromString(node.getTextForChild("VenueMode"));
    	BaseConfig.VENUE_MODE = v_mode;
        
        // Logged after the Logging element has already been applied to DLog.
        DLog.v("Venue Mode found: " + BaseConfig.VENUE_MODE);
        
        // FanFeedrIncluded is read without a presence check, unlike the optional entries that
        // follow.
        MediaActivity.INCLUDE_FANFEEDR = node.getBooleanChildWithName("FanFeedrIncluded");
        
        // TEXT_REPORTING becomes true only when this child exists. Without it, the flag, number
        // and keyword keep whatever values they held before.
        if (node.hasChildWithName("TextReporting"))
        {
	        NotificationActivity.TEXT_REPORTING = true;
	        // The number and keyword are two attributes of the same element, looked up through
	        // separate getChildWithName calls.
	        NotificationActivity.TEXT_NUMBER = node.getChildWithName("TextReporting").getAttributeWithName("number");
	        NotificationActivity.TEXT_KEYWORD = node.getChildWithName("TextReporting").getAttributeWithName("keyword");
        }
        
        // This guard and those below make a missing element leave the field untouched, instead of
        // overwriting it with whatever a lookup on an absent child would return.
        if (node.hasChildWithName("CheckinsEnabled"))
        {
        	HomeActivity.CHECKINS_ENABLED = node.getBooleanChildWithName("CheckinsEnabled");
        }
        
        if (node.hasChildWithName("NavToggleMod"))
        {
            NavigationMenu.TOGGLE_MODIFIED = node.getBooleanChildWithName("NavToggleMod");
        }
        
        if (node.hasChildWithName("Verizon"))
        {
            // Overwrites the two false defaults declared at the top of the class, and only when
            // this element exists.
            Config.VZW_SPONSORED_CLUB = node.getChildWithName("Verizon").getBooleanAttributeWithName("club");  
            Config.VZW_EXCLUSIVE_ENABLED = node.getChildWithName("Verizon").getBooleanAttributeWithName("exclusive");
        }
        
        if (node.hasChildWithName("ServerGeoReporting")) 
        {
        	// Every value in this block comes from attributes of this one element.
        	Node n = node.getChildWithName("ServerGeoReporting");
        	
            Config.SERVER_GEO = n.getBooleanAttributeWithName("enabled");
            // Mode4GVenueCheck reaches LoadingActivity through its setter rather than through a
            // direct field write.
            boolean venue = n.getBooleanAttributeWithName("Mode4GVenueCheck");
            
            LoadingActivity.set4GVenueCheckMode(venue);
            // Mirrors SERVER_GEO into the flag that configConnectionFactoryContext checks before
            // adding location parameters.
            ConnectionFactory.USE_GEO_PARAMS = Config.SERVER_GEO;
            
            LoadingActivity.DEBUG_4G = n.getBooleanAttributeWithName("debug");
            
            // The debug coordinates are parsed only when debug is true. Double.parseDouble throws
            // NumberFormatException for text that is not a number and NullPointerException for
            // null. So with debug on, lat_debug and long_debug must both hold numbers such as
            // "40.5".
            if(LoadingActivity.DEBUG_4G)
            {
	            LoadingActivity.IN_VENUE_CENTER_LAT = Double.parseDouble(n.getAttributeWithName("lat_debug"));
	            LoadingActivity.IN_VENUE_CENTER_LONG = Double.parseDouble(n.getAttributeWithName("long_debug"));
            }
        }
        
        if (node.hasChildWithName("Lemon"))
        {
        	// Presence alone enables the feature. The key and password come from attributes of the
        	// same element.
        	LEMON_ENABLED = true;
        	ZDAManager.API_KEY = node.getChildWithName("Lemon").getAttributeWithName("key");
        	ZDAManager.API_PW = node.getChildWithName("Lemon").getAttributeWithName("password");
        }
        
        if (node.hasChildWithName("TicketPageDownload"))
        {
        	// The guarded booleans from here down each write one screen flag, and only when their
        	// element exists.
        	TicketsActivity.DOWNLOAD_IMAGE = node.getBooleanChildWithName("TicketPageDownload");
        }
        
        if (node.hasChildWithName("PlayerBiosEnabled"))
        {
        	PlayerActivity.BIO_ENABLED = node.getBooleanChildWithName("PlayerBiosEnabled");
        }
        
        if(node.hasChildWithName("LiveAnglesDisabled"))
        {
        	// The element's value goes straight into LIVE_ANGLES_DISABLED, so true here turns live
        	// angles off. This is the reverse sense of the Enabled-style entries above.
        	LiveVideoActivity.LIVE_ANGLES_DISABLED = node.getBooleanChildWithName("LiveAnglesDisabled");
        }
        
        if(node.hasChildWithName("MediaPlayerVideo"))
        {
        	MediaActivity.MP_VIDEO = node.getBooleanChildWithName("MediaPlayerVideo");
        }
        
        // VenueDebug is read without a presence check. When it is true, an extra entry carrying
        // the app_id string resource is put into ConnectionFactory.DEFAULT_HEADERS.
        if(node.getBooleanChildWithName("VenueDebug"))
        {
        	ConnectionFactory.DEFAULT_HEADERS.put("X-BelraVel-Venue",context.getResources().getString(R.string.app_id));
        }
        
    }
    
    /**
     * Analytics receives resource IDs rather than strings, because this runs on the path without a
     * Context. The report and client analytics versions are fixed string values.
     */
    private static void configAnalytics()
    {
        AnalyticsManager.RES_STRING_APP_ID = R.string.analytics_app_name;
        AnalyticsManager.RES_STRING_APP_VERSION = R.string.analytics_app_version;
        AnalyticsManager.RES_STRING_URL_REPORT = R.string.analytics_url_report;
        AnalyticsManager.RES_STRING_GAN_ID = R.string.analytics_google_analytics_id;
        AnalyticsManager.REPORT_VERSION = "4";
        AnalyticsManager.CLIENT_ANALYTICS_VERSION = "5";
    }
    
    private static void configLoadingActivity()
    {
    	// Gives LoadingActivity the drawables for its refresh icon and auto-refresh spinner, plus
    	// the spin animation applied to it.
    	LoadingActivity.RESOURCE_ID_REFRESH_ICON = R.drawable.titlebar_icon_refresh;
    	LoadingActivity.RESOURCE_ID_AUTOREFRESH_ANIMATION = R.anim.autorefresh_icon_spin;
    	LoadingActivity.RESOURCE_ID_AUTOREFRESH_ICON = R.drawable.titlebar_ar_spinner;
    }
    
    /**
     * Adds the entries to DEFAULT_PARAMETERS that need resources or carrier data. This map already
     * holds the platform entry from configConnectionFactoryStatic on the static path.
     */
    private static void configConnectionFactoryContext(Resources res)
    {
        ConnectionFactory.DEFAULT_PARAMETERS.put("version", res.getString(R.string.url_parameter_xml_version));
        ConnectionFactory.DEFAULT_PARAMETERS.put("application", res.getString(R.string.url_parameter_app));
        // The MNC, MCC and carrier string come from CarrierData, so CarrierData.init must have run
        // first, as loadContextConfig arranges.
        ConnectionFactory.DEFAULT_PARAMETERS.put("mnc", CarrierData.getMNC());
        ConnectionFactory.DEFAULT_PARAMETERS.put("mcc", CarrierData.getMCC());
        ConnectionFactory.DEFAULT_PARAMETERS.put("carrier", CarrierData.getCarrierString());

        // Entered only when USE_GEO_PARAMS was set from the ServerGeoReporting element in
        // configFromXml.
        if(ConnectionFactory.USE_GEO_PARAMS)
        {
        	// Takes the last known location from BetterGeoLocationManager, the same class that
        	// configGeoLocation initialises.
        	Location loc = BetterGeoLocationManager.getLastKnownLocation();
        	
        	// With no known fix the call still happens, using latitude 0, longitude 0 and accuracy
        	// 10000. On the other branch that argument is Location.getAccuracy, which Android
        	// reports in meters.
        	if(loc != null) ConnectionFactory.setLocationParameters(loc.getLatitude(), loc.getLongitude(), loc.getAccuracy());
        	else ConnectionFactory.setLocationParameters(0, 0, 10000);
        }
    }
    
    private static void configConnectionFactoryStatic()
    {
        // The platform entry is the one request parameter that needs no Context, so it is added on
        // the static path.
        ConnectionFactory.DEFAULT_PARAMETERS.put("platform", "Android");
    }
    
    private static void configSSLConnectionFactory()
    {
        // Points SSLConnectionFactory at a raw resource inside the app package, addressed through
        // the android.resource scheme by package and resource name.
        SSLConnectionFactory.CERTIFICATE_FILE_PATH = "android.resource://com.belravel.nfl.jets/raw/SSLcertificate";
        SSLConnectionFactory.CERTIFICATE_PASSWORD = "";
    }
    
    /**
     * Gives Titlebar its layout, view IDs and button background. ATTRS is taken from the app
     * package's own R class, while the other IDs come from the R imported at the top.
     */
    private static void configTitlebar()
    {
        Titlebar.RESOURCE_LAYOUT = R.layout.titlebar;
        Titlebar.RESOURCE_ID_VIEW_CENTER = R.id.titlebar_view_center;
        Titlebar.RESOURCE_ID_VIEW_LEFT = R.id.titlebar_view_left;
        Titlebar.RESOURCE_ID_VIEW_RIGHT = R.id.titlebar_view_right;
        Titlebar.RESOURCE_LAYOUT_TEXT_BUTTON = R.layout.titlebar_button;
        Titlebar.RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND = R.drawable.titlebar_button_state;
        Titlebar.ATTRS = com.belravel.nfl.jets.R.styleable.Titlebar;
        // ATTR_BACKGROUND is given 0, the first position in the ATTRS styleable array.
        Titlebar.ATTR_BACKGROUND = 0;
        Titlebar.RESOURCE_LAYOUT_TITLE_VIEW = R.layout.titlebar_center_label;
    }
    
    /**
     * Binds YinzMenuActivity's layout, ad, radio, overlay and spinner IDs, and installs the
     * resolver that turns menu entries into Intents.
     */
    private static void configYinzMenuActivity()
    {
        YinzMenuActivity.RESOURCE_LAYOUT = R.layout.yinz_menu_activity;
        YinzMenuActivity.RESOURCE_ID_ROOT = R.id.yinz_menu_activity_root;
        YinzMenuActivity.RESOURCE_ID_FRAME = R.id.yinz_menu_activity_frame;
        YinzMenuActivity.RESOURCE_ID_MENU = R.id.yinz_menu_activity_menu;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR = R.id.yinz_menu_activity_titlebar;
        YinzMenuActivity.RESOURCE_ID_AD_FRAME = R.id.yinz_menu_activity_ad_frame;
        YinzMenuActivity.RESOURCE_ID_AD_VIEW = R.id.yinz_menu_activity_ad_view;
        YinzMenuActivity.RESOURCE_ID_AD_BUTTON = R.id.yinz_menu_activity_ad_button_close;
        YinzMenuActivity.RESOURCE_ID_RADIO_ICON_OFF = R.drawable.radio_icon_off;
        YinzMenuActivity.RESOURCE_ID_RADIO_ICON_ON = R.drawable.radio_icon_on;
        YinzMenuActivity.RESOURCE_ID_RADIO_ANIMATION = R.anim.radio_icon_pulse;
        // The radio event and resource labels are stored as resource IDs here. configAds later
        // stores the ad labels as resolved strings.
        YinzMenuActivity.RESOURCE_STRING_EVENT_MINOR_RADIO_START = R.string.analytics_event_minor_radio_start;
        YinzMenuActivity.RESOURCE_STRING_EVENT_MINOR_RADIO_STOP = R.string.analytics_event_minor_radio_stop;
        YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_RADIO = R.string.analytics_res_major_radio;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER = R.id.radio_button_buffer;
        YinzMenuActivity.RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON = R.layout.radio_titlebar_button;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY = R.id.radio_button_play;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP = R.id.radio_button_stop;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL = R.id.radio_button_text;
        YinzMenuActivity.RESOURCE_ID_SPLASH = R.id.yinz_menu_activity_splash;
        YinzMenuActivity.RESOURCE_ID_ALERT = R.id.yinz_menu_activity_alert;
        YinzMenuActivity.RESOURCE_ID_OVERLAY = R.id.yinz_menu_activity_overlay;
        YinzMenuActivity.RESOURCE_ID_OVERLAY_LABEL = R.id.yinz_menu_activity_overlay_label;
        YinzMenuActivity.RESOURCE_ID_FULL_OVERLAY = R.id.yinz_menu_activity_full_screen_overlay;
        YinzMenuActivity.RESOURCE_ID_FULL_OVERLAY_LABEL = R.id.yinz_menu_activity_full_screen_overlay_label;

        // Maps a NavigationMenuEntry type to the Intent for the activity it opens. A type with no
        // case leaves i null, and null is returned. A null entry.type makes the switch throw
        // NullPointerException.
        YinzMenuActivity.INTENT_RESOLVER = new YinzMenuActivity.NavigationMenuIntentResolver()
        {
            @Override
            public Intent intentForEntry(Context context, NavigationMenuEntry entry)
            {
                Intent i = null;
                switch(entry.type)
                {
	                case MEDIA:
	                	i = new Intent(context, MediaActivity.class);
	                	break;
	                case LIVE_VIDEO:
	                    i = new Intent(context, HighlightActivity.class);
	                    break;
	                case GAMETRACKER:
	                    i = new Intent(context, BoxScoreActivity.class);
	                    break;
	                case STATISTICS:
	                    i = new Intent(context, RosterActivity.class);
	                    break;
                    case SCHEDULE:
                        i = new Intent(context, ScheduleActivity.class);
                        break;
                    case RADIO_PAGE:
                        i = new Intent(context, RadioActivity.class);
                        break;
                    case SCORES:
                        i = new Intent(context, ScoresActivity.class);
                        break;
                    case FANTASY:
                        i = new Intent(context, FantasyTrackerActivity.class);
                        break;
                    case HOME:
                    	i = new Intent(context, HomeActivity.class);
                        break;
                    // SPONSOR opens WebActivity with a title from resources and a fixed address.
                    // WEBSITE below fills the same title and url keys from the entry instead.
                    case SPONSOR:
                        i = new Intent(context, WebActivity.class);
                        i.putExtra("Web activity extra title", context.getResources().getString(R.string.sponsor_webpage_title));
                        i.putExtra("Web activity extra url", "http://test.sponsor.example/team/77777/sections");
                        break;
                    // STANDINGS and LEAGUE both open StandingsActivity with no extras.
                    case STANDINGS:
                    	i = new Intent(context, StandingsActivity.class);
                    	break;
                    case JUMBOTRON:
                        i = new Intent(context, JumbotronActivity.class);
                        break;
                    case TICKETS:
                        i = new Intent(context, TicketsActivity.class);
                        break;
                    case TWITTER:
                        i = new Intent(context, TwitterActivity.class);
                    	break;
                    case TEAM:
                        i = new Intent(context, SortableRosterActivity.class);
                        break;
	                // Uses the same title and url keys as SPONSOR, and adds two analytics extras,
	                // all taken from the menu entry.
	                case WEBSITE:
	                	i = new Intent(context, WebActivity.class);
	                	i.putExtra("Web activity extra title", entry.alt_name);
	                	i.putExtra("Web activity extra url", entry.url);
	                	i.putExtra("Web activity extra analytics major res", entry.analyticsMajor);
	                	i.putExtra("Web activity extra analytics minor res", entry.analyticsMinor);
	                    break;
	                // Passes the entry's raw_resource_uri under the config-file key, together with
	                // its title and both analytics values.
	                case SUBMENU:
	                	i = new Intent(context, SubMenuActivity.class);
	                	i.putExtra("submenu activity extra title", entry.alt_name);
	                	i.putExtra("submenu activity extra config file", entry.raw_resource_uri);
	                	i.putExtra("submenu activity extra analytics major res", entry.analyticsMajor);
	                	i.putExtra("submenu activity extra analytics minor res", entry.analyticsMinor);
	                    break;
	                case LEAGUE:
	            		i = new Intent(context, StandingsActivity.class);
	                    break;
	                case CHEER:
	                	i = new Intent(context, CheerleaderRosterActivity.class);
	                	break;
                }
                // Returns null for any entry type not handled above, so callers must expect no
                // Intent for those types.
                return i;
            }
        };

		/* spinner for loading */
        YinzMenuActivity.RESOURCE_ID_FRAME_SPINNER = R.id.yinz_menu_activity_frame_spinner;
        YinzMenuActivity.RESOURCE_ID_SPINNER = R.id.yinz_menu_activity_spinner;
    }
    
    private static void configListPickActivity()
    {
    	// Reuses the list_loading_activity layout and the R.id.list ID that configCommon also
    	// gives ListLoadingActivity.
    	ListPickActivity.RES_LAYOUT_ID = R.layout.list_loading_activity;
    	ListPickActivity.RES_LAYOUT_LIST_ITEM = R.layout.application_settings_row_pick;
    	ListPickActivity.RES_ID_LIST = R.id.list;
    	ListPickActivity.RES_ID_LIST_ITEM_CHECKED = R.id.application_settings_row_pick_check;
    	ListPickActivity.RES_ID_LIST_ITEM_HEADER = R.id.application_settings_row_pick_name;
    }
    
    /**
     * Public, so it can be run again to reread preferences. Each run overwrites the statics below
     * from the private preference file.
     */
    public static void configUserApplicationSettings(Context context)
    {
		SharedPreferences prefs = context.getSharedPreferences("Autoupdate manager preferences file name", Context.MODE_PRIVATE);
		// When the key is absent the period is 30 * 1000 = 30000. SharedPreferences.getLong throws
		// ClassCastException if the key holds a value that is not a long.
		AutoupdateManager.AUTOUPDATE_PERIOD = prefs.getLong("Autoupdate manager preference autorefresh period", 30 * 1000);
		// One stored size, 14 when absent, is read once and copied to all four article screens so
		// they show the same text size.
		NewsActivity.ARTICLE_TEXT_SIZE = prefs.getInt("Application settings preference article text size", 14);
		BlogActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
		CoachActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
		PickAnalysisActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
		// Both flags default to false, so with no stored values the user counts as neither
		// acknowledged nor opted in.
		ZDAManager.HAS_ACKED = prefs.getBoolean("Lemon service user acknowledged boolean", false);
		ZDAManager.HAS_OPTED_IN = prefs.getBoolean("Lemon service user optd in boolean", false);
    }
    
    private static void configSectionPicker()
    {
        // The number and type adapters share one list-item layout and the same check and label
        // IDs. The raw section_picker resource is the picker's data source.
        SectionPicker.RES_LAYOUT_PICKER_VIEW = R.layout.section_picker_view;
        SectionPicker.RES_ID_LIST_TYPE = R.id.section_picker_view_list_type;
        SectionPicker.RES_ID_LIST_NUMBER = R.id.section_picker_view_list_number;
        SectionPicker.RES_RAW_SECTIONS = R.raw.section_picker;
        SectionPickerNumberAdapter.RES_LAYOUT_LIST_ITEM = R.layout.section_picker_list_item;
        SectionPickerNumberAdapter.RES_ID_LIST_ITEM_LABEL = R.id.section_picker_list_item_label;
        SectionPickerNumberAdapter.RES_ID_LIST_ITEM_CHECK = R.id.section_picker_list_item_check;
        SectionPickerTypeAdapter.RES_LAYOUT_LIST_ITEM = R.layout.section_picker_list_item;
        SectionPickerTypeAdapter.RES_ID_LIST_ITEM_CHECK = R.id.section_picker_list_item_check;
        SectionPickerTypeAdapter.RES_ID_LIST_ITEM_LABEL = R.id.section_picker_list_item_label;
    }
    
    private static void configNavigationMenu()
    {
        // Chooses the menu file from the VENUE_MODE set in configFromXml: INSIDE and OUTSIDE get
        // their own files, and BOTH gets the full menu. Any other constant leaves
        // RESOURCE_ID_CONFIG_FILE unchanged, and a null VENUE_MODE makes the switch throw
        // NullPointerException.
        switch(BaseConfig.VENUE_MODE)
        {
            case INSIDE:
                NavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu_inside_only;
                break;
            case OUTSIDE:
                NavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu_outside_only;
                break;
            case BOTH:
                NavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu;
                break;
        }
        
        // Ten buttons and ten icons receive IDs, but frame IDs exist only for positions 7 to 10.
        // Show and hide animations exist for three, four and five items, plus a rotation for the
        // toggle arrow.
        NavigationMenu.RESOURCE_ID_NAV_OPEN = R.drawable.nav_open;
        NavigationMenu.RESOURCE_ID_NAV_OPEN_10 = R.drawable.nav_open_10;
        NavigationMenu.RESOURCE_ID_NAV_OPEN_6 = R.drawable.nav_open_6;
        NavigationMenu.RESOURCE_ID_TOGGLE_DOWN = R.drawable.nav_icon_arrow_down;
        NavigationMenu.RESOURCE_LAYOUT_HIDING = R.layout.navigation_menu_hiding;
        NavigationMenu.RESOURCE_LAYOUT_SHOWING = R.layout.navigation_menu_showing;
        NavigationMenu.RESOURCE_ID_BUTTON_HOME = R.id.navigation_menu_button_home;
        NavigationMenu.RESOURCE_ID_BUTTON_TOGGLE = R.id.navigation_menu_button_toggle;
        NavigationMenu.RESOURCE_ID_BUTTON_1 = R.id.navigation_menu_button_1;
        NavigationMenu.RESOURCE_ID_BUTTON_2 = R.id.navigation_menu_button_2;
        NavigationMenu.RESOURCE_ID_BUTTON_3 = R.id.navigation_menu_button_3;
        NavigationMenu.RESOURCE_ID_BUTTON_4 = R.id.navigation_menu_button_4;
        NavigationMenu.RESOURCE_ID_BUTTON_5 = R.id.navigation_menu_button_5;
        NavigationMenu.RESOURCE_ID_BUTTON_6 = R.id.navigation_menu_button_6;
        NavigationMenu.RESOURCE_ID_BUTTON_7 = R.id.navigation_menu_button_7;
        NavigationMenu.RESOURCE_ID_BUTTON_8 = R.id.navigation_menu_button_8;
        NavigationMenu.RESOURCE_ID_BUTTON_9 = R.id.navigation_menu_button_9;
        NavigationMenu.RESOURCE_ID_BUTTON_10 = R.id.navigation_menu_button_10;
        NavigationMenu.RESOURCE_ID_ICON_1 = R.id.navigation_menu_icon_1;
        NavigationMenu.RESOURCE_ID_ICON_2 = R.id.navigation_menu_icon_2;
        NavigationMenu.RESOURCE_ID_ICON_3 = R.id.navigation_menu_icon_3;
        NavigationMenu.RESOURCE_ID_ICON_4 = R.id.navigation_menu_icon_4;
        NavigationMenu.RESOURCE_ID_ICON_5 = R.id.navigation_menu_icon_5;
        NavigationMenu.RESOURCE_ID_ICON_6 = R.id.navigation_menu_icon_6;
        NavigationMenu.RESOURCE_ID_ICON_7 = R.id.navigation_menu_icon_7;
        NavigationMenu.RESOURCE_ID_ICON_8 = R.id.navigation_menu_icon_8;
        NavigationMenu.RESOURCE_ID_ICON_9= R.id.navigation_menu_icon_9;
        NavigationMenu.RESOURCE_ID_ICON_10 = R.id.navigation_menu_icon_10;
        NavigationMenu.RESOURCE_ID_FRAME_7 = R.id.navigation_menu_frame_7;
        NavigationMenu.RESOURCE_ID_FRAME_8 = R.id.navigation_menu_frame_8;
        NavigationMenu.RESOURCE_ID_FRAME_9 = R.id.navigation_menu_frame_9;
        NavigationMenu.RESOURCE_ID_FRAME_10 = R.id.navigation_menu_frame_10;
        NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_5 = R.anim.nav_menu_show_5;
        NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_5 = R.anim.nav_menu_hide_5;
        NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_4 = R.anim.nav_menu_show_4;
        NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_4 = R.anim.nav_menu_hide_4;
        NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_3 = R.anim.nav_menu_show_3;
        NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_3 = R.anim.nav_menu_hide_3;
        NavigationMenu.RESOURCE_ID_ANIMATION_ARROW_SHOW = R.anim.nav_icon_arrow_rotate_show;
        NavigationMenu.RESOURCE_ID_ANIMATION_ARROW_HIDE = R.anim.nav_icon_arrow_rotate_hide;
        NavigationMenu.RESOURCE_ID_SPONSOR_LOGO_VIEW = R.id.navigation_menu_logo;
        NavigationMenu.RESOURCE_ID_SPONSOR_LOGO_IMAGE = R.drawable.nav_sponsor_logo;
    }
    
    private static void configFonts(AssetManager assets)
    {
        // Each typeface is loaded from an asset and passed through Typeface.create with NORMAL.
        // Bold and bold italic share one file, and so do regular and italic.
        FontService.setPrimaryBold(Typeface.create(Typeface.createFromAsset(assets, "fonts/Titillium Text 25L 999.otf"), Typeface.NORMAL));
        FontService.setPrimaryItalic(Typeface.create(Typeface.createFromAsset(assets, "fonts/Titillium Text 25L 400.otf"), Typeface.NORMAL));
        FontService.setPrimaryBoldItalic(Typeface.create(Typeface.createFromAsset(assets, "fonts/Titillium Text 25L 999.otf"), Typeface.NORMAL));
        FontService.setPrimaryRegular(Typeface.create(Typeface.createFromAsset(assets, "fonts/Titillium Text 25L 400.otf"), Typeface.NORMAL));

        // The chained assignment gives FontButton and FontTextView the same array reference. Both
        // then read the text style attribute at index 0.
        FontButton.ATTRS = FontTextView.ATTRS = com.belravel.nfl.jets.R.styleable.FontTextView;
        FontTextView.ATTR_TEXT_STYLE = 0;
        FontButton.ATTR_TEXT_STYLE = 0;

    }
    
    private static void configGeoLocation(Context context)
    {
    	// The two location helpers are initialised one after the other with the same Context.
    	BetterGeoLocationManager.init(context);
    	GeoDispatcher.init(context);
    }
    
    private static void configStatGroupList()
    {
        // The plain and sortable cells share most IDs. Each has six columns, 0 to 5, in large,
        // medium and small variants.
        StatGroupHeaderCell.RES_ID_COLUMN_BUTTON = R.id.stats_group_header_cell_button;
        StatGroupHeaderCell.RES_ID_COLUMN_FRAME = R.id.stats_group_header_cell_frame;
        StatGroupHeaderCell.RES_ID_HEADER = R.id.stats_group_header_cell_header;
        StatGroupHeaderCell.RES_ID_PRE_HEADER = R.id.stats_group_header_cell_pre_header;
        StatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD = R.drawable.list_expand_l_state;
        StatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD = R.drawable.list_expand_r_state;
        StatGroupHeaderCell.RES_LAYOUT = R.layout.stats_group_header_cell;
        StatGroupHeaderCell.RES_ID_COL_0_L = R.id.stat_group_header_cell_column_0_large;
        StatGroupHeaderCell.RES_ID_COL_0_M = R.id.stat_group_header_cell_column_0_medium;
        StatGroupHeaderCell.RES_ID_COL_0_S = R.id.stat_group_header_cell_column_0_small;
        StatGroupHeaderCell.RES_ID_COL_1_L = R.id.stat_group_header_cell_column_1_large;
        StatGroupHeaderCell.RES_ID_COL_1_M = R.id.stat_group_header_cell_column_1_medium;
        StatGroupHeaderCell.RES_ID_COL_1_S = R.id.stat_group_header_cell_column_1_small;
        StatGroupHeaderCell.RES_ID_COL_2_L = R.id.stat_group_header_cell_column_2_large;
        StatGroupHeaderCell.RES_ID_COL_2_M = R.id.stat_group_header_cell_column_2_medium;
        StatGroupHeaderCell.RES_ID_COL_2_S = R.id.stat_group_header_cell_column_2_small;
        StatGroupHeaderCell.RES_ID_COL_3_L = R.id.stat_group_header_cell_column_3_large;
        StatGroupHeaderCell.RES_ID_COL_3_M = R.id.stat_group_header_cell_column_3_medium;
        StatGroupHeaderCell.RES_ID_COL_3_S = R.id.stat_group_header_cell_column_3_small;
        StatGroupHeaderCell.RES_ID_COL_4_L = R.id.stat_group_header_cell_column_4_large;
        StatGroupHeaderCell.RES_ID_COL_4_M = R.id.stat_group_header_cell_column_4_medium;
        StatGroupHeaderCell.RES_ID_COL_4_S = R.id.stat_group_header_cell_column_4_small;
        StatGroupHeaderCell.RES_ID_COL_5_L = R.id.stat_group_header_cell_column_5_large;
        StatGroupHeaderCell.RES_ID_COL_5_M = R.id.stat_group_header_cell_column_5_medium;
        StatGroupHeaderCell.RES_ID_COL_5_S = R.id.stat_group_header_cell_column_5_small;
        
        // Stat cells get the stats_group_stat_cell IDs and their own layout. The sortable stat
        // cell further down repeats these same IDs.
        StatGroupStatCell.RES_ID_CARET = R.id.stats_group_stat_cell_caret;
        StatGroupStatCell.RES_ID_COLUMN_FRAME = R.id.stats_group_stat_cell_frame;
        StatGroupStatCell.RES_ID_NAME = R.id.stats_group_stat_cell_name;
        StatGroupStatCell.RES_ID_NUMBER = R.id.stats_group_stat_cell_number;
        StatGroupStatCell.RES_ID_YEAR = R.id.stats_group_stat_cell_year;
        StatGroupStatCell.RES_ID_DATE = R.id.stats_group_stat_cell_date;
        StatGroupStatCell.RES_ID_TEAM = R.id.stats_group_stat_cell_team;
        StatGroupStatCell.RES_LAYOUT = R.layout.stats_group_stat_cell;
        StatGroupStatCell.RES_ID_COL_0_L = R.id.stat_group_stat_cell_column_0_large;
        StatGroupStatCell.RES_ID_COL_0_M = R.id.stat_group_stat_cell_column_0_medium;
        StatGroupStatCell.RES_ID_COL_0_S = R.id.stat_group_stat_cell_column_0_small;
        StatGroupStatCell.RES_ID_COL_1_L = R.id.stat_group_stat_cell_column_1_large;
        StatGroupStatCell.RES_ID_COL_1_M = R.id.stat_group_stat_cell_column_1_medium;
        StatGroupStatCell.RES_ID_COL_1_S = R.id.stat_group_stat_cell_column_1_small;
        StatGroupStatCell.RES_ID_COL_2_L = R.id.stat_group_stat_cell_column_2_large;
        StatGroupStatCell.RES_ID_COL_2_M = R.id.stat_group_stat_cell_column_2_medium;
        StatGroupStatCell.RES_ID_COL_2_S = R.id.stat_group_stat_cell_column_2_small;
        StatGroupStatCell.RES_ID_COL_3_L = R.id.stat_group_stat_cell_column_3_large;
        StatGroupStatCell.RES_ID_COL_3_M = R.id.stat_group_stat_cell_column_3_medium;
        StatGroupStatCell.RES_ID_COL_3_S = R.id.stat_group_stat_cell_column_3_small;
        StatGroupStatCell.RES_ID_COL_4_L = R.id.stat_group_stat_cell_column_4_large;
        StatGroupStatCell.RES_ID_COL_4_M = R.id.stat_group_stat_cell_column_4_medium;
        StatGroupStatCell.RES_ID_COL_4_S = R.id.stat_group_stat_cell_column_4_small;
        StatGroupStatCell.RES_ID_COL_5_L = R.id.stat_group_stat_cell_column_5_large;
        StatGroupStatCell.RES_ID_COL_5_M = R.id.stat_group_stat_cell_column_5_medium;
        StatGroupStatCell.RES_ID_COL_5_S = R.id.stat_group_stat_cell_column_5_small;
        
        // The sortable header reuses the plain header's button, frame and header IDs, but swaps in
        // a sort layout.
        SortableStatGroupHeaderCell.RES_ID_COLUMN_BUTTON = R.id.stats_group_header_cell_button;
        SortableStatGroupHeaderCell.RES_ID_COLUMN_FRAME = R.id.stats_group_header_cell_frame;
        SortableStatGroupHeaderCell.RES_ID_HEADER = R.id.stats_group_header_cell_header;
        SortableStatGroupHeaderCell.RES_ID_PRE_HEADER = R.id.stats_group_header_cell_pre_header;
        SortableStatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD = R.drawable.list_expand_l_state;
        SortableStatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD = R.drawable.list_expand_r_state;
        SortableStatGroupHeaderCell.RES_LAYOUT_SORT = R.layout.stats_group_header_cell_sort;
        SortableStatGroupHeaderCell.RES_ID_COL_0_L = R.id.stat_group_header_cell_column_0_large;
        SortableStatGroupHeaderCell.RES_ID_COL_0_M = R.id.stat_group_header_cell_column_0_medium;
        SortableStatGroupHeaderCell.RES_ID_COL_0_S = R.id.stat_group_header_cell_column_0_small;
        SortableStatGroupHeaderCell.RES_ID_COL_1_L = R.id.stat_group_header_cell_column_1_large;
        SortableStatGroupHeaderCell.RES_ID_COL_1_M = R.id.stat_group_header_cell_column_1_medium;
        SortableStatGroupHeaderCell.RES_ID_COL_1_S = R.id.stat_group_header_cell_column_1_small;
        SortableStatGroupHeaderCell.RES_ID_COL_2_L = R.id.stat_group_header_cell_column_2_large;
        SortableStatGroupHeaderCell.RES_ID_COL_2_M = R.id.stat_group_header_cell_column_2_medium;
        SortableStatGroupHeaderCell.RES_ID_COL_2_S = R.id.stat_group_header_cell_column_2_small;
        SortableStatGroupHeaderCell.RES_ID_COL_3_L = R.id.stat_group_header_cell_column_3_large;
        SortableStatGroupHeaderCell.RES_ID_COL_3_M = R.id.stat_group_header_cell_column_3_medium;
        SortableStatGroupHeaderCell.RES_ID_COL_3_S = R.id.stat_group_header_cell_column_3_small;
        SortableStatGroupHeaderCell.RES_ID_COL_4_L = R.id.stat_group_header_cell_column_4_large;
        SortableStatGroupHeaderCell.RES_ID_COL_4_M = R.id.stat_group_header_cell_column_4_medium;
        SortableStatGroupHeaderCell.RES_ID_COL_4_S = R.id.stat_group_header_cell_column_4_small;
        SortableStatGroupHeaderCell.RES_ID_COL_5_L = R.id.stat_group_header_cell_column_5_large;
        SortableStatGroupHeaderCell.RES_ID_COL_5_M = R.id.stat_group_header_cell_column_5_medium;
        SortableStatGroupHeaderCell.RES_ID_COL_5_S = R.id.stat_group_header_cell_column_5_small;
        
        // The ascend and descend IDs cover eight columns, 0 to 7, which is two more than the
        // large, medium and small IDs above.
        SortableStatGroupHeaderCell.RES_ID_COL_0_ASC = R.id.stat_group_header_cell_column_0_ascend;
        SortableStatGroupHeaderCell.RES_ID_COL_0_DES = R.id.stat_group_header_cell_column_0_descend;
        SortableStatGroupHeaderCell.RES_ID_COL_1_ASC = R.id.stat_group_header_cell_column_1_ascend;
        SortableStatGroupHeaderCell.RES_ID_COL_1_DES = R.id.stat_group_header_cell_column_1_descend;
        SortableStatGroupHeaderCell.RES_ID_COL_2_ASC = R.id.stat_group_header_cell_column_2_ascend;
        SortableStatGroupHeaderCell.RES_ID_COL_2_DES = R.id.stat_group_header_cell_column_2_descend;
        SortableStatGroupHeaderCell.RES_ID_COL_3_ASC = R.id.stat_group_header_cell_column_3_ascend;
        SortableStatGroupHeaderCell.RES_ID_COL_3_DES = R.id.stat_group_header_cell_column_3_descend;
        SortableStatGroupHeaderCell.RES_ID_COL_4_ASC = R.id.stat_group_header_cell_column_4_ascend;
        SortableStatGroupHeaderCell.RES_ID_COL_4_DES = R.id.stat_group_header_cell_column_4_descend;
        SortableStatGroupHeaderCell.RES_ID_COL_5_ASC = R.id.stat_group_header_cell_column_5_ascend;
        SortableStatGroupHeaderCell.RES_ID_COL_5_DES = R.id.stat_group_header_cell_column_5_descend;
        SortableStatGroupHeaderCell.RES_ID_COL_6_ASC = R.id.stat_group_header_cell_column_6_ascend;
        SortableStatGroupHeaderCell.RES_ID_COL_6_DES = R.id.stat_group_header_cell_column_6_descend;
        SortableStatGroupHeaderCell.RES_ID_COL_7_ASC = R.id.stat_group_header_cell_column_7_ascend;
        SortableStatGroupHeaderCell.RES_ID_COL_7_DES = R.id.stat_group_header_cell_column_7_descend;
        
        // The sortable header frames use the stat_group_header_cell_frame IDs.
        SortableStatGroupHeaderCell.RES_ID_FRAME_0 = R.id.stat_group_header_cell_frame_0;
        SortableStatGroupHeaderCell.RES_ID_FRAME_1 = R.id.stat_group_header_cell_frame_1;
        SortableStatGroupHeaderCell.RES_ID_FRAME_2 = R.id.stat_group_header_cell_frame_2;
        SortableStatGroupHeaderCell.RES_ID_FRAME_3 = R.id.stat_group_header_cell_frame_3;
        SortableStatGroupHeaderCell.RES_ID_FRAME_4 = R.id.stat_group_header_cell_frame_4;
        SortableStatGroupHeaderCell.RES_ID_FRAME_5 = R.id.stat_group_header_cell_frame_5;
        SortableStatGroupHeaderCell.RES_ID_FRAME_6 = R.id.stat_group_header_cell_frame_6;
        SortableStatGroupHeaderCell.RES_ID_FRAME_7 = R.id.stat_group_header_cell_frame_7;
        
        SortableStatGroupStatCell.RES_ID_CARET = R.id.stats_group_stat_cell_caret;
        SortableStatGroupStatCell.RES_ID_COLUMN_FRAME = R.id.stats_group_stat_cell_frame;
        SortableStatGroupStatCell.RES_ID_NAME = R.id.stats_group_stat_cell_name;
        SortableStatGroupStatCell.RES_ID_NUMBER = R.id.stats_group_stat_cell_number;
        SortableStatGroupStatCell.RES_ID_YEAR = R.id.stats_group_stat_cell_year;
        SortableStatGroupStatCell.RES_ID_DATE = R.id.stats_group_stat_cell_date;
        SortableStatGroupStatCell.RES_ID_TEAM = R.id.stats_group_stat_cell_team;
        SortableStatGroupStatCell.RES_ID_COL_0_L = R.id.stat_group_stat_cell_column_0_large;
        SortableStatGroupStatCell.RES_ID_COL_0_M = R.id.stat_group_stat_cell_column_0_medium;
        SortableStatGroupStatCell.RES_ID_COL_0_S = R.id.stat_group_stat_cell_column_0_small;
        SortableStatGroupStatCell.RES_ID_COL_1_L = R.id.stat_group_stat_cell_column_1_large;
        SortableStatGroupStatCell.RES_ID_COL_1_M = R.id.stat_group_stat_cell_column_1_medium;
        SortableStatGroupStatCell.RES_ID_COL_1_S = R.id.stat_group_stat_cell_column_1_small;
        SortableStatGroupStatCell.RES_ID_COL_2_L = R.id.stat_group_stat_cell_column_2_large;
        SortableStatGroupStatCell.RES_ID_COL_2_M = R.id.stat_group_stat_cell_column_2_medium;
        SortableStatGroupStatCell.RES_ID_COL_2_S = R.id.stat_group_stat_cell_column_2_small;
        SortableStatGroupStatCell.RES_ID_COL_3_L = R.id.stat_group_stat_cell_column_3_large;
        SortableStatGroupStatCell.RES_ID_COL_3_M = R.id.stat_group_stat_cell_column_3_medium;
        SortableStatGroupStatCell.RES_ID_COL_3_S = R.id.stat_group_stat_cell_column_3_small;
        SortableStatGroupStatCell.RES_ID_COL_4_L = R.id.stat_group_stat_cell_column_4_large;
        SortableStatGroupStatCell.RES_ID_COL_4_M = R.id.stat_group_stat_cell_column_4_medium;
        SortableStatGroupStatCell.RES_ID_COL_4_S = R.id.stat_group_stat_cell_column_4_small;
        SortableStatGroupStatCell.RES_ID_COL_5_L = R.id.stat_group_stat_cell_column_5_large;
        SortableStatGroupStatCell.RES_ID_COL_5_M = R.id.stat_group_stat_cell_column_5_medium;
        SortableStatGroupStatCell.RES_ID_COL_5_S = R.id.stat_group_stat_cell_column_5_small;
        
        // The sortable stat cell frames use the sort_ prefixed IDs, unlike the header frames
        // above.
        SortableStatGroupStatCell.RES_ID_FRAME_0 = R.id.sort_stat_group_stat_cell_frame_0;
        SortableStatGroupStatCell.RES_ID_FRAME_1 = R.id.sort_stat_group_stat_cell_frame_1;
        SortableStatGroupStatCell.RES_ID_FRAME_2 = R.id.sort_stat_group_stat_cell_frame_2;
        SortableStatGroupStatCell.RES_ID_FRAME_3 = R.id.sort_stat_group_stat_cell_frame_3;
        SortableStatGroupStatCell.RES_ID_FRAME_4 = R.id.sort_stat_group_stat_cell_frame_4;
        SortableStatGroupStatCell.RES_ID_FRAME_5 = R.id.sort_stat_group_stat_cell_frame_5;
        SortableStatGroupStatCell.RES_ID_FRAME_6 = R.id.sort_stat_group_stat_cell_frame_6;
        SortableStatGroupStatCell.RES_ID_FRAME_7 = R.id.sort_stat_group_stat_cell_frame_7;
        
        // The sort layout is assigned last, after all the IDs it is used with.
        SortableStatGroupStatCell.RES_LAYOUT_SORT = R.layout.stats_group_stat_cell_sort;
    }
    
    /**
     * Copies CANNED_ID and the time_fuse_url string into TimeFuse, and only then calls
     * initializeTimeFuse, so both fields are already set when it runs.
     */
    @SuppressWarnings("unused")
	private static void configTimeFuse(Context context)
    {
        TimeFuse.id = BaseConfig.CANNED_ID;
        TimeFuse.time_fuse_url = context.getResources().getString(R.string.time_fuse_url);
        TimeFuse.initializeTimeFuse(context);
    }
    
    private static void configAds(Context context)
    {
        // The ad service is loaded from the ads raw resource. The two analytics labels are then
        // stored as resolved strings for YinzMenuActivity.
        AdService.loadService(context, R.raw.ads);
        YinzMenuActivity.RESOURCE_STRING_EVENT_MINOR_AD = context.getResources().getString(R.string.analytics_event_minor_ad);
        YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_AD = context.getResources().getString(R.string.analytics_res_major_ad);
    }
        
    
    //---- other functions
    
    public static boolean is540Device(Context context)
    {
        // Reads the devices_540px array and returns true when Build.MODEL equals one entry
        // exactly. ArrayList.contains compares with equals, so "ABC" against "abc" gives false,
        // and an empty array gives false.
        TypedArray arr = context.getResources().obtainTypedArray(R.array.devices_540px);
        ArrayList<String> models = new ArrayList<String>();
        
        // Copies every array entry into a list so that contains can perform the match.
        for(int i = 0; i < arr.length(); i++)
        {
            models.add(arr.getString(i));
        }
        
        return models.contains(Build.MODEL);
    }
    
    public static boolean hasBeefyMemory(Context context)
    {
        // Uses the same lookup as is540Device against the devices_beefy_memory array.
        TypedArray arr = context.getResources().obtainTypedArray(R.array.devices_beefy_memory);
        ArrayList<String> models = new ArrayList<String>();
        
        for(int i = 0; i < arr.length(); i++)
        {
            models.add(arr.getString(i));
        }
        
        // Logs the detected model before the check, so the logs show what was compared.
        DLog.v("Model detected: " + Build.MODEL);
        
        return models.contains(Build.MODEL);
    }
    
    /**
     * Runs only when CANNED is set. Each block maps a game key to a list of three raw IDs in the
     * order box, drive, players, and each key repeats the digits of its resource names.
     */
    private static void setupCannedResources()
    {
    	/* Game stats */

        /* With box, drives, and players */
        GameStatsActivity.canned_resources = new HashMap<>();
        // The field was given a new map just above, so after this runs it holds only the entries
        // put in this method.
        ArrayList<Integer> game_209 = new ArrayList<Integer>();
        String s209 = "2010091209";
        game_209.add(new Integer(R.raw.box_2010091209));
        game_209.add(new Integer(R.raw.drive_2010091209));
        game_209.add(new Integer(R.raw.players_2010091209));
        GameStatsActivity.canned_resources.put(s209, game_209);
        
        ArrayList<Integer> game_907 = new ArrayList<Integer>();
        String s907 = "2010091907";
        game_907.add(new Integer(R.raw.box_2010091907));
        game_907.add(new Integer(R.raw.drive_2010091907));
        game_907.add(new Integer(R.raw.players_2010091907));
        GameStatsActivity.canned_resources.put(s907, game_907);
        
        ArrayList<Integer> game_606 = new ArrayList<Integer>();
        String s606 = "2010092606";
        game_606.add(new Integer(R.raw.box_2010092606));
        game_606.add(new Integer(R.raw.drive_2010092606));
        game_606.add(new Integer(R.raw.players_2010092606));
        GameStatsActivity.canned_resources.put(s606, game_606);
        
        ArrayList<Integer> game_305 = new ArrayList<Integer>();
        String s305 = "2010100305";
        game_305.add(new Integer(R.raw.box_2010100305));
        game_305.add(new Integer(R.raw.drive_2010100305));
        game_305.add(new Integer(R.raw.players_2010100305));
        GameStatsActivity.canned_resources.put(s305, game_305);
        
        ArrayList<Integer> game_007 = new ArrayList<Integer>();
        String s007 = "2010101007";
        game_007.add(new Integer(R.raw.box_2010101007));
        game_007.add(new Integer(R.raw.drive_2010101007));
        game_007.add(new Integer(R.raw.players_2010101007));
        GameStatsActivity.canned_resources.put(s007, game_007);
        
        ArrayList<Integer> game_706 = new ArrayList<Integer>();
        String s706 = "2010101706";
        game_706.add(new Integer(R.raw.box_2010101706));
        game_706.add(new Integer(R.raw.drive_2010101706));
        game_706.add(new Integer(R.raw.players_2010101706));
        GameStatsActivity.canned_resources.put(s706, game_706);
        
        ArrayList<Integer> game_400 = new ArrayList<Integer>();
        String s400 = "2010102400";
        game_400.add(new Integer(R.raw.box_2010102400));
        game_400.add(new Integer(R.raw.drive_2010102400));
        game_400.add(new Integer(R.raw.players_2010102400));
        GameStatsActivity.canned_resources.put(s400, game_400);
        
        ArrayList<Integer> game_0706 = new ArrayList<Integer>();
        String s0706 = "2010110706";
        game_0706.add(new Integer(R.raw.box_2010110706));
        game_0706.add(new Integer(R.raw.drive_2010110706));
        game_0706.add(new Integer(R.raw.players_2010110706));
        GameStatsActivity.canned_resources.put(s0706, game_0706);
        
        ArrayList<Integer> game_2400 = new ArrayList<Integer>();
        String s2400 = "2010102400";
        game_2400.add(new Integer(R.raw.box_2010102400));
        game_2400.add(new Integer(R.raw.drive_2010102400));
        game_2400.add(new Integer(R.raw.players_2010102400));
        GameStatsActivity.canned_resources.put(s2400, game_2400);
        
        ArrayList<Integer> game_1100 = new ArrayList<Integer>();
        String s1100 = "2010111100";
        game_1100.add(new Integer(R.raw.box_2010111100));
        game_1100.add(new Integer(R.raw.drive_2010111100));
        game_1100.add(new Integer(R.raw.players_2010111100));
        GameStatsActivity.canned_resources.put(s1100, game_1100);
        
        ArrayList<Integer> game_2110 = new ArrayList<Integer>();
        String s2110 = "2010112110";
        game_2110.add(new Integer(R.raw.box_2010112110));
        game_2110.add(new Integer(R.raw.drive_2010112110));
        game_2110.add(new Integer(R.raw.players_2010112110));
        GameStatsActivity.canned_resources.put(s2110, game_2110);
        
        ArrayList<Integer> game_2805 = new ArrayList<Integer>();
        String s2805 = "2010112805";
        game_2805.add(new Integer(R.raw.box_2010112805));
        game_2805.add(new Integer(R.raw.drive_2010112805));
        game_2805.add(new Integer(R.raw.players_2010112805));
        GameStatsActivity.canned_resources.put(s2805, game_2805);
        
        ArrayList<Integer> game_0507 = new ArrayList<Integer>();
        String s0507 = "2010120507";
        game_0507.add(new Integer(R.raw.box_2010120507));
        game_0507.add(new Integer(R.raw.drive_2010120507));
        game_0507.add(new Integer(R.raw.players_2010120507));
        GameStatsActivity.canned_resources.put(s0507, game_0507);
        
        ArrayList<Integer> game_1207 = new ArrayList<Integer>();
        String s1207 = "2010121207";
        game_1207.add(new Integer(R.raw.box_2010121207));
        game_1207.add(new Integer(R.raw.drive_2010121207));
        game_1207.add(new Integer(R.raw.players_2010121207));
        GameStatsActivity.canned_resources.put(s1207, game_1207);
        
        ArrayList<Integer> game_1910 = new ArrayList<Integer>();
        String s1910 = "2010121910";
        game_1910.add(new Integer(R.raw.box_2010121910));
        game_1910.add(new Integer(R.raw.drive_2010121910));
        game_1910.add(new Integer(R.raw.players_2010121910));
        GameStatsActivity.canned_resources.put(s1910, game_1910);
        
        ArrayList<Integer> game_2700 = new ArrayList<Integer>();
        String s2700 = "2010122700";
        game_2700.add(new Integer(R.raw.box_2010122700));
        game_2700.add(new Integer(R.raw.drive_2010122700));
        game_2700.add(new Integer(R.raw.players_2010122700));
        GameStatsActivity.canned_resources.put(s2700, game_2700);
        
        ArrayList<Integer> game_0211 = new ArrayList<Integer>();
        String s0211 = "2011010211";
        game_0211.add(new Integer(R.raw.box_2011010211));
        game_0211.add(new Integer(R.raw.drive_2011010211));
        game_0211.add(new Integer(R.raw.players_2011010211));
        GameStatsActivity.canned_resources.put(s0211, game_0211);
        
        /* Live angle highlights */
        HighlightActivity.canned_resources = new ArrayList<Integer>(7);
        // Seven replay camera resources are added in order, and the list was created with capacity
        // 7 to match.
        HighlightActivity.canned_resources.add(new Integer(R.raw.replay_cameras_1_sd));
        HighlightActivity.canned_resources.add(new Integer(R.raw.replay_cameras_2_sd));
        HighlightActivity.canned_resources.add(new Integer(R.raw.replay_cameras_3_sd));
        HighlightActivity.canned_resources.add(new Integer(R.raw.replay_cameras_4_sd));
        HighlightActivity.canned_resources.add(new Integer(R.raw.replay_cameras_5_sd));
        HighlightActivity.canned_resources.add(new Integer(R.raw.replay_cameras_6_sd));
        HighlightActivity.canned_resources.add(new Integer(R.raw.replay_cameras_7_sd));
        
        /* News articles */
        NewsActivity.canned_articles = new ArrayList<Integer>(7);
        // Seven news resources are added in order from news_1 to news_7, again into a list sized
        // 7.
        NewsActivity.canned_articles.add(new Integer(R.raw.news_1));
        NewsActivity.canned_articles.add(new Integer(R.raw.news_2));
        NewsActivity.canned_articles.add(new Integer(R.raw.news_3));
        NewsActivity.canned_articles.add(new Integer(R.raw.news_4));
        NewsActivity.canned_articles.add(new Integer(R.raw.news_5));
        NewsActivity.canned_articles.add(new Integer(R.raw.news_6));
        NewsActivity.canned_articles.add(new Integer(R.raw.news_7));
    }
    
    private static void configDepthChart()
    {
    	// Gives StatBox its layout, a title with spacing, and four title and value pairs. It is
    	// called from loadStaticConfig, so it needs no Context.
    	StatBox.RES_ID_LAYOUT = R.layout.depth_chart_stat_box;
    	StatBox.RES_ID_TITLE = R.id.depth_chart_stat_box_title;
    	StatBox.RES_ID_TITLE_SPACING = R.id.depth_chart_stat_box_title_spacing;
    	StatBox.RES_ID_TITLE_1 = R.id.depth_chart_stat_box_title_1;
    	StatBox.RES_ID_TITLE_2 = R.id.depth_chart_stat_box_title_2;
    	StatBox.RES_ID_TITLE_3 = R.id.depth_chart_stat_box_title_3;
    	StatBox.RES_ID_TITLE_4 = R.id.depth_chart_stat_box_title_4;
    	StatBox.RES_ID_VALUE_1 = R.id.depth_chart_stat_box_value_1;
    	StatBox.RES_ID_VALUE_2 = R.id.depth_chart_stat_box_value_2;
    	StatBox.RES_ID_VALUE_3 = R.id.depth_chart_stat_box_value_3;
    	StatBox.RES_ID_VALUE_4 = R.id.depth_chart_stat_box_value_4;
    }
}
