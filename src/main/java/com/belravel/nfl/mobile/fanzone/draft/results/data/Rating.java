/*
 * Holds a review rating read from an XML node: vote text, a show flag and a star value in half
 * steps from zero to five. The constructor reads three node attributes and turns the star text
 * into a Stars constant, which can be written back as short text.
 */
package com.belravel.nfl.mobile.fanzone.draft.results.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Rating implements Serializable
{
	/**
	 * serialization UID
	 */
	private static final long serialVersionUID = 9052630458475695374L;
	
	/**
	 * enum for number of stars to show in review
	 */
	public enum Stars
	{
		STARS_0_0,
		STARS_0_5,
		STARS_1_0,
		STARS_1_5,
		STARS_2_0,
		STARS_2_5,
		STARS_3_0,
		STARS_3_5,
		STARS_4_0,
		STARS_4_5,
		STARS_5_0;
		
		public static Stars fromString(String s)
		{
			// Null or empty text gives zero stars.
			if (s == null || s.length() == 0) return Stars.STARS_0_0;
			// Adding ".0" lets whole numbers match, so "3" becomes "3.0" and maps to STARS_3_0.
			if (s.indexOf('.') < 0) s = s + ".0";
			// Any unmatched text, such as "7" or "2.25", falls through to STARS_5_0.
			return (s.equals("0.0")) ? Stars.STARS_0_0 :
				   (s.equals("0.5")) ? Stars.STARS_0_5 :
				   (s.equals("1.0")) ? Stars.STARS_1_0 :
				   (s.equals("1.5")) ? Stars.STARS_1_5 :
				   (s.equals("2.0")) ? Stars.STARS_2_0 :
				   (s.equals("2.5")) ? Stars.STARS_2_5 :
				   (s.equals("3.0")) ? Stars.STARS_3_0 :
				   (s.equals("3.5")) ? Stars.STARS_3_5 :
				   (s.equals("4.0")) ? Stars.STARS_4_0 :
				   (s.equals("4.5")) ? Stars.STARS_4_5 :
				   					   Stars.STARS_5_0;
		}
		
		/**
		 * Whole values drop ".0", so STARS_3_0 gives "3", which fromString maps back to STARS_3_0.
		 */
		public String toNetworkString()
		{
			return 	(this == Stars.STARS_0_0) ? "0" :
				 	(this == Stars.STARS_0_5) ? "0.5" :
					(this == Stars.STARS_1_0) ? "1" :
					(this == Stars.STARS_1_5) ? "1.5" :
					(this == Stars.STARS_2_0) ? "2" :
					(this == Stars.STARS_2_5) ? "2.5" :
					(this == Stars.STARS_3_0) ? "3" :
					(this == Stars.STARS_3_5) ? "3.5" :
					(this == Stars.STARS_4_0) ? "4" :
					(this == Stars.STARS_4_5) ? "4.5" :
					 							"5";
		}
		
	}
	
	/**
	 * node names parsed from network
	 */
	private static final String NODE_VOTES = "Ratings";
	private static final String NODE_STARS = "Stars";
	
	/**
	 * data members
	 */
	public boolean show;
	public String votes;
	public Stars stars;
	
	public Rating(Node n)
	{
		votes = n.getAttributeWithName(NODE_VOTES);
		stars = Stars.fromString(n.getAttributeWithName(NODE_STARS));
		show = n.getBooleanAttributeWithName("Show");
	}
	
}
