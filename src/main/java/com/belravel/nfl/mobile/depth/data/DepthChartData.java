/*
 * Builds a depth chart from a parsed XML root by making one Team from each of its Offense, Defense
 * and Special child nodes, giving a Serializable object graph.
 */
package com.belravel.nfl.mobile.depth.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class DepthChartData implements Serializable
{
	private static final String NODE_OFFENSE = "Offense";
	private static final String NODE_DEFENSE = "Defense";
	private static final String NODE_SPECIAL = "Special";
	
	private static final long serialVersionUID = -8115378032191452020L;

	public Team offense;
	public Team defense;
	public Team special;
	
	public DepthChartData(Node root)
	{
		offense = new Team(root.getChildWithName(NODE_OFFENSE));
		defense = new Team(root.getChildWithName(NODE_DEFENSE));
		special = new Team(root.getChildWithName(NODE_SPECIAL));
	}
}
