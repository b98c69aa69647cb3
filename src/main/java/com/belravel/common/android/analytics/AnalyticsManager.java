/*
 * Collects analytics for one session at a time as Node records and posts them as a single report.
 * startSession must come first: until then, and after endSession, every start call returns a null
 * key and every set, end or event call does nothing. Timed records wait in open under a numeric
 * string key until they are ended, then move to records, while events go straight to records. All
 * shared state is guarded by the class lock, and the upload runs on its own thread after the lock
 * is released.
 */
package com.belravel.common.android.analytics;

import android.content.Context;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tracks the session, page loads, page views, requests and events, keyed by the strings it hands out,
 * and posts them as one report to the report url when the session ends. It never throws into its callers.
 */
public class AnalyticsManager
{
	/**
	 * Checked only in startSession; with it false no session ever exists, so every other call
	 * falls through.
	 */
	public static boolean ANALYTICS_ENABLED = true;
	public static boolean LOGGING = false;

	/**
	 * Resource ids read in startSession; if one is left at 0 its lookup throws and the catch
	 * leaves no session.
	 */
	public static int RES_STRING_APP_ID = 0;
	public static int RES_STRING_APP_VERSION = 0;
	public static int RES_STRING_URL_REPORT = 0;
	public static int RES_STRING_GAN_ID = 0;

	public static String REPORT_VERSION = "";
	public static String CLIENT_ANALYTICS_VERSION = "";

	/********************************/
	// NODES & ATTRIBUTES
	/********************************/

	private static final String NODE_REPORT 	= "Report";
	private static final String NODE_PAGE_LOAD 	= "PageLoad";
	private static final String NODE_PAGE_VIEW 	= "PageView";
	private static final String NODE_REQUEST 	= "Request";
	private static final String NODE_EVENT 		= "Event";
	private static final String ATTR_MAJOR 		= "Major";
	private static final String ATTR_MINOR 		= "Minor";
	private static final String ATTR_GAN 		= "Gan";
	private static final String ATTR_TEAM 		= "Team";
	private static final String ATTR_TYPE 		= "Type";
	private static final String ATTR_START 		= "Start";
	private static final String ATTR_LOADED 	= "Loaded";
	private static final String ATTR_END 		= "End";
	private static final String ATTR_IN_VENUE 	= "InVenue";
	private static final String ATTR_ERROR 		= "Error";

	/**
	 * Null between sessions; every recording call checks it before doing anything.
	 */
	private static Node session;
	private static ArrayList<Node> records = new ArrayList<Node>();
	/**
	 * Records started but not yet ended, by key; endSession still adds these to the report,
	 * without an End attribute.
	 */
	private static HashMap<String, Node> open = new HashMap<String, Node>();
	/**
	 * Never reset, so keys keep rising across sessions and a key handed out before an endSession
	 * never matches a later record.
	 */
	private static int key_counter = 0;

	private static String url_report;

	public static synchronized boolean hasCurrentSession()
	{
		return session != null;
	}

	public static synchronized void startSession(Context context)
	{
		if (!ANALYTICS_ENABLED)
			return;
		try
		{
			session = new Node(NODE_REPORT);
			session.setAttribute("Version", REPORT_VERSION);
			session.setAttribute("ClientVersion", CLIENT_ANALYTICS_VERSION);
			session.setAttribute("App", context.getString(RES_STRING_APP_ID));
			session.setAttribute("AppVersion", context.getString(RES_STRING_APP_VERSION));
			session.setAttribute("GanId", context.getString(RES_STRING_GAN_ID));
			session.setAttribute(ATTR_START, now());
			url_report = context.getString(RES_STRING_URL_REPORT);
			// Starting again while a session is open drops any events and ended records not yet
			// sent.
			records = new ArrayList<Node>();
			log("session started");
		}
		catch (Exception e)
		{
			session = null;
			DLog.e("Analytics session not started", e);
		}
	}

