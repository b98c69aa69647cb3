/*
 * Builds one unit of a depth chart from an XML node. Its formation comes from the node's attribute
 * and its type from the node's name. Each Position child is indexed by id, along with its display
 * name. getIds then gives a grid of position ids chosen by type and formation, and labels turns
 * each id, including the blank "" cell, into text.
 */
package com.belravel.nfl.mobile.depth.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Team implements Serializable
{
	private static final long serialVersionUID = 6679442967019387983L;

	/**
	 * Each grid has three rows of six cells; an empty string marks a blank cell, and each
	 * defensive grid also holds one null cell.
	 */
	private static final String[][] IDS_OFFENSE =
		{{"LT" ,"LG" ,"C" ,"RG" ,"RT" ,"TE"},
		 {"SE" ,""   ,"QB","" ,""   ,"FL" },
		 {""   ,""   ,"RB","FB" ,""   ,""}};
		
	private static final String[][] IDS_DEFENSE_34 =
		{{""   ,"LDE","NT" ,"RDE",""   , null},
		 {""   ,"LOLB","LILB","RILB","ROLB",""},
		 {"LCB","" ,"SS" ,"FS" ,"",  "RCB"}};
	
	private static final String[][] IDS_DEFENSE_43 =
		{{""   ,"LDE","LDT" ,"RDT" ,"RDE",  ""},
		 {"LOLB","" ,"MLB" ,""    ,"ROLB", null},
		 {"LCB" ,"" ,"SS"  ,"FS"  ,"" ,   "RCB"}};
	
	private static final String[][] IDS_SPECIAL =
		{{""   ,""   ,"H"  ,"LS"  ,""  , ""},
		 {""   ,"KR" ,""   ,""    ,"PR", ""},
		 {""   ,""   ,"K"  ,"P"   ,""  ,""}};
	
	private static final String ATTR_FORMATION = "Formation";
	private static final String NODE_POSITION = "Position";
	
	public static enum Formation
	{
		THREE_FOUR,
		FOUR_THREE;
		
		/**
		 * Only the exact strings "3-4" and "4-3" match; anything else, including null, yields
		 * null.
		 */
		public static final Formation fromString(String s)
		{
			Formation formation = null;
			if (s != null)
			{
				if (s.equals("3-4")) 
				{
					formation = THREE_FOUR;
				}
				else if (s.equals("4-3"))
				{
					formation = FOUR_THREE;
				}
			}
			return formation;
		}
	}
	
	public static enum TeamType
	{
		OFFENSE, DEFENSE, SPECIAL;
		public static final TeamType fromString(String s)
		{
			// valueOf throws IllegalArgumentException when the upper-cased name matches none of
			// the three constants, and a null name fails at toUpperCase.
			return TeamType.valueOf(s.toUpperCase(Locale.ROOT));
		}
	};
	
	public Formation formation;
	public TeamType type;
	
	public Map<String, Position> positions;
	public Map<String, String> labels;
	
	public Team(Node node)
	{
		formation = Formation.fromString(node.getAttributeWithName(ATTR_FORMATION));
		type = TeamType.fromString(node.name);
		
		positions = new HashMap<String, Position>();
		labels = new HashMap<String, String>();
		for (Node position_node : node.getChildrenWithName(NODE_POSITION))
		{
			Position p = new Position(position_node);
			// A repeated id overwrites the earlier Position and its label.
			positions.put(p.id, p);
			labels.put(p.id, p.name);
		}
		// The blank entry lets the empty cells from getIds look up a label too.
		labels.put("", "");
	}

	public String[][] getIds()
	{
		String[][] ids;
		switch (type)
		{
		case SPECIAL:
			ids = IDS_SPECIAL;
			break;
		case DEFENSE:
			// A defense without a recognised formation falls back to the 3-4 grid.
			ids = formation == Formation.FOUR_THREE ? IDS_DEFENSE_43 : IDS_DEFENSE_34;
			break;
		default:
		case OFFENSE:
			ids = IDS_OFFENSE;
			break;
		}
		// The static arrays themselves are returned, so a caller's change to one would affect
		// every Team.
		return ids;
	}
}
