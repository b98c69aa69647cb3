/*
 * Builds a menu screen from an XML config whose URI arrives in the launching Intent, and turns
 * each tapped row into an Intent for another screen. onCreate reads the title, config URI and
 * analytics strings from the extras and calls loadConfig, which parses the XML into header and
 * item rows and builds the list adapter. A tap asks the row's entry for an Intent through its
 * type. SUBMENU entries reopen this same activity with a different config, so menus can nest to
 * any depth. App-launch entries show a popup offering a web page when the target app is not
 * installed.
 */
package com.belravel.nfl.mobile.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterActivity;
import com.belravel.nfl.mobile.fanzone.checkin.CheckInActivity;
import com.belravel.nfl.mobile.fanzone.contest.ContestActivity;
import com.belravel.nfl.mobile.fanzone.draft.results.DraftResultsActivity;
import com.belravel.nfl.mobile.fanzone.jumbotron.JumbotronActivity;
import com.belravel.nfl.mobile.fanzone.locator.LocatorActivity;
import com.belravel.nfl.mobile.fanzone.report.NotificationActivity;
import com.belravel.nfl.mobile.fanzone.soundboard.SoundBoardActivity;
import com.belravel.nfl.mobile.fanzone.twitter.TwitterActivity;
import com.belravel.nfl.mobile.live.highlights.HighlightActivity;
import com.belravel.nfl.mobile.more.applicationsettings.ApplicationSettingsActivity;
import com.belravel.nfl.mobile.more.feedback.FeedbackActivity;
import com.belravel.nfl.mobile.more.privacy.PrivacyPolicyActivity;
import com.belravel.nfl.mobile.more.socialsettings.SocialSettingsActivity;
import com.belravel.nfl.mobile.qr.QrActivity;
import com.belravel.nfl.mobile.web.RtmpWebActivity;
import com.belravel.nfl.mobile.web.WebActivity;
import com.belravel.nfl.mobile.zos.ZDAManager;
import com.belravel.nfl.mobile.zos.ZosSettingsActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A list screen that also handles clicks on its own list, so onItemClick receives positions in
 * listAdapter.
 */
