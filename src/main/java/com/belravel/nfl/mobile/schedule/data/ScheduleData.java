/*
 * Parses a schedule XML node into a list of GameSection objects, one per GameSection child, and
 * each section parses its own Game children.
 */
package com.belravel.nfl.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class ScheduleData extends ArrayList<GameSection> {

	private static final String NODE_SECTION = "GameSection";
	private static final long serialVersionUID = 8666166939389463076L;

	public ScheduleData(Node node) {
		super(node.countChildrenWithName(NODE_SECTION));
		for (Node n : node.getChildrenWithName(NODE_SECTION)) {
			super.add(new GameSection(n));
		}
		
	}

}
