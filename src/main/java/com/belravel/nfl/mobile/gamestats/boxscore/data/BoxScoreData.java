/*
 * Parses the root box score node into its parts: the home and away teams, the box state from the
 * State child text, the game preview, the score box, the stat sections and the scoring periods.
 * Teams and state are read first because the score box is built from the team mascots and that
 * state.
 */
package com.belravel.nfl.mobile.gamestats.boxscore.data;

import com.belravel.common.android.util.TeamValue;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.gamestats.GameStatsData;

import java.util.ArrayList;

public class BoxScoreData extends GameStatsData 
{
	private static final long serialVersionUID = -4721337836768728667L;
	
	private static final String NODE_STATE = "State";
	private static final String NODE_PREVIEW = "Preview";
	private static final String NODE_SCORE = "Score";
	private static final String NODE_HOME = "HomeTeam";
	private static final String NODE_AWAY = "AwayTeam";
	private static final String NODE_STATS = "Stats";
	private static final String NODE_STAT = "Stat";
	private static final String NODE_SCORES = "Scoring";
	private static final String NODE_SCORE_PER = "ScoringPeriod";
	
	public enum BoxState { PREVIEW, CURRENT;
		
		/**
		 * Only the exact text "P" means PREVIEW. Any other text, including an empty string, means
		 * CURRENT.
		 */
		public static BoxState fromString(String s) { return (s.equals("P")) ? PREVIEW : CURRENT; }
	}
	
	public Preview preview;
	public BoxScoreBoxData boxData;
	public BoxScoreTeam homeTeam;
	public BoxScoreTeam awayTeam;
	
	public BoxState box_state;
	
	/**
	 * One inner list per Stats child in document order, each holding one TeamValue per Stat child.
	 * The activity draws a padding row after each inner list.
	 */
	public ArrayList<ArrayList<TeamValue>> statsSections;
	public ArrayList<BoxScoreScoringPeriod> scoringPeriods;
	public ArrayList<BoxScoreScoringPeriod> penaltyPeriods;
	
	public BoxScoreData(Node node, String gameId)
	{
		super(gameId);

		homeTeam = new BoxScoreTeam(node.getChildWithName(NODE_HOME));
		awayTeam = new BoxScoreTeam(node.getChildWithName(NODE_AWAY));
		box_state = BoxState.fromString(node.getTextForChild(NODE_STATE));
		
		preview = new Preview(node.getChildWithName(NODE_PREVIEW));
		// Needs homeTeam, awayTeam and box_state already set, which is why those lines come first.
		boxData = new BoxScoreBoxData(node.getChildWithName(NODE_SCORE), homeTeam.mascot, awayTeam.mascot, box_state);
		
		this.statsSections = new ArrayList<ArrayList<TeamValue>>();
		ArrayList<Node> statsNodes = node.getChildrenWithName(NODE_STATS);
		for (Node statsNode : statsNodes)
		{
			ArrayList<TeamValue> stats = new ArrayList<TeamValue>();
			for (Node statNode : statsNode.getChildrenWithName(NODE_STAT)) 
			{
				stats.add(new TeamValue(statNode));
			}
			
			this.statsSections.add(stats);
		}
		
		Node scoresNode = node.getChildWithName(NODE_SCORES);
		this.scoringPeriods = new ArrayList<BoxScoreScoringPeriod>();
		// Only ScoringPeriod children of the Scoring node are read, in document order, and become
		// the list's period headings and plays.
		for (Node scoreNode : scoresNode.getChildrenWithName(NODE_SCORE_PER)) 
		{
			this.scoringPeriods.add(new BoxScoreScoringPeriod(scoreNode));
		}
	}
}
