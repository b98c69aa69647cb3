/*
 * Callbacks the search screen uses to hand a chosen player, or loaded search data, back to its
 * caller.
 */
package com.belravel.nfl.mobile.fantasy.search;

import com.belravel.nfl.mobile.fantasy.search.data.FantasySearchData;
import com.belravel.nfl.mobile.fantasy.search.data.FantasySearchPlayer;

public interface FantasySearchListener
{
	public void onPlayerSelected(FantasySearchPlayer p);
	
	public void onSearchDataLoaded(FantasySearchData d);
}
