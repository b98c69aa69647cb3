/*
 * Shows a team's roster statistics as one list, with the loading left to StatisticsActivity. This
 * class names the loading path and a raw resource, parses the delivered Node into the inherited
 * dataRoster, and later flattens it into rows. The rows are the team summary first, then, for each
 * section that has players, its header followed by its players. A header tap moves that section
 * and all of its players to the next stat group together; a player tap opens PlayerActivity for
 * that player. The inner adapter picks one of three cell kinds by the row's class.
 */
package com.belravel.nfl.mobile.statistics.roster;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.statistics.StatisticsActivity;
import com.belravel.nfl.mobile.statistics.player.PlayerActivity;
import com.belravel.nfl.mobile.statistics.roster.data.RosterData;
import com.belravel.nfl.mobile.statistics.roster.data.RosterPlayer;
import com.belravel.nfl.mobile.statistics.roster.data.RosterSection;
import com.belravel.nfl.mobile.statistics.roster.data.RosterTeam;

import java.util.ArrayList;

/**
 * The team's season statistics: a team summary row, then one header and its
 * player rows per stat section.
 */
public class RosterActivity extends StatisticsActivity implements AdapterView.OnItemClickListener, StatGroupHeaderCell.StatsGroupHeaderCellListener
{
	/**
	 * Name and value TextView ids for the team cell's six stat slots. Slot i shows team stat i:
	 * with four stats, slots 0 to 3 are filled and slots 4 and 5 get empty strings, and stats past
	 * the sixth are not shown.
	 */
	private static final int[][] RES_ID_TEAM_STATS = {
		{ R.id.roster_row_team_stat_0_name, R.id.roster_row_team_stat_0_value },
		{ R.id.roster_row_team_stat_1_name, R.id.roster_row_team_stat_1_value },
		{ R.id.roster_row_team_stat_2_name, R.id.roster_row_team_stat_2_value },
		{ R.id.roster_row_team_stat_3_name, R.id.roster_row_team_stat_3_value },
		{ R.id.roster_row_team_stat_4_name, R.id.roster_row_team_stat_4_value },
		{ R.id.roster_row_team_stat_5_name, R.id.roster_row_team_stat_5_value }};

	private ListView list;
	private RosterAdapter listAdapter;

	@Override
	protected StatisticsActivityType getType()
	{
		return StatisticsActivityType.ROSTER;
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_ROSTER;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.roster;
	}

	/**
	 * Parsing is asked for only while dataRoster is null; once it is set, this check requests no
	 * new load.
	 */
	@Override
	protected boolean loadRequired()
	{
		return dataRoster == null;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		dataRoster = new RosterData(node);
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.roster_activity);
		list = (ListView) findViewById(R.id.list);
		listAdapter = new RosterAdapter(this);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void populate()
	{
		// Sections without players are left out, header included. Passing with 2 players, Kicking
		// with none and Rushing with 3 give 8 rows: team, Passing, its 2 players, Rushing, its 3
		// players. The rows are rebuilt on each call and handed over in one setItems call.
		ArrayList<Object> rows = new ArrayList<Object>();
		rows.add(dataRoster.team);
		for (RosterSection section : dataRoster.sections)
		{
			if (!section.players.isEmpty())
			{
				rows.add(section);
				rows.addAll(section.players);
			}
		}
		listAdapter.setItems(rows);
		list.invalidateViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Only player rows react; taps on the team row or a header do nothing here, and isEnabled
		// below marks those rows disabled.
		Object row = listAdapter.itemAtIndex(position);
		if (row instanceof RosterPlayer)
		{
			Intent intent = new Intent(this, PlayerActivity.class);
			intent.putExtra(PlayerActivity.EXTRA_ID, ((RosterPlayer) row).id);
			startActivity(intent);
		}
	}

	@Override
	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object item)
	{
		// The cast holds because getView sets each header cell's object to its RosterSection. The
		// section and every one of its players advance together, so the header labels and the
		// player values stay on the same stat group; invalidateViews then redraws the rows without
		// rebuilding the list.
		RosterSection section = (RosterSection) item;
		section.incrementColumn();
		for (RosterPlayer p : section.players)
		{
			p.incrementColumn();
		}
		list.invalidateViews();
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_roster;
	}

	/**
	 * Draws the three row kinds in one list; each row's view type matches the class of the view
	 * built for it, so a recycled convertView is always of the class that its branch casts to.
	 */
	private class RosterAdapter extends ArrayListAdapter<Object>
	{
		public RosterAdapter(Context context)
		{
			super(context);
		}

		@Override
		protected View getView(View convertView, Object row, int position)
		{
			if (row instanceof RosterTeam)
			{
				RosterTeam team = (RosterTeam) row;
				// ListView reuses views only within the same view type, so a non-null convertView
				// here is already the team layout.
				if (convertView == null) convertView = inflate.inflate(R.layout.roster_row_team, null);
				format.formatTextView(convertView, R.id.roster_row_team_team, team.name);
				format.formatTextView(convertView, R.id.roster_row_team_rank, team.rank);
				format.formatTextView(convertView, R.id.roster_row_team_record, team.record);
				for (int i = 0; i < RES_ID_TEAM_STATS.length; i++)
				{
					boolean has = i < team.stat_names.size();
					format.formatTextView(convertView, RES_ID_TEAM_STATS[i][0], has ? team.stat_names.get(i) : "");
					format.formatTextView(convertView, RES_ID_TEAM_STATS[i][1], has ? team.stat_values.get(i) : "");
				}
			}
			else if (row instanceof RosterSection)
			{
				RosterSection section = (RosterSection) row;
				if (convertView == null) convertView = new StatGroupHeaderCell(context);
				StatGroupHeaderCell cell = (StatGroupHeaderCell) convertView;
				cell.populateColumns(section.currentColumn().columns, section.column, section.size(), true);
				cell.header.setText(section.heading);
				// Listener and object are set on every bind because a recycled cell may still
				// point at another section.
				cell.listener = RosterActivity.this;
				cell.object = section;
			}
			else
			{
				// Any row that is neither the team nor a section is taken to be a player; populate
				// adds no other kind.
				RosterPlayer player = (RosterPlayer) row;
				if (convertView == null) convertView = new StatGroupStatCell(context);
				StatGroupStatCell cell = (StatGroupStatCell) convertView;
				cell.row_view.setBackgroundResource(R.drawable.list_1line_state);
				cell.populateColumns(player.currentColumn().columns, player.size(), true);
				cell.name.setText(player.name);
				cell.number.setText(player.number);
				cell.number.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@Override
		public boolean isEnabled(Object row)
		{
			return row instanceof RosterPlayer;
		}

		@Override
		public int getViewTypeCount()
		{
			return 3;
		}

		@Override
		public int getItemViewType(Object row)
		{
			// Returns 0, 1 or 2, inside the count of 3 given above.
			return (row instanceof RosterTeam) ? 0 : (row instanceof RosterSection) ? 1 : 2;
		}
	}
}
