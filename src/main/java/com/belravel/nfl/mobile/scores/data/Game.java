/*
 * Parses one Game XML node into its id, two status text lines and the home and away Team.
 */
package com.belravel.nfl.mobile.scores.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Game implements Serializable
{
	private static final long serialVersionUID = -1645593220660644186L;

	/********************************/
	// NODES & ATTRIBUTES
	/********************************/
	
	private static final String NODE_LINE1 			= "Line1";
	private static final String NODE_LINE2 			= "Line2";
	private static final String NODE_HOME 			= "HomeTeam";
	private static final String NODE_AWAY 			= "AwayTeam";
	private static final String ATTR_ID 			= "Id";
		
	/********************************/
	// DATA
	/********************************/
	
	public String game_id;

	public String line1;
	public String line2;

	public Team home_team;
	public Team away_team;
	
	/********************************/
	// CODE
	/********************************/

	public Game(Node root)
	{
		// game_id is the value ScoresActivity passes to the box score screen when this game is
		// tapped.
		this.game_id = root.getAttributeWithName(ATTR_ID);
		
		this.line1 = root.getTextForChild(NODE_LINE1);
		// An empty line2 makes ScoreRow pick the one-line layout.
		this.line2 = root.getTextForChild(NODE_LINE2);
		
		// Each team comes from its own child element, whose attributes are read by Team.
		this.home_team = new Team(root.getChildWithName(NODE_HOME));
		this.away_team = new Team(root.getChildWithName(NODE_AWAY));
	}
}
