/*
 * Builds a team's fantasy stats from one XML node by turning each StatsSection under its Week
 * child and its Season child into a FantasyTeamSection. The two lists are kept apart, and each
 * list keeps the document order of its sections.
 */
package com.belravel.nfl.mobile.fantasy.tracker.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class FantasyTeamData implements Serializable
{
	private static final long serialVersionUID = 5680677578787270657L;

	public ArrayList<FantasyTeamSection> week_sections, season_sections;
	
	public FantasyTeamData( Node node )
	{
		week_sections = new ArrayList<FantasyTeamSection>();
		// Both loops dereference the result of getChildWithName directly, so the node is expected
		// to contain both a Week child and a Season child.
		for ( Node section_node : node.getChildWithName( "Week" ).getChildrenWithName( "StatsSection" ) )
			week_sections.add( new FantasyTeamSection( section_node ) );
		
		season_sections = new ArrayList<FantasyTeamSection>();
		for ( Node section_node : node.getChildWithName( "Season" ).getChildrenWithName( "StatsSection" ) )
			season_sections.add( new FantasyTeamSection( section_node ) );
	}
}
