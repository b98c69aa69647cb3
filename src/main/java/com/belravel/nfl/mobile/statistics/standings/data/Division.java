/*
 * Builds a division from a node: its Heading attribute and one Standing for each Standing child,
 * sorted by ascending conf_rank.
 */
package com.belravel.nfl.mobile.statistics.standings.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Division extends StatsGroups implements Serializable
{
	private static final long serialVersionUID = -7902313429515054125L;

	public String heading;
	public ArrayList<Standing> teams;

	public Division(Node node)
	{
		super(node);
		heading = node.getAttributeWithName("Heading");
		teams = new ArrayList<Standing>();
		ArrayList<Node> children = node.getChildrenWithName("Standing");
		for (Node teamNode : children)
			teams.add(new Standing(teamNode));
		sortTeams();
	}
		
	private void sortTeams()
	{
		Comparator<Standing> c = new Comparator<Standing>()
		{
			@Override
			public int compare(Standing t1, Standing t2)
			{
				// Sorts by conference rank rather than a division rank, so teams within a division
				// follow their conference standing; equal ranks keep document order.
				return Integer.valueOf(t1.conf_rank).compareTo(t2.conf_rank);
			}
		};

		Collections.sort(teams, c);
	}

}
