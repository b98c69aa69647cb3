/*
 * Parses a drive's node into a list of Play objects, one for each Play child, in the order
 * returned by getChildrenWithName. The drive totals are kept as strings from the Drive child's
 * attributes; the Duration attribute is stored as time.
 */
package com.belravel.nfl.mobile.gamestats.drive.play;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The model holding the entire list of plays plus some data on the drive
 */
public class PlaysData extends ArrayList<Play> implements Serializable
{
	private static final long serialVersionUID = 4704178344602798548L;
	
	private static final String NODE_PLAY = "Play";
	
	
	public String plays;
	public String yards;
	public String time;
	public String firsts;

	
	public PlaysData(Node node)
	{
		super();
		
		Node drive = node.getChildWithName("Drive");
		this.plays = drive.getAttributeWithName("Plays");
		this.yards = drive.getAttributeWithName("Yards");
		this.time = drive.getAttributeWithName("Duration");
		this.firsts = drive.getAttributeWithName("FirstDowns");


		// Play nodes are looked up on node itself, at the same level as the Drive child, not
		// inside it.
		ArrayList<Node> nodes = node.getChildrenWithName(NODE_PLAY);
		
		for (Node play_node : nodes)
		{
			super.add(new Play(play_node));
		}

	}
	
	
}
