/*
 * Builds one radio stream from the attributes of its XML node: id, label, url, type, the enabled
 * and fenced flags, and a fence center and radius. Callers read and change the public fields
 * directly.
 */
package com.belravel.common.android.radio;

import com.belravel.common.android.xml.Node;

/**
 * One radio stream of the radio feed
 */
public class Stream
{
	/**
	 * The Type attribute must spell one of these names exactly, or valueOf throws
	 * IllegalArgumentException.
	 */
	public enum StreamType
	{
		ALWAYS, GAME
	}

	/********************************/
	// NODES & ATTRIBUTES
	/********************************/

	private static final String ATTR_ID 		= "Id";
	private static final String ATTR_LABEL 		= "Label";
	private static final String ATTR_URL 		= "Url";
	private static final String ATTR_TYPE 		= "Type";
	private static final String ATTR_ENABLED 	= "Enabled";
	private static final String ATTR_FENCED 	= "Fenced";
	private static final String ATTR_LAT 		= "Lat";
	private static final String ATTR_LONG 		= "Long";
	private static final String ATTR_RADIUS 	= "Radius";

	/********************************/
	// DATA
	/********************************/

	public String id;
	public String label;
	public String url;
	public StreamType type;
	public boolean is_enabled;
	public boolean is_fenced;
	/**
	 * Not read from the XML; every new stream starts unauthorized.
	 */
	public boolean authorized;
	public double center_lat;
	public double center_long;
	public int radius;

	/********************************/
	// CODE
	/********************************/

	public Stream(Node n)
	{
		id = n.getAttributeWithName(ATTR_ID);
		label = n.getAttributeWithName(ATTR_LABEL);
		url = n.getAttributeWithName(ATTR_URL);
		type = StreamType.valueOf(n.getAttributeWithName(ATTR_TYPE));
		is_enabled = n.getBooleanAttributeWithName(ATTR_ENABLED);
		is_fenced = n.getBooleanAttributeWithName(ATTR_FENCED);
		// The coordinates are read as float and widened to double, so they keep only float
		// precision.
		center_lat = n.getFloatAttributeWithName(ATTR_LAT);
		center_long = n.getFloatAttributeWithName(ATTR_LONG);
		radius = n.getIntAttributeWithName(ATTR_RADIUS, 0);
		authorized = false;
	}
}
