/*
 * Builds the list item views for a game's box score from BoxScoreRow items, using one layout per
 * row kind and filling its text and image views through the inherited inflate and format helpers.
 * getView dispatches on the row's Type to one private builder. Each builder inflates its layout
 * only when no view is passed in for reuse, then rebinds every shown field so that a reused view
 * displays the new row. The view type reported for a row is its Type ordinal, which keeps the row
 * kinds apart when views are reused. For the score row, the row object becomes the click listener
 * of its buttons and records them, so that BoxScoreRow.onClick can tell which button was pressed.
 */
package com.belravel.nfl.mobile.gamestats.boxscore.list;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.gamestats.boxscore.data.BoxScoreBoxPeriod;
import com.belravel.nfl.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nfl.mobile.util.LogoFactory;

import java.util.ArrayList;

public class BoxScoreAdapter extends ArrayListAdapter<BoxScoreRow> 
{
	public BoxScoreAdapter(Context context, ArrayList<BoxScoreRow> items) 
	{
		super(context, items);
	}

	@Override
	protected View getView(View convertView, BoxScoreRow dataItem, int position) 
	{
		// All six Type constants have a case here, and each case replaces convertView with the
		// view its builder returns.
		switch(dataItem.type)
		{
		case Score:
			convertView = getScoreRow(convertView, dataItem);
			break;
			
		case StatsHeader:
			convertView = getStatsHeaderRow(convertView, dataItem);
			break;
			
		case Stats:
			convertView = getStatRow(convertView, dataItem);
			break;
			
		case Padding:
			convertView = getPaddingRow(convertView);
			break;
			
		case PlayHeader:
			convertView = getHeaderRow(convertView, dataItem);
			break;

		case Play:
			convertView = getPlayRow(convertView, dataItem);
			break;
		}
		
		return convertView;
	}

