/*
 * Shows a schedule screen as a list. A loaded XML node is turned into schedule data, and that data
 * is flattened into a single list of rows. Each section gives a header row, each game a row, and
 * each game with a tickets link an extra tickets row. Tapping a scheduled or final game opens its
 * box score.
 */
package com.belravel.nfl.mobile.schedule;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.android.R;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nfl.mobile.schedule.data.GameSection;
import com.belravel.nfl.mobile.schedule.data.ScheduleData;
import com.belravel.nfl.mobile.schedule.data.ScheduleGame;
import com.belravel.nfl.mobile.schedule.list.ScheduleListAdapter;
import com.belravel.nfl.mobile.schedule.list.ScheduleRow;

import java.util.ArrayList;

public class ScheduleActivity extends ListLoadingActivity<ScheduleRow> {
	
	/**
	 * Set by loadWithNode and read by populate, so populate needs a load to have run first.
	 */
	private ScheduleData data;
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_SCHEDULE;
	}
	
	@Override
	protected int getCannedLoadingId() {
		return R.raw.schedule;
	}
	
	@Override
	protected void loadWithNode(Node container) {
		data = new ScheduleData(container);
	}
	
	@Override
	protected void populateTitlebar() {
		titlebar.setCenterTitle("Schedule");
	}
	
	@Override
	protected void populate() {
		//rebuild the data into a flat array, including section stubs and ticket rows
		
		String app_id = getResources().getString(R.string.app_id);
		ArrayList<ScheduleRow> items = new ArrayList<ScheduleRow>();
		// Two games in a section, one with tickets, gives four rows: the header, the two game rows
		// and one tickets row right after its game.
		for (GameSection section : data) {
			items.add(new ScheduleRow(section));
			for (ScheduleGame game : section) {
				items.add(new ScheduleRow(game));
				if (game.has_tickets_link) {
					items.add(new ScheduleRow(ScheduleRow.Type.TICKETS, game));
				}
			}
		}
		// Replaces the adapter's items, then redraws the list so the visible rows show the new
		// ones.
		listAdapter.setItems(items);
		list.invalidateViews();
	}
	
	@Override
	protected ArrayListAdapter<ScheduleRow> getAdapter() {
		// Starts empty; populate fills it once data is loaded.
		return new ScheduleListAdapter(this, new ArrayList<ScheduleRow>());
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		ScheduleRow row = listAdapter.itemAtIndex(position);
		// Section and tickets rows fall to default and do nothing when tapped.
		switch (row.type) {
		case GAME_SCHEDULED:
		case GAME_FINAL:
			Intent i = new Intent(this, BoxScoreActivity.class);
			i.putExtra("Gametracker activity extra game id", row.game.id);
			super.startActivity(i);
			return;
		default:
			return;
		}
	}
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_schedule;
	}
	

	

}
