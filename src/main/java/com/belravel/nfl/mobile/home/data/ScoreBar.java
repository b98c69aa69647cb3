/*
 * Score bar model for the home screen. Each team comes from its HomeTeam or AwayTeam child, whose
 * Timeouts attribute is read as an int. The quarter, clock, date, time, down and yard line are raw
 * attribute strings on the root. The view class of the same name takes this object in setData and
 * renders it.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.scores.data.Team;

public class ScoreBar
{
	/********************************/
	// NODES & ATTRIBUTES
	/********************************/
	
	private static final String NODE_HOME 			= "HomeTeam";
	private static final String NODE_AWAY 			= "AwayTeam";
	private static final String ATTR_TIMEOUTS 		= "Timeouts";
	private static final String ATTR_QUARTER 		= "Quarter";
	private static final String ATTR_CLOCK 			= "Clock";
	private static final String ATTR_DATE 			= "Date";
	private static final String ATTR_TIME 			= "Time";
	private static final String ATTR_DOWN 			= "Down";
	private static final String ATTR_YARDLINE 		= "YardLine";
	
	/********************************/
	// DATA
	/********************************/
	
	public Team home_team;
	public Team away_team;
	public int home_timeouts;
	public int away_timeouts;
	
	public String quarter;
	public String clock;
	public String date;
	public String time;
	public String down;
	public String yardline;
	
	/********************************/
	// CODE
	/********************************/
	
	public ScoreBar(Node root)
	{
		Node home = root.getChildWithName(NODE_HOME);
		Node away = root.getChildWithName(NODE_AWAY);
		home_team = new Team(home);
		away_team = new Team(away);
		// Timeouts are read from each team's child element, not from the root, with 0 passed as
		// the fallback. The view uses this value as an index into its four timeout drawables, 0 to
		// 3.
		home_timeouts = home.getIntAttributeWithName(ATTR_TIMEOUTS, 0);
		away_timeouts = away.getIntAttributeWithName(ATTR_TIMEOUTS, 0);
		
		quarter = root.getAttributeWithName(ATTR_QUARTER);
		clock = root.getAttributeWithName(ATTR_CLOCK);
		date = root.getAttributeWithName(ATTR_DATE);
		time = root.getAttributeWithName(ATTR_TIME);
		down = root.getAttributeWithName(ATTR_DOWN);
		yardline = root.getAttributeWithName(ATTR_YARDLINE);
	}
}
