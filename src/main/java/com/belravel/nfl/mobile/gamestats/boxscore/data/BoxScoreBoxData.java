/*
 * Holds the score-by-period box for a game. The team names, replay details and box state are
 * passed in by the caller. It reads the State and HasOT attributes and turns each ScorePeriod
 * child into a BoxScoreBoxPeriod, stored under that period's column.
 */
package com.belravel.nfl.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BoxScoreBoxData implements Serializable
{	
	private static final long serialVersionUID = 4851125019283494177L;
	
	private static final String NODE_PER = "ScorePeriod";

	private static final String ATTR_STATE = "State";
	private static final String ATTR_OT = "HasOT";

	public String homeTeam;
	public String awayTeam;
	
	public BoxScoreData.BoxState box_state;
	
	public String state;
	public boolean hasOT;
	public boolean hasReplays;
	public int numReplays;
	
	/**
	 * Keyed by column, so two ScorePeriod children with the same column keep only the later one.
	 * Any unrecognised column text lands on TOTAL.
	 */
	public Map<BoxScoreBoxPeriod.Column, BoxScoreBoxPeriod> periods;
	
	public BoxScoreBoxData(Node node, String homeTeam, String awayTeam, boolean hasReplays, int numReplays, BoxScoreData.BoxState bs) 
	{
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
		
		this.hasReplays = hasReplays;
		this.numReplays = numReplays;
		
		this.box_state = bs;
		
		state = node.getAttributeWithName(ATTR_STATE);
		hasOT = node.getBooleanAttributeWithName(ATTR_OT);
		
		periods = new HashMap<BoxScoreBoxPeriod.Column, BoxScoreBoxPeriod>();
		for (Node perNode : node.getChildrenWithName(NODE_PER)) 
		{
			BoxScoreBoxPeriod period = new BoxScoreBoxPeriod(perNode);
			periods.put(period.column, period);
		}
	}
	
	public BoxScoreBoxData(Node node, String homeTeam, String awayTeam, BoxScoreData.BoxState bs)
	{
		// Used when no replay information is known: hasReplays is false and numReplays is 0.
		this(node, homeTeam, awayTeam, false, 0, bs);
	}
}
