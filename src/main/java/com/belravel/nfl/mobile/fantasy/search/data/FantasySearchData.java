/*
 * Builds an in-memory prefix index over players read from "Player" child nodes and answers lookups
 * by exact key. The constructor parses every player first. It then indexes each one under all
 * lowercase prefixes of the full name and of each space-separated word. That way resultsForQuery
 * is a single map lookup.
 */
package com.belravel.nfl.mobile.fantasy.search.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class FantasySearchData implements Serializable
{
	private static final long serialVersionUID = 2791475304636688521L;
	

	private ArrayList<FantasySearchPlayer> players = new ArrayList<FantasySearchPlayer>();
	private Map<String, ArrayList<FantasySearchPlayer>> searchMap;
	
	
	public FantasySearchData(Node node)
	{
		List<Node> list = node.getChildrenWithName("Player");
		
		for (Node n:list)
		{
			players.add(new FantasySearchPlayer(n));
		}
		
		searchMap = new HashMap<String, ArrayList<FantasySearchPlayer>>();
		
		for (FantasySearchPlayer player:players)
		{
			addPlayerSearchStrings(player);
		}
		sortResults();
	}
	
	public ArrayList<FantasySearchPlayer> resultsForQuery(String query)
	{
		// Only exact keys match, so the query must already be lowercase. Anything that is not an
		// indexed prefix returns a new empty list rather than null.
		if (searchMap.containsKey(query))
		{
			return searchMap.get(query);
		}
		else
		{
			return new ArrayList<FantasySearchPlayer>();
		}
	}
	
	private void sortResults()
	{
	}
	
	private void addPlayerSearchStrings(FantasySearchPlayer player)
	{
		addSubstrings(player.name, player);
		// For "Tom Brady" this adds prefixes of the full name ("t" through "tom brady") and of
		// "Tom" and "Brady", so "bra" also finds the player.
		StringTokenizer st = new StringTokenizer(player.name, " ");
		while (st.hasMoreElements())
		{
			addSubstrings(st.nextToken(), player);
		}
	}
	
	// indexes the player under every lowercase prefix of the string
	private void addSubstrings(String string, FantasySearchPlayer player)
	{
		for (int length = 1;length<=string.length();length++)
		{
			String substring = string.substring(0, length).toLowerCase();
			if (!searchMap.containsKey(substring))
			{
				searchMap.put(substring, new ArrayList<FantasySearchPlayer>());
			}
			ArrayList<FantasySearchPlayer> results = searchMap.get(substring);
			// A word prefix often repeats a full-name prefix, such as "tom" from both "Tom Brady"
			// and "Tom"; this check keeps each player once per list.
			if (!results.contains(player))
			{
				results.add(player);
			}
		}
	}
}
