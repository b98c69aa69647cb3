/*
 * An alert shown on the home screen, read from attributes plus the element's own text. hasUrl is
 * true only when the Url attribute is non-empty.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;

public class HomeAlert
{
	private static final String ATTR_ID = "Id";
	private static final String ATTR_ONE_TIME = "OneTime";
	private static final String ATTR_TITLE = "Title";
	private static final String ATTR_URL = "Url";
	
	public String id;
	public String text;
	public String title;
	public String url;
	public boolean one_time;
	public boolean hasUrl;
	
	public HomeAlert(Node n)
	{
		id = n.getAttributeWithName(ATTR_ID);
		one_time = n.getBooleanAttributeWithName(ATTR_ONE_TIME);
		title = n.getAttributeWithName(ATTR_TITLE);
		url = n.getAttributeWithName(ATTR_URL);
		text = n.text;
		hasUrl = url.length() > 0;
	}
}
