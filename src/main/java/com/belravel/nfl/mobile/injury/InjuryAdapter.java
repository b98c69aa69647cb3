/*
 * Turns a flat list of InjuryRow items into list views, picking one of four layouts by row type.
 * Each row kind has its own view type, so a recycled view handed to a helper was built for that
 * same kind, and only a null view needs inflating. Only player rows are enabled, which matches the
 * click handling in InjuryActivity.
 */
package com.belravel.nfl.mobile.injury;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;

public class InjuryAdapter extends ArrayListAdapter<InjuryRow>
{
	
	public InjuryAdapter(Context context)
	{
		super(context);
	}

	@Override
	public int getViewTypeCount()
	{
		// One view type per Type constant. getItemViewType returns the ordinal, which always lies
		// between 0 and this count minus one.
		return InjuryRow.Type.values().length;
	}

	@Override
	public int getItemViewType(InjuryRow row)
	{
		return row.type.ordinal();
	}

	@Override
	public boolean isEnabled(InjuryRow row)
	{
		// Headers, the empty-team notice and the updated footer are not clickable.
		boolean enabled = false;
		switch (row.type)
		{
		case PLAYER:
			enabled = true;
			break;
			
		default:
			break;
		}

		return enabled;
	}

	@Override
	protected View getView(View convertView, InjuryRow row, int position)
	{
		switch (row.type)
		{
		case HEADER:
			convertView = getHeaderView(convertView, row);
			break;
			
		case PLAYER:
			convertView = getPlayerView(convertView, row);
			break;
			
		case NO_PLAYERS:
			convertView = getNoPlayersView(convertView, row);
			break;
			
		case UPDATED:
			convertView = getUpdatedView(convertView, row);
			break;
		}
		
		return convertView;
	}
	
	private View getHeaderView(View convertView, InjuryRow row)
	{
		if( convertView == null )
		{
			// Inflates only when no view is recycled. The text is set every time because a reused
			// view still shows its previous team.
			convertView = inflate.inflate(R.layout.list_item_header_simple, null);
		}
		
	    ((TextView) convertView.findViewById(R.id.list_item_header_simple_header)).setText(row.team.name);
		
		return convertView;
	}
	
	private View getPlayerView(View convertView, InjuryRow row)
	{
		if( convertView == null )
		{
			convertView = inflate.inflate(R.layout.injury_activity_list_item_player, null);
		}
		
		// Wraps the injury text in parentheses, so an injury of "Knee" is shown as "(Knee)".
		String injury = (new StringBuilder("(")).append(row.player.injury).append(")").toString();
		
		format.formatTextView(convertView, R.id.injury_activity_list_item_player_injury, injury);
		format.formatTextView(convertView, R.id.injury_activity_list_item_player_name, row.player.name);
		format.formatTextView(convertView, R.id.injury_activity_list_item_player_number, row.player.number);
		format.formatTextView(convertView, R.id.injury_activity_list_item_player_line0_status, row.player.line0);
		format.formatTextView(convertView, R.id.injury_activity_list_item_player_line1_status, row.player.line1);
		format.formatTextView(convertView, R.id.injury_activity_list_item_player_line2_status, row.player.line2);
		
		return convertView;
	}
	
	private View getNoPlayersView(View convertView, InjuryRow row)
	{
		// A fixed layout; nothing from the row is written into it.
		if( convertView == null )
		{
			convertView = inflate.inflate(R.layout.injury_activity_list_item_no_injuries, null);
		}
		
		return convertView;
	}
	
	private View getUpdatedView(View convertView, InjuryRow row)
	{
		if( convertView == null )
		{
			convertView = inflate.inflate(R.layout.injury_activity_list_item_updated, null);
		}

		format.formatTextView(convertView, R.id.injury_activity_list_item_updated_updated, row.updated_text);
		
		return convertView;
	}	
}
