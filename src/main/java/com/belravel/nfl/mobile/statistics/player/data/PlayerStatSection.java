/*
 * Parses a season-stats section: the StatsGroups parent reads the section's own groups, then the
 * Heading attribute is read. Each PlayerSeasonStats child becomes one row entry.
 */
package com.belravel.nfl.mobile.statistics.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class PlayerStatSection extends StatsGroups {
    private static final String ATTR_HD = "Heading";
    private static final long serialVersionUID = 5537097453651358703L;
    
    public String heading;
    public ArrayList<PlayerSeasonStats> seasons;
    
    public PlayerStatSection(Node node) {
        super(node);
        this.heading = node.getAttributeWithName(ATTR_HD);
        seasons = new ArrayList<PlayerSeasonStats>();
        // An element with no PlayerSeasonStats children leaves seasons as an empty list, not null.
        for (Node sec : node.getChildrenWithName("PlayerSeasonStats")) {
            seasons.add(new PlayerSeasonStats(sec));
        }
    }
}
