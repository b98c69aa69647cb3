package com.belravel.common.android.ads;

import android.content.Context;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;

/**
 * Reads the raw ads file and hands out its ads in turn.
 * STATIC_ADS keeps the first ad up; otherwise each ad stays for FREQUENCY_FACTOR requests before the next.
 */
public class AdService
{
	private static final String NODE_SCREENS 	= "Screens";
	private static final String NODE_AD 		= "Ad";

	public static boolean STATIC_ADS = false;
	public static int FREQUENCY_FACTOR = 1;

	/**
	 * Analytics major strings of the screens that show ads
	 */
	public static ArrayList<String> adScreens = new ArrayList<String>();

	private static ArrayList<AdData> ads = new ArrayList<AdData>();
	private static int requests = 0;

	public static void loadService(Context context, int rawId)
	{
		Node root = NodeFactory.nodeFromRawXmlResource(context, rawId);

		ArrayList<AdData> loaded = new ArrayList<AdData>();
		for (Node n : root.getChildrenWithName(NODE_AD))
			loaded.add(new AdData(n));

		adScreens = root.getCSVTextForChild(NODE_SCREENS);
		ads = loaded;
		requests = 0;
	}

	public static AdData getNextAd()
	{
		if (ads.isEmpty())
			return null;

		if (STATIC_ADS)
			return ads.get(0);

		int index = (requests / Math.max(FREQUENCY_FACTOR, 1)) % ads.size();
		requests++;
		return ads.get(index);
	}
}
