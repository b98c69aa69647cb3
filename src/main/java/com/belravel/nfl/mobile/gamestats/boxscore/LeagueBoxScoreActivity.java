/*
 * A box score screen whose title bar shows a fixed "Box Score" title and a refresh icon on the
 * right.
 */
package com.belravel.nfl.mobile.gamestats.boxscore;

public class LeagueBoxScoreActivity extends BoxScoreActivity 
{	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Box Score");
		refreshButton = titlebar.setRightIconButton(RESOURCE_ID_REFRESH_ICON, this);
	}
}
