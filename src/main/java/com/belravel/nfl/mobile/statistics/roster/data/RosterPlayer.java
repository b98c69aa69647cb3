/*
 * Holds one player row parsed from a PlayerStats node. The StatsGroups superclass reads the stat
 * groups from the node, and this class adds five string attributes. RosterActivity shows the name
 * and number and passes id to PlayerActivity.
 */
package com.belravel.nfl.mobile.statistics.roster.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

public class RosterPlayer extends StatsGroups {

	private static final long serialVersionUID = 2716408837415963324L;

	private static final String ATTR_ID = "Id";
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_NUM = "Number";
	private static final String ATTR_NUM_RANK = "NumberRank";
	private static final String ATTR_NAME_RANK = "NameRank";
	
	public String id, name, number, number_rank, name_rank;
	
	public RosterPlayer(Node xml) {
		super(xml);
		id = xml.getAttributeWithName(ATTR_ID);
		name = xml.getAttributeWithName(ATTR_NAME);
		number = xml.getAttributeWithName(ATTR_NUM);
		number_rank = xml.getAttributeWithName(ATTR_NUM_RANK);
		name_rank = xml.getAttributeWithName(ATTR_NAME_RANK);
	}
}
