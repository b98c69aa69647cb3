/*
 * Draws the flattened ScoreRow list. getView dispatches on the row type, either to a header layout
 * showing the day name or to a score layout filled from the row's Game. Each of the three row
 * types is its own view type, so a recycled convertView handed to a builder was inflated by that
 * same builder, and the builders inflate only when none is given. Header rows are reported
 * disabled, so only game rows respond to taps.
 */
package com.belravel.nfl.mobile.scores.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.util.LogoFactory;
import com.belravel.nfl.mobile.util.config.Config;

import java.util.ArrayList;

public class ScoreAdapter extends ArrayListAdapter<ScoreRow> 
{	
	/********************************/
	// CODE
	/********************************/
	
	public ScoreAdapter(Context context) 
	{
		super(context);
	}
	
	public ScoreAdapter(Context context, ArrayList<ScoreRow> items)
	{
		super(context, items);
	}

	@Override
	protected View getView(View convertView, ScoreRow row, int position) 
	{
		// A new Type constant needs a case in this switch, or null is returned for it.
		View v = null;
		
		switch (row.type)
		{
		case HEADER:
			v = getHeaderView(convertView, row);
			break;
			
		case SCORE_1_LINE:
		case SCORE_2_LINE:
			v = getScoreView(convertView, row);
			break;
		}
		
		return v;
	}
	
	private View getHeaderView(View convertView, ScoreRow row)
	{
		if (convertView == null)
			convertView = inflate.inflate(R.layout.list_item_header_simple, null);

		format.formatTextView(convertView, R.id.list_item_header_simple_header, row.day.name);
		
		return convertView;
	}
	
	private View getScoreView(View convertView, ScoreRow row)
	{
		if(convertView == null)
			convertView = inflate.inflate(R.layout.score_list_item, null);
		
		// In canned mode, score rows get a blank background.
		if(Config.CANNED)
			convertView.setBackgroundResource(R.drawable.list_2line_blank);
		
		// Both caret images are set on every bind; whether each one is shown is decided below from
		// possession.
		format.formatImageView(convertView, R.id.scores_activity_list_item_away_caret, R.drawable.league_scores_possession_arrow_l);
		format.formatImageView(convertView, R.id.scores_activity_list_item_home_caret, R.drawable.league_scores_possession_arrow_r);
		
		format
			.formatImageView(convertView, 
					R.id.scores_activity_list_item_away_logo, 
					LogoFactory.logoForTriCode(row.game.away_team.triCode, LogoFactory.Size.SMALL));
		
		format
			.formatImageView(convertView, 
					R.id.scores_activity_list_item_home_logo, 
					LogoFactory.logoForTriCode(row.game.home_team.triCode, LogoFactory.Size.SMALL));
		
		format.formatTextView(convertView, R.id.scores_activity_list_item_home_tri, row.game.home_team.triCode);
		format.formatTextView(convertView, R.id.scores_activity_list_item_away_tri, row.game.away_team.triCode);
		
		format.formatTextView(convertView, R.id.scores_activity_list_item_home_record, row.game.home_team.record);
		format.formatTextView(convertView, R.id.scores_activity_list_item_away_record, row.game.away_team.record);
		
		format.formatTextView(convertView, R.id.scores_activity_list_item_home_score, row.game.home_team.score);
		format.formatTextView(convertView, R.id.scores_activity_list_item_away_score, row.game.away_team.score);
		
		format.formatTextView(convertView, R.id.scores_activity_list_item_line1, row.game.line1);
		format.formatTextView(convertView, R.id.scores_activity_list_item_line2, row.game.line2);
		
		// Set up possession and game status lines
		View v;
		
		// Visibility is set on every bind because convertView may still carry the previous game's
		// state.
		View line2View = convertView.findViewById(R.id.scores_activity_list_item_line2);
		
		v = convertView.findViewById(R.id.scores_activity_list_item_away_caret);
		v.setVisibility(row.game.away_team.poss ? View.VISIBLE : View.INVISIBLE);
		
		v = convertView.findViewById(R.id.scores_activity_list_item_home_caret);
		v.setVisibility(row.game.home_team.poss ? View.VISIBLE : View.INVISIBLE);
		
		switch(row.type)
		{
		// One-line rows remove line2 with GONE so it takes no space; two-line rows show it.
		case SCORE_1_LINE:
			line2View.setVisibility(View.GONE);
			break;
		case SCORE_2_LINE:
			line2View.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		return convertView;
	}
	
	@Override
	public boolean isEnabled(ScoreRow row)
	{
		// Headers are disabled so that taps reach only rows that carry a Game.
		boolean enabled = false;
		
		switch(row.type)
		{
		case HEADER:
			enabled = false;
			break;
		
		case SCORE_1_LINE:
		case SCORE_2_LINE:
			enabled = true;
		}
		
		return enabled;
	}
	
	@Override
	public int getItemViewType(ScoreRow row)
	{
		// The ordinals 0 to 2 stay below getViewTypeCount, which counts the same enum, so adding a
		// Type keeps the two in step.
		return row.type.ordinal();
	}
	
	@Override
	public int getViewTypeCount()
	{
		return ScoreRow.Type.values().length;
	}
}
