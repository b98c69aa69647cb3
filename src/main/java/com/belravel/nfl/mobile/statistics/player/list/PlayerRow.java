/*
 * Models one line of the player screen list, with a Type value telling PlayerAdapter which fields
 * are set and how to draw the row. Each constructor sets the type and the one data field that type
 * needs; the other fields stay null. Player rows also act as click listeners: the adapter
 * registers the photos button with the row, and onClick forwards to PlayerButtonListener only for
 * registered buttons.
 */
package com.belravel.nfl.mobile.statistics.player.list;

import android.view.View;
import android.widget.Button;

import com.belravel.common.android.util.StatsSection;
import com.belravel.nfl.mobile.statistics.player.data.PlayerCard;
import com.belravel.nfl.mobile.statistics.player.data.PlayerRecentGameStats;
import com.belravel.nfl.mobile.statistics.player.data.PlayerSeasonStats;
import com.belravel.nfl.mobile.statistics.player.data.PlayerStatSection;
import com.belravel.nfl.mobile.statistics.player.data.RecentGameStats;

import java.util.HashSet;
import java.util.Set;

public class PlayerRow implements View.OnClickListener {
    /**
     * These two fields are set only by the generic StatsSection constructor. PlayerAdapter never
     * reads them and draws headers from games_section and stats_section instead.
     */
    public StatsSection<PlayerRecentGameStats> gameGroup;
    public StatsSection<PlayerSeasonStats> seasonGroup;
    public PlayerCard player;
    public PlayerRecentGameStats game;
    public PlayerSeasonStats season;
    public PlayerStatSection stats_section;
    public RecentGameStats games_section;
    
    public boolean has_photos;
    public PlayerButtonListener listener;
    /**
     * Only the player constructor creates this set, so addPlayerPhotosButton and onClick work only
     * on PLAYER rows.
     */
    public Set<Button> buttonsPlayerPhotos;
    
    public Type type;
    
    /**
     * Constant order sets the adapter's view type ordinals. Reordering or adding a constant
     * changes the recycling buckets and the view type count together.
     */
    public static enum Type {
        PLAYER, GAME, HEADER_GAME, SEASON, HEADER_SEASON
    }
    
    public static interface PlayerButtonListener {
        public abstract void onPlayerPhotosButtonClicked();
    }
    
    public PlayerRow(PlayerCard p, boolean has_photos, PlayerButtonListener listener) {
        this.player = p;
        this.type = Type.PLAYER;
        this.has_photos = has_photos;
        this.listener = listener;
        buttonsPlayerPhotos = new HashSet<Button>();
    }
    
    public PlayerRow(PlayerStatSection p) {
        this.type = Type.HEADER_SEASON;
        this.stats_section = p;
    }
    
    public PlayerRow(RecentGameStats r) {
        this.type = Type.HEADER_GAME;
        this.games_section = r;
    }
    
    /**
     * The casts are unchecked. A group of the wrong element type is accepted here and fails only
     * when its elements are read. Types other than the two header types store nothing but the
     * type.
     */
    public PlayerRow(StatsSection<?> group, Type type) {
        this.type = type;
        if (type == Type.HEADER_SEASON) {
            this.seasonGroup = (StatsSection<PlayerSeasonStats>)group;
        }
        else if (type == Type.HEADER_GAME) {
            this.gameGroup = (StatsSection<PlayerRecentGameStats>)group;
        }
    }
    
    public PlayerRow(PlayerRecentGameStats p) {
        this.game = p;
        this.type = Type.GAME;
    }
    
    public PlayerRow(PlayerSeasonStats p) {
        this.season = p;
        this.type = Type.SEASON;
    }
    
    public void addPlayerPhotosButton(Button b) {
        buttonsPlayerPhotos.add(b);
    }

    @Override
    public void onClick(View v) {
        // A click from any view not in the set is ignored, as is any click when no listener was
        // given.
        if(listener != null) {
            if(buttonsPlayerPhotos.contains(v))
                listener.onPlayerPhotosButtonClicked();
        }
    }
}
