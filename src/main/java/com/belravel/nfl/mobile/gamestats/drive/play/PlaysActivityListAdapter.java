/*
 * Renders the drive-plays list. Each PlayRow type (header, play, stat box) maps to its own view
 * type and layout. Whether a row is enabled is decided per position: in canned mode nothing is
 * enabled, header and stat box rows never are, and a play row is enabled only when its play has a
 * replay. getView sends each row to a builder that inflates its layout when no view is passed in
 * and then fills it from the row.
 */
package com.belravel.nfl.mobile.gamestats.drive.play;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.gamestats.drive.list.StatBox;
import com.belravel.nfl.mobile.util.config.Config;

/**
 * The array adapter
 */
public class PlaysActivityListAdapter extends ArrayListAdapter<PlayRow>
{

	public PlaysActivityListAdapter(Context ctx)
	{
		super(ctx);
	}

	
	@Override
	public int getItemViewType(PlayRow row)
	{
		// Enum ordinals run from 0 to one less than the count of constants, the range that
		// getViewTypeCount allows, so adding a constant to the enum keeps the two methods in step.
		return row.type.ordinal();
	}

	
	@Override
	public int getViewTypeCount()
	{
		return PlayRow.Type.values().length;
	}
	
	
	@Override
	public boolean areAllItemsEnabled()
	{
		// Returning false tells the list that rows differ, so it checks isEnabled for each
		// position.
		return false;
	}

	
	@Override
	public boolean isEnabled(int position)
	{
		// With Config.CANNED set, every row is disabled, so no replay can be opened from canned
		// data.
		boolean enabled = (Config.CANNED? false:true);
		
		if (enabled)
		{
			PlayRow row = (PlayRow) this.getItem(position);
			
			switch (row.type) {
				case Header:
				case StatBox:
					enabled = false;
					break;
				case Play:
					// A play row is enabled only when its play has a replay. Other types keep the
					// starting value.
					enabled = row.play.has_replay;
					break;
				default:
					break;
			}
			
		}
		
		return enabled;
	}


	@Override
	protected View getView(View convertView, PlayRow row, int position)
	{
		
		switch (row.type) {
			case Play:
				convertView = getPlayView(convertView,row);
				break;
			case Header:
				convertView = getHeaderView(convertView,row);
				break;
			case StatBox:
				convertView = getStatBoxView(convertView,row);
				break;
			default:
				break;
		}
		
		return convertView;
	}


	private View getHeaderView(View convertView, PlayRow row)
	{
		// The header layout takes no row data, so a recycled view is returned unchanged.
		if (convertView == null)
		{
			convertView = inflate.inflate(R.layout.plays_activity_list_title, null);
		}
		
		return convertView;
	}


	private View getStatBoxView(View convertView, PlayRow row)
	{
		if (convertView == null)
		{
			convertView = inflate.inflate(R.layout.plays_activity_list_item_stat_box, null);
		}
		
		StatBox sb = (StatBox) convertView.findViewById(R.id.plays_activity_stat_box);
		
		// The title is cleared, and stat slots 0 to 3 are filled in the order yards, plays, time,
		// firsts from the row's Stats.
		sb.setTitle(null);
		sb.setStat(0, "YARDS", row.stats.yards);
		sb.setStat(1, "PLAYS", row.stats.plays);
		sb.setStat(2, "TIME", row.stats.time);
		sb.setStat(3, "FIRSTS", row.stats.firsts);
		
		
		return convertView;
	}


	private View getPlayView(View convertView, PlayRow row)
	{
		if (convertView == null)
		{
			convertView = inflate.inflate(R.layout.plays_activity_list_item, null);
		}
		
		format.formatTextView(convertView,R.id.plays_activity_list_item_time,row.play.time);
		format.formatTextView(convertView,R.id.plays_activity_list_item_down,row.play.down);
		format.formatTextView(convertView,R.id.plays_activity_list_item_yard,row.play.start);
		
		format.formatTextView(convertView,R.id.plays_activity_list_item_summary,row.play.description);
		
		// The replay marker uses INVISIBLE rather than GONE, so its space in the layout is kept
		// when there is no replay.
		format.setViewVisibility(convertView,R.id.plays_activity_list_item_replays,
			row.play.has_replay? View.VISIBLE:View.INVISIBLE
		);
		
		// An empty down string hides the down view completely (GONE), so it takes no space.
		convertView.findViewById(R.id.plays_activity_list_item_down).setVisibility(
			row.play.down.equals("")? View.GONE: View.VISIBLE
		);
		
		// The enabled state and the background both follow has_replay. Replayable plays get the
		// list_5line_state drawable and all other plays get list_5line_blank.
		convertView.setEnabled(row.play.has_replay);
		
		if (row.play.has_replay)
		{
			convertView.setBackgroundResource(R.drawable.list_5line_state);
		}
		else
		{
			convertView.setBackgroundResource(R.drawable.list_5line_blank);
		}
		
		
		return convertView;
	}
	
}
