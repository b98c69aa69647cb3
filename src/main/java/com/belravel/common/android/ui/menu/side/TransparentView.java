package com.belravel.common.android.ui.menu.side;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The see-through view that covers the content while the side menu is out
 */
public class TransparentView extends View
{
	public TransparentView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public boolean isGone()
	{
		return getVisibility() == View.GONE;
	}
}
