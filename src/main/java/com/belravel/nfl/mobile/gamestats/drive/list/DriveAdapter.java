/*
 * Turns the flat DriveRow list into list item views, and the row's type picks one of three
 * layouts. Quarter headers show the quarter name. Drive rows fill their text fields, the DriveView
 * field strip and a four-slot StatBox. Only drive rows are enabled, so headers and no-drives rows
 * cannot be clicked.
 */
package com.belravel.nfl.mobile.gamestats.drive.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.DLog;

import java.util.ArrayList;

public class DriveAdapter extends ArrayListAdapter<DriveRow> 
{
	
	public DriveAdapter(Context context, ArrayList<DriveRow> items)
	{
		super(context, items);
	}
	
	
	@Override
	protected View getView(View convertView, DriveRow row, int position) 
	{
		// Each case inflates only when convertView is null; reusing a view relies on
		// getItemViewType keeping the types apart, so that a recycled view already has this row's
		// layout.
		switch(row.type)
		{
			case HEADER:
				convertView = getHeaderView(convertView, row);
				break;
			case DRIVE:
				convertView = getDriveView(convertView, row);
				break;
			case NO_DRIVES:
				convertView = getNoDrivesView(convertView, row);
				break;
		}
		return convertView;
	}
		
	@Override
	public int getViewTypeCount() 
	{
		// One view type per DriveRow.Type constant (3), matching the ordinal returned below, so
		// each type's views are recycled separately.
		return DriveRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(DriveRow row) 
	{
		return row.type.ordinal();
	}

	@Override
	public boolean areAllItemsEnabled() 
	{
		// Declares that some rows are disabled, which makes the list check isEnabled for each
		// position.
		return false;
	}

	@Override
	public boolean isEnabled(int position) 
	{
		DLog.v("driveAdapter: size: " + items.size());
		// Only DRIVE rows are clickable, which lets DriveActivity.onItemClick read row.drive
		// without checking the type.
		return (items.get(position).type == DriveRow.Type.DRIVE);
	}

	
	private View getHeaderView(View v, DriveRow row)
	{
		if(v == null)
			v = this.inflate.inflate(R.layout.list_item_header_simple, null);
		
		this.format.formatTextView(v, R.id.list_item_header_simple_header, row.quarter.name);
		return v;
	}
	
	private View getNoDrivesView(View v, DriveRow row)
	{
		return (v == null) ? this.inflate.inflate(R.layout.live_video_drives_row_no_drives, null) : v;
	}
	
	private View getDriveView(View v, DriveRow row)
	{
		if(v == null)
			v = this.inflate.inflate(R.layout.drive_activity_list_drive, null);
				
		format.formatTextView(v, R.id.drive_activity_list_drive_team, row.drive.team);
		format.formatTextView(v, R.id.drive_activity_list_drive_time, row.drive.start_time);
		format.formatTextView(v, R.id.drive_activity_list_drive_final_play, row.drive.final_play);
		format.formatTextView(v, R.id.drive_activity_list_drive_from, row.drive.from);
		format.formatTextView(v, R.id.drive_activity_list_drive_result, row.drive.result);
		format.formatTextView(v, R.id.drive_activity_list_drive_to, row.drive.to);
		
		// The field graphic and stat box are set on every bind, because the view may have been
		// recycled from another drive.
		DriveView dv = (DriveView)v.findViewById(R.id.drive_activity_list_drive_drive_view);
		dv.setGraphic(row.drive.graphic);
		
		StatBox sb = (StatBox)v.findViewById(R.id.drive_activity_list_drive_stat_box);
		// A null title hides the stat box title and its spacing.
		sb.setTitle(null);
		// Fills slots 0 to 3; a slot whose value is null or empty stays hidden. Every setter call
		// rebuilds the StatBox from its stored title and slot arrays.
		sb.setStat(0, "YARDS", row.drive.yards);
		sb.setStat(1, "PLAYS", row.drive.n_plays);
		sb.setStat(2, "TIME", row.drive.duration);
		sb.setStat(3, "FIRSTS", row.drive.firsts);
		
		return v;
	}

	
}
