/*
 * Feeds a list of SortRosterRow items into a sortable roster list, choosing one of four cell kinds
 * by row type: group titles, a sortable column header, player stat rows and coach rows. The caller
 * keeps it in step with the sort through setCurrentColumn and setAscending, which getView reads
 * whenever it fills header and player cells. setHeadshots supplies coach thumbnails keyed by coach
 * id. Header cells hand column taps to the listener given at construction, together with their
 * section.
 */
package com.belravel.nfl.mobile.roster.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.SortableStatGroupHeaderCell;
import com.belravel.common.android.ui.SortableStatGroupStatCell;

import java.util.HashMap;

public class SortRosterAdapter extends ArrayListAdapter<SortRosterRow>
{
	private SortableStatGroupHeaderCell.SortableStatsGroupHeaderCellListener listener;
	private boolean rowsAreClickable;

	/**
	 * These are ARGB colours for the selected column: translucent white for stat cells and
	 * half-transparent black for header cells.
	 */
	private static final int SHADED_STAT = 0xC0FFFFFF;
	private static final int SHADED_HEADER = 0x80000000;
	private static final int BLANK = 0x00000000;

	/**
	 * Index of the sorted column. Header and player cells both receive it, so the same column is
	 * marked in each; it starts at 0.
	 */
	private int currentColumn = 0;
	
	private boolean ascending;
	
	private HashMap<String, Bitmap> headshots;

	public SortRosterAdapter(Context context, SortableStatGroupHeaderCell.SortableStatsGroupHeaderCellListener listener, boolean rowsAreClickable) 
	{
		super(context);

		this.listener = listener;
		this.rowsAreClickable = rowsAreClickable;

		// The colours go through static methods of the cell classes, so they are set at class
		// level on each construction rather than on each cell.
		SortableStatGroupHeaderCell.setSelectedColor(SHADED_HEADER);
		SortableStatGroupStatCell.setSelectedColor(SHADED_STAT);

	}
	
	public void setCurrentColumn (int i) {
		currentColumn = i;
	}
	
	public void setHeadshots (HashMap<String, Bitmap> headshots) {
		this.headshots = headshots;
	}
	
	public void setAscending (boolean asc) {
		this.ascending = asc;
	}
	
	/**
	 * There is one view type per Type constant, and getItemViewType returns the row's ordinal, so
	 * recycled views are matched to their row type; the casts in getPlayerView and
	 * getSortHeaderView depend on this.
	 */
	@Override
	public int getViewTypeCount() {
		return SortRosterRow.Type.values().length;
	}

	@Override
	public int getItemViewType(SortRosterRow row) {
		return row.type.ordinal();
	}

	@Override
	public boolean isEnabled(SortRosterRow row) {

		// Only Player and Coach rows can be tapped. Group and SortHeader rows stay disabled
		// whatever rowsAreClickable is.
		boolean enabled = false;

		switch (row.type) {
		
		case Player:
			
			enabled = true;
			break;
			
		case Coach:
			
			enabled = true;
			break;
			
		default:
			break;
		}
		
		return enabled;
	}



	@Override
	protected View getView(View convertView, SortRosterRow row, int position) 
	{	
		switch (row.type) 
		{
		case Group:
			convertView = getGroupView(convertView, row);
			break;
			
		case SortHeader:
			convertView = getSortHeaderView(convertView, row);
			break;

		case Player:
			convertView = getPlayerView(convertView, row);
			break;
			
		case Coach:
			convertView = getCoachView(convertView, row);
			break;
			
		default:
			break;

		}


		return convertView;
	}

	private View getGroupView (View convertView, SortRosterRow row) {

		// The view is inflated without a parent only when none is being recycled. The text, size
		// and background below are applied on every bind, so a reused view never shows the
		// previous group.
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.list_item_header_simple, null);
		}

		((TextView) convertView.findViewById(R.id.list_item_header_simple_header)).setText(row.group_header);
		((TextView) convertView.findViewById(R.id.list_item_header_simple_header)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		convertView.setBackgroundResource(R.drawable.list_1line_blank);
		
		return convertView;
	}
	
	private View getPlayerView (View convertView, SortRosterRow row) {

		if(convertView==null)
			convertView = new SortableStatGroupStatCell(context);

		SortableStatGroupStatCell statCell = (SortableStatGroupStatCell)convertView;

		//Set the background for the player row
		((SortableStatGroupStatCell) convertView).row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_1line_state : R.drawable.list_1line_blank);

		//Fill the cell's stat columns for the player
		statCell.populateColumns(row.player.currentColumn().columns, row.player.size(), rowsAreClickable, true, currentColumn);

		statCell.name.setText("  "+row.player.name);
		statCell.number.setText(row.player.number);
		// Visibility is set on every bind instead of relying on the cell's initial state.
		statCell.number.setVisibility(View.VISIBLE);
		
		return convertView;
	}

	private View getCoachView (View convertView, SortRosterRow row) {
		
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.sort_roster_coach_list_item, null);
		}
		 
		format.formatTextView(convertView, R.id.coach_list_item_name, row.coach.name);
		format.formatTextView(convertView, R.id.coach_list_item_title, row.coach.title);
		
		// The coach id is left on the view as its tag, where click handling can read which coach
		// the row shows.
		convertView.setTag(row.coach.id);
		
		// With no headshot map yet, or no bitmap for this id, the missing-player drawable is used,
		// so a recycled row never keeps the previous coach's picture.
		Bitmap b = null;
		
		if (headshots != null) {
			b = headshots.get(row.coach.id);
		}
		
		if (b != null) {
			format.formatImageView(convertView, R.id.coach_list_item_thumb, b);
		} else {
			format.formatImageView(convertView, R.id.coach_list_item_thumb, R.drawable.stats_player_missing);
		}
		
		
		return convertView;
	}
	
	private View getSortHeaderView (View convertView, SortRosterRow row) {
		if(convertView==null)
			convertView = new SortableStatGroupHeaderCell(context);

		SortableStatGroupHeaderCell statsGroupHeaderCell = (SortableStatGroupHeaderCell) convertView;

		// Columns come from the section's current column set, while currentColumn and ascending
		// come from the adapter's setters, so a header redrawn after a sort change shows the new
		// state.
		statsGroupHeaderCell.populateColumns(row.section.currentColumn().columns, row.section.column, row.section.size(), rowsAreClickable, true, currentColumn, ascending);

		statsGroupHeaderCell.header.setText("NAME");

		statsGroupHeaderCell.pre_header.setText("#");
		statsGroupHeaderCell.pre_header.setVisibility(View.VISIBLE);

		//This sets the listener that handles interacting with the column headers
		statsGroupHeaderCell.listener = listener;
		// The section is stored on the cell next to the listener, so a column tap can be tied back
		// to the section it belongs to.
		statsGroupHeaderCell.object = row.section;
		
		return convertView;
	}

}
