/*
 * Turns one StatsSection node into a headed group of player rows, inheriting the section-level
 * stat columns from StatsGroups.
 */
package com.belravel.nfl.mobile.fantasy.tracker.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class FantasyTeamSection extends StatsGroups
{
	private static final long serialVersionUID = -1565466354835634000L;
	
	public String heading;
	public ArrayList<FantasyPlayer> players;
	
	public FantasyTeamSection( Node node )
	{
		super( node );
		
		heading = node.getAttributeWithName( "Heading" );
		players = new ArrayList<FantasyPlayer>();
		// Each PlayerFantasyStats child becomes one FantasyPlayer, added in document order.
		for ( Node player : node.getChildrenWithName( "PlayerFantasyStats" ) )
			players.add( new FantasyPlayer( player ) );
	}
}
