/*
 * Adds one game's identifying attributes to the stat groups that StatsGroups parses from the same
 * node. These are the game id, the opponent, the date and whether the game was at home.
 */
package com.belravel.nfl.mobile.statistics.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

public class PlayerRecentGameStats extends StatsGroups {
	private static final String ATTR_DATE = "Date";
	private static final String ATTR_OPPONENT = "Opponent";
	private static final String ATTR_HOME = "Home";
	private static final String ATTR_ID = "Id";
	private static final long serialVersionUID = 8414054797755049824L;
	
	public boolean is_home;
	public String opponent;
	public String date;
	public String game_id;

	/**
	 * The parent constructor parses the stat groups from the node first. The game attributes are
	 * then read from the same node's attributes, not from its children.
	 */
	public PlayerRecentGameStats(Node node) {
		super(node);
		this.game_id = node.getAttributeWithName(ATTR_ID);
		this.opponent = node.getAttributeWithName(ATTR_OPPONENT);
		this.date = node.getAttributeWithName(ATTR_DATE);
		this.is_home = node.getBooleanAttributeWithName(ATTR_HOME);
	}
}
