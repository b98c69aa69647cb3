/*
 * A scoring period is a list of its scoring plays plus a heading read from the Heading attribute.
 * Each ScoringPlay child becomes one BoxScoreScoringPlay, kept in document order.
 */
package com.belravel.nfl.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class BoxScoreScoringPeriod extends ArrayList<BoxScoreScoringPlay> implements Serializable 
{
	private static final long serialVersionUID = 2434261062849278146L;
	
	private static final String NODE_PLAY_SCO = "ScoringPlay";
	
	private static final String ATTR_NAME = "Heading";
	
	public String heading;
	
	public BoxScoreScoringPeriod(Node node) 
	{
		// Pre-sizes the backing list to the number of ScoringPlay children, so the adds below do
		// not grow it.
		super(node.countChildrenWithName(NODE_PLAY_SCO));
		
		heading = node.getAttributeWithName(ATTR_NAME);
		for (Node playNode : node.getChildrenWithName(NODE_PLAY_SCO)) 
		{
			// The plain ArrayList add appends each play in the order the nodes appear.
			super.add(new BoxScoreScoringPlay(playNode));
		}
	}
}
