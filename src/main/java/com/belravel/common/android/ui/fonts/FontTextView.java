/*
 * TextView drawn in the app's font; its static typeface helper, which FontButton also uses, maps
 * the view's text style to a FontService face.
 */
package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belravel.common.android.util.FontService;

/**
 * A TextView drawn in the app's font, chosen by android:textStyle
 */
public class FontTextView extends TextView
{
	/**
	 * Styleable array and index that the app sets; while ATTRS is null, every view gets the
	 * regular face.
	 */
	public static int[] ATTRS = null;
	public static int ATTR_TEXT_STYLE = 0;

	public FontTextView(Context context)
	{
		this(context, null);
	}

	public FontTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setTypeface(typeface(context, attrs, ATTRS, ATTR_TEXT_STYLE));
	}

	static Typeface typeface(Context context, AttributeSet attrs, int[] styleable, int index)
	{
		int style = Typeface.NORMAL;
		// A view built in code has no attrs and stays NORMAL, and any style not matched below also
		// gets the regular face. bold|italic reads as 3, which is BOLD_ITALIC.
		if (styleable != null && attrs != null)
		{
			TypedArray arr = context.obtainStyledAttributes(attrs, styleable);
			style = arr.getInt(index, Typeface.NORMAL);
			arr.recycle();
		}

		switch (style)
		{
			case Typeface.BOLD:
				return FontService.primaryBold();
			case Typeface.ITALIC:
				return FontService.primaryItalic();
			case Typeface.BOLD_ITALIC:
				return FontService.primaryBoldItalic();
			default:
				return FontService.primaryRegular();
		}
	}
}
