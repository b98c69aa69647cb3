/*
 * Holds app-wide typefaces in static fields. Each getter returns a platform default for a style
 * that was never set or was set back to null.
 */
package com.belravel.common.android.util;

import android.graphics.Typeface;

public class FontService
{
	private static Typeface
			PRIMARY_BOLD 			= null,
			PRIMARY_ITALIC 			= null,
			PRIMARY_REGULAR			= null,
			PRIMARY_BOLD_ITALIC		= null;
	
	//BOLD
	public static Typeface primaryBold()
	{
		return PRIMARY_BOLD == null ? Typeface.DEFAULT_BOLD : PRIMARY_BOLD;
	}
	public static void setPrimaryBold(Typeface typeface)
	{
		PRIMARY_BOLD = typeface;
	}
	
	//ITALIC
	public static Typeface primaryItalic()
	{
		// Italic and regular fall back to the plain default, and bold and bold italic fall back to
		// the bold default, so none of the fallbacks is italic.
		return PRIMARY_ITALIC == null ? Typeface.DEFAULT : PRIMARY_ITALIC;
	}
	public static void setPrimaryItalic(Typeface typeface)
	{
		PRIMARY_ITALIC = typeface;
	}
	
	//REGULAR
	public static Typeface primaryRegular()
	{
		return PRIMARY_REGULAR == null ? Typeface.DEFAULT : PRIMARY_REGULAR;
	}
	public static void setPrimaryRegular(Typeface typeface)
	{
		PRIMARY_REGULAR = typeface;
	}
	
	//BOLD, ITALIC
	public static Typeface primaryBoldItalic()
	{
		return PRIMARY_BOLD_ITALIC == null ? Typeface.DEFAULT_BOLD : PRIMARY_BOLD_ITALIC;
	}
	public static void setPrimaryBoldItalic(Typeface typeface)
	{
		PRIMARY_BOLD_ITALIC = typeface;
	}
}
