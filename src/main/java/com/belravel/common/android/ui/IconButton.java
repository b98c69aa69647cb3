package com.belravel.common.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A titlebar button showing an icon that can run an animation (the refresh spinner)
 */
public class IconButton extends FrameLayout
{
	protected ImageView icon;

	public IconButton(Context context)
	{
		super(context);
		icon = new ImageView(context);
		super.addView(icon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setImageResource(int id)
	{
		icon.setImageResource(id);
	}

	public void animateIcon(Animation animation)
	{
		icon.startAnimation(animation);
	}
}
