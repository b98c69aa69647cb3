/*
 * Builds one headed group of games from an XML node: its Heading attribute becomes heading, and
 * each Game child becomes a ScheduleGame added to this list.
 */
package com.belravel.nfl.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class GameSection extends ArrayList<ScheduleGame> {

	private static final String NODE_GAME = "Game";
	private static final String ATTR_HEAD = "Heading";
	private static final long serialVersionUID = -3962017135366217501L;

	public String heading;
	
	public GameSection(Node node) {
		super(node.countChildrenWithName(NODE_GAME));
		this.heading = node.getAttributeWithName(ATTR_HEAD);
		for (Node game : node.getChildrenWithName(NODE_GAME)) {
			super.add(new ScheduleGame(game));
		}
	}
}
