/*
 * Copies one pick node into public fields: title, description and rating come from child elements,
 * while id, round, overall, college, position, tricode and the made and showClock flags come from
 * attributes.
 */
package com.belravel.nfl.mobile.fanzone.draft.results.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Pick implements Serializable
{
	/**
	 * serialization UID
	 */
	private static final long serialVersionUID = 2494395604968111507L;
	
	/**
	 * pick node elements
	 */
	private static final String NODE_ID = "Id";
	private static final String NODE_RND = "Round";
	private static final String NODE_OVER = "Overall";
	private static final String NODE_RATE = "Rating";
	
	
	private static final String NODE_DESC = "Description";
	
	/**
	 * data members
	 */
	public String description;
	public String college, position,tricode;
	public boolean made,showClock;
	
	public Rating rating;
	/**
	 * Round and overall stay as text; the list adapter only prefixes them with labels such as "OVR
	 * ".
	 */
	public String id, round, overall, title;
	public String notes, link;
	
	public Pick(Node n)
	{
		this.title = n.getTextForChild("Title");
		this.description = n.getTextForChild(NODE_DESC);
		this.id = n.getAttributeWithName(NODE_ID);
		this.round = n.getAttributeWithName(NODE_RND);
		this.overall = n.getAttributeWithName(NODE_OVER);
		
		this.college = n.getAttributeWithName("College");
		this.position = n.getAttributeWithName("Position");
		
		made = n.getBooleanAttributeWithName("Made");
		
		rating = new Rating(n.getChildWithName(NODE_RATE));
		showClock = n.getBooleanAttributeWithName("ShowClock");
		// The tricode selects the team logo in the list and feeds the team set in
		// DraftResultsData, which leaves out blank values.
		tricode = n.getAttributeWithName("TriCode");
	}
	
}
