/*
 * Holds one entry in the sortable roster list: each constructor sets type and a single payload
 * field, and SortRosterAdapter reads only the field that matches type.
 */
package com.belravel.nfl.mobile.roster.list;

import com.belravel.nfl.mobile.roster.coaches.Coach;
import com.belravel.nfl.mobile.statistics.roster.data.RosterPlayer;
import com.belravel.nfl.mobile.statistics.roster.data.RosterSection;
import com.belravel.nfl.mobile.statistics.roster.data.RosterTeam;

public class SortRosterRow 
{
	/**
	 * Declaration order fixes the ordinals the adapter uses as view type ids, so reordering these
	 * constants changes those ids.
	 */
	public static enum Type
	{
		Group,
		SortHeader,
		Player,
		Coach
	};

	public Type type;
	public String group_header;

	public RosterPlayer player;
	public RosterSection section;
	public RosterTeam team;
	public Coach coach;

	public SortRosterRow(RosterPlayer player, int shaded_col) 
	{
		this.player = player;
		this.type = Type.Player;
	}

	public SortRosterRow(RosterSection playerGroup, int shaded_col) {
		this.section = playerGroup;
		this.type = Type.SortHeader;
	}
	
	public SortRosterRow(String header) {
		this.group_header = header;
		this.type = Type.Group;
	}

	public SortRosterRow(Coach coach) {
		this.coach = coach;
		this.type = Type.Coach;
	}
}
