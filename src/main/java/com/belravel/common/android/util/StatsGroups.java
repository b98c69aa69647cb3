/*
 * Parses every StatsGroup child of a node into this list and keeps a column cursor that cycles
 * through the groups.
 */
package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A wrapper class for containing statistics groups
 *
 */
public class StatsGroups extends ArrayList<StatsGroup> {

	private static final long serialVersionUID = 4395340283069028546L;
	
	public int column;
	
	public StatsGroups(Node node) {
		for(Node group_node : node.getChildrenWithName("StatsGroup")) {
			super.add(new StatsGroup(group_node));
		}
	}
	
	public void incrementColumn() {
		// Wraps to 0 after the last group; with size 3 the cursor goes 2 to 0. An empty list
		// throws ArithmeticException here.
		column = (column + 1) % super.size();
	}
	
	public StatsGroup currentColumn() {
		return super.get(column);
	}
	
	public void setColumn(int i) {
		column = i;
	}

}
