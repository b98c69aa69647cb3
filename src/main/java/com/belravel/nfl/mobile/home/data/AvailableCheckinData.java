/*
 * Check-in details for a single game, built either by parsing XML or by copying a CheckinGame. The
 * XML path passes the node to EventCheckinData for the inherited fields and composes event from
 * the two team names. The copy path gives the base class an empty Node and then copies the game's
 * values, event included.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.checkin.data.CheckinGame;
import com.belravel.nfl.mobile.fanzone.checkin.data.CheckinTeam;
import com.belravel.nfl.mobile.fanzone.checkin.data.EventCheckinData;

public class AvailableCheckinData extends EventCheckinData
{
	private static final long serialVersionUID = 6183954407725313498L;
	
	private static final String NODE_ID = "Id",
								NODE_DATE = "Date",
								NODE_FANS = "Fans",
								NODE_HOME = "HomeTeam",
								NODE_AWAY = "AwayTeam";
	
	public String id;
	public String count;
	public String event;
	public String date;
	public CheckinTeam home_team, away_team;
	public boolean came_from_home = false;
	
	public AvailableCheckinData(Node xml)
	{
		super(xml);
		id = xml.getTextForChild(NODE_ID);
		count = xml.getTextForChild(NODE_FANS);
		date = xml.getTextForChild(NODE_DATE);
		home_team = new CheckinTeam(xml.getChildWithName(NODE_HOME));
		away_team = new CheckinTeam(xml.getChildWithName(NODE_AWAY));
		// The away name comes first: away team A and home team B give "A vs. B".
		event = away_team.name + " vs. " + home_team.name;
	}
	
	public AvailableCheckinData(CheckinGame game)
	{
		super(new Node());
		id = game.id;
		available = game.available;
		count = game.count;
		event = game.event;
		date = game.date;
		home_team = game.home_team;
		away_team = game.away_team;
	}
}
