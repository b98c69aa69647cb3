/*
 * Reads one team's row from a node's Team, Clinch, ConfRank and DefaultTeam attributes; the node
 * is also passed to the StatsGroups constructor.
 */
package com.belravel.nfl.mobile.statistics.standings.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

public class Standing extends StatsGroups
{
	private static final long serialVersionUID = 8253238418579753000L;

	private static final String ATTR_TEAM = "Team";
	public String team;

	private static final String ATTR_CLINCH = "Clinch";
	public String clinch;
	
	private static final String ATTR_CONF_RANK = "ConfRank";
	public int conf_rank;
	
	private static final String ATTR_DEFAULT = "DefaultTeam";
	public boolean is_client_team;

	public Standing(Node node)
	{
		super(node);
		team = node.getAttributeWithName(ATTR_TEAM);
		clinch = node.getAttributeWithName(ATTR_CLINCH);
		// ConfRank must be a decimal integer; otherwise parseInt throws NumberFormatException,
		// which nothing here catches, so it propagates out of the Division, Conference and
		// StandingsData constructors.
		conf_rank = Integer.parseInt(node.getAttributeWithName(ATTR_CONF_RANK));
		is_client_team = node.getBooleanAttributeWithName(ATTR_DEFAULT);
	}
}
