/*
 * A single cell group of the score box. It is a TeamValue read from a ScorePeriod node and tagged
 * with a Column parsed from the Column attribute. Its name is then replaced by that column's short
 * label.
 */
package com.belravel.nfl.mobile.gamestats.boxscore.data;

import com.belravel.common.android.util.TeamValue;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class BoxScoreBoxPeriod extends TeamValue implements Serializable 
{	
	private static final long serialVersionUID = 1614607632630370598L;
	
	private static final String ATTR_COL = "Column";
	
	public enum Column { ONE, TWO, THREE, FOUR, OT, TOTAL;

		/**
		 * Only the exact strings "1" to "4" and "OT" match a column. Anything else, such as "T" or
		 * "Final", becomes TOTAL, and a null string throws NullPointerException.
		 */
		public static Column fromString(String s) { return (s.equals("1")) ? ONE : (s.equals("2")) ? TWO : (s.equals("3")) ? THREE : (s.equals("4")) ? FOUR : (s.equals("OT")) ? OT : TOTAL; }
		/**
		 * TOTAL maps to "T", so "T" round-trips: fromString gives TOTAL, and toString gives back
		 * "T".
		 */
		public static String toString(Column c) 
		{
			String s = "";
			switch (c)
			{
				case ONE:
					s = "1";
					break;
				case TWO:
					s = "2";
					break;
				case THREE:
					s = "3";
					break;
				case FOUR:
					s = "4";
					break;
				case OT:
					s = "OT";
					break;
				case TOTAL:
					s = "T";
					break;
				default:
					break;
			}

			return s;
		}
	}
	
	public Column column;
	
	public BoxScoreBoxPeriod(Node node) 
	{
		super(node);
		
		column = Column.fromString(node.getAttributeWithName(ATTR_COL));
		// Runs after super(node), so name always ends up as the column label. For example, Column
		// "OT" gives "OT", and an unknown value gives "T".
		name = Column.toString(column);
	}
}
