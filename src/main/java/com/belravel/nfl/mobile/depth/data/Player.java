/*
 * Holds one player read from an XML node. Most attributes are kept as raw strings, the image URL
 * comes from a child element's text, depth is parsed to an int, and stats come from a nested
 * StatBox. Equality and hashing rest only on name and number.
 */
package com.belravel.nfl.mobile.depth.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Player implements Serializable 
{
	private static final String ATTR_ID = "Id";
	private static final String ATTR_NUMBER = "Number";
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_DEPTH = "Depth";
	private static final String ATTR_WEIGHT = "Weight";
	private static final String ATTR_HEIGHT = "Height";
	private static final String ATTR_AGE = "Age";
	private static final String ATTR_EXP = "Experience";
	private static final String ATTR_COLLEGE = "College";
	private static final String NODE_STATS = "Stats";
	private static final String NODE_IMG_URL = "ImageUrl";
	
	private static final long serialVersionUID = 1873414546353219582L;

	public String name;
	public String id;
	public String number;
	public String weight;
	public String age;
	public String career;
	public String college;
	public String image_url;
	public Bitmap image;
	public String height;
	public StatBox stats;
	public int depth;
	
	public Player(Node node)
	{
		name = node.getAttributeWithName(ATTR_NAME);
		number = node.getAttributeWithName(ATTR_NUMBER);
		weight = node.getAttributeWithName(ATTR_WEIGHT);
		age = node.getAttributeWithName(ATTR_AGE);
		college = node.getAttributeWithName(ATTR_COLLEGE);
		career = node.getAttributeWithName(ATTR_EXP);
		id = node.getAttributeWithName(ATTR_ID);
		height = node.getAttributeWithName(ATTR_HEIGHT);
		
		image_url = node.getTextForChild(NODE_IMG_URL);
		
		// Depth is the only attribute turned into a number. Integer.valueOf throws
		// NumberFormatException when it is not a decimal integer, which aborts the constructor.
		// Position sorts its players by this value.
		depth = Integer.valueOf(node.getAttributeWithName(ATTR_DEPTH));
		
		stats = new StatBox(node.getChildWithName(NODE_STATS));
	}
	
	@Override
	public int hashCode()
	{
		// XORs the hashes of the same two fields that equals compares, so players that are equal
		// share a hash code.
		return name.hashCode() ^ number.hashCode();
	}
	
	@Override
	public boolean equals(Object other)
	{
		boolean result = false;
		if (other != null && other instanceof Player)
		{
			Player otherPlayer = ((Player)other);
			// Only name and number decide equality, so two players that differ just in id, depth
			// or stats still count as equal.
			if (otherPlayer.name.equals(this.name) && otherPlayer.number.equals(this.number))
			{
				result = true;
			}
		}
		return result;
	}
}
