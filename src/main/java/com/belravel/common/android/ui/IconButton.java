package com.belravel.common.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A titlebar button showing an icon that can run an animation (the refresh spinner), and over it
 * the word of the string named as the icon, where there is one
 */
public class IconButton extends FrameLayout
{
	protected ImageView icon;
	private TextView word;

	public IconButton(Context context)
	{
		super(context);
		icon = new ImageView(context);
		// Both children are centered. The word is added second, so it draws over the icon.
		super.addView(icon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		word = new TextView(context);
		super.addView(word, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setImageResource(int id)
	{
		icon.setImageResource(id);
		// The string is found by the icon's resource entry name: an icon named "refresh" shows
		// string "refresh". When no such string exists, the text is cleared.
		int text = getResources().getIdentifier(getResources().getResourceEntryName(id), "string", getContext().getPackageName());
		word.setText(text != 0 ? getResources().getString(text) : null);
	}

	public void animateIcon(Animation animation)
	{
		icon.startAnimation(animation);
	}
}
