/*
 * Turns a result XML node into a list of SortRosterSection objects, one per Group child, each
 * built from its own group node.
 */
package com.belravel.nfl.mobile.roster.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class SortRosterData implements Serializable {

	private static final long serialVersionUID = -5675892404395294909L;
	public ArrayList<SortRosterSection>sections = new ArrayList<SortRosterSection>();
	
	public SortRosterData (Node resultNode) {
		
		ArrayList<Node> group_nodes = resultNode.getChildrenWithName("Group");
		
		for (Node n : group_nodes) {
			// Sections are added in the order the Group nodes come back, so the list keeps the
			// document order.
			sections.add(new SortRosterSection(n));
		}
		
	}
	
}
