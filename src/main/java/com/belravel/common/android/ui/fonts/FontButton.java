/*
 * Button drawn in the app's font: the constructor reads the text style through ATTRS and
 * ATTR_TEXT_STYLE and uses the face that FontTextView.typeface picks.
 */
package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button drawn in the app's font, chosen by android:textStyle
 */
public class FontButton extends Button
{
	public static int[] ATTRS = null;
	public static int ATTR_TEXT_STYLE = 0;

	public FontButton(Context context)
	{
		this(context, null);
	}

	public FontButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setTypeface(FontTextView.typeface(context, attrs, ATTRS, ATTR_TEXT_STYLE));
	}
}
