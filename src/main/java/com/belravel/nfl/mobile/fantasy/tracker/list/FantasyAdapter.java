/*
 * Renders a flat list of FantasyRow items as section headers, player stat rows, defense rows, add
 * and remove player cells, and an empty-list cell. Each row's Type ordinal is its view type, so
 * the list recycles a view only into a row of the same type. getView dispatches on that type to a
 * builder that either reuses the recycled view or creates one. The header's column listener and
 * the rowsAreClickable flag come in at construction and apply to every row.
 */
package com.belravel.nfl.mobile.fantasy.tracker.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;

@SuppressWarnings("unchecked")
public class FantasyAdapter extends ArrayListAdapter<FantasyRow>
{
	private boolean rowsAreClickable;
	private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;

	@SuppressWarnings("rawtypes")
	public FantasyAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean rowsAreClickable)
	{
		super(context);
		this.listener = listener;
		this.rowsAreClickable = rowsAreClickable;
	}

	@Override
	public int getViewTypeCount()
	{
		// There is one view type per Type constant, which matches getItemViewType returning the
		// ordinal. For example, six constants give the ordinals 0 to 5.
		return FantasyRow.Type.values().length;
	}

	@Override
	public int getItemViewType(FantasyRow item)
	{
		return item.type.ordinal();
	}

	@Override
	public boolean isEnabled(FantasyRow row)
	{
		// Defense has no case here, so it drops through to the final return false and defense rows
		// cannot be selected, the same as headers and the empty-list cell.
		switch(row.type)
		{
			case Header:
			case NoPlayers:
				return false;
				
			case Player:
			case RemovePlayer:
			case AddPlayer:
				return true;
		}

		return false;
	}

	@Override
	protected View getView(View view, FantasyRow row, int position)
	{
		// The casts inside the builders depend on the recycled view having come from the same
		// builder, which the ordinal-based view type ensures.
		switch (row.type)
		{
			case Header:
				view = getPlayerHeaderView(view, row);
				break;
			case Player:
				view = getPlayerView(view, row);
				break;
			case Defense:
				view = getDefenseView(view, row);
				break;
			case RemovePlayer:
				view = getRemovePlayerView(view, row);
				break;
			case AddPlayer:
				view = getAddPlayerView(view, row);
				break;
			case NoPlayers:
				view = getNoPlayersView(view, row);
				break;
		}
	
		return view;
	}
	
	private View getAddPlayerView(View view, FantasyRow row)
	{
		if(view == null)
			view = inflate.inflate(R.layout.fantasy_add_player_cell, null);
		
		return view;
	}
	
	private View getNoPlayersView(View view, FantasyRow row)
	{
		if(view == null)
			view = inflate.inflate(R.layout.fantasy_no_players_cell, null);
		
		return view;
	}
	
	private View getPlayerView(View view, FantasyRow row)
	{
		StatGroupStatCell stat;
		
		if(view == null)
			stat = new StatGroupStatCell(context);
		else
			stat = (StatGroupStatCell) view;
		
		// Clickable adapters get the stateful background so that a pressed row shows feedback, and
		// the columns receive the same flag.
		stat.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_1line_state : R.drawable.list_1line_blank);
		stat.populateColumns(row.player.currentColumn().columns, row.player.size(), rowsAreClickable);
		stat.name.setText(row.player.name);
		stat.number.setText(row.player.number);
		stat.number.setVisibility(View.VISIBLE);
		
		return stat;
	}
	
	private View getDefenseView(View view, FantasyRow row)
	{
		StatGroupStatCell stat;
		
		if(view == null)
			stat = new StatGroupStatCell(context);
		else
			stat = (StatGroupStatCell) view;
		
		stat.row_view.setBackgroundResource(R.drawable.list_1line_blank);
		stat.populateColumns(row.player.currentColumn().columns, row.player.size(), rowsAreClickable);
		stat.name.setText(row.player.name);
		// The text "99" is set even though the view is hidden: INVISIBLE keeps its space, so the
		// hidden view takes up two digits of width and the defense name lines up with the player
		// names.
		stat.number.setText("99");
		stat.number.setVisibility(View.INVISIBLE);
		stat.caret.setVisibility(View.INVISIBLE);
		
		return stat;
	}
	
	private View getRemovePlayerView(View view, FantasyRow row)
	{
		if(view == null)
			view = inflate.inflate(R.layout.fantasy_remove_player_cell, null);
		
		// The name and number are rewritten on every call, because a recycled cell still holds the
		// previous row's text.
		format.formatTextView(view, R.id.fantasy_remove_player_cell_name, row.player.name);
		format.formatTextView(view, R.id.fantasy_remove_player_cell_number, row.player.number);
		
		return view;
	}
	
	private View getPlayerHeaderView(View view, FantasyRow row)
	{
		if(view == null)
			view = new StatGroupHeaderCell(context);
		
		StatGroupHeaderCell header = (StatGroupHeaderCell) view;
				
		// The section's current column index is passed along with the columns, so the header can
		// mark the selected column.
		header.populateColumns(row.section.currentColumn().columns, row.section.column, row.section.size(), rowsAreClickable);
		header.header.setText(row.section.heading);
		// The listener and the section are reattached on every bind, so a recycled header reports
		// events for the section it now shows.
		header.listener = listener;
		header.object = row.section;
		
		return view;
	}
}
