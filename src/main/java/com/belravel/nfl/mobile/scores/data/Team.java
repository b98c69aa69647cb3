/*
 * Reads one team's attributes: the tri-code, score and record are kept as raw strings, and the
 * possession flag becomes a boolean.
 */
package com.belravel.nfl.mobile.scores.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Team implements Serializable
{
	private static final long serialVersionUID = 2244101259324906915L;

	/********************************/
	// NODES & ATTRIBUTES
	/********************************/
	
	private static final String ATTR_TRI 			= "TriCode";
	private static final String ATTR_SCORE 			= "Score";
	private static final String ATTR_REC 			= "Record";
	private static final String ATTR_POSS 			= "Poss";
	
		
	/********************************/
	// DATA
	/********************************/
	
	public String triCode;
	public String score;
	public String record;
	public boolean poss;
	
	/********************************/
	// CODE
	/********************************/
	
	public Team(Node root) 
	{
		// Matching ignores case, so "true" or "True" sets poss and any other value leaves it
		// false. The flag decides whether ScoreAdapter shows this team's possession caret.
		this.poss = root.getAttributeWithName(ATTR_POSS).toUpperCase().equals("TRUE");
		this.triCode = root.getAttributeWithName(ATTR_TRI);
		this.score = root.getAttributeWithName(ATTR_SCORE);
		this.record = root.getAttributeWithName(ATTR_REC);
	}
}
