package com.belravel.common.android.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * An IconButton whose content comes from a layout holding the icon view
 */
public class IconLayoutButton extends IconButton
{
	public IconLayoutButton(Context context)
	{
		super(context);
	}

	public void setLayout(int layoutId, int iconId)
	{
		View v = View.inflate(getContext(), layoutId, null);
		super.removeAllViews();
		super.addView(v);
		icon = (ImageView) v.findViewById(iconId);
	}
}
