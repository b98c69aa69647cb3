/*
 * Renders one search result row. It reuses the passed view or inflates the cell layout, then fills
 * in a small logo chosen by the player's team code, the name and the description.
 */
package com.belravel.nfl.mobile.fantasy.search.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.fantasy.search.data.FantasySearchPlayer;
import com.belravel.nfl.mobile.util.LogoFactory;

public class FantasySearchAdapter extends ArrayListAdapter<FantasySearchPlayer>
{

	public FantasySearchAdapter(Context context)
	{
		super(context);
	}

	@Override
	protected View getView(View v, FantasySearchPlayer player, int position)
	{
		if (v == null)
		{
			// Inflating only when no view is passed lets rows that scrolled off be reused instead
			// of building a new view per position.
			v = inflate.inflate(R.layout.fantasy_search_cell, null);
		}
		
		format.formatImageView(v, R.id.fantasy_search_cell_logo, LogoFactory.logoForTriCode(player.team, LogoFactory.Size.SMALL));
		
		format.formatTextView(v, R.id.fantasy_search_cell_name, player.name);
		
		format.formatTextView(v, R.id.fantasy_search_cell_description, player.description);
		
		return v;
	}
}
