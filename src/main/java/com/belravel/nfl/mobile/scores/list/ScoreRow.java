/*
 * One list entry: either a day header carrying day, or a game row carrying game, whose type
 * depends on whether line2 is empty.
 */
package com.belravel.nfl.mobile.scores.list;

import com.belravel.nfl.mobile.scores.data.Day;
import com.belravel.nfl.mobile.scores.data.Game;

public class ScoreRow 
{
	public static enum Type
	{
		HEADER,
		SCORE_1_LINE,
		SCORE_2_LINE
	};
	
	public Type type;
	
	public Day day;
	public Game game;
	
	public ScoreRow(Day day)
	{
		type = Type.HEADER;
		this.day = day;
	}
	
	public ScoreRow(Game game)
	{
		this.game = game;
		this.type = (this.game.line2.equals("")) ? Type.SCORE_1_LINE : Type.SCORE_2_LINE;
	}
}
