/*
 * Holds one node's title, clock text, seconds, timestamp and clock-running flag, plus its Pick
 * children converted in document order.
 */
package com.belravel.nfl.mobile.fanzone.draft.results.data;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class HomeDraftData extends ArrayList<Pick> {

	public boolean clockRunning = false;
	
	/**
	 * data members
	 */
	public String title;
	public String clock;
	public String seconds;
	public Date timestamp;
	
	public HomeDraftData(Node n)
	{
		super(n.countChildrenWithName("Pick"));
		this.title = n.getTextForChild("Title");
		this.clock = n.getTextForChild("Clock");
		this.seconds = n.getTextForChild("Seconds");
		
		// A Timestamp that fails ISO 8601 parsing falls back to the current time instead of
		// aborting construction.
		try
		{
			this.timestamp = DateFormatter.parseIso8601(n.getTextForChild("Timestamp"));
		}
		catch (ParseException e)
		{
			this.timestamp = new Date();
		}
		clockRunning = n.getBooleanChildWithName("IsClockRunning");
		for(Node p: n.getChildrenWithName("Pick"))
			super.add(new Pick(p));
	}
	
}
