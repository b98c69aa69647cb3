/*
 * One team's injury list, holding its name from the Name attribute and an InjuryPlayer for each
 * Player child, in document order. An empty list makes InjuryActivity add a no-players row.
 */
package com.belravel.nfl.mobile.injury;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class InjuryTeam extends ArrayList<InjuryPlayer> implements Serializable 
{
	private static final long serialVersionUID = -4802360211189396701L;
	public String name;
	public InjuryTeam(Node node)
	{
		this.name = node.getAttributeWithName("Name");
		
		for (Node player_node : node.getChildrenWithName("Player"))
		{
			super.add(new InjuryPlayer(player_node));
		}
	}
}
