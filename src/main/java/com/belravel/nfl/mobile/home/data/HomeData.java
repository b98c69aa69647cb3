/*
 * Parses the home screen feed into one object. It fills the state enums, the current and previous
 * game ids, and sub-objects for the score bar, stat box, check-in and draft, each built from its
 * own child element. It also builds lists of key dates and alerts. All parsing happens in the
 * constructor.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.draft.results.data.HomeDraftData;

import java.util.ArrayList;

public class HomeData
{
	/********************************/
	// NODES & ATTRIBUTES
	/********************************/
	
	private static final String NODE_STATE 			= "State";
	private static final String NODE_LIST_STATE 	= "ListState";
	private static final String NODE_CURRENT 		= "CurrentGameId";
	private static final String NODE_PREVIOUS 		= "PreviousGameId";
	private static final String NODE_SCORE_BAR 		= "ScoreBar";
	private static final String NODE_STAT_BOX 		= "StatBox";
	private static final String NODE_CHECK_IN 		= "CheckIn";
	private static final String NODE_KEY_DATES 		= "KeyDates";
	private static final String NODE_KEY_DATE 		= "KeyDate";
	private static final String NODE_DRAFT 			= "Draft";
	private static final String NODE_ALERTS 		= "Alerts";
	private static final String NODE_ALERT 			= "Alert";
	
	/********************************/
	// DATA
	/********************************/
	
	public enum HomeState {PREVIEW, RECAP, CURRENT, DRAFT, NEWS, OFFSEASON}
	public enum ListState {MEDIA, TWITTER, HIGHLIGHTS, DRIVES, PLAYS}
	
	public HomeState state;
	public ListState list_state;
	public String currentGameId;
	public String previousGameId;
	public ScoreBar scoreBar;
	public StatBox stats;
	public AvailableCheckinData check_in;
	public ArrayList<KeyDate> offseasonData;
	public HomeDraftData draftData;
	public ArrayList<HomeAlert> alerts;
	
	/********************************/
	// CODE
	/********************************/
	
	public HomeData(Node root)
	{
		// Enum.valueOf needs the State text to match a constant name exactly, e.g. "RECAP"; any
		// other text makes it throw IllegalArgumentException.
		state = HomeState.valueOf(root.getTextForChild(NODE_STATE));
		// ListState is optional: when the child is absent, list_state stays null, so readers have
		// to handle that case.
		if (root.hasChildWithName(NODE_LIST_STATE))
			list_state = ListState.valueOf(root.getTextForChild(NODE_LIST_STATE));
		
		currentGameId = root.getTextForChild(NODE_CURRENT);
		previousGameId = root.getTextForChild(NODE_PREVIOUS);
		scoreBar = new ScoreBar(root.getChildWithName(NODE_SCORE_BAR));
		stats = new StatBox(root.getChildWithName(NODE_STAT_BOX));
		check_in = new AvailableCheckinData(root.getChildWithName(NODE_CHECK_IN));
		draftData = new HomeDraftData(root.getChildWithName(NODE_DRAFT));
		
		offseasonData = new ArrayList<KeyDate>();
		// Key dates sit one level deeper, as KeyDate elements inside a KeyDates element, and keep
		// document order.
		for (Node n : root.getChildWithName(NODE_KEY_DATES).getChildrenWithName(NODE_KEY_DATE))
			offseasonData.add(new KeyDate(n));
		
		alerts = new ArrayList<HomeAlert>();
		// Alerts use the same nested layout as key dates, with Alert elements under an Alerts
		// element.
		for (Node n : root.getChildWithName(NODE_ALERTS).getChildrenWithName(NODE_ALERT))
			alerts.add(new HomeAlert(n));
	}
}
