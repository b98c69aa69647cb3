/*
 * One team's identity, read as raw strings from the Name, TriCode, Mascot and Record attributes of
 * a team node.
 */
package com.belravel.nfl.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class BoxScoreTeam implements Serializable 
{
	private static final long serialVersionUID = 7638727977162841511L;
	
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_TRI = "TriCode";
	private static final String ATTR_MASCOT = "Mascot";
	private static final String ATTR_REC = "Record";
	
	public String name;
	public String triCode;
	/**
	 * BoxScoreData passes the mascot into the score box, and the activity uses it as the column
	 * heading for team stats.
	 */
	public String mascot;
	public String record;
	
	public BoxScoreTeam(Node node) 
	{
		name = node.getAttributeWithName(ATTR_NAME);
		triCode = node.getAttributeWithName(ATTR_TRI);
		mascot = node.getAttributeWithName(ATTR_MASCOT);
		record = node.getAttributeWithName(ATTR_REC);
	}
}
