/*
 * One row of the draft results list: a made pick, a pick still to come, or a team's analysis. Pick
 * rows take their type from pick.made. Analysis rows hold the team, a listener and the analysis
 * button views registered through addAnalysisButton. A click on any registered view passes the
 * team to the listener.
 */
package com.belravel.nfl.mobile.fanzone.draft.results.list;

import android.view.View;

import com.belravel.nfl.mobile.fanzone.draft.results.DraftAnalysisListener;
import com.belravel.nfl.mobile.fanzone.draft.results.data.Pick;
import com.belravel.nfl.mobile.fanzone.draft.results.data.Team;

import java.util.HashSet;
import java.util.Set;

public class DraftResultsRow implements View.OnClickListener
{
	public enum PickType
	{
		PICKED, UNPICKED, ANALYSIS;
	}
	
	public PickType type;
	public Pick pick;
	public Team team;
	
	private DraftAnalysisListener listener; //Notified when the analysis button is clicked
	private Set<View> buttonsAnalysis;
	
	public DraftResultsRow(Pick pick)
	{
		this.type = pick.made ? PickType.PICKED : PickType.UNPICKED;
		this.pick = pick;
	}
	
	public DraftResultsRow(Team team, DraftAnalysisListener listener)
	{
		this.type = PickType.ANALYSIS;
		this.team = team;
		this.listener = listener;
		buttonsAnalysis = new HashSet<View>();
	}
	
	public void addAnalysisButton(View b)
	{
		buttonsAnalysis.add(b);
	}
	
	@Override
	public void onClick(View v)
	{
		// Pick rows have neither a listener nor a button set, so the null check also keeps the set
		// from being read.
		if (listener != null && buttonsAnalysis.contains(v)) {
			listener.onAnalysisButtonClicked(team);
		}
	}
}
