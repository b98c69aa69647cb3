/*
 * One entry in the flattened injury list. Each constructor sets type and at most one payload: team
 * for headers, player for players, updated_text for the footer. NO_PLAYERS carries no payload, and
 * the other fields stay null.
 */
package com.belravel.nfl.mobile.injury;

public class InjuryRow 
{	
	public enum Type
	{
		HEADER,
		PLAYER,
		NO_PLAYERS,
		UPDATED
	}
	
	public Type type;
	
	public InjuryTeam team;
	
	public InjuryPlayer player;
	
	public String updated_text;

	public InjuryRow(InjuryPlayer p)
	{
		this.type = Type.PLAYER;
		this.player = p;
	}
	
	public InjuryRow(String s)
	{
		this.type = Type.UPDATED;
		this.updated_text = s;
	}
	
	public InjuryRow(InjuryTeam team)
	{
		this.type = Type.HEADER;
		this.team = team;
	}
	
	public InjuryRow(InjuryRow.Type t)
	{
		this.type = t;
	}
}