	public static void endSession()
	{
		final Node report;
		final String url;
		synchronized (AnalyticsManager.class)
		{
			if (session == null)
				return;
			// The report is built and the state reset under the lock, so no call can add to a
			// report once it is being sent.
			report = session;
			report.setAttribute(ATTR_END, now());
			for (Node n : records)
				report.addChild(n);
			for (Node n : open.values())
				report.addChild(n);
			url = url_report;
			session = null;
			records = new ArrayList<Node>();
			open.clear();
		}
		// A session with no page loads, page views, requests or events is not posted.
		if (!report.hasChildren() || url == null)
			return;

		// The POST runs on a new thread so the caller is not held up by the network; a failure
		// there is only logged.
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					String body = report.toNetworkString();
					log("sending report " + body);
					Connection c = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, body.getBytes("UTF-8"), null, null, false);
					log("report sent [" + c.code + "]");
				}
				catch (Exception e)
				{
					DLog.e("Analytics report not sent", e);
				}
			}
		}.start();
	}

	public static String startPageLoad(String major, String minor, String gan, String team)
	{
		return start(NODE_PAGE_LOAD, major, minor, gan, team);
	}

	public static String startPageView(String major, String minor, String gan, String team)
	{
		return start(NODE_PAGE_VIEW, major, minor, gan, team);
	}

	/**
	 * Synchronized so the Type attribute lands on the new record before any other thread could end
	 * it.
	 */
	public static synchronized String startRequest(String major, String minor, String type)
	{
		String key = start(NODE_REQUEST, major, minor, null, null);
		set(key, ATTR_TYPE, type);
		return key;
	}

	/**
	 * Only changes a page load that is still open; with a null or already ended key nothing is
	 * written.
	 */
	public static synchronized void loadedPageLoad(String key, boolean inVenue)
	{
		set(key, ATTR_LOADED, now());
		set(key, ATTR_IN_VENUE, String.valueOf(inVenue));
	}

	public static void endPageLoad(String key)
	{
		end(key);
	}

	public static void endPageView(String key)
	{
		end(key);
	}

	public static void endRequest(String key)
	{
		end(key);
	}

	/**
	 * Error is set before end, because end takes the record out of open and set would then find
	 * nothing.
	 */
	public static synchronized void errorPageLoad(String key, String code)
	{
		set(key, ATTR_ERROR, code);
		end(key);
	}

	public static synchronized void errorRequest(String key, int code)
	{
		set(key, ATTR_ERROR, String.valueOf(code));
		end(key);
	}

	public static void registerEvent(String major, String minor, String type)
	{
		registerEvent(major, minor, type, null);
	}

	public static synchronized void registerEvent(String major, String minor, String type, String team)
	{
		if (session == null)
			return;
		// Events carry only a Start time and get no key, so they are never ended.
		Node n = record(NODE_EVENT, major, minor, null, team);
		n.setAttribute(ATTR_TYPE, value(type));
		records.add(n);
		log("event " + major + " " + minor + " " + type);
	}

	private static synchronized String start(String name, String major, String minor, String gan, String team)
	{
		if (session == null)
			return null;
		// Keys run "1", "2", "3" and so on: the first start after the app loads returns "1".
		String key = String.valueOf(++key_counter);
		open.put(key, record(name, major, minor, gan, team));
		log(name + " started " + major + " " + minor + " [" + key + "]");
		return key;
	}

	private static synchronized void end(String key)
	{
		// A null, unknown or already ended key is ignored, so ending the same key twice records it
		// once.
		Node n = key == null ? null : open.remove(key);
		if (n != null)
		{
			n.setAttribute(ATTR_END, now());
			records.add(n);
			log(n.name + " ended [" + key + "]");
		}
	}

	/**
	 * Not synchronized itself; each of its callers already holds the class lock.
	 */
	private static void set(String key, String attr, String value)
	{
		Node n = key == null ? null : open.get(key);
		if (n != null)
			n.setAttribute(attr, value(value));
	}

	/**
	 * Every attribute is written, null as an empty string, so each record carries the same set of
	 * attributes.
	 */
	private static Node record(String name, String major, String minor, String gan, String team)
	{
		Node n = new Node(name);
		n.setAttribute(ATTR_MAJOR, value(major));
		n.setAttribute(ATTR_MINOR, value(minor));
		n.setAttribute(ATTR_GAN, value(gan));
		n.setAttribute(ATTR_TEAM, value(team));
		n.setAttribute(ATTR_START, now());
		return n;
	}

	private static String value(String s)
	{
		return s == null ? "" : s;
	}

	private static String now()
	{
		// Epoch milliseconds as a decimal string.
		return String.valueOf(System.currentTimeMillis());
	}

	private static void log(String msg)
	{
		DLog.v("Analytics: " + msg, LOGGING);
	}
}
