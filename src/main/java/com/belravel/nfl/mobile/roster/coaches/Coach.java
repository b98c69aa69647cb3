/*
 * Holds one coach read from an XML node: the constructor copies the text of its Name, Id, Title
 * and HeadshotUrl children into public fields.
 */
package com.belravel.nfl.mobile.roster.coaches;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Coach implements Serializable {

	private static final long serialVersionUID = -7026261665162624098L;

	public String name;
	public String title;
	/**
	 * SortRosterAdapter uses this id to find the coach's headshot bitmap and as the coach row's
	 * view tag.
	 */
	public String id;
	public String imageUrl;
	
	
	public Coach (Node coach_node)
	{
		name = coach_node.getTextForChild("Name");
		id = coach_node.getTextForChild("Id");
		title = coach_node.getTextForChild("Title");
		imageUrl = coach_node.getTextForChild("HeadshotUrl");
	}
	
	
}
