/*
 * Root of the parsed standings: one Conference for each Conference child of the given node, in
 * document order; all division and team data is reached through conferences.
 */
package com.belravel.nfl.mobile.statistics.standings.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class StandingsData implements Serializable
{
	private static final long serialVersionUID = 134091871366806645L;

	private static final String NODE_CONF = "Conference";

	public ArrayList<Standing> league_teams;
	public ArrayList<Conference> conferences;

	public StandingsData(Node data)
	{
		league_teams = new ArrayList<Standing>();
		conferences = new ArrayList<Conference>();

		ArrayList<Node> conf_nodes = data.getChildrenWithName(NODE_CONF);
		for (Node n : conf_nodes)
		{
			Conference conf = new Conference(n);
			// The inherited size() is only logged here and is not otherwise used.
			DLog.v("size of conference: " + conf.size());
			conferences.add(conf);
		}
	}
}
