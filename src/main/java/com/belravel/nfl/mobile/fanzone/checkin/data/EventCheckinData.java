/*
 * Reads one event's check-in details from the child elements of an XML node, copying text values
 * as they are and reading the flags as booleans.
 */
package com.belravel.nfl.mobile.fanzone.checkin.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class EventCheckinData implements Serializable {

	private static final long serialVersionUID = -5263106724664987244L;
	
	private static final String NODE_DATE = "Date",
								NODE_COUNT = "Count",
								NODE_HOME = "HomeTeam",
								NODE_AWAY = "AwayTeam";
	
	public String title;
	public String description;
	public String date_formatted;
	public String time_formatted;
	public String venue;
	public String foursquareId;
	public String facebookId;
	public String imageUrl;
	public boolean available = false;
	public boolean non_game_event = false;
	public boolean venue_only = true;
	
	public EventCheckinData(Node xml)
	{
		foursquareId = xml.getTextForChild("FoursquareId");
		imageUrl = xml.getTextForChild("ImageUrl");
		available = xml.getBooleanChildWithName("Available");
		non_game_event = xml.getBooleanChildWithName("Event");
		title = xml.getTextForChild("Title");
		description = xml.getTextForChild("Description");
		venue = xml.getTextForChild("VenueName");
		// Unlike the other flags, venue_only keeps its default of true unless a VenueOnly child is
		// present.
		if (xml.hasChildWithName("VenueOnly")) {
			venue_only = xml.getBooleanChildWithName("VenueOnly");
		}
	}

}
