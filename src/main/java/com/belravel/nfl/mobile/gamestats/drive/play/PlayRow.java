package com.belravel.nfl.mobile.gamestats.drive.play;

/**
 * The model for a row in the list on {@link PlaysActivity}
 */
public class PlayRow
{
	
	public static enum Type { StatBox, Play, Header }
	
	public Type type;
	
	public Play play;
	public PlaysActivity.Stats stats;
	
	
	public PlayRow(Play play)
	{
		this.play = play;
		this.type = Type.Play;
	}
	
	
	public PlayRow(PlaysActivity.Stats stats)
	{
		this.stats = stats;
		this.type = Type.StatBox;
	}
	
	
	public PlayRow(Type type)
	{
		this.type = type;
	}
	
}
