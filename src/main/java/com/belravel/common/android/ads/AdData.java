/*
 * Builds one ad from its XML node. The id, type and in-market flag come from attributes, and the
 * image, link, title, analytics and SMS values come from the texts of child nodes. All fields are
 * public and are filled once, in the constructor.
 */
package com.belravel.common.android.ads;

import com.belravel.common.android.xml.Node;

/**
 * One banner ad of the raw ads file
 */
public class AdData
{
	/**
	 * Kinds of ad; the Type attribute must spell one of these names exactly.
	 */
	public enum AdType
	{
		URL, WEB, RADIO, SMS
	}

	/********************************/
	// NODES & ATTRIBUTES
	/********************************/

	private static final String ATTR_ID 				= "Id";
	private static final String ATTR_TYPE 				= "Type";
	private static final String ATTR_IN_MARKET_ONLY 	= "InMarketOnly";
	private static final String NODE_IMAGE 				= "Image";
	private static final String NODE_URL 				= "Url";
	private static final String NODE_TITLE 				= "Title";
	private static final String NODE_ANALYTICS_MAJOR 	= "AnalyticsMajorResource";
	private static final String NODE_ANALYTICS_MINOR 	= "AnalyticsMinorResource";
	private static final String NODE_SMS_NUMBER 		= "SmsNumber";
	private static final String NODE_SMS_MESSAGE 		= "SmsMessage";

	/********************************/
	// DATA
	/********************************/

	public AdType type;
	public String id;
	public String url;
	public String image_uri;
	public String title;
	public String analyticsMajor;
	public String analyticsMinor;
	public String sms_number;
	public String sms_message;
	public boolean in_market_only;

	/********************************/
	// CODE
	/********************************/

	public AdData(Node n)
	{
		id = n.getAttributeWithName(ATTR_ID);
		// Enum.valueOf is case-sensitive and throws IllegalArgumentException for a name that is
		// not a constant, so an ad with an unknown Type fails the whole construction.
		type = AdType.valueOf(n.getAttributeWithName(ATTR_TYPE));
		in_market_only = n.getBooleanAttributeWithName(ATTR_IN_MARKET_ONLY);
		image_uri = n.getTextForChild(NODE_IMAGE);
		url = n.getTextForChild(NODE_URL);
		title = n.getTextForChild(NODE_TITLE);
		analyticsMajor = n.getTextForChild(NODE_ANALYTICS_MAJOR);
		analyticsMinor = n.getTextForChild(NODE_ANALYTICS_MINOR);
		sms_number = n.getTextForChild(NODE_SMS_NUMBER);
		sms_message = n.getTextForChild(NODE_SMS_MESSAGE);
	}
}
