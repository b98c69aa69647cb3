/*
 * Holds one day's games as a list, built from a Day XML node: the Name attribute becomes the
 * header text, and each Game child becomes a Game in document order.
 */
package com.belravel.nfl.mobile.scores.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class Day extends ArrayList<Game>
{
	private static final long serialVersionUID = 4130267938084628565L;

	/********************************/
	// NODES & ATTRIBUTES
	/********************************/
	
	private static final String NODE_GAME 		= "Game";
	private static final String ATTR_NAME 		= "Name";
	
	/********************************/
	// DATA
	/********************************/
	
	public String name;
	
	/********************************/
	// CODE
	/********************************/
	
	public Day(Node root) 
	{	
		// Capacity is presized to the number of Game children.
		super(root.countChildrenWithName(NODE_GAME));
		
		this.name = root.getAttributeWithName(ATTR_NAME);
		
		for(Node n : root.getChildrenWithName(NODE_GAME))
	    	this.add(new Game(n));
	}
}
