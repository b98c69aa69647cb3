/*
 * A list of InjuryTeam entries built from one XML node. The text of the Updated child becomes
 * updated, and each Team child becomes a team, kept in document order.
 */
package com.belravel.nfl.mobile.injury;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class InjuryData extends ArrayList<InjuryTeam> implements Serializable
{
	private static final long serialVersionUID = -6651270474781707712L;
	
	private static final String NODE_TEAM = "Team";
	private static final String NODE_PLAYER = "Player";
	private static final String ATTR_UPDATED = "Updated";
	
	public String updated;
	
	public InjuryData(Node node)
	{
		this.updated = node.getTextForChild(ATTR_UPDATED);
		
		for (Node team_node : node.getChildrenWithName(InjuryData.NODE_TEAM))
		{
			super.add(new InjuryTeam(team_node));
		}
	}
}
