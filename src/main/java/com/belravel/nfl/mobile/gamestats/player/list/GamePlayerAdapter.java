/*
 * Feeds a flat list of GamePlayerRow items to a list view, drawing header rows as
 * StatGroupHeaderCell and player rows as StatGroupStatCell. A constructor flag decides whether
 * player rows are enabled, which background they get, and what populateColumns receives for both
 * kinds of cell. Header cells also get the given listener and keep their section as the cell's
 * object.
 */
package com.belravel.nfl.mobile.gamestats.player.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;

public class GamePlayerAdapter extends ArrayListAdapter<GamePlayerRow> {
	
	private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
	private boolean rowsAreClickable;
	
	public GamePlayerAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean clickable_rows) {
		super(context);
		this.listener = listener;
		this.rowsAreClickable = clickable_rows;
	}

	@Override
	protected View getView(View convertView, GamePlayerRow row, int position) {
		switch(row.type) {
		case HEADER:
			convertView = getHeaderView(convertView, row); break;
		case PLAYER:
			convertView = getPlayerView(convertView, row); break;
		default:
			convertView = null; break;
		}
		return convertView;
	}
	
	private View getHeaderView(View convertView, GamePlayerRow row) {
		// The cast below assumes that any recycled view handed in came from a HEADER row.
		if (convertView == null) convertView = new StatGroupHeaderCell(context);
		StatGroupHeaderCell cell = (StatGroupHeaderCell) convertView;
		cell.populateColumns(row.section.currentColumn().columns, row.section.column, row.section.size(), rowsAreClickable);
		cell.header.setText(row.section.heading);
		cell.listener = listener;
		cell.object = row.section;
		return convertView;
	}
	
	private View getPlayerView(View convertView, GamePlayerRow row) {
		if (convertView == null) convertView = new StatGroupStatCell(context);
		StatGroupStatCell cell = (StatGroupStatCell) convertView;
		cell.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_1line_state : R.drawable.list_1line_blank);
		cell.populateColumns(row.player.currentColumn().columns, row.player.size(), rowsAreClickable);
		cell.name.setText(row.player.name);
		cell.number.setText(row.player.number);
		// Visibility is set on every bind so that a reused cell always shows the number.
		cell.number.setVisibility(View.VISIBLE);
		return convertView;
	}
	
	@Override
	public boolean isEnabled(GamePlayerRow row) {
		boolean enabled = false;
		switch(row.type) {
		case PLAYER:
			enabled = rowsAreClickable;
			break;
		default:
			break;
		}
		return enabled;
	}
	
	@Override
	public int getViewTypeCount() {
		return GamePlayerRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(GamePlayerRow row) {
		// Ordinals run from 0 to values().length - 1, so each row type stays below the count from
		// getViewTypeCount, even when a new Type is added.
		return row.type.ordinal();
	}

}
