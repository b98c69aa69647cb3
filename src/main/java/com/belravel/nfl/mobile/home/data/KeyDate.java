/*
 * Holds one titled entry from the home feed's key dates, with both the title and the date kept as
 * raw attribute strings.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;

public class KeyDate
{
	private static final String ATTR_TITLE = "Title";
	private static final String ATTR_DATE = "Date";
	
	public String title;
	public String date;
	
	public KeyDate(Node n)
	{
		title = n.getAttributeWithName(ATTR_TITLE);
		date = n.getAttributeWithName(ATTR_DATE);
	}
}
