/*
 * Holds one roster section parsed from a StatsSection node: StatsGroups reads its stat groups and
 * each PlayerStats child becomes a RosterPlayer. With no such children players is empty, and
 * RosterActivity skips the section.
 */
package com.belravel.nfl.mobile.statistics.roster.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class RosterSection extends StatsGroups {

	private static final long serialVersionUID = -3356906386043472409L;
	
	public static final String ATTR_HEAD = "Heading";
	public static final String NODE_PLAYER = "PlayerStats";
	
	public String heading;
	public ArrayList<RosterPlayer> players;
	
	public RosterSection(Node xml) {
		super(xml);
		heading = xml.getAttributeWithName(ATTR_HEAD);
		players = new ArrayList<RosterPlayer>();
		for (Node player : xml.getChildrenWithName(NODE_PLAYER))
			players.add(new RosterPlayer(player));
	}
}
