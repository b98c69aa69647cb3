/*
 * Holds one game parsed from a Game XML node. Opponent details come from its Opponent child,
 * ticket details from its Tickets child, and the rest from the node's own attributes.
 * Type.fromString turns the one-letter Type attribute into the enum that ScheduleRow later maps to
 * a list row kind.
 */
package com.belravel.nfl.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

public class ScheduleGame {
	public enum Type {
		SCHEDULED,
		FINAL,
		BYE;
		
		/**
		 * Maps "S" to SCHEDULED and "B" to BYE, and every other code, including an empty string,
		 * falls through to FINAL. A null argument throws, since equals is called on s.
		 */
		public static Type fromString(String s) {
			return s.equals("S") ? SCHEDULED : s.equals("B") ? BYE : FINAL;
		}
	}
	
	private static final String NODE_OPPONENT = "Opponent";
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_TRI = "TriCode";
	private static final String ATTR_HOME = "Home";
	private static final String ATTR_TYPE = "Type";
	private static final String ATTR_ID = "Id";
	private static final String ATTR_DATE = "Date";
	private static final String ATTR_TIME = "Time";
	private static final String ATTR_NET = "Network";
	private static final String ATTR_RESULT = "Result";
	
	public String opponent;
	public String opponentTriCode;
	public boolean home;
	public Type type;
	
	public String id;
	public String date;
	public String time;
	public String network;
	public String result;
	public String week;
	
	public ScheduleGame(Node node) {
		Node opponentNode = node.getChildWithName(NODE_OPPONENT);
		this.opponent = opponentNode.getAttributeWithName(ATTR_NAME);
		this.opponentTriCode = opponentNode.getAttributeWithName(ATTR_TRI);
		
		this.home = node.getBooleanAttributeWithName(ATTR_HOME);
		this.type = Type.fromString(node.getAttributeWithName(ATTR_TYPE));
		this.id = node.getAttributeWithName(ATTR_ID);
		this.date = node.getAttributeWithName(ATTR_DATE);
		this.time = node.getAttributeWithName(ATTR_TIME);
		this.network = node.getAttributeWithName(ATTR_NET);
		this.result = node.getAttributeWithName(ATTR_RESULT);
		this.week = node.getAttributeWithName("Week");
		
		Node ticketsNode = node.getChildWithName("Tickets");
		this.has_tickets_link = ticketsNode.getBooleanAttributeWithName("HasLink");
		this.tickets_label = ticketsNode.getAttributeWithName("Label");
		this.tickets_url = ticketsNode.getTextForChild("Link");
		
	}
	
	/**
	 * The constructor fills these from the Tickets child, and Link's text is the URL that
	 * ScheduleListAdapter opens when the ticket button is tapped.
	 */
	public boolean has_tickets_link;
	public String tickets_label;
	public String tickets_url;
}
