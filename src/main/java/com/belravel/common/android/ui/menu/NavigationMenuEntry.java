package com.belravel.common.android.ui.menu;

import com.belravel.common.android.xml.Node;

/**
 * Contains information to correctly display a navigation entry
 *
 */
public class NavigationMenuEntry
{	private static final String ATTR_NAME = "Name";
	private static final String ATTR_TYPE = "Type";
	
	/**
	 * Type of an entry.
	 */
	public enum EntryType {
		MEDIA, LIVE_VIDEO, GAMETRACKER, STATISTICS, 
		@Deprecated SCHEDULE, RADIO, RADIO_PAGE, SCORES, FANTASY, 
		HOME, SPONSOR, STANDINGS, JUMBOTRON, BLANK, 
		TICKETS, TWITTER, CAPS_FANTASY, HOCKEY_IQ, TEAM, WEBSITE, SUBMENU, 
		LEAGUE, CHEER, LOCATOR, VENUE_HOME, CALENDAR, BYPASS,
		VENUE_CHECKIN;

		
		/**
		 * Converts from a String to the EntryType that matches. If there is no match, {@link #HOME} will be returned.
		 * @param value The string to convert to an EntryType
		 * @return The EntryType that matches the string value.
		 */
		public static EntryType fromString(String value) {
			EntryType ret;
			try {
				ret = EntryType.valueOf(value);
			} catch(IllegalArgumentException e) {
				ret = HOME;
			}
			return ret;
		}		
	}
	
	public EntryType type;
	public String id;
	
	public String name;
	public String url;
	public String alt_name;
	public String analyticsMajor;
	public String analyticsMinor;
	
	public String icon_uri;
	public String raw_resource_uri;
		
	/**
	 * Create a default entry of the given type
	 * @param type Type this entry represents
	 * @param id ID of this entry
	 */
	public NavigationMenuEntry(EntryType type, String id)
	{
		this.type = type;
		this.id = id;
		this.name = "";
		this.url = "";
		this.alt_name = "";
		this.analyticsMajor = ""; 
		this.analyticsMinor = "";
		this.icon_uri = "";
		this.raw_resource_uri = "";
	}
	
	/**
	 * Create an entry based on information from the XML node
	 * @param n Node containing information
	 * @param id ID of this entry
	 */
	public NavigationMenuEntry(Node n, String id) {	
		name = n.getAttributeWithName(ATTR_NAME);
		type = EntryType.fromString(n.getAttributeWithName(ATTR_TYPE));
		url = n.getTextForChild("Url");
		alt_name = n.getTextForChild("AltName");
		analyticsMajor = n.getTextForChild("AnalyticsMajorResource"); 
		analyticsMinor = n.getTextForChild("AnalyticsMinorResource"); 
		
		icon_uri = n.getTextForChild("Icon");
		raw_resource_uri = n.getTextForChild("Config");		
		
		this.id = id;
	}
}
