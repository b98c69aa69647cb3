/*
 * Builds a side menu from a raw XML config: the constructor inflates the menu layout, parses each
 * Item child into an entry, then turns the entries into list rows with one of three layouts.
 * Clicks on rows are passed to the listener, while the two link buttons in a links header scroll
 * the list to the entry whose link_id matches the button's tag. The static RESOURCE_ID fields are
 * read during construction, so they must be assigned before any instance is created.
 * default_launch_id and ROOT_ID are static, so every construction overwrites the values seen
 * through the static getters.
 */
package com.belravel.common.android.ui.menu.side;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.NavigationMenu;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.NavigationSideMenuEntry;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class SideNavigationMenu extends FrameLayout
    implements View.OnClickListener, AdapterView.OnItemClickListener  {
    
    /**
     * Pairs an entry with the row type that picks its layout; the constructor sets only entry and
     * row_type.
     */
    public static class MenuRow {
        /**
         * Ordinals serve as adapter view type ids, so getViewTypeCount and getItemViewType depend
         * on this enum's size and order.
         */
        public enum RowType {
            ITEM,
            HEADER,
            HEADER_LINKS
        }
        public NavigationMenuEntry entry;
        public String heading;
        public RowType row_type;
        public MenuRow(NavigationMenuEntry t, RowType rt) {
            this.entry = t;
            this.row_type = rt;
        }
    }
    
    /**
     * Set by loadEntries to the id of the last entry flagged as default launch, and left unchanged
     * if no entry is flagged.
     */
    private static String default_launch_id = "";
    /**
     * Replaced by the id of the last entry flagged as stack root; without such an entry it keeps
     * its current value.
     */
    private static String ROOT_ID = "0";
    
    public static int RESOURCE_ID_CONFIG_FILE;
    public static int RESOURCE_ID_LIST;
    public static int RESOURCE_ID_LAYOUT_MENU;
    public static int RESOURCE_ID_LAYOUT_MENU_LIST_ITEM;
    public static int RESOURCE_ID_LAYOUT_MENU_LIST_HEADER;
    public static int RESOURCE_ID_MENU_LIST_ITEM_LABEL;
    public static int RESOURCE_ID_MENU_LIST_ITEM_ICON;
    public static int RESOURCE_ID_MENU_LIST_HEADER_IMAGE;
    public static int RESOURCE_ID_MENU_LIST_HEADER_LABEL;
    public static int RESOURCE_ID_MENU_LIST_HEADER_LINKS_IMAGE;
    public static int RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS;
    public static int RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_0;
    public static int RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_1;
    public static int RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_2;
    public static int RESOURCE_ID_MENU_LIST_HEADER_BG;
    public static int RESOURCE_ID_SPONSOR_LOGO_VIEW;
    public static int RESOURCE_ID_SPONSOR_LOGO_IMAGE;
    
	private View menu;
	private ListView list;
    /**
     * Texts of the Link1 and Link2 children of the config's Links node; they become the tags of
     * the two header link buttons and are later looked up as keys in link_map.
     */
    private String link1;
    private String link2;

    private NavigationMenu.NavigationMenuListener listener;
    private ArrayList<NavigationSideMenuEntry> entries;
    private ArrayListAdapter<MenuRow> listAdapter;
    /**
     * Every view bound as a link button is added here, and onClick uses membership in this list to
     * tell link clicks apart.
     */
    private ArrayList<View> link_buttons;
    /**
     * Maps a link_id to its index in entries, which is also its row position because each entry
     * yields exactly one row.
     */
    private HashMap<String, Integer> link_map;
    
    public SideNavigationMenu(Context context) {
        this(context, null, 0);
    }

    public SideNavigationMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: loadViews creates list and link_map, and loadEntries fills entries, before
     * populateEntries reads all three.
     */
    public SideNavigationMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadViews();
        loadEntries();
        populateEntries();
    }

    public static String getDefaultLaunchId() {
    	return SideNavigationMenu.default_launch_id;
    }

    
    public void setListener(NavigationMenu.NavigationMenuListener listener) {
        this.listener = listener;
    }

    public static String getNavigationRootId() {
        return ROOT_ID;
    }
    
    private void loadEntries() {
		// Each Item child becomes an entry, with its zero-based position passed as the second
		// constructor argument; a later flagged Item overwrites the static ids set by an earlier
		// one.
		Node root_node = NodeFactory.nodeFromRawXmlResource(getContext(), RESOURCE_ID_CONFIG_FILE);
        entries = new ArrayList<NavigationSideMenuEntry>();
		int i = 0;
		for (Node n : root_node.getChildrenWithName("Item")) {
			NavigationSideMenuEntry entry = new NavigationSideMenuEntry(n, String.valueOf(i));
			if (entry.is_default_launch) {
				default_launch_id = entry.id;
			}
			if (entry.is_stack_root) {
				ROOT_ID = entry.id;
			}
            entries.add(entry);
			i++;
		}
        Node links = root_node.getChildWithName("Links");
        link1 = links.getTextForChild("Link1");
        link2 = links.getTextForChild("Link2");
    }
    
    private void loadViews() {
        menu = LayoutInflater.from(getContext()).inflate(RESOURCE_ID_LAYOUT_MENU, null);
        super.addView(menu);
        list = (ListView)menu.findViewById(RESOURCE_ID_LIST);
        list.setOnItemClickListener(this);
        link_buttons = new ArrayList<View>();
        link_map = new HashMap<String,Integer>();
    }
    
    /**
     * Rows are built in entry order, so an entry at index 4 with a link_id puts that key in
     * link_map with value 4 and appears as row 4. Calling this again builds a new adapter and
     * overwrites link_map values for repeated keys.
     */
    public void populateEntries() {
        ArrayList<SideNavigationMenu.MenuRow> rows = new ArrayList<SideNavigationMenu.MenuRow>();
        for(int i = 0; i < entries.size(); i++) {
            NavigationSideMenuEntry entry = entries.get(i);
            // Entries with an empty link_id are not registered as link targets.
            if (entry.link_id.length() != 0) {
            	link_map.put(entry.link_id, i);
            }
            if(entry.is_header) {
                rows.add(new MenuRow(entry, entry.has_links ? SideNavigationMenu.MenuRow.RowType.HEADER_LINKS : SideNavigationMenu.MenuRow.RowType.HEADER));
            }else {
                rows.add(new MenuRow(entry, SideNavigationMenu.MenuRow.RowType.ITEM));
            }
        }
        // Recycled convertViews can be reused safely across rows only because getItemViewType
        // separates the three layouts, so a recycled view always comes from the layout its row
        // type needs.
        this.listAdapter = new ArrayListAdapter<SideNavigationMenu.MenuRow>(getContext(), rows) {
            
            @Override
            protected View getView(View convertView, SideNavigationMenu.MenuRow row,
                    int position) {
                // HEADER_LINKS is checked first, then HEADER; every other row type is drawn as an
                // item.
                return
                    row.row_type == SideNavigationMenu.MenuRow.RowType.HEADER_LINKS? getHeaderLinksView(convertView, row):
                        row.row_type == SideNavigationMenu.MenuRow.RowType.HEADER ? getHeaderView(convertView, row): getItemView(convertView, row);
            }
            
            private View getItemView(View convertView, SideNavigationMenu.MenuRow row) {
                if(convertView == null) {
                    convertView = inflate.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_ITEM, null);
                }
                format.formatTextView(convertView, RESOURCE_ID_MENU_LIST_ITEM_LABEL,
                        row.entry.name);
                ImageView v = (ImageView)(convertView.findViewById(RESOURCE_ID_MENU_LIST_ITEM_ICON));
                // Visibility is set in every branch because the view may be recycled from another
                // row: with no icon URI the icon becomes INVISIBLE and keeps its space, while a
                // URI whose bitmap is not found makes it GONE.
                if(row.entry.icon_uri.length() > 0) {
                    Bitmap b = ResourceCache.retrieveBitmapResource(context, row.entry.icon_uri);
                    if (b != null) {
                    	v.setImageBitmap(b);
                    	v.setVisibility(View.VISIBLE);
                    } else {
                    	v.setVisibility(View.GONE);
                    }
                }
                else {
                	v.setVisibility(View.INVISIBLE);
                }
                
                convertView.setTag(row.entry);
                
                return convertView;
            }
            
            private View getHeaderLinksView(View convertView, SideNavigationMenu.MenuRow row) {
                if(convertView == null) {
                    convertView = inflate.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS, null);
                }
                NavigationSideMenuEntry entry = (NavigationSideMenuEntry)row.entry;
                // The background goes on the LINKS_0 child, not on the row view itself as in
                // getHeaderView.
                if(entry.bg_uri.length() > 0) {
                    View v = convertView.findViewById(RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_0);
                    v.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, entry.bg_uri));
                }
                {
                    // Both link buttons take this menu as click listener and carry link1 or link2
                    // as tag, which onClick reads back as the link_map key.
                    View v = convertView.findViewById(RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_1);
                    v.setOnClickListener(SideNavigationMenu.this);
                    v.setTag(link1);
                    link_buttons.add(v);
                }
                {
                    View v = convertView.findViewById(RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_2);
                    v.setOnClickListener(SideNavigationMenu.this);
                    v.setTag(link2);
                    link_buttons.add(v);
                }
                convertView.setTag(row.entry);
                return convertView;
            }
            
            // Unlike item rows, a missing icon URI hides the header image with GONE, so it takes
            // no space.
            private View getHeaderView(View convertView, MenuRow row) {
                if(convertView == null) {
                    convertView = inflate.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_HEADER, null);
                }
                NavigationSideMenuEntry entry = (NavigationSideMenuEntry)row.entry;
                if(entry.bg_uri.length() > 0) {
                	convertView.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, entry.bg_uri));
                }
                
                format.formatTextView(convertView, RESOURCE_ID_MENU_LIST_HEADER_LABEL,
                        row.entry.name);
                ImageView v = (ImageView)(convertView.findViewById(RESOURCE_ID_MENU_LIST_HEADER_IMAGE));
                if(row.entry.icon_uri.length() > 0) {
                    Bitmap b = ResourceCache.retrieveBitmapResource(context, row.entry.icon_uri);
                    if (b != null) {
                    	v.setImageBitmap(b);
                    	v.setVisibility(View.VISIBLE);
                    } else {
                    	v.setVisibility(View.GONE);
                    } 
                }
                else {
                	v.setVisibility(View.GONE);
                }
                
                convertView.setTag(row.entry);
                
                return convertView;
            }

            @Override
            public boolean isEnabled(int position) {
                MenuRow row = itemAtIndex(position);
                return true;
            }
            
            @Override
            public int getViewTypeCount() {
                // Three view types, one per RowType value.
                return SideNavigationMenu.MenuRow.RowType.values().length;
            }
            
            @Override
            public int getItemViewType(SideNavigationMenu.MenuRow row) {
                return row.row_type.ordinal();
            }
        };
        list.setAdapter(listAdapter);
        // Forces the rows already on screen to be bound again from the new adapter.
        list.invalidateViews();
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position maps straight to the adapter row; header entries are forwarded too, and
        // clicks are ignored while no listener is set.
        SideNavigationMenu.MenuRow row = listAdapter.itemAtIndex(position);
        NavigationMenuEntry entry = row.entry;
        DLog.v("Clicked nav menu row and found entry: " + (entry != null));
        if(entry != null && listener != null) {
            listener.navigationItemClicked(entry);
        }
    }

    @Override
    public void onClick(View v) {
        if(link_buttons.contains(v)) {
            // The tag is link1 or link2, and the key must be present in link_map because pos is
            // unboxed for the arithmetic.
            String link_key = (String)v.getTag();
            Integer pos = link_map.get(link_key);
            // smoothScrollToPosition is missing on older platforms
            try {
	            // Targets the row after the linked entry: if link_map gives 3, the list scrolls to
	            // position 4.
	            list.smoothScrollToPosition(pos+1);
            } catch (NoSuchMethodError e) {
            	// Jumps to the position without animation.
            	list.setSelection(pos+1);
            }
        }
    }
}
