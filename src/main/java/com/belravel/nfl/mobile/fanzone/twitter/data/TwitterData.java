/*
 * Lists one Tweet per "Tweet" child of the given node, with capacity presized to that child count.
 */
package com.belravel.nfl.mobile.fanzone.twitter.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class TwitterData extends ArrayList<Tweet> {

	private static final long serialVersionUID = -124618430516009201L;

	public TwitterData(Node node) {
		super(node.countChildrenWithName(NODE_TWEET));
		
		for(Node child : node.getChildrenWithName(NODE_TWEET)){
			super.add(new Tweet(child));
		}
	}
	
	private static final String NODE_TWEET = "Tweet";

}
