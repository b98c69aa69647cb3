/*
 * Models one game for the check-in screens and can be built either from an XML game node or
 * directly from display strings. The XML constructor reads the Available attribute
 * case-insensitively, so "true" or "True" gives true and any other text gives false. It also
 * builds event as "away vs. home": away team A and home team B give "A vs. B". The five-argument
 * constructor sets result to an empty string, and the longer forms chain to it before overwriting
 * result and optionally attaching a logo bitmap.
 */
package com.belravel.nfl.mobile.fanzone.checkin.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class CheckinGame implements Serializable
{
	private static final long serialVersionUID = -8179181573891569634L;

	public String id;
	public String event;
	public String result;
	public String location;
	public String date;
	public String service;
	public String count;
	public String opp_tricode;
	public boolean available;
	public CheckinTeam home_team, away_team;
	public Bitmap logo;
	
	
	
	public CheckinGame(Node xml_node)
	{
		id = xml_node.getAttributeWithName("Id");
		available = xml_node.getAttributeWithName("Available").toUpperCase().equals("TRUE");
		opp_tricode = xml_node.getAttributeWithName("OpponentTriCode");
		result = xml_node.getTextForChild("Result");
		
		Node home_team_xml_node = xml_node.getChildWithName("HomeTeam");
		// Each team is parsed from its own child node, and both names must be read before event is
		// built on the next lines.
		home_team = new CheckinTeam( home_team_xml_node );
		
		Node away_team_xml_node = xml_node.getChildWithName("AwayTeam");
		away_team = new CheckinTeam( away_team_xml_node );
		event = away_team.name + " vs. " + home_team.name;
		count = xml_node.getTextForChild("Fans");
		date = xml_node.getTextForChild("Date");
	}
	
	public CheckinGame(String event, String location, String date, String service, String opp_tricode)
	{
		this.event = event;
		this.location = location;
		this.date = date;
		this.service = service;
		this.result = "";
		this.opp_tricode = opp_tricode;
	}
	
	public CheckinGame(String event, String location, String date, String service, String opp_tricode, String result)
	{
		this(event, location, date, service, opp_tricode);
		this.result = result;
	}
	
	public CheckinGame(String event, String location, String date, String service, String opp_tricode, String result, Bitmap logo)
	{
		this(event, location, date, service, opp_tricode);
		this.result = result;
		this.logo = logo;
	}
	
	public CheckinGame(String event, String count, String date)
	{
		this.event = event;
		this.count = count;
		this.date = date;
		opp_tricode = "ATL"; //FIXME: Don't do this.
	}
}
