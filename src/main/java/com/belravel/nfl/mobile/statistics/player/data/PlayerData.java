/*
 * Builds a whole player screen model from one XML node. It hands the Social and PlayerCard
 * children to their own parsers, reads the HasPhotos flag, and builds the recent-games section. It
 * then turns every StatsSection under StatsSections into a season-stats section.
 */
package com.belravel.nfl.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class PlayerData {
	private static final String NODE_SOCIAL = "Social";
	private static final String NODE_CARD = "PlayerCard";
	private static final String NODE_RECENTS = "RecentGameStats";
	private static final String NODE_SEC = "StatsSection";
	private static final String NODE_SECS = "StatsSections";
	
	public SocialShareData social;
	public PlayerCard player_card;
	public RecentGameStats recent_game_stats;
	public ArrayList<PlayerStatSection> stat_sections;
    public String id;
    public boolean has_photos;
	
	public PlayerData(Node n) {
		this.social = new SocialShareData(n.getChildWithName(NODE_SOCIAL));
		this.player_card = new PlayerCard(n.getChildWithName(NODE_CARD));
		this.has_photos = n.getBooleanChildWithName("HasPhotos");
		
		// Recent games sit one level deeper, inside a StatsSection child of RecentGameStats, so
		// two lookups are needed before parsing.
		Node recent_node = n.getChildWithName(NODE_RECENTS);
		recent_node = recent_node.getChildWithName(NODE_SEC);
		this.recent_game_stats = new RecentGameStats(recent_node);
		
		this.stat_sections = new ArrayList<PlayerStatSection>();
		Node secs_node = n.getChildWithName(NODE_SECS);
		// Each matching child becomes one PlayerStatSection, kept in the order the lookup returns
		// them.
		for(Node child : secs_node.getChildrenWithName(NODE_SEC)) {
			this.stat_sections.add(new PlayerStatSection(child));
		}
	}
}
