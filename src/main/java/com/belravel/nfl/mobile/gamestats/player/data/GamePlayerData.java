/*
 * Builds a game's per-player statistics from an XML node. The HomeTeam and AwayTeam children each
 * become a GamePlayerTeam, and the text of the DefaultTeam child picks the default side.
 */
package com.belravel.nfl.mobile.gamestats.player.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.gamestats.GameStatsData;

public class GamePlayerData extends GameStatsData {

	private static final long serialVersionUID = 1267304590031858479L;
	
	public enum Team {
		
		Home,
		Away;
		
		/**
		 * Only the exact text "A" maps to Away, and any other string yields Home.
		 */
		public static Team fromString(String s) {
			if (s.equals("A")) return Away;
			else return Home;
		}
		
	}
	
	public static final String NODE_DEF = "DefaultTeam";
	public static final String NODE_HOME = "HomeTeam";
	public static final String NODE_AWAY = "AwayTeam";
	
	public GamePlayerTeam homeTeam, awayTeam;
	public Team defaultTeam;

	public GamePlayerData(Node xml, String id) {
		super(id);
		homeTeam = new GamePlayerTeam(xml.getChildWithName(NODE_HOME));
		awayTeam = new GamePlayerTeam(xml.getChildWithName(NODE_AWAY));
		defaultTeam = Team.fromString(xml.getTextForChild(NODE_DEF));
	}

}
