/*
 * Parses a drive's Graphic node into the values DriveView needs: start and end positions, scoring
 * type, red-zone and negative flags, and which end zone the drive reached.
 */
package com.belravel.nfl.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Graphic implements Serializable
{
	private static final long serialVersionUID = 3883451652699752562L;
	
	//  Attribute names
	private static final String ATTR_START = "Start";
	private static final String ATTR_END = "End";
	private static final String ATTR_SCORE = "ScoreType";
	private static final String ATTR_REDZONE = "RedZone";
	private static final String ATTR_NEGATIVE = "Negative";
	private static final String ATTR_ENDZONE = "EndZone";
	
	public static enum ScoreType
	{
		TD, FG, NONE, SAFETY;
		
		/**
		 * Exact, case-sensitive match on the constant names; any other value, including null,
		 * gives NONE, so "td" maps to NONE.
		 */
		public static ScoreType typeFromString(String str)
		{
			if(TD.toString().equals(str))
				return TD;
			if(FG.toString().equals(str))
				return FG;
			if(SAFETY.toString().equals(str))
				return SAFETY;
			
			return NONE;
		}
	}
	
	public static enum Endzone
	{
		LEFT, RIGHT, NONE;
		
		public static Endzone endzoneFromString(String str)
		{
			// Upper-cased before matching, so "left" and "Left" both give LEFT; any other text
			// gives NONE.
			str = str.toUpperCase();
			
			if(LEFT.toString().equals(str))
				return LEFT;
			if(RIGHT.toString().equals(str))
				return RIGHT;
			
			return NONE;
		}
	}
	
	public int start;
	public int end; 
	public ScoreType score_type;
	public boolean redzone;
	public boolean negative;
	public Endzone endzone;

	public Graphic(Node node, String result)
	{
		// Integer.valueOf throws NumberFormatException if the attribute is missing or not numeric.
		start = Integer.valueOf(node.getAttributeWithName(ATTR_START));
		end = Integer.valueOf(node.getAttributeWithName(ATTR_END));
		score_type = ScoreType.typeFromString(node.getAttributeWithName(ATTR_SCORE));
		// Boolean.valueOf is true only for "true" in any case; a missing or different value gives
		// false.
		redzone = Boolean.valueOf(node.getAttributeWithName(ATTR_REDZONE)); 
		negative = Boolean.valueOf(node.getAttributeWithName(ATTR_NEGATIVE));
		endzone = Endzone.endzoneFromString(node.getAttributeWithName(ATTR_ENDZONE));
	}
	
}
