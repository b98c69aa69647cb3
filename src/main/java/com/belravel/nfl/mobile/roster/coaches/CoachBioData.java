/*
 * Holds a coach's biography record: the constructor copies the Name, Title, Bio and HeadshotUrl
 * child texts of one XML node into public fields, and, unlike Coach, it keeps no id.
 */
package com.belravel.nfl.mobile.roster.coaches;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class CoachBioData implements Serializable
{


	private static final long serialVersionUID = 7772689065625138390L;
	public String name;
	public String title;
	public String bio;
	public String imageUrl;
	

	public CoachBioData  (Node node)
	{
		this.name = node.getTextForChild("Name");
		this.title = node.getTextForChild("Title");
		this.bio = node.getTextForChild("Bio");
		this.imageUrl = node.getTextForChild("HeadshotUrl");		
	}

}
