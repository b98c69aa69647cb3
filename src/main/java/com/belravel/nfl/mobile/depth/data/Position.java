/*
 * Reads one position from an XML node: its id and name attributes plus every Player child. The
 * players are collected into a list and then ordered by depth.
 */
package com.belravel.nfl.mobile.depth.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Position implements Serializable 
{
	private static final String ATTR_ID = "Id";
	private static final String ATTR_NAME = "Name";
	private static final String NODE_PLAYER = "Player";
	
	private static final long serialVersionUID = -7381221580641892878L;
	
	public String id;
	public String name;
	
	public ArrayList<Player> players;
	
	public Position(Node node)
	{
		id = node.getAttributeWithName(ATTR_ID);
		name = node.getAttributeWithName(ATTR_NAME);
		
		players = new ArrayList<Player>();
		List<Node> player_nodes = node.getChildrenWithName(NODE_PLAYER);
		for (Node player_node : player_nodes) 
		{
			players.add(new Player(player_node));
		}
		
		// Sorts by ascending depth, so depths 3, 1, 2 become 1, 2, 3. Collections.sort is stable,
		// so players with equal depth keep their document order.
		Collections.sort(players, new Comparator<Player>()
		{
			@Override
			public int compare(Player p1, Player p2) {
				return Integer.valueOf(p1.depth).compareTo(p2.depth);
			}			
		});
	}
}
