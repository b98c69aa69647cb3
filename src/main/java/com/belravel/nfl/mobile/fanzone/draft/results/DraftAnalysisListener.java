/*
 * Receives the team whose analysis button was clicked in a draft row.
 */
package com.belravel.nfl.mobile.fanzone.draft.results;

import com.belravel.nfl.mobile.fanzone.draft.results.data.Team;

public interface DraftAnalysisListener
{
	public void onAnalysisButtonClicked(Team team);
}
