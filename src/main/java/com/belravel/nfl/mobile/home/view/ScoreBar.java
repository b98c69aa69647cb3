/*
 * Custom frame layout that inflates the score bar layout once and fills it each time setData is
 * called. populate fills each team's side through populateTeam, passing that side's view ids, and
 * then fills the shared clock, schedule and field-position views. Every text goes through setText,
 * which hides empty strings. Whether a game has started is inferred from a non-empty quarter.
 */
package com.belravel.nfl.mobile.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.nfl.mobile.scores.data.Team;
import com.belravel.nfl.mobile.util.LogoFactory;

public class ScoreBar extends FrameLayout
{
	/**
	 * Indexed directly by a team's timeout count, from 0 to 3.
	 */
	private static final int[] TIMEOUTS = {R.drawable.home_timeouts_0, R.drawable.home_timeouts_1, R.drawable.home_timeouts_2, R.drawable.home_timeouts_3};
	
	// views
	private View root;
	
	// data
	private com.belravel.nfl.mobile.home.data.ScoreBar data;
	
	//initialization
	public ScoreBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	public ScoreBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public ScoreBar(Context context)
	{
		this(context, null);
	}
	
	private void init(Context context)
	{
		// The layout is inflated with no parent and then added, so the layout root becomes the
		// single child of this frame.
		root = inflate(context, R.layout.home_activity_score_bar, null);
		super.addView(root);
	}
	
	// formatting
	private void populate()
	{
		// Until data is set, the views keep whatever the layout holds.
		if (data != null)
		{
			populateTeam(data.away_team, data.away_timeouts, R.id.home_activity_score_bar_team_away, R.id.home_activity_score_bar_logo_away,
					R.id.home_activity_score_bar_score_away, R.id.home_activity_score_bar_score_away_view, R.id.home_activity_score_bar_record_away,
					R.id.home_activity_score_bar_poss_away, R.id.home_activity_score_bar_to_away);
			populateTeam(data.home_team, data.home_timeouts, R.id.home_activity_score_bar_team_home, R.id.home_activity_score_bar_logo_home,
					R.id.home_activity_score_bar_score_home, R.id.home_activity_score_bar_score_home_view, R.id.home_activity_score_bar_record_home,
					R.id.home_activity_score_bar_poss_home, R.id.home_activity_score_bar_to_home);
			
			// A non-empty quarter counts as started: quarter and clock are then shown and date and
			// time hidden, and the reverse holds before kickoff.
			boolean started = data.quarter.length() > 0;
			setText(R.id.home_activity_score_bar_time_quarter, data.quarter, started);
			setText(R.id.home_activity_score_bar_time_clock, data.clock, started);
			setText(R.id.home_activity_score_bar_time_date, data.date, !started);
			setText(R.id.home_activity_score_bar_time_time, data.time, !started);
			setText(R.id.home_activity_score_bar_down, data.down, true);
			setText(R.id.home_activity_score_bar_yardline, data.yardline, true);
			// This view is visible only when down is non-empty.
			root.findViewById(R.id.home_activity_score_bar_time_line).setVisibility(data.down.length() > 0 ? View.VISIBLE : View.GONE);
			super.invalidate();
		}
	}
	
	private void populateTeam(Team team, int timeouts, int teamId, int logoId, int scoreId, int scoreViewId, int recordId, int possId, int toId)
	{
		setText(teamId, team.triCode, true);
		setText(recordId, team.record, true);
		setText(scoreId, team.score, true);
		// The score container is taken out of the layout when the score text is empty.
		root.findViewById(scoreViewId).setVisibility(team.score.length() > 0 ? View.VISIBLE : View.GONE);
		((ImageView) root.findViewById(logoId)).setImageResource(LogoFactory.logoForTriCode(team.triCode, LogoFactory.Size.SMALL));
		// INVISIBLE rather than GONE keeps the marker's space, so the row does not shift when
		// possession changes.
		root.findViewById(possId).setVisibility(team.poss ? View.VISIBLE : View.INVISIBLE);
		((ImageView) root.findViewById(toId)).setImageResource(TIMEOUTS[timeouts]);
	}
	
	private void setText(int id, String text, boolean show)
	{
		TextView v = (TextView) root.findViewById(id);
		v.setText(text);
		// The text is set even when the view is hidden, and an empty string hides the view
		// whatever show says.
		v.setVisibility(show && text.length() > 0 ? View.VISIBLE : View.GONE);
	}
	
	// public methods
	public void setData(com.belravel.nfl.mobile.home.data.ScoreBar data)
	{
		this.data = data;
		populate();
	}
}
