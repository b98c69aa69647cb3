/*
 * Builds one fantasy-stats player from an XML node, taking the stats columns from the StatsGroups
 * superclass and the identity fields from the node's Id, Name, Number and Team attributes.
 */
package com.belravel.nfl.mobile.fantasy.tracker.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

public class FantasyPlayer extends StatsGroups
{
	private static final long serialVersionUID = -9172021238736289921L;
	
	public String id, name, number, team;
	public boolean is_defense;
	
	public FantasyPlayer( Node node )
	{
		super( node );
		
		id = node.getAttributeWithName( "Id" );
		name = node.getAttributeWithName( "Name" );
		number = node.getAttributeWithName( "Number" );
		team = node.getAttributeWithName( "Team" );
		// The flag is the inverse of the Player attribute, so a node whose Player attribute reads
		// false becomes a defense entry.
		is_defense = !node.getBooleanAttributeWithName( "Player" );
	}
}
