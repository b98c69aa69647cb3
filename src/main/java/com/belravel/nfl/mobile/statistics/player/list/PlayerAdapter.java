/*
 * Binds PlayerRow items to list views for the player screen. getView switches on the row's type to
 * one of five builders. getItemViewType returns the type's ordinal, so a recycled convertView
 * always comes from a row of the same type, and the casts to cell classes in the builders rely on
 * this. The constructor flags choose row backgrounds and column behaviour for games and seasons
 * separately. Header cells get the shared listener and their section object, so header events can
 * report which section they came from.
 */
package com.belravel.nfl.mobile.statistics.player.list;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;

public class PlayerAdapter extends ArrayListAdapter<PlayerRow> {
    /**
     * This listener is handed to every header cell, both the games header and the season headers.
     */
    private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
    private boolean gamesAreClickable;
    private boolean seasonsAreClickable;
    
	public PlayerAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean gamesAreClickable, boolean seasonsAreClickable) {
	    super(context);
        this.listener = listener;
        this.seasonsAreClickable = seasonsAreClickable;
        this.gamesAreClickable = gamesAreClickable;
	}
	
	@Override
	protected View getView(View convertView, PlayerRow row, int position) {
        switch(row.type) {
            case PLAYER: return getPlayerView(convertView, row);
            case GAME: return getGameView(convertView, row);
            case HEADER_GAME: return getGamesHeaderView(convertView, row);
            case SEASON: return getSeasonView(convertView, row);
            case HEADER_SEASON: return getStatsHeaderView(convertView, row);
        }
        // This is reached only if row.type matches none of the cases, for example if it is null. A
        // null type would actually throw in the switch before this point.
        return convertView;
    }
    
    @Override
    public int getViewTypeCount() {
        // This is one view type per enum constant. It must stay in step with getItemViewType,
        // which uses ordinals from 0 to count minus 1.
        return PlayerRow.Type.values().length;
    }

    @Override
    public int getItemViewType(PlayerRow row) {
        return row.type.ordinal();
    }

    @Override
    public boolean isEnabled(PlayerRow row) {
        // Only GAME rows can be selected. SEASON rows stay disabled even when seasonsAreClickable
        // is true, because that flag changes only their look and column setup.
        switch(row.type) {
            case GAME:
                return true;
            default:
                return false;
        }
    }
    
    private View getPlayerView(View convertView, PlayerRow row) {
        if (convertView == null) {
            // The player layout is inflated without a parent. Layout params from its root are not
            // applied until the list attaches it.
            convertView = inflate.inflate(R.layout.player_row_player, null);
        }
        
        format.formatTextView(convertView, R.id.player_row_player_name, row.player.name);
        format.formatTextView(convertView, R.id.player_row_player_number, row.player.number);
        format.formatTextView(convertView, R.id.player_row_player_position, row.player.position);
        format.formatTextView(convertView, R.id.player_row_player_team, row.player.team);
        format.formatTextView(convertView, R.id.player_row_player_birth, row.player.birth);
        format.formatTextView(convertView, R.id.player_row_player_college, row.player.college);
        format.formatTextView(convertView, R.id.player_row_player_height, row.player.height);
        format.formatTextView(convertView, R.id.player_row_player_weight, row.player.weight);
        format.formatTextView(convertView, R.id.player_row_player_exp, row.player.exp);
        format.formatTextView(convertView, R.id.player_row_player_age, row.player.age);
        
        Button photosButton = (Button) convertView.findViewById(R.id.player_row_player_button_photos);
        // The row is the button's click listener. The button is also added to the row's set,
        // because PlayerRow.onClick fires the photos callback only for buttons in that set. A
        // HashSet keeps repeated binds of the same button from adding it twice.
        if(row.has_photos) {
            photosButton.setVisibility(View.VISIBLE);
            photosButton.setOnClickListener(row);
            row.addPlayerPhotosButton(photosButton);
        } else {
            photosButton.setVisibility(View.GONE);
        }
        
        // The picture is only shown once something has set player.image. Until then, the
        // stats_player_missing drawable fills the slot.
        if(row.player.image != null) {
            format.formatImageView(convertView, R.id.player_row_player_thumb, row.player.image);
        } else {
            format.formatImageView(convertView, R.id.player_row_player_thumb, R.drawable.stats_player_missing);
        }

        return convertView;
    }
    
    private View getGameView(View convertView, PlayerRow row) {
        if (convertView == null) {
            convertView = new StatGroupStatCell(context);
        }
        
        StatGroupStatCell cell = (StatGroupStatCell) convertView;
        
        int rowLayout;
        // Clickable game rows get the state drawable for press feedback, and other rows get the
        // blank one.
        if(gamesAreClickable) rowLayout = R.drawable.list_1line_state;
        else rowLayout = R.drawable.list_1line_blank;
        cell.row_view.setBackgroundResource(rowLayout);
        
        // Columns come from the game's currently selected column group; size() is passed along as
        // the column count.
        cell.populateColumns(row.game.currentColumn().columns, row.game.size(), gamesAreClickable);
        
        cell.team.setText(row.game.opponent);
        // The padding is in pixels, not dp, so the indent is 10 raw pixels on every screen
        // density.
        cell.team.setPadding(10, 0, 0, 0);
        cell.team.setVisibility(View.VISIBLE);
        
        cell.number.setVisibility(View.GONE);
        
        cell.year.setVisibility(View.VISIBLE);
        cell.year.setText(row.game.date);
        
        return convertView;
    }
    
    private View getGamesHeaderView(View convertView, PlayerRow row) {
        if (convertView == null) {
            convertView = new StatGroupHeaderCell(context);
        }
        
        StatGroupHeaderCell cell = (StatGroupHeaderCell) convertView;
        
        // Only the games header shows the column button. The season header builder leaves it
        // however the cell was created.
        cell.columnButton.setVisibility(View.VISIBLE);
        
        cell.populateColumns(row.games_section.currentColumn().columns, row.games_section.column, row.games_section.size(), gamesAreClickable);
        
        cell.header.setText(row.games_section.heading);
        
        // The cell keeps the section as its object, so a header callback can tell which section's
        // columns to change.
        cell.listener = listener;
        cell.object = row.games_section;
        
        return convertView;
    }
    
    private View getStatsHeaderView(View convertView, PlayerRow row) {
        if (convertView == null) {
            convertView = new StatGroupHeaderCell(context);
        }
        
        StatGroupHeaderCell cell = (StatGroupHeaderCell) convertView;
        
        // row.stats_section.column is passed as the selected column index, so the header can mark
        // the active column.
        cell.populateColumns(row.stats_section.currentColumn().columns, row.stats_section.column, row.stats_section.size(), seasonsAreClickable);
        
        cell.header.setText(row.stats_section.heading);
        
        cell.listener = listener;
        cell.object = row.stats_section;
        
        return convertView;
    }
    
    private View getSeasonView(View convertView, PlayerRow row) {
        if (convertView == null) {
            convertView = new StatGroupStatCell(context);
        }
        
        StatGroupStatCell cell = (StatGroupStatCell) convertView;
        
        int rowLayout;
        // This works the same as the game rows, but it is driven by seasonsAreClickable.
        if(seasonsAreClickable) rowLayout = R.drawable.list_1line_state;
        else rowLayout = R.drawable.list_1line_blank;
        cell.row_view.setBackgroundResource(rowLayout);


        cell.populateColumns(row.season.currentColumn().columns, row.season.size(), seasonsAreClickable);
        
        cell.team.setText(row.season.team);
        cell.team.setPadding(10, 0, 0, 0);
        cell.team.setVisibility(View.VISIBLE);
        
        cell.year.setVisibility(View.VISIBLE);
        cell.year.setText(row.season.year);
        
        // The number field is hidden on season rows, just as on game rows.
        cell.number.setVisibility(View.GONE);
        
        return convertView;
    }
	
}
