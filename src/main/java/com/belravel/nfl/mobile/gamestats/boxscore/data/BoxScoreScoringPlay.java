/*
 * One scoring play, read from a ScoringPlay node. The Time, Team, Type and Score attributes are
 * kept as raw strings without parsing. The play description comes from the text of the Play child
 * element, not from an attribute.
 */
package com.belravel.nfl.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class BoxScoreScoringPlay implements Serializable 
{
	private static final long serialVersionUID = -761654509270496443L;
	
	private static final String NODE_PLAY = "Play";
	
	private static final String ATTR_TIME = "Time";
	private static final String ATTR_TEAM = "Team";
	private static final String ATTR_TYPE = "Type";
	private static final String ATTR_SCORE = "Score";
	
	public String time;
	public String team;
	public String type;
	public String score;
	
	public String text;
	
	public BoxScoreScoringPlay(Node node) 
	{
		time = node.getAttributeWithName(ATTR_TIME);
		team = node.getAttributeWithName(ATTR_TEAM);
		type = node.getAttributeWithName(ATTR_TYPE);
		score = node.getAttributeWithName(ATTR_SCORE);
		
		// Read from a child element's text rather than an attribute, unlike the four fields above.
		text = node.getTextForChild(NODE_PLAY);
	}
}
