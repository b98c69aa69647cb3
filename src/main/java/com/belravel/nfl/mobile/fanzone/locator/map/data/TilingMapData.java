package com.belravel.nfl.mobile.fanzone.locator.map.data;

import android.content.Context;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The floor plans of the venue: one map per venue level (ids "1".."N", in the venue's level order),
 * each drawn at every zoom level (ids "1".."count") from its own image.
 */
public class TilingMapData
{
	/********************************/
	// NODES & ATTRIBUTES
	/********************************/
	
	private static final String NODE_LEVEL 		= "Level";
	private static final String NODE_MAP 		= "Map";
	private static final String NODE_TILE 		= "Tile";
	private static final String ATTR_ID 		= "Id";
	private static final String ATTR_NAME 		= "Name";
	private static final String ATTR_SCALE 		= "Scale";
	private static final String ATTR_LEVEL 		= "Level";
	private static final String ATTR_IMAGE 		= "Image";
	
	/********************************/
	// DATA
	/********************************/
	
	public ArrayList<String> mapIds = new ArrayList<String>();
	public ArrayList<String> levelIds = new ArrayList<String>();
	
	public HashMap<String, String> mapNames = new HashMap<String, String>();
	public HashMap<String, Float> levelScales = new HashMap<String, Float>();
	
	private HashMap<String, Integer> tileImages = new HashMap<String, Integer>(); // map id + "/" + level id -> drawable
	
	/********************************/
	// CODE
	/********************************/
	
	public TilingMapData(Node root, Context context)
	{
		for(Node n : root.getChildrenWithName(NODE_LEVEL))
		{
			String id = n.getAttributeWithName(ATTR_ID);
			levelIds.add(id);
			levelScales.put(id, n.getFloatAttributeWithName(ATTR_SCALE, 1));
		}
		
		for(Node n : root.getChildrenWithName(NODE_MAP))
		{
			String id = n.getAttributeWithName(ATTR_ID);
			mapIds.add(id);
			mapNames.put(id, n.getAttributeWithName(ATTR_NAME));
			
			for(Node tile : n.getChildrenWithName(NODE_TILE))
			{
				int image = context.getResources().getIdentifier(tile.getAttributeWithName(ATTR_IMAGE), "drawable", context.getPackageName());
				tileImages.put(id + "/" + tile.getAttributeWithName(ATTR_LEVEL), image);
			}
		}
	}
	
	/**
	 * The drawable of a map at a zoom level, or 0 if there is none
	 */
	public int imageFor(String mapId, String levelId)
	{
		Integer image = tileImages.get(mapId + "/" + levelId);
		return image == null ? 0 : image;
	}
	
	public float scaleFor(String levelId)
	{
		Float scale = levelScales.get(levelId);
		return scale == null ? 1 : scale;
	}
}
