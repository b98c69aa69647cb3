/*
 * A serializable list of roster photos, built either by parsing the Photo children of a Photos
 * node or by copying an existing list, so it can travel between screens as an Intent extra.
 */
package com.belravel.nfl.mobile.cheerleaders.roster;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class CheerleaderRosterData extends ArrayList<CheerleaderRosterPhoto> implements Serializable
{
	private static final long serialVersionUID = -1698065167467211229L;

	public CheerleaderRosterData(Node node)
	{
		// Presized to the number of Photo children before they are added.
		super(node.getChildWithName("Photos").countChildrenWithName("Photo"));
		for(Node photoNode : node.getChildWithName("Photos").getChildrenWithName("Photo"))
			super.add(new CheerleaderRosterPhoto(photoNode));
	}

	public CheerleaderRosterData(ArrayList<CheerleaderRosterPhoto> gallery_photos) 
	{
		super(gallery_photos);
	}
}
