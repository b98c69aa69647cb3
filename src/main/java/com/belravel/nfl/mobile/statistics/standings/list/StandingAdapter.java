/*
 * Binds a list of StandingRow objects to cells: division and conference rows become header cells,
 * and standing rows become stat cells. A row's Type ordinal is its view type, so a recycled view
 * always matches the cast each branch makes. The constructor's clickable flag is used in three
 * places: the header columns, the standing row background, and whether standing rows are enabled.
 * Header taps go to the listener given at construction.
 */
package com.belravel.nfl.mobile.statistics.standings.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.util.StatsGroups;

public class StandingAdapter extends ArrayListAdapter<StandingRow> {
	
	private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
	private boolean rowsAreClickable;

	public StandingAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean clickable_rows) {
		super(context);
		this.listener = listener;
		this.rowsAreClickable = clickable_rows;
	}

	@Override
	protected View getView(View convertView, StandingRow row, int position) {
		switch(row.type) {
		case DIVISION:
			convertView = getHeaderView(convertView, row.division, row.division.heading); break;
		case CONFERENCE:
			convertView = getHeaderView(convertView, row.conference, row.conference.name); break;
		case STANDING:
			convertView = getStandingView(convertView, row); break;
		}
		return convertView;
	}
	
	/**
	 * Division and conference rows share this because both are StatsGroups; only the heading text
	 * differs, division.heading versus conference.name. The cell keeps the group so the listener
	 * knows which one was tapped.
	 */
	private View getHeaderView(View convertView, StatsGroups groups, String heading) {
		if (convertView == null) convertView = new StatGroupHeaderCell(context);
		StatGroupHeaderCell cell = (StatGroupHeaderCell) convertView;
		cell.populateColumns(groups.currentColumn().columns, groups.column, groups.size(), rowsAreClickable);
		cell.header.setText(heading);
		cell.listener = listener;
		cell.object = groups;
		return convertView;
	}
	
	private View getStandingView(View convertView, StandingRow row) {
		if (convertView == null) convertView = new StatGroupStatCell(context);
		StatGroupStatCell cell = (StatGroupStatCell) convertView;
		// Set on every bind because a recycled cell keeps its last background.
		cell.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_1line_state : R.drawable.list_1line_blank);
		cell.populateColumns(row.standing.currentColumn().columns, row.standing.size(), rowsAreClickable);
		// A non-empty clinch goes in front with a dash: clinch "x" and team "Team" show "x-Team",
		// and an empty clinch shows the team alone.
		cell.name.setText(row.standing.clinch.length() > 0 ? row.standing.clinch + "-" + row.standing.team : row.standing.team);
		cell.number.setVisibility(View.GONE);
		return convertView;
	}
	
	@Override
	public boolean isEnabled(StandingRow row) {
		return row.type == StandingRow.Type.STANDING && rowsAreClickable;
	}
	
	@Override
	public int getViewTypeCount() {
		// Equals the number of Type values, and getItemViewType returns an ordinal, so a new Type
		// extends both.
		return StandingRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(StandingRow row) {
		return row.type.ordinal();
	}
}
