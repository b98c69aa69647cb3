/*
 * Adds the season year and the team attribute to the stat groups that StatsGroups parses from a
 * season node.
 */
package com.belravel.nfl.mobile.statistics.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

public class PlayerSeasonStats extends StatsGroups {
	private static final String ATTR_TEAM = "Team";
	private static final String ATTR_YEAR = "Year";
	private static final long serialVersionUID = -1970782261669617339L;
	
	public String year;
	public String team;

	/**
	 * Both values are raw attribute strings, with no conversion to numbers.
	 */
	public PlayerSeasonStats(Node node) {
		super(node);
		this.year = node.getAttributeWithName(ATTR_YEAR);
		this.team = node.getAttributeWithName(ATTR_TEAM);
	}
}
