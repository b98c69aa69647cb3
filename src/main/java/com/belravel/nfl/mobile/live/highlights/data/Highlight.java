/*
 * One highlight parsed from XML: the id and type come from attributes and the title and
 * description from child text. The type string is mapped onto the Type enum without regard to
 * case.
 */
package com.belravel.nfl.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Highlight implements Serializable
{
	private static final long serialVersionUID = -8243906625617190513L;
	
	private static final String ATTR_ID = "Id";
	private static final String ATTR_TYPE = "Type";
	private static final String NODE_TITLE = "Title";
	private static final String NODE_DESCR = "Description";
	
	public String id;
	public Type type;
	public String title;
	public String description;
	
	public Highlight(Node n)
	{
		id = n.getAttributeWithName(ATTR_ID);
		type = Type.fromString(n.getAttributeWithName(ATTR_TYPE));
		title = n.getTextForChild(NODE_TITLE);
		description = n.getTextForChild(NODE_DESCR);
	}
	
	public enum Type
	{
		HIT,
		KICK,
		PASS,
		PENALTY,
		RUN,
		TURNOVER;
		
		public static Type fromString(String type)
		{
			// Any text that matches none of the other five names falls back to RUN; "Fumble"
			// yields RUN, just as "run" does.
			return type.equalsIgnoreCase("hit") ? HIT :
				type.equalsIgnoreCase("kick") ? KICK :
					type.equalsIgnoreCase("pass") ? PASS :
						type.equalsIgnoreCase("penalty") ? PENALTY :
							type.equalsIgnoreCase("turnover") ? TURNOVER : RUN;
		}
	}
}
