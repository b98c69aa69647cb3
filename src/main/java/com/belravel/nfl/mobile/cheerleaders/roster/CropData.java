/*
 * Crop rectangle read from the X, Y, Height and Width attributes of the ThumbCrop config node,
 * each 0 when absent.
 */
package com.belravel.nfl.mobile.cheerleaders.roster;

import com.belravel.common.android.xml.Node;

public class CropData
{
	public int x;
	public int y;
	public int height;
	public int width;

	public CropData(Node n)
	{
		x = n.getIntAttributeWithName("X", 0);
		y = n.getIntAttributeWithName("Y", 0);
		height = n.getIntAttributeWithName("Height", 0);
		width = n.getIntAttributeWithName("Width", 0);
	}
}
