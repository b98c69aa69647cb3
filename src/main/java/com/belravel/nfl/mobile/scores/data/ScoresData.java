/*
 * Top-level parse of the scores feed: a list of Day objects, one per Day child of the root in
 * document order, plus the week label taken from the Week child's text.
 */
package com.belravel.nfl.mobile.scores.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class ScoresData extends ArrayList<Day> implements Serializable
{
	private static final long serialVersionUID = 2526710597050652177L;

	/********************************/
	// NODES & ATTRIBUTES
	/********************************/
	
	private static final String NODE_WEEK 			= "Week";
	private static final String NODE_DAY 			= "Day";
		
	/********************************/
	// DATA
	/********************************/
	
	public String week;
	
	/********************************/
	// CODE
	/********************************/
	
	public ScoresData(Node root)
	{	
		// Presized to the Day child count, so adding the days does not grow the list.
		super(root.countChildrenWithName(NODE_DAY));
		
		this.week = root.getTextForChild(NODE_WEEK);
		
		for(Node n : root.getChildrenWithName(NODE_DAY))
	    	this.add(new Day(n));
	}	
}
