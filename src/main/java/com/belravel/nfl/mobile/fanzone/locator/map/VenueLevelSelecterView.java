/*
 * Shows level names as a horizontal, flingable row of text views with a page-dot indicator under
 * it. setData stores the names, sets the number of dots and rebuilds the row. populate does
 * nothing until names are set, and setSelectedDot moves both the dot and the row to the same
 * index.
 */
package com.belravel.nfl.mobile.fanzone.locator.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.ui.flinger.FlingerListener;
import com.belravel.common.android.ui.flinger.HorizontalFlingerLayout;
import com.belravel.nfl.mobile.depth.PageControl;

import java.util.ArrayList;

public class VenueLevelSelecterView extends FrameLayout
{
	
	private Context context;
	
	private HorizontalFlingerLayout level_frame;
	
	private PageControl page_control;
	
	
	/**
	 * Null until setData is called; populate and setSelectedDot check for this.
	 */
	public ArrayList<String> levels;
	
	
	public VenueLevelSelecterView(Context context) 
	{
		this(context, null);
	}
	
	public VenueLevelSelecterView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}
	
	public VenueLevelSelecterView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	
		init(context);
	}
	
	
	public void setData(ArrayList<String> data) {
		this.levels = data;
		page_control.setNumberOfDots(data.size());
		populate();
	}
	
	public void setFlingerListener(FlingerListener listener) {
		level_frame.setFlingerListener(listener);
	}
	
	public void setNumberOfDots(int num)
	{
		page_control.setNumberOfDots(num);
	}
	
	public void setSelectedDot(int index)
	{
		// Calls made before setData, or with an index at or beyond the number of levels, are
		// ignored.
		if (levels != null && index < levels.size())
		{
			page_control.setSelected(index);
			level_frame.snapToChild(index);
		}
	}
	
	private void init(Context context)
	{
		this.context = context;
		
		View v = FrameLayout.inflate(context, R.layout.fanzone_locator_level_selecter_view, null);
		
		super.addView(v);
		
		page_control = (PageControl)v.findViewById(R.id.locator_level_selecter_dots);
		
		page_control.setDotStyle(PageControl.Style.Oblong);
		
		level_frame = (HorizontalFlingerLayout)v.findViewById(R.id.locator_level_selecter_flinger);
		
		// levels is still null here, so this returns at once, and the row is first built in
		// setData.
		populate();
	}
	
	private void populate()
	{
		if (levels == null)
			return;
		
		// Old children are removed first, so repeated setData calls do not duplicate entries.
		level_frame.removeAllViews();
		
		for (String s: levels)
		{

			View v = LayoutInflater.from(context).inflate(R.layout.fanzone_locator_level_text_view, null);
			
			TextView tv = (TextView)v.findViewById(R.id.locator_level_text_view);
			
			tv.setText(s);
			
			level_frame.addView(v);
		}
		
		// Redraws after the children are replaced.
		super.invalidate();
	}
	
}
