/*
 * Parses the recent-games section: the StatsGroups parent reads its groups, then the Heading
 * attribute is read. Each PlayerRecentGameStats child becomes one game entry for the list.
 */
package com.belravel.nfl.mobile.statistics.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class RecentGameStats extends StatsGroups {
	private static final String ATTR_HD = "Heading";
	private static final long serialVersionUID = -7178322725501861274L;
	
	public String heading;
	public ArrayList<PlayerRecentGameStats> games;

	public RecentGameStats(Node node) {
		super(node);
		this.heading = node.getAttributeWithName(ATTR_HD);
		this.games = new ArrayList<PlayerRecentGameStats>();
		// An element with no matching children leaves games as an empty list, which is still safe
		// to iterate.
		for (Node g : node.getChildrenWithName("PlayerRecentGameStats")) {
			this.games.add(new PlayerRecentGameStats(g));
		}
	}
}
