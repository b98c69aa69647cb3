/*
 * Holds one tweet read from an XML node: time and user come from attributes, and content and
 * imageUrl come from child element text.
 */
package com.belravel.nfl.mobile.fanzone.twitter.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Tweet implements Serializable {
	
	private static final long serialVersionUID = -2029212871647575462L;
	
	public String time;
	
	public String user;
	
	public String content;
	
	public String imageUrl;
	
	/**
	 * Null until TwitterActivity's image fetch completes and sets it.
	 */
	public Bitmap image;

	public Tweet(Node node) {
		time = node.getAttributeWithName(ATTR_TIME);
		user = node.getAttributeWithName(ATTR_USER);
		content = node.getTextForChild(NODE_CONT);
		imageUrl = node.getTextForChild(NODE_IMG);
	}
	
	private static final String NODE_CONT = "Content";
	private static final String NODE_IMG  = "ImageUrl";
	private static final String ATTR_TIME = "Time";
	private static final String ATTR_USER = "User";

}
