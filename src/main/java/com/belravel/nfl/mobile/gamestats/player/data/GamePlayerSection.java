/*
 * Turns one stats-section node into a heading plus one GamePlayerPlayer for each PlayerStats
 * child, and also hands the node itself to StatsGroups.
 */
package com.belravel.nfl.mobile.gamestats.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class GamePlayerSection extends StatsGroups {
	
	private static final long serialVersionUID = 6530910247161053127L;
	
	public static final String ATTR_HEAD = "Heading";
	public static final String NODE_PLAYER = "PlayerStats";
	
	public String heading;
	public ArrayList<GamePlayerPlayer> players;

	public GamePlayerSection(Node xml) {
		super(xml);
		heading = xml.getAttributeWithName(ATTR_HEAD);
		players = new ArrayList<GamePlayerPlayer>();
		// The list is created before the loop, so a section with no PlayerStats children ends with
		// an empty list rather than null.
		for (Node player : xml.getChildrenWithName(NODE_PLAYER))
			players.add(new GamePlayerPlayer(player));
	}

}
