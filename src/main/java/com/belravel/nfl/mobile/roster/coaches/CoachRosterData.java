/*
 * Builds a list of Coach objects, one per child named Coach under the given XML node, in the order
 * those children appear.
 */
package com.belravel.nfl.mobile.roster.coaches;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class CoachRosterData extends ArrayList<Coach> implements Serializable
{


	private static final long serialVersionUID = 2509181541926303136L;
		
	public CoachRosterData (Node node)
	{
		// Sizing the backing array to the Coach child count up front means the adds below never
		// have to grow it.
		super(node.countChildrenWithName("Coach"));
		
		ArrayList<Node> playerNodes = node.getChildrenWithName("Coach");

		for (Node n : playerNodes)
		{
			super.add(new Coach (n));
		}
		
	}

}
