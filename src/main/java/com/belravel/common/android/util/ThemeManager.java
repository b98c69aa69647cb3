package com.belravel.common.android.util;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * Keeps track of whether each team uses a {@code LIGHT} or {@code DARK} theme.
 *
 */
public class ThemeManager{
	
	public static HashMap<String, BackgroundType> THEME_MAP = new HashMap<String, BackgroundType>();
	
	/***
	 * Determines if a team has a dark theme
	 * @param team_id team to look up
	 * @return true if the team is mapped to {@code DARK}
	 */
	public static boolean darkThemed(String team_id){
		return THEME_MAP.get(team_id) == BackgroundType.DARK;
	}
	
	/***
	 * Enables anti-aliasing for team icons
	 * @param v view holding a bitmap drawable
	 */
	public static void antiAliasIcon(ImageView v){
		BitmapDrawable d = (BitmapDrawable) v.getDrawable();
		if (d != null)
			d.setAntiAlias(true);
	}
	
	/***
	 * Background color of primary views
	 *
	 */
	public enum BackgroundType {
		LIGHT,
		DARK;
		
		public static BackgroundType fromString(String s){
			return s.toUpperCase().equals("DARK") ? DARK : LIGHT;
		}
	}
}
