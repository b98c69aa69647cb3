/*
 * Adds a section heading to RosterSection: the base constructor reads the group node first, then
 * its Heading attribute is kept as major_heading.
 */
package com.belravel.nfl.mobile.roster.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.statistics.roster.data.RosterSection;

public class SortRosterSection extends RosterSection {

	private static final long serialVersionUID = -1537436856965507522L;
	public String major_heading;

	public SortRosterSection(Node groupNode) {
		super(groupNode);

		this.major_heading = groupNode.getAttributeWithName("Heading");
	}

}
