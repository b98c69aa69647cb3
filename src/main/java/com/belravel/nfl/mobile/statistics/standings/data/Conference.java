/*
 * Builds a conference from a node: a Division from each StatsSection child, plus one
 * conference-wide list that gathers every division's teams and sorts them by conf_rank. The
 * Standing objects are shared between conf_teams and the divisions rather than copied, so a change
 * to one shows in both.
 */
package com.belravel.nfl.mobile.statistics.standings.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Conference extends StatsGroups
{
	private static final long serialVersionUID = 2764520638899596446L;
	private static final String NODE_SEC = "StatsSection";
	private static final String ATTR_NAME = "Name";

	public ArrayList<Division> divisions;
	public ArrayList<Standing> conf_teams;
	public String name;

	public Conference(Node node)
	{
		super(node);
		DLog.v("Node name: " + node.name);
		DLog.v("number stats groups nodes: " + node.countChildrenWithName("StatsGroup"));
		DLog.v("number stats section nodes: " + node.countChildrenWithName("StatsSection"));

		name = node.getAttributeWithName(ATTR_NAME);
		conf_teams = new ArrayList<Standing>();
		divisions = new ArrayList<Division>();
		// Divisions keep the order of their StatsSection nodes; only conf_teams is reordered.
		ArrayList<Node> sec_nodes = node.getChildrenWithName(NODE_SEC);
		for (Node n : sec_nodes)
		{
			Division d = new Division(n);
			divisions.add(d);
			for (Standing s : d.teams)
			{
				conf_teams.add(s);
			}
		}

		sortTeams();
	}
	
	private void sortTeams()
	{
		Comparator<Standing> c = new Comparator<Standing>()
		{
			@Override
			public int compare(Standing t1, Standing t2)
			{
				// Ascending by conf_rank, so ranks 3, 1, 2 come out 1, 2, 3; Collections.sort is
				// stable, so equal ranks keep the order they were gathered in.
				return Integer.valueOf(t1.conf_rank).compareTo(t2.conf_rank);
			}
		};

		Collections.sort(conf_teams, c);
	}
	
	
}
