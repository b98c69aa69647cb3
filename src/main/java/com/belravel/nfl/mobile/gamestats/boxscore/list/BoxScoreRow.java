/*
 * Holds one row of the box score list: a Type tag plus only the fields that the row's view needs,
 * set by the matching constructor. For the Score row, it also handles clicks on the buttons the
 * adapter registers through addPlayerButton and addReplaysButton. onClick checks which set holds
 * the clicked view and forwards to the BoxScoreRowListener.
 */
package com.belravel.nfl.mobile.gamestats.boxscore.list;

import android.view.View;
import android.widget.Button;

import com.belravel.common.android.util.TeamValue;
import com.belravel.nfl.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nfl.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;

import java.util.HashSet;
import java.util.Set;

public class BoxScoreRow implements View.OnClickListener
{
	public interface BoxScoreRowListener
	{
		public abstract void onPlayerStatsButtonClicked();
		public abstract void onReplaysButtonClicked();
	}
	
	public static enum Type
	{
		Score,
		StatsHeader,
		Stats,
		Padding,
		PlayHeader,
		Play,
	}
	
	public String homeTeam;
	public String awayTeam;
	
	public String heading;
	public BoxScoreScoringPlay play;
	public TeamValue stat;
	
	public BoxScoreData data;
	public BoxScoreRowListener listener;
	public Type type;
	
	/**
	 * Only the Score constructor creates these sets, so the add methods work only on Score rows
	 * and throw NullPointerException on any other row.
	 */
	private Set<Button> buttonsPlayerStats;
	private Set<Button> buttonsReplays;
	
	public BoxScoreRow(BoxScoreData data, BoxScoreRowListener listener)
	{
		this.listener = listener;
		this.data = data;
		type = Type.Score;
		buttonsPlayerStats = new HashSet<Button>();
		buttonsReplays = new HashSet<Button>();
	}
	
	public BoxScoreRow(String homeTeam, String awayTeam) 
	{
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
		type = Type.StatsHeader;
	}
	
	/**
	 * Sets only the type, and every data field stays null.
	 */
	public BoxScoreRow(Type type)
	{
		this.type = type;
	}
	
	public BoxScoreRow(TeamValue stat)
	{
		this.stat = stat;
		type = Type.Stats;
	}
	
	public BoxScoreRow(String heading)
	{
		this.heading = heading;
		type = Type.PlayHeader;
	}
	
	public BoxScoreRow(BoxScoreScoringPlay play)
	{
		this.play = play;
		type = Type.Play;
	}
	
	public void addPlayerButton(Button b)
	{
		buttonsPlayerStats.add(b);
	}
	
	public void addReplaysButton(Button b) 
	{
		buttonsReplays.add(b);
	}

	@Override
	public void onClick(View v) 
	{
		// Without a listener, or for a view that is in neither set, a click does nothing.
		if(listener != null)
		{
			if(buttonsPlayerStats.contains(v))
			{
				listener.onPlayerStatsButtonClicked();
			}
			else if(buttonsReplays.contains(v))
			{
				listener.onReplaysButtonClicked();
			}
		}
	}
}
