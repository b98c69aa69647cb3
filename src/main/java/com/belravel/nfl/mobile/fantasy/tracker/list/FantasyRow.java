/*
 * Models one row of a fantasy list: a section header, a player or defense entry, an add or remove
 * action row, or an empty-list placeholder. Each constructor fixes the row's type, and only the
 * fields that type needs are set.
 */
package com.belravel.nfl.mobile.fantasy.tracker.list;

import android.widget.Button;

import com.belravel.nfl.mobile.fantasy.tracker.data.FantasyPlayer;
import com.belravel.nfl.mobile.fantasy.tracker.data.FantasyTeamSection;

import java.util.HashSet;
import java.util.Set;

public class FantasyRow
{
	public static enum Type
	{
		Header,
		Player,
		Defense,
		RemovePlayer,
		AddPlayer,
		NoPlayers
	}
	
	public static enum HeaderType
	{
		Edit,
		Normal
	}
	
	public Type type;
	public FantasyPlayer player;
	public FantasyTeamSection section;
	public HeaderType header_type;
	/**
	 * Being sets, these keep a button registered twice only once.
	 */
	private Set<Button> buttonsAdd = new HashSet<Button>();
	private Set<Button> buttonsRemove = new HashSet<Button>();
	
	public FantasyRow(Type t)
	{
		type = t;
	}
	
	/**
	 * Picks Defense when the player's is_defense flag is set, otherwise Player; p must not be null
	 * because its flag is read.
	 */
	public FantasyRow(FantasyPlayer p)
	{
		player = p;
		if ( p.is_defense )
			type = Type.Defense;
		else
			type = Type.Player;
	}
	
	public FantasyRow(FantasyPlayer p, Type t)
	{
		player = p;
		type = t;
	}
	
	/**
	 * Header rows carry a section and header_type instead of a player.
	 */
	public FantasyRow(FantasyTeamSection s, HeaderType t)
	{
		section = s;
		type = Type.Header;
		header_type = t;
	}
	
	
	
	public void addRemoveButton(Button button)
	{
		buttonsRemove.add(button);
	}
	
	public void addAddButton(Button button)
	{
		buttonsAdd.add(button);
	}
}
