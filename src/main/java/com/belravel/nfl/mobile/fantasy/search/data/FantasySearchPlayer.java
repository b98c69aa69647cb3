/*
 * Holds one player's id, name, description and team, copied from the matching attributes of a
 * player node, and is serializable along with the search data that contains it.
 */
package com.belravel.nfl.mobile.fantasy.search.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class FantasySearchPlayer implements Serializable
{
	private static final long serialVersionUID = 8064061060216532491L;

	public String id;
	public String name;
	public String description;
	public String team;
	
	public FantasySearchPlayer(Node node)
	{
		id = node.getAttributeWithName("Id");
		name = node.getAttributeWithName("Name");
		description = node.getAttributeWithName("Description");
		team = node.getAttributeWithName("Team");
	}
}
