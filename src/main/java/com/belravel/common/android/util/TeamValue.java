/*
 * Holds a named value with separate home and away strings, copied unparsed from a node's Name,
 * Home and Away attributes.
 */
package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class TeamValue implements Serializable {

	private static final long serialVersionUID = -7930488569682365336L;
	private final static String ATTR_NAME = "Name", ATTR_HOME = "Home", ATTR_AWAY = "Away";

	public String name, home, away;
	
	public TeamValue(Node n) {
		name = n.getAttributeWithName(ATTR_NAME);
		home = n.getAttributeWithName(ATTR_HOME);
		away = n.getAttributeWithName(ATTR_AWAY);
	}
	
}
