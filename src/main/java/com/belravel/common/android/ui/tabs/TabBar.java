/*
 * Shows a row of text tabs inside a layout inflated from a resource, and tracks which tab is
 * selected. loadEntries reads Item nodes from a raw XML resource and passes each to addTab. Every
 * addTab, clearTabs or setter call runs populate, which inflates the layout again, moves all tabs
 * into its frame view and rebuilds the id map. A tap reaches onClick, which selects the tab and
 * then forwards it to the listener. The static ids must be set before a bar is built.
 */
package com.belravel.common.android.ui.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabBar extends FrameLayout implements View.OnClickListener
{
	//CONSTRUCTORS
	public TabBar(Context context) { super(context); this.init(context); }
	public TabBar(Context context, AttributeSet attrs) { super(context, attrs); this.init(context); }
	public TabBar(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle);	this.init(context); }
	
	//DATA
	private Map<TextTab.TabType, TextTab> id_map;
	private List<TextTab> tabs;
	private TextTab selected;
	private ViewGroup frame;
	private Context context;
	private int background_res_id, layout_id = 0, frame_id = 0;
	private OnTabClickListener listener;
	
	//CONSTANTS
	public static int RES_ID_LAYOUT = 0, RES_ID_FRAME = 0;
	public static int RESOURCE_ID_CONFIG_FILE = 0;
	public static int RESOURCE_TAB_LEFT_STATE = 0, RESOURCE_TAB_RIGHT_STATE = 0, RESOURCE_TAB_CENTER_STATE = 0;
	public static ColorStateList COLOR_STATE_LIST = null;
	
	
	private void init(Context context)
	{
		this.context = context;
		this.tabs = new ArrayList<TextTab>();
		this.background_res_id = 0;
		// The static ids are copied here at construction, so later changes to RES_ID_LAYOUT or
		// RES_ID_FRAME only reach bars built afterwards; setLayoutId and setFrameId change them
		// for this bar.
		this.layout_id = RES_ID_LAYOUT;
		this.frame_id =RES_ID_FRAME;
	}
	
	private void addTab(TextTab tab)
	{
		//Validate
		if (tab.id == null)
			throw new NullPointerException("Tab's label cannot be null");

		//Add to list, and re-populate
		this.tabs.add(tab);
		this.populate();
	}
	
	@SuppressWarnings("deprecation")
	private void populate()
	{
		// The map is rebuilt on every call, so a later tab with the same id replaces an earlier
		// one here, while both remain in tabs.
		this.id_map = new HashMap<TextTab.TabType, TextTab>();
		// Until both ids are nonzero nothing is shown and the map stays empty, so selectTab finds
		// no tab.
		if (this.layout_id == 0 || this.frame_id == 0) return;
		
		//Superview
		View content = LayoutInflater.from(this.context).inflate(this.layout_id, null);
		
		//Effect
		if (this.background_res_id != 0) content.setBackgroundResource(this.background_res_id);
		
		//Frame
		if (this.frame != null) this.frame.removeAllViews();
		// The old frame was emptied just before this because a view can have only one parent, and
		// adding the same tabs to the new frame would fail otherwise.
		this.frame = (ViewGroup)content.findViewById(this.frame_id);
		
		//Tabs
		for (TextTab tab : this.tabs)
		{
			this.frame.addView(tab);
			tab.setPressed(false);
			tab.setOnClickListener(this);
			this.id_map.put(tab.id, tab);
		}
		
		//Commit
		super.removeAllViews();
		super.addView(content);
	}

	//XML ENTRIES(see config, res files, setup)
	public void loadEntries(Context context,Resources res){
		ArrayList<Node> array = NodeFactory.nodeFromRawXmlResource(this.getContext(),RESOURCE_ID_CONFIG_FILE).getChildrenWithName("Item");
		for(int i = 0; i < array.size(); i++){
			// Position picks the background state: the first Item is left, the last is right and
			// the rest are center. A single Item gets only the left state because i == 0 is tested
			// first, and two Items get left then right.
			if( i == 0){ //left
				addTab(new TextTab(context,	TextTab.TabType.fromString(array.get(i).getAttributeWithName("Type")),	
													array.get(i).getAttributeWithName("Name"), this.RESOURCE_TAB_LEFT_STATE, this.COLOR_STATE_LIST));
			}
			else if ( i == (array.size() - 1)){ //right
				addTab(new TextTab(context,	TextTab.TabType.fromString(array.get(i).getAttributeWithName("Type")),	
													array.get(i).getAttributeWithName("Name"), this.RESOURCE_TAB_RIGHT_STATE, this.COLOR_STATE_LIST));
			}
			else { //center
				addTab(new TextTab(context,	TextTab.TabType.fromString(array.get(i).getAttributeWithName("Type")),	
													array.get(i).getAttributeWithName("Name"), this.RESOURCE_TAB_CENTER_STATE, this.COLOR_STATE_LIST));
			}
		}
		
	}
	
	public void setOnTabClickListener(OnTabClickListener listener) { this.listener = listener; }
	
	public void selectTab(TextTab.TabType tab_id)
	{
		// An id not in the map leaves the current selection alone. Otherwise the old tab is
		// deselected before the new one is marked selected.
		TextTab t = this.id_map.get(tab_id);
		if (t != null)
		{
			if (this.selected != null)
				this.selected.setSelected(false);
			this.selected = t;
			this.selected.setSelected(true);
		}
	}
	
	public void setBackgroundResId(int id)
	{ this.background_res_id = id; this.populate(); }
	
	public void setLayoutId(int id)
	{ this.layout_id= id; this.populate(); }
	
	public void setFrameId(int id)
	{ this.frame_id = id; this.populate(); }
	
	public void clearTabs()
	{ this.tabs.clear(); this.populate(); }
	
	@Override
	public void onClick(View v)
	{
		if (v instanceof TextTab)
		{
			//Get the tab
			TextTab t = (TextTab)v;
			
			//Select
			this.selectTab(t.id);
			
			//Notify listener
			if (this.listener != null)
				this.listener.onTabClick(t);
		}
	}
}
