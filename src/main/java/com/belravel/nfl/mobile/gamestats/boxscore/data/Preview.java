/*
 * Pre-game details, read as raw strings from the Date, Time, Location, Network and Week attributes
 * of the Preview node.
 */
package com.belravel.nfl.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Preview implements Serializable
{	
	private static final long serialVersionUID = 0L;
	
	private static final String ATTR_DATE = "Date";
	private static final String ATTR_TIME = "Time";
	private static final String ATTR_LOC = "Location";
	private static final String ATTR_NETWORK = "Network";
	private static final String ATTR_WEEK = "Week";
	
	public String date;
	public String time;
	public String location;
	public String network;
	/**
	 * Kept as text, so any label the feed sends is shown unchanged.
	 */
	public String week;
	
	public Preview(Node node) 
	{
		date = node.getAttributeWithName(ATTR_DATE);
		time = node.getAttributeWithName(ATTR_TIME);
		network = node.getAttributeWithName(ATTR_NETWORK);
		location = node.getAttributeWithName(ATTR_LOC);
		week = node.getAttributeWithName(ATTR_WEEK);
	}
}
