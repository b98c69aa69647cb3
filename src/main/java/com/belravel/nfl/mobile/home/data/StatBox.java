/*
 * Stat children become TeamValue entries of this list, in document order. ButtonStat children go
 * into button_stats, keyed by their Type attribute and mapped to their text.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.util.TeamValue;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;

public class StatBox extends ArrayList<TeamValue>
{
	private static final long serialVersionUID = 4017243659286573147L;
	
	private static final String NODE_STAT = "Stat";
	private static final String NODE_BUTTON_STAT = "ButtonStat";
	private static final String ATTR_TYPE = "Type";
	
	public HashMap<String, String> button_stats;
	
	public StatBox(Node n)
	{
		super(n.countChildrenWithName(NODE_STAT));
		for (Node stat : n.getChildrenWithName(NODE_STAT))
			super.add(new TeamValue(stat));
		
		button_stats = new HashMap<String, String>();
		for (Node stat : n.getChildrenWithName(NODE_BUTTON_STAT))
			button_stats.put(stat.getAttributeWithName(ATTR_TYPE), stat.text);
	}
}
