/*
 * A team is itself the list of its StatsSection children, each parsed into a GamePlayerSection in
 * the order getChildrenWithName returns them, with the team's Name attribute kept alongside.
 */
package com.belravel.nfl.mobile.gamestats.player.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class GamePlayerTeam extends ArrayList<GamePlayerSection> {

	private static final long serialVersionUID = 6612065876759955996L;

	public static final String NODE_SEC = "StatsSection";
	public static final String NODE_SECS = NODE_SEC + "s";
	public static final String ATTR_NAME = "Name";
	
	public String name;
	
	public GamePlayerTeam(Node xml) {
		super();
		name = xml.getAttributeWithName(ATTR_NAME);
		for (Node section : xml.getChildrenWithName(NODE_SEC))
			super.add(new GamePlayerSection(section));
	}
	
}
