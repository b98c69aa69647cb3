/*
 * Memoizes lookups in two static maps shared by every caller: decoded bitmaps keyed by URI text,
 * and resource ids keyed by name. Each method checks its map first and calls the platform only on
 * a miss, then stores what it got.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * 
 * Class for caching and retrieving resources
 *
 */
public class ResourceCache {

	/**
	 * Entries stay for the life of the process; nothing here removes them.
	 */
	private static HashMap<String, Bitmap> resourceMap = new HashMap<String, Bitmap>();
	/**
	 * String ids use the bare name as key; the other types prefix their folder, e.g.
	 * "layout/main", so one name used by two types keeps separate entries.
	 */
	private static HashMap<String, Integer> resourceIdMap = new HashMap<String, Integer>();
	
	public static Bitmap retrieveBitmapResource(Context context, String uri) {
		Bitmap b;
		
		if(resourceMap.containsKey(uri)) {
			b = resourceMap.get(uri);
		}
		else {
		
			try {
				// Opens the parsed URI through the context's content resolver and decodes the
				// stream.
				b = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(uri)));
				resourceMap.put(uri, b);
			} catch (FileNotFoundException e) {
				// A missing file is not cached, so a later call tries again.
				b = null;
			}
		}
		
		return b;
	}

	public static int retrieveStringResourceId(Context context, String uri) {
		Integer i = resourceIdMap.get(uri);
		if( i == null) {
			// getIdentifier yields 0 when no such string exists, and that 0 is cached and
			// returned.
			Integer r = context.getResources().getIdentifier(uri, "string", context.getPackageName());
			resourceIdMap.put(uri, r);
			return r;
		}
		else {
			return i;
		}
	}

	public static int retrieveDrawableResourceId(Context context, String uri) {
		Integer i = resourceIdMap.get("drawable/" + uri);
		if( i == null) {
			Integer r = context.getResources().getIdentifier(uri, "drawable", context.getPackageName());
			resourceIdMap.put("drawable/" + uri, r);
			return r;
		}
		else {
			return i;
		}
	}
	
	public static int retrieveLayoutResourceId(Context context, String uri) {
		Integer i = resourceIdMap.get("layout/" + uri);
		if( i == null) {
			Integer r = context.getResources().getIdentifier(uri, "layout", context.getPackageName());
			resourceIdMap.put("layout/" + uri, r);
			return r;
		}
		else {
			return i;
		}
	}
	
	public static int retrieveRawResourceId(Context context, String uri) {
		Integer i = resourceIdMap.get("raw/" + uri);
		if( i == null) {
			Integer r = context.getResources().getIdentifier(uri, "raw", context.getPackageName());
			resourceIdMap.put("raw/" + uri, r);
			return r;
		}
		else {
			return i;
		}
	}
	
}
