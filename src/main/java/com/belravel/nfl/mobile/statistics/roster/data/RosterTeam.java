/*
 * Reads the Team node's name, rank and record, then each Stat child's name and value.
 */
package com.belravel.nfl.mobile.statistics.roster.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The team's summary: its standing and its season stats.
 */
public class RosterTeam implements Serializable {

	private static final long serialVersionUID = 5082315924627349371L;
	
	public static final String ATTR_NAME = "Name";
	public static final String ATTR_RANK = "Rank";
	public static final String ATTR_REC = "Record";
	public static final String NODE_STAT = "Stat";
	public static final String ATTR_STAT_NAME = "Name";
	public static final String ATTR_STAT_VALUE = "Value";
	
	public String name, rank, record;
	public ArrayList<String> stat_names, stat_values;
	
	public RosterTeam(Node xml) {
		name = xml.getAttributeWithName(ATTR_NAME);
		rank = xml.getAttributeWithName(ATTR_RANK);
		record = xml.getAttributeWithName(ATTR_REC);
		stat_names = new ArrayList<String>();
		stat_values = new ArrayList<String>();
		// Names and values are appended in the same pass, so both lists always have the same size
		// and index i in each comes from the same Stat node; RosterActivity relies on this by
		// checking only the size of stat_names.
		for (Node stat : xml.getChildrenWithName(NODE_STAT)) {
			stat_names.add(stat.getAttributeWithName(ATTR_STAT_NAME));
			stat_values.add(stat.getAttributeWithName(ATTR_STAT_VALUE));
		}
	}
}
