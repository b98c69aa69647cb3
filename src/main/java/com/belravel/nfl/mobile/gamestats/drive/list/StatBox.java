/*
 * A framed box with an optional title and four title/value stat slots. The title and slot contents
 * are stored in fields, and every setter calls populate. populate inflates a fresh stat_box
 * layout, replaces the current child with it and fills it from the stored state, so the order of
 * setter calls does not change the final result. A slot is shown only when both its title and its
 * value are non-empty.
 */
package com.belravel.nfl.mobile.gamestats.drive.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.ui.ViewFormatter;

public class StatBox extends FrameLayout
{
	private ViewFormatter format;
	private LayoutInflater inflate;
	
	public static int RES_ID_LAYOUT = 0;
	public static int RES_ID_TITLE = 0;
	public static int RES_ID_TITLE_SPACING;
	
	public static int RES_ID_TITLE_1 = 0;
	public static int RES_ID_TITLE_2 = 0;
	public static int RES_ID_TITLE_3 = 0;
	public static int RES_ID_TITLE_4 = 0;
	
	public static int RES_ID_VALUE_1 = 0;
	public static int RES_ID_VALUE_2 = 0;
	public static int RES_ID_VALUE_3 = 0;
	public static int RES_ID_VALUE_4 = 0;
	
	private String title;
	private String[] titles;
	private String[] values;
		
	public StatBox(Context context)
	{
		super(context);
		init(context);
	}
	
	public StatBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public StatBox(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
		this.inflate = LayoutInflater.from(context);
		this.format = new ViewFormatter();
		// Four slots, matching the four title/value view pairs that populate fills.
		titles = new String[4];
		values = new String[4];
		for(int i = 0; i < titles.length; i++)
		{
			titles[i] = null;
			values[i] = null;
		}
		// Builds the first layout at construction, with no title and all four slots hidden.
		this.populate();
	}
	
	private void populate()
	{
		View v = this.inflate.inflate(R.layout.stat_box, null);
		// Removes the earlier inflated layout, so only one copy is attached at a time.
		super.removeAllViews();
		super.addView(v);
		
		// Without a title, the title and its spacing are set GONE, which takes them out of the
		// layout instead of only hiding them.
		if(title != null)
			format.formatTextView(v, R.id.stat_box_title, title); 
		else
		{
			v.findViewById(R.id.stat_box_title).setVisibility(View.GONE);
			v.findViewById(R.id.stat_box_title_spacing).setVisibility(View.GONE);
		}
		
		this.populateStat(v, titles[0], values[0], R.id.stat_box_title_1, R.id.stat_box_value_1);
		this.populateStat(v, titles[1], values[1], R.id.stat_box_title_2, R.id.stat_box_value_2);
		this.populateStat(v, titles[2], values[2], R.id.stat_box_title_3, R.id.stat_box_value_3);
		this.populateStat(v, titles[3], values[3], R.id.stat_box_title_4, R.id.stat_box_value_4);
	}
	
	private void populateStat(View v, String title, String value, int title_id, int value_id)
	{
		TextView tvt = (TextView)v.findViewById(title_id);
		TextView tvv = (TextView)v.findViewById(value_id);
		
		// INVISIBLE keeps the empty slot's space, so the other slots do not shift.
		if((title == null) || (title.length() == 0) || (value == null) || (value.length() == 0))
		{
			tvt.setVisibility(View.INVISIBLE);
			tvv.setVisibility(View.INVISIBLE);
		}
		else
		{
			tvt.setVisibility(View.VISIBLE);
			tvt.setText(title);
			tvv.setVisibility(View.VISIBLE);
			tvv.setText(value);
		}
	}
	
	/**
	 * index must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public void setStat(int index, String title, String value)
	{
		titles[index] = title;
		values[index] = value;
		this.populate();
	}
	
	public void setTitle(String title)
	{
		this.title = title;
		this.populate();
	}
	
}