public class SubMenuActivity extends YinzMenuActivity
    implements AdapterView.OnItemClickListener
{

    /**
     * Names read from the config XML. NODE_HEADING is read as an attribute of a Section element,
     * not as a child element.
     */
    private static final String NODE_SECTION = "Section";
    private static final String NODE_HEADING = "Heading";
    private static final String NODE_ITEM = "Item";
    
    /**
     * Extra keys read in onCreate; SubMenuEntryType.getIntent writes the same keys when it opens a
     * nested submenu.
     */
    public static final String EXTRA_TITLE = "submenu activity extra title";
    public static final String EXTRA_CONFIG = "submenu activity extra config file";
    public static final String EXTRA_ANALYTICS_MAJOR_RES = "submenu activity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR_RES = "submenu activity extra analytics minor res";
    
    /**
     * Filled from Intent extras in onCreate; each is null when the launcher omitted that extra.
     */
    private String config_filename;
    private String analyticsMajorRes;
    private String analyticsMinorRes;
    private String page_title;
    
    /**
     * Held so the adapter's icon loading can reach a content resolver.
     */
    private Context context;
    private ListView list;
    /**
     * Built once in loadConfig; the ListView and onItemClick share it, and onItemClick looks rows
     * up by list position.
     */
    private ArrayListAdapter<SubMenuRow> listAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // All extras are read and the config parsed before the superclass onCreate is called, so
        // page_title and listAdapter are already set when it runs.
        Intent i = getIntent();
        page_title = i.getStringExtra(EXTRA_TITLE);
        analyticsMajorRes = i.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
        analyticsMinorRes = i.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
        config_filename = i.getStringExtra(EXTRA_CONFIG);
        context = this;
        loadConfig(config_filename);
        super.onCreate(savedInstanceState);
    }
    
    protected void populateTitlebar() {
        
        titlebar.setCenterTitle(page_title);
        
    }
    
    protected void populateViews() {
        
        // The layout must contain a ListView with id list; the adapter is attached here, and the
        // click listener goes back to this activity.
        setContentView(R.layout.list_loading_activity);
        list = (ListView)findViewById(R.id.list);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);
        
    }
    
    /**
     * Rows are flattened section by section: an optional header row, then one item row per Item
     * child. For example, UseHeaders true with two Sections holding 2 and 3 Items gives H, I, I,
     * H, I, I, I, seven rows in all.
     */
    private void loadConfig(String file_uri) {
        
        Node node = NodeFactory.nodeFromRawXmlUri(this, file_uri);
        // The capacity is only an initial size; the list grows as rows are added.
        ArrayList<SubMenuRow> rows = new ArrayList<SubMenuRow>(node.countChildrenWithName(NODE_ITEM) + node.countChildrenWithName(NODE_SECTION));
        // Boolean.valueOf yields true only for the text "true" in any letter case. Missing or
        // other text gives false, and then no header rows are added.
        boolean use_headers = Boolean.valueOf(node.getTextForChild("UseHeaders"));
        for (Node secNode : node.getChildrenWithName(NODE_SECTION)) {
            if (use_headers)
                rows.add(new SubMenuRow(secNode.getAttributeWithName(NODE_HEADING)));
            for (Node itemNode : secNode.getChildrenWithName(NODE_ITEM)) {
                rows.add(new SubMenuRow(new SubMenuEntry(itemNode)));
            }
        }
        
        // The adapter serves two row layouts, one per RowType, and chooses between them by the
        // row's type.
        listAdapter = new ArrayListAdapter<SubMenuRow>(this, rows) {

            @Override
            protected View getView(View convertView, SubMenuRow row, int arg2) {
                return row.row_type == SubMenuRow.RowType.HEADER ? getHeaderView(convertView, row) : getItemView(convertView, row);
            }

            private View getItemView(View convertView, SubMenuRow row) {
                // A recycled view is reused as-is. This is correct only because getItemViewType
                // keeps item and header views in separate recycling pools.
                if (convertView == null) convertView = inflate.inflate(R.layout.fanzone_row, null);
                format.formatTextView(convertView, R.id.fanzone_row_description, row.entry.description);
                format.formatTextView(convertView, R.id.fanzone_row_title, row.entry.title);
                ImageView v = (ImageView)convertView.findViewById(R.id.fanzone_row_thumb);
                // An empty icon URI hides the thumbnail. Otherwise a recycled row could still show
                // the previous row's image.
                if (row.entry.icon_uri.length() > 0) {
                    try {
                        // The URI is opened through the content resolver, so any scheme it accepts
                        // can be used. If the URI can't be opened, FileNotFoundException hides the
                        // image instead of failing the row.
                        InputStream in = context.getContentResolver().openInputStream(Uri.parse(row.entry.icon_uri));
                        try {
                            v.setImageBitmap(BitmapFactory.decodeStream(in));
                        } finally {
                            // The stream is closed even when decoding throws; errors on close are
                            // ignored.
                            try { in.close(); } catch (IOException ignored) { }
                        }
                        v.setVisibility(View.VISIBLE);
                    }
                    catch (FileNotFoundException e) {
                        v.setVisibility(View.GONE);
                    }
                }
                else
                    v.setVisibility(View.GONE);
                return convertView;
            }
            
            private View getHeaderView(View convertView, SubMenuRow row) {
                if (convertView == null) convertView = inflate.inflate(R.layout.list_item_header_simple, null);
                format.formatTextView(convertView, R.id.list_item_header_simple_header, row.heading);
                return convertView;
            }
            
            // Header rows are disabled, so the list delivers no clicks for them. That keeps
            // onItemClick away from rows whose entry is null.
            public boolean isEnabled(int position) {
                SubMenuRow row = itemAtIndex(position);
                return row.row_type != SubMenuRow.RowType.HEADER;
            }
            
            // The count is two, and getItemViewType returns ITEM as 0 and HEADER as 1, which stays
            // inside the required range of 0 to count minus 1.
            public int getViewTypeCount() {
                return SubMenuRow.RowType.values().length;
            }
            
            public int getItemViewType(SubMenuRow row) {
                return row.row_type.ordinal();
            }
            
        };
        
    }

    /**
     * A null Intent is ignored. For example, a HELP entry has no case in
     * SubMenuEntryType.getIntent, so tapping it does nothing.
     */
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        SubMenuRow row = listAdapter.itemAtIndex(position);
        Intent intent = row.entry.getIntent(this);
        if (intent != null) {
            switch (row.entry.type) {
            // Only app-launch entries go through launchApp, because only their target can be
            // absent from the device and throw at start.
            case APP_DL_LAUNCH:
                launchApp(intent, this, row.entry);
                break;
            default:
                super.startActivity(intent);
            }
        }
    }
    
    /**
     * When the component can't be resolved, startActivity throws ActivityNotFoundException. The
     * popup then lets the user open the entry's url in WebActivity, or cancel, which does nothing.
     * The context parameter shadows the field, and the first Runnable uses the parameter.
     */
    private void launchApp(Intent i, Context context, final SubMenuEntry entry) {
        try {
            super.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // Target app is not installed; offer to open its download page instead
            String msg = "This phone does not appear to have " + entry.app_launch_app_name + " installed. Would you like to download it now?";
            Popup.actionPopup(this, 
                    entry.app_launch_app_name + " Not Found", 
                    msg, 
                    new Runnable() {

                        @Override
                        public void run() {
                            // Builds the same extras as the WEBSITE case, so the fallback page
                            // uses the entry's alt_name, url and analytics values.
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("Web activity extra title", entry.alt_name);
                            intent.putExtra("Web activity extra url", entry.url);
                            intent.putExtra("Web activity extra analytics major res", entry.resource_major);
                            intent.putExtra("Web activity extra analytics minor res", entry.resource_minor);
                            startActivity(intent);
                        }
                        
                    }, 
                    "Open Market", 
                    new Runnable() {
                        @Override
                        public void run() {
                            
                        }
                    },
                    "Cancel");
        }
    }
    
    /**
     * Constant names must match an Item's Type attribute exactly, including case, because
     * SubMenuEntry looks them up with valueOf.
     */
    private enum SubMenuEntryType {
    	
        TWITTER, LIVE_VIDEO, SUBMENU, CONTEST, CHEER, JUMBOTRON, DRAFT, LOCATOR, SOUNDBOARD, CHECKIN, NOTIFY, APP_DL_LAUNCH, WEBSITE, SOCIAL_SETTINGS, APPLICATION_SETTINGS, HELP, FEEDBACK, PRIVACY, QR, LEMON, ZOS_SETTINGS, FLASH_VIDEO;
        
        /**
         * Builds a new Intent on each call. Types without a case, such as HELP, fall through to
         * return null.
         */
        public Intent getIntent(Context context, SubMenuEntry entry) {
            switch (this) {
            case TWITTER:
                return new Intent(context, TwitterActivity.class);
            case LIVE_VIDEO:
                return new Intent(context, HighlightActivity.class);
            case SUBMENU:
                // Reopens this activity with the entry's Config URI as its config, so the nested
                // menu gets its own title and analytics strings.
                Intent i = new Intent(context, SubMenuActivity.class);
                i.putExtra(SubMenuActivity.EXTRA_TITLE, entry.alt_name);
                i.putExtra(SubMenuActivity.EXTRA_CONFIG, entry.raw_resource_uri);
                i.putExtra(SubMenuActivity.EXTRA_ANALYTICS_MAJOR_RES, entry.resource_major);
                i.putExtra(SubMenuActivity.EXTRA_ANALYTICS_MINOR_RES, entry.resource_minor);
                return i;
            case CONTEST:
                return new Intent(context, ContestActivity.class);
            case CHEER:
                return new Intent(context, CheerleaderRosterActivity.class);
            case JUMBOTRON:
                return new Intent(context, JumbotronActivity.class);
            case DRAFT:
                return new Intent(context, DraftResultsActivity.class);
            case LOCATOR:
                return new Intent(context, LocatorActivity.class);
            case SOUNDBOARD:
                return new Intent(context, SoundBoardActivity.class);
            case CHECKIN:
                return new Intent(context, CheckInActivity.class);
            case NOTIFY:
                return new Intent(context, NotificationActivity.class);
            case APP_DL_LAUNCH:
                // An explicit ACTION_MAIN Intent built from the package and class names in the
                // config. Nothing checks that they exist until launchApp starts it.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName(entry.app_launch_package_name, entry.app_launch_class_name));
                return intent;
            case WEBSITE:
                i = new Intent(context, WebActivity.class);
                i.putExtra("Web activity extra title", entry.alt_name);
                i.putExtra("Web activity extra url", entry.url);
                i.putExtra("Web activity extra analytics major res", entry.resource_major);
                i.putExtra("Web activity extra analytics minor res", entry.resource_minor);
                return i;
            case SOCIAL_SETTINGS:
                return new Intent(context, SocialSettingsActivity.class);
            case APPLICATION_SETTINGS:
                return new Intent(context, ApplicationSettingsActivity.class);
            case FEEDBACK:
                return new Intent(context, FeedbackActivity.class);
            case PRIVACY:
                return new Intent(context, PrivacyPolicyActivity.class);
            case QR:
                return new Intent(context, QrActivity.class);
            // The inbox URL and POST body come from ZDAManager at tap time, not at load time, and
            // the web screen is told to load the page with an HTTP POST.
            case LEMON:
                Intent ii = new Intent(context, WebActivity.class);
                ii.putExtra("Web activity extra title", entry.alt_name);
                String url = ZDAManager.getWebInboxUrl();
                ii.putExtra("Web activity extra url", url);
                ii.putExtra("Web activity extra analytics major res", entry.resource_major);
                ii.putExtra("Web activity extra analytics minor res", entry.resource_minor);
                ii.putExtra("Web activity http post", true);
                ii.putExtra("Web activity http post data", ZDAManager.getWebInboxPostData());
                return ii;
            case ZOS_SETTINGS:
            	return new Intent(context, ZosSettingsActivity.class);
            case FLASH_VIDEO:
            	// Takes the same extras as WEBSITE but opens RtmpWebActivity.
            	Intent iii = new Intent(context, RtmpWebActivity.class);
            	iii.putExtra("Web activity extra title", entry.alt_name);
            	iii.putExtra("Web activity extra url", entry.url);
            	iii.putExtra("Web activity extra analytics major res", entry.resource_major);
            	iii.putExtra("Web activity extra analytics minor res", entry.resource_minor);
            	return iii;
            }
            return null;
        }
        
    }
    
    /**
     * One Item element of the config. Every field is read once in the constructor, and the fields
     * that apply depend on type.
     */
    public static class SubMenuEntry {
        
        public String title;
        public String description;
        public String alt_name;
        public SubMenuEntryType type;
        public String url;
        public String resource_major;
        public String resource_minor;
        public String raw_resource_uri;
        public String icon_uri;
        public String app_launch_app_name;
        public String app_launch_package_name;
        public String app_launch_class_name;
        
        public SubMenuEntry(Node n) {
            // valueOf throws IllegalArgumentException when the Type attribute doesn't match a
            // constant name. That exception propagates out of loadConfig and onCreate.
            type = SubMenuEntryType.valueOf(n.getAttributeWithName("Type"));
            title = n.getTextForChild("Title");
            description = n.getTextForChild("Description");
            // Without an AltName child the title is used. alt_name becomes the screen title for
            // web pages and nested menus.
            alt_name = n.hasChildWithName("AltName") ? n.getTextForChild("AltName") : title;
            url = n.getTextForChild("Url");
            resource_major = n.getTextForChild("AnalyticsMajorResource");
            resource_minor = n.getTextForChild("AnalyticsMinorResource");
            icon_uri = n.getTextForChild("Icon");
            raw_resource_uri = n.getTextForChild("Config");
            app_launch_app_name = n.getTextForChild("AppLaunchAppName");
            app_launch_package_name = n.getTextForChild("AppLaunchPackageName");
            app_launch_class_name = n.getTextForChild("AppLaunchClassName");
        }
        
        /**
         * Delegates to the type so that each type decides which fields of this entry it uses.
         */
        public Intent getIntent(Context c) {
            return type.getIntent(c, this);
        }
        
    }
    
    /**
     * A row is either an item, with entry set and heading null, or a header, with heading set and
     * entry null. row_type says which one it is.
     */
    public static class SubMenuRow {
        
        public RowType row_type;
        public SubMenuEntry entry;
        public String heading;
        
        public SubMenuRow(SubMenuEntry t) {
            entry = t;
            row_type = RowType.ITEM;
        }
        
        public SubMenuRow(String header) {
            row_type = RowType.HEADER;
            heading = header;
        }
        
        public enum RowType {
            ITEM, HEADER
        }
        
    }

    /**
     * Returns the analytics strings passed in the extras, which are null when the launcher omitted
     * them.
     */
    @Override
    protected String getAnalyticsMajorString() {
        return analyticsMajorRes;
    }

    @Override
    protected String getAnalyticsMinorString() {
        return analyticsMinorRes;
    }
    
}
