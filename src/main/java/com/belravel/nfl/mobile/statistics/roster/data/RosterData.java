/*
 * Parses the roster feed root: its Team child becomes team, and each StatsSection child becomes
 * one entry of sections, which stays empty when there are none.
 */
package com.belravel.nfl.mobile.statistics.roster.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class RosterData implements Serializable {

	private static final long serialVersionUID = -2292378472216018045L;
	
	public static final String NODE_TEAM = "Team";
	public static final String NODE_SEC = "StatsSection";
	
	public RosterTeam team;
	public ArrayList<RosterSection> sections;
	
	public RosterData(Node xml) {
		team = new RosterTeam(xml.getChildWithName(NODE_TEAM));
		sections = new ArrayList<RosterSection>();
		for (Node section : xml.getChildrenWithName(NODE_SEC))
			sections.add(new RosterSection(section));
	}
}
