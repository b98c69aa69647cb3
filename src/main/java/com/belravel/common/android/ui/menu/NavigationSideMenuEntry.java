package com.belravel.common.android.ui.menu;

import com.belravel.common.android.xml.Node;

/**
 * Represents a entry in either the tab bar or menu drawer.
 */
public class NavigationSideMenuEntry  extends NavigationMenuEntry {
	
	private static final String ATTR_GROUP_ID = "GroupId";
	private static final String ATTR_HAS_LINKS = "HasLinks";
	private static final String ATTR_IS_ROOT = "IsRoot";
	private static final String ATTR_IS_HEADER = "IsHeader";
	private static final String ATTR_IS_DEFAULT_LAUNCH = "IsDefaultLaunch";
	
	public String group_id = "";
	public String bg_uri = "";
	public boolean has_links;
	public boolean is_stack_root;	
	public boolean is_header;
	public boolean is_default_launch;
	
	/** 
	 * The id read from the LinkId attribute.
	 */
	public String link_id = "";

	/**
	 * Constructor which reads data from the given XML node.
	 * @param n The node to read from.
	 * @param id The id of this navigation entry.
	 */
	public NavigationSideMenuEntry(Node n, String id) {
		super(n, id);
		group_id = n.getAttributeWithName(ATTR_GROUP_ID);
		has_links = n.getBooleanAttributeWithName(ATTR_HAS_LINKS);
		is_stack_root = n.getBooleanAttributeWithName(ATTR_IS_ROOT);
		is_header = n.getBooleanAttributeWithName(ATTR_IS_HEADER);
		is_default_launch = n.getBooleanAttributeWithName(ATTR_IS_DEFAULT_LAUNCH);
		bg_uri = n.getTextForChild("Background");
		link_id = n.getAttributeWithName("LinkId");
	}

}
