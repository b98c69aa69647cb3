/*
 * Holds one drive parsed from an XML node. Its attributes are copied as strings, the FinalPlay
 * child's text becomes final_play, and the Graphic child becomes a Graphic that DriveView draws on
 * the field strip. Quarter builds one Drive per Drive child, and DriveAdapter reads these fields
 * to fill a list row.
 */
package com.belravel.nfl.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Drive implements Serializable
{
	private static final long serialVersionUID = 6142261549439492523L;

	//  Node names
	private static final String NODE_FINAL_PLAY = "FinalPlay";
	private static final String NODE_GRAPHIC = "Graphic";
	
	//  Attribute names
	private static final String ATTR_TEAM = "Team";
	private static final String ATTR_START = "StartTime";
	private static final String ATTR_FROM = "From";
	private static final String ATTR_TO = "To";
	private static final String ATTR_YARDS = "Yards";
	private static final String ATTR_N_PLAYS = "Plays";
	private static final String ATTR_DURATION = "Duration";
	private static final String ATTR_RESULT = "Result";
	private static final String ATTR_FIRSTS = "FirstDowns";
	private static final String ATTR_ID = "Id";
	
	public String team;
	public String start_time;
	public String from;
	public String to;
	public String yards;
	public String n_plays;
	public String duration;
	public String result;
	public String firsts;	
	public String id;
	public String final_play;
	
	public Graphic graphic;
	
	/**
	 * Every value stays a string exactly as read, so nothing is parsed here; number parsing
	 * happens only inside Graphic.
	 */
	public Drive(Node node)
	{
		team = node.getAttributeWithName(ATTR_TEAM);
		start_time = node.getAttributeWithName(ATTR_START);
		from = node.getAttributeWithName(ATTR_FROM);
		to = node.getAttributeWithName(ATTR_TO);
		yards = node.getAttributeWithName(ATTR_YARDS);
		n_plays = node.getAttributeWithName(ATTR_N_PLAYS);
		duration = node.getAttributeWithName(ATTR_DURATION);
		result = node.getAttributeWithName(ATTR_RESULT);
		firsts = node.getAttributeWithName(ATTR_FIRSTS);
		id = node.getAttributeWithName(ATTR_ID);
		
		final_play = node.getTextForChild(NODE_FINAL_PLAY);
		
		// Parsed eagerly, so a Drive can be built only when its Graphic child exists and has
		// numeric Start and End attributes.
		graphic = new Graphic(node.getChildWithName(NODE_GRAPHIC), result);		
	}
}
