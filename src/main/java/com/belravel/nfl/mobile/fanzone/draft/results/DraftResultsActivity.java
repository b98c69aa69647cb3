/*
 * Loads the draft data into a DraftResultsData. populate then rebuilds the whole list: team
 * analysis rows, sorted by tricode and matching the team filter, followed by the picks that match
 * all four filters. Each filter button opens a selection popup. A choice there, or a click on a
 * team's analysis button, sets the filter, relabels the buttons and rebuilds the list. Tapping a
 * pick that has been made opens its analysis.
 */
package com.belravel.nfl.mobile.fanzone.draft.results;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.facebook.android.R;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ListSelectionPopup;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.draft.analysis.PickAnalysisActivity;
import com.belravel.nfl.mobile.fanzone.draft.results.data.DraftResultsData;
import com.belravel.nfl.mobile.fanzone.draft.results.data.Pick;
import com.belravel.nfl.mobile.fanzone.draft.results.data.Team;
import com.belravel.nfl.mobile.fanzone.draft.results.list.DraftResultsAdapter;
import com.belravel.nfl.mobile.fanzone.draft.results.list.DraftResultsRow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

/**
 * The draft board: each team's analysis, then the picks made and to come, filtered by team, position,
 * college and round. A pick that is made opens its analysis.
 */
public class DraftResultsActivity extends ListLoadingActivity<DraftResultsRow> implements DraftAnalysisListener, ListSelectionPopup.ListSelectionPopupListener
{
	/**
	 * Filter value that means no filtering.
	 */
	private static final String ALL = "All";
	
	private DraftResultsData data;
	
	private Button filterTeam, filterPosition, filterCollege, filterRound;
	/**
	 * Every filter starts at ALL, so the first populate shows every row.
	 */
	private String team = ALL, position = ALL, college = ALL, round = ALL;
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.draft_results_activity;
	}
	
	@Override
	protected void populateViews()
	{
		super.populateViews();
		
		filterTeam = (Button) findViewById(R.id.draft_results_filter_team);
		filterPosition = (Button) findViewById(R.id.draft_results_filter_position);
		filterCollege = (Button) findViewById(R.id.draft_results_filter_college);
		filterRound = (Button) findViewById(R.id.draft_results_filter_round);
		
		filterTeam.setOnClickListener(this);
		filterPosition.setOnClickListener(this);
		filterCollege.setOnClickListener(this);
		filterRound.setOnClickListener(this);
	}
	
	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle("Draft");
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_DRAFT_RESULTS;
	}
	
	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.draft_board;
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		data = new DraftResultsData(node);
	}
	
	@Override
	protected ArrayListAdapter<DraftResultsRow> getAdapter()
	{
		// Starts empty; populate fills it through setItems.
		return new DraftResultsAdapter(this, new ArrayList<DraftResultsRow>(), this);
	}
	
	@Override
	protected void populate()
	{
		ArrayList<DraftResultsRow> rows = new ArrayList<DraftResultsRow>();
		
		// the analysis of each team the filter shows, then its picks
		for(String tricode : sorted(data.teamReviews.keySet()))
		{
			// With the team filter set to "XYZ", only the review whose key is "XYZ" is kept.
			if(matches(team, tricode))
				rows.add(new DraftResultsRow(data.teamReviews.get(tricode), this));
		}
		
		// Picks stay in the order the data gives them, and each must pass all four filters.
		for(Pick pick : data)
		{
			if(matches(team, pick.tricode) && matches(position, pick.position) && matches(college, pick.college) && matches(round, pick.round))
				rows.add(new DraftResultsRow(pick));
		}
		
		listAdapter.setItems(rows);
		// Redraws the rows already on screen with the new items.
		list.invalidateViews();
	}
	
	private static boolean matches(String filter, String value)
	{
		// ALL matches anything; any other filter needs an exact, case-sensitive match, and a null
		// value never matches it.
		return filter.equals(ALL) || filter.equals(value);
	}
	
	// "All" first, then the values in order
	private static ArrayList<String> sorted(Collection<String> values)
	{
		// The TreeSet removes duplicates and sorts in String order, which can put "ATL" ahead of
		// "All": {"BUF", "All", "ATL"} becomes [ATL, All, BUF], then [All, ATL, BUF].
		ArrayList<String> result = new ArrayList<String>(new TreeSet<String>(values));
		if(result.remove(ALL))
			result.add(0, ALL);
		return result;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		DraftResultsRow row = listAdapter.itemAtIndex(position);
		// Only made picks open an analysis; taps on unpicked and analysis rows are ignored.
		if(row.type == DraftResultsRow.PickType.PICKED)
		{
			Intent intent = new Intent(this, PickAnalysisActivity.class);
			intent.putExtra(PickAnalysisActivity.EXTRA_ID, row.pick.id);
			super.startActivity(intent);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// The filters do nothing until data has loaded, but the click still reaches super.
		if(data != null)
		{
			if(v.equals(filterTeam))
				popupFilter(data.teamSet, team, v);
			else if(v.equals(filterPosition))
				popupFilter(data.posSet, position, v);
			else if(v.equals(filterCollege))
				popupFilter(data.collegeSet, college, v);
			else if(v.equals(filterRound))
			{
				// Rounds keep the order they first appear in the picks, after ALL. String sorting
				// would put "10" before "2".
				ArrayList<String> rounds = new ArrayList<String>();
				rounds.add(ALL);
				for(Pick pick : data)
					if(!rounds.contains(pick.round))
						rounds.add(pick.round);
				popupFilter(rounds, round, v);
			}
		}
		
		super.onClick(v);
	}
	
	private void popupFilter(Collection<String> values, String selected, View button)
	{
		// The round list is used as built; the other lists go through sorted.
		ArrayList<String> labels = button.equals(filterRound) ? new ArrayList<String>(values) : sorted(values);
		// The index of the current value marks the selection, and the button is passed as the id
		// that comes back in onPopupListItemSelected.
		ListSelectionPopup.popupList(this, labels, null, labels.indexOf(selected), this, button);
	}
	
	@Override
	public void onPopupListItemSelected(Object selected_item, Object oid)
	{
		String value = (String) selected_item;
		
		// oid is the button given to popupList, so comparing it with each button shows which
		// filter to set.
		if(oid.equals(filterTeam))
			team = value;
		else if(oid.equals(filterPosition))
			position = value;
		else if(oid.equals(filterCollege))
			college = value;
		else if(oid.equals(filterRound))
			round = value;
		
		updateFilterButtons();
		populate();
	}
	
	@Override
	public void onAnalysisButtonClicked(Team team)
	{
		// Only the team filter changes, so the other filters still narrow that team's picks.
		this.team = team.tricode;
		updateFilterButtons();
		populate();
	}
	
	private void updateFilterButtons()
	{
		// Each button shows its category while unfiltered and the chosen value otherwise; rounds
		// read like "Round 3".
		filterTeam.setText(team.equals(ALL) ? "Team" : team);
		filterPosition.setText(position.equals(ALL) ? "Position" : position);
		filterCollege.setText(college.equals(ALL) ? "College" : college);
		filterRound.setText(round.equals(ALL) ? "Round" : "Round " + round);
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_draft_list;
	}
}
