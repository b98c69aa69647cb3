package com.belravel.nfl.mobile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.StatGroupHeaderCell;

/** What the stats tests do as a user does: a tap on a shown text, on a list row, on a stat header arrow. */
public class StatsScreens
{
	/** Taps the shown text (or the button holding it), lets the screen settle and starts what it asked for. */
	public static Activity tap(Activity a, String text) throws Exception
	{
		View v = find(a.getWindow().getDecorView(), text);
		// The text must sit inside a clickable view. The loop climbs to the nearest clickable
		// ancestor.
		while(!v.isClickable())
			v = (View) v.getParent();
		v.performClick();
		App.settle();
		return App.follow();
	}

	/** Taps the list row that shows the text and starts what it asked for. */
	public static Activity row(Activity a, String text) throws Exception
	{
		View v = find(a.getWindow().getDecorView(), text);
		// The row is the ListView's direct child that contains the text.
		while(!(v.getParent() instanceof ListView))
			v = (View) v.getParent();
		ListView list = (ListView) v.getParent();
		int position = list.getPositionForView(v);
		// The position is passed as the id as well.
		list.performItemClick(v, position, position);
		App.settle();
		return App.follow();
	}

	/** Taps the column arrow of the stat header that shows the heading. */
	public static void arrow(Activity a, String heading) throws Exception
	{
		View v = find(a.getWindow().getDecorView(), heading);
		while(!(v instanceof StatGroupHeaderCell))
			v = (View) v.getParent();
		((StatGroupHeaderCell) v).columnButton.performClick();
		App.settle();
	}

	/**
	 * Only a shown TextView with exactly this text matches.
	 */
	private static TextView find(View v, String text)
	{
		if(v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()))
			return (TextView) v;
		if(v instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if(t != null)
					return t;
			}
		// Only the top call, on the root, throws. Nested misses return null so the search moves
		// on.
		if(v == v.getRootView())
			throw new AssertionError("not shown: " + text);
		return null;
	}
}
