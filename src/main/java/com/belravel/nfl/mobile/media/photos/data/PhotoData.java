/*
 * Parses a gallery node into a list of Photo objects, one per Photo child under Photos, in
 * document order, and keeps the gallery's id and title alongside.
 */
package com.belravel.nfl.mobile.media.photos.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class PhotoData extends ArrayList<Photo> {
	private static final String NODE_ID = "Id";
	private static final String NODE_TITLE = "Title";
	
	private static final String NODE_PHOTOS = "Photos";
	private static final String NODE_PHOTO = "Photo";
	
	private static final long serialVersionUID = 94034295353973404L;
	
	public String id;
	public String title;
	
	public PhotoData(Node node){
		id = node.getTextForChild(NODE_ID);
		title = node.getTextForChild(NODE_TITLE);
		
		for(Node photoNode : node.getChildWithName(NODE_PHOTOS).getChildrenWithName(NODE_PHOTO) ){
			super.add(new Photo(photoNode));
		}
	}
}
