/*
 * Builds the list of draft picks from a parsed XML node. Team children under Teams go into a map
 * keyed by tricode. Each Pick under Picks is then appended in document order, and its tricode,
 * position and college are gathered into sets.
 */
package com.belravel.nfl.mobile.fanzone.draft.results.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * After XML parsing, stores/holds all of the draft picks so they can be rendered to the list
 */
public class DraftResultsData extends ArrayList<Pick> implements Serializable
{

	private static final long serialVersionUID = -7581180675725189469L;

	/**
	 * node names
	 */
	private static final String NODE_PICK = "Pick";
	
	/**
	 * Each set starts with "All" and then gains only non-empty values; being HashSets, they keep
	 * no order.
	 */
	public HashSet<String> teamSet,posSet,collegeSet;
	
	public HashMap<String, Team> teamReviews;
	
	public DraftResultsData(Node node) 
	{
		super(node.getChildrenWithName(NODE_PICK).size());
		
		teamSet = new HashSet<String>();
		posSet = new HashSet<String>();
		collegeSet = new HashSet<String>();
		
		teamSet.add("All");
		posSet.add("All");
		collegeSet.add("All");
		
		teamReviews = new HashMap<String, Team>();
		
		for(Node r: node.getChildWithName("Teams").getChildrenWithName("Team"))
		{
			Team team = new Team(r);
			// A later team with the same tricode replaces the earlier one.
			teamReviews.put(team.tricode, team);
		}
		
		for(Node n: node.getChildWithName("Picks").getChildrenWithName(NODE_PICK))
		{
			Pick p = new Pick(n);
			super.add(p);
			
			if(p.tricode.length()>0)
				teamSet.add(p.tricode);
			if(p.position.length()>0)
				posSet.add(p.position);
			if(p.college.length()>0)
				collegeSet.add(p.college);
		}
	}
	
}