	@Override
	public int getViewTypeCount() 
	{
		// There is one view type per Type constant: six constants give 6, so the ordinals 0 to 5
		// from getItemViewType stay below this count, as Android list adapters require.
		return BoxScoreRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(BoxScoreRow object) 
	{
		// Adding or reordering Type constants changes these numbers, and both methods follow the
		// enum without further edits.
		return object.type.ordinal();
	}
	
	private View getPlayRow(View convertView, BoxScoreRow dataItem)
    {
        // Inflate only when nothing is passed in for reuse, then overwrite all four play fields so
        // a reused view keeps no text from an earlier play.
        if(convertView == null)
        {
            convertView = inflate.inflate(R.layout.box_score_row_play, null);
        }
        
        format.formatTextView(convertView, R.id.box_score_row_play_time, dataItem.play.time);
        format.formatTextView(convertView, R.id.box_score_row_play_team, dataItem.play.team);
        format.formatTextView(convertView, R.id.box_score_row_play_text, dataItem.play.text);
        format.formatTextView(convertView, R.id.box_score_row_play_score, dataItem.play.score);
        
        return convertView;
    } 
	
	private View getHeaderRow(View convertView, BoxScoreRow dataItem)
    {
        if(convertView == null)
        {
            // Uses the same simple header layout as the stats header but fills only the left
            // header text, with the section heading.
            convertView = inflate.inflate(R.layout.list_item_header_simple, null);
        }
        
        
        format.formatTextView(convertView, R.id.list_item_header_simple_header, dataItem.heading);
        
        return convertView;
    } 
	
	private View getStatRow(View convertView, BoxScoreRow dataItem)
    {
        if(convertView == null)
        {
            convertView = inflate.inflate(R.layout.box_score_row_stat, null);
        }
        
        
        // Away value, home value and stat name each go to their own column of the stat layout.
        format.formatTextView(convertView, R.id.box_score_row_stat_away, dataItem.stat.away);
        format.formatTextView(convertView, R.id.box_score_row_stat_home, dataItem.stat.home);
        format.formatTextView(convertView, R.id.box_score_row_stat_name, dataItem.stat.name);
        
        return convertView;
    } 
	
	 /**
	  * A spacer with no data: a reused view is returned as it is.
	  */
	 private View getPaddingRow(View convertView)
	 {
	     if(convertView == null)
	     {
	         convertView = inflate.inflate(R.layout.box_score_row_padding, null);
	     }
	     
	     return convertView;
     } 
    
    private View getStatsHeaderRow(View convertView, BoxScoreRow dataItem)
    { 		
        if(convertView == null)
        {
            convertView = inflate.inflate(R.layout.list_item_header_simple, null);
        }
        
        // Away team goes to the left header text and home team to the right one.
        format.formatTextView(convertView, R.id.list_item_header_simple_header, dataItem.awayTeam);
        format.formatTextView(convertView, R.id.list_item_header_simple_header_right, dataItem.homeTeam);
        
        return convertView;

    }
    
    private View getScoreRow(View convertView, BoxScoreRow dataItem)
    {
        // The layout depends on box_state. PREVIEW shows logos, names, records and schedule
        // details, and CURRENT shows the per-period score grid. For any other state nothing is
        // inflated or bound, and convertView is returned as it was passed in.
        switch(dataItem.data.box_state)
        {
        case PREVIEW:
            
            if(convertView == null)
            {
                convertView = inflate.inflate(R.layout.box_score_row_score_preview, null);
            }

            // The away logo is requested with Size.HELMET_RIGHT and the home logo with
            // Size.HELMET_LEFT, both looked up by team tri-code.
            format.formatImageView(convertView, R.id.box_activity_preview_away_logo, LogoFactory.logoForTriCode(dataItem.data.awayTeam.triCode, LogoFactory.Size.HELMET_RIGHT));
            format.formatImageView(convertView, R.id.box_activity_preview_home_logo, LogoFactory.logoForTriCode(dataItem.data.homeTeam.triCode, LogoFactory.Size.HELMET_LEFT));

            format.formatTextView(convertView, R.id.box_activity_preview_away_team, dataItem.data.awayTeam.name);
            format.formatTextView(convertView, R.id.box_activity_preview_home_team, dataItem.data.homeTeam.name);
            
            format.formatTextView(convertView, R.id.box_activity_preview_away_record, dataItem.data.awayTeam.record);
            format.formatTextView(convertView, R.id.box_activity_preview_home_record, dataItem.data.homeTeam.record);
            
            format.formatTextView(convertView, R.id.box_activity_preview_date, dataItem.data.preview.date);
            format.formatTextView(convertView, R.id.box_activity_preview_time, dataItem.data.preview.time);
            format.formatTextView(convertView, R.id.box_activity_preview_network, dataItem.data.preview.network);
            format.formatTextView(convertView, R.id.box_activity_preview_week, dataItem.data.preview.week);
            format.formatTextView(convertView, R.id.box_activity_preview_location, dataItem.data.preview.location);
            
            break;
            
        case CURRENT:
            
            if(convertView == null)
            {
                convertView = inflate.inflate(R.layout.box_score_row_score, null);
            }
        
            format.formatTextView(convertView, R.id.box_score_row_score_state, dataItem.data.boxData.state);
            
            // The four period columns and the total are read for every CURRENT game, so periods
            // must yield a value for all five keys; if a lookup returns null, the name reads below
            // fail.
            BoxScoreBoxPeriod one = dataItem.data.boxData.periods.get(BoxScoreBoxPeriod.Column.ONE);
            BoxScoreBoxPeriod two = dataItem.data.boxData.periods.get(BoxScoreBoxPeriod.Column.TWO);
            BoxScoreBoxPeriod three = dataItem.data.boxData.periods.get(BoxScoreBoxPeriod.Column.THREE);
            BoxScoreBoxPeriod four = dataItem.data.boxData.periods.get(BoxScoreBoxPeriod.Column.FOUR);
            BoxScoreBoxPeriod total = dataItem.data.boxData.periods.get(BoxScoreBoxPeriod.Column.TOTAL);
            
            format.formatTextView(convertView, R.id.box_score_row_score_label_one, one.name);
            format.formatTextView(convertView, R.id.box_score_row_score_label_two, two.name);
            format.formatTextView(convertView, R.id.box_score_row_score_label_three, three.name);
            format.formatTextView(convertView, R.id.box_score_row_score_label_four, four.name);
            format.formatTextView(convertView, R.id.box_score_row_score_label_total, total.name);
            
            
            format.formatTextView(convertView, R.id.box_score_row_score_away_team, dataItem.data.boxData.awayTeam);
            
            format.formatTextView(convertView, R.id.box_score_row_score_period_one_away, one.away);
            format.formatTextView(convertView, R.id.box_score_row_score_period_two_away, two.away);
            format.formatTextView(convertView, R.id.box_score_row_score_period_three_away, three.away);
            format.formatTextView(convertView, R.id.box_score_row_score_period_four_away, four.away);
            format.formatTextView(convertView, R.id.box_score_row_score_period_total_away, total.away);
            
            
            format.formatTextView(convertView, R.id.box_score_row_score_home_team, dataItem.data.boxData.homeTeam);
            
            format.formatTextView(convertView, R.id.box_score_row_score_period_one_home, one.home);
            format.formatTextView(convertView, R.id.box_score_row_score_period_two_home, two.home);
            format.formatTextView(convertView, R.id.box_score_row_score_period_three_home, three.home);
            format.formatTextView(convertView, R.id.box_score_row_score_period_four_home, four.home);
            format.formatTextView(convertView, R.id.box_score_row_score_period_total_home, total.home);
            
            // The OT column is read only when hasOT is set. Visibility is set in both branches
            // because a reused view may still show the OT frames of an earlier game that went to
            // overtime.
            if(dataItem.data.boxData.hasOT)
            {
                BoxScoreBoxPeriod ot = dataItem.data.boxData.periods.get(BoxScoreBoxPeriod.Column.OT);
                
                format.formatTextView(convertView, R.id.box_score_row_score_label_ot, ot.name);
                
                format.formatTextView(convertView, R.id.box_score_row_score_period_ot_away, ot.away);
                format.formatTextView(convertView, R.id.box_score_row_score_period_ot_home, ot.home);
                
                format.setViewVisibility(convertView, R.id.box_score_row_score_label_ot_frame, View.VISIBLE);
                format.setViewVisibility(convertView, R.id.box_score_row_score_period_ot_away_frame, View.VISIBLE);
                format.setViewVisibility(convertView, R.id.box_score_row_score_period_ot_home_frame, View.VISIBLE);
            }
            else
            {
                format.setViewVisibility(convertView, R.id.box_score_row_score_label_ot_frame, View.GONE);
                format.setViewVisibility(convertView, R.id.box_score_row_score_period_ot_away_frame, View.GONE);
                format.setViewVisibility(convertView, R.id.box_score_row_score_period_ot_home_frame, View.GONE);
            }
            
            // The row itself listens to this button and keeps it in its players set, which is how
            // onClick tells it apart from the replays button. Binding the same Button again adds
            // nothing, since the set is a HashSet of view instances.
            Button b = (Button)convertView.findViewById(R.id.box_score_row_score_button_players);
            b.setOnClickListener(dataItem);
            dataItem.addPlayerButton(b);

            
            // The label carries the replay count, so numReplays 3 gives "Replays (3)". The button
            // is then wired and registered the same way as the players button.
            b = format.formatButton(convertView, R.id.box_score_row_score_button_video,  "Replays (" + dataItem.data.boxData.numReplays + ")");
            b.setOnClickListener(dataItem);
            dataItem.addReplaysButton(b);
            

            // The players button and its icon are hidden for every score row, whatever the data
            // holds.
            format.setViewVisibility(convertView, R.id.box_score_row_score_button_players, View.GONE);
            format.setViewVisibility(convertView, R.id.box_score_row_score_button_players_icon, View.GONE);
            
            // The replays button and its icon show only when hasReplays is true, whatever
            // numReplays holds.
            format.setViewVisibility(convertView, R.id.box_score_row_score_button_video, dataItem.data.boxData.hasReplays ? View.VISIBLE : View.GONE);
            format.setViewVisibility(convertView, R.id.box_score_row_score_button_video_icon, dataItem.data.boxData.hasReplays ? View.VISIBLE : View.GONE);
            
            break;
        }
        
        return convertView;
    }

	@Override
	public boolean isEnabled(int position) 
	{
		// No row acts as a selectable list item, while the buttons inside the score row still take
		// clicks through their own listeners.
		return false;
	}
}
