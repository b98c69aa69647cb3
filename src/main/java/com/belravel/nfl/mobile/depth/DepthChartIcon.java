/*
 * Wraps one inflated text label in a frame, forwards the label's clicks to a single stored
 * listener with the frame as source, and swaps the label's background to mark selection.
 */
package com.belravel.nfl.mobile.depth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.android.R;

public class DepthChartIcon extends FrameLayout implements View.OnClickListener {
	private OnClickListener listener;
	private String text;
	private String id;
	private Context context;
	private View content;

	
	public DepthChartIcon(Context context, String text, String id) {
		super(context);
		this.context = context;
		this.text = text;
		this.id = id;
		
		populate();
	}
	
	public String getText() {
		return this.text;
	}
	
	public String getIconId() {
		return this.id;
	}
	
	private void populate() {
		// Clearing first keeps exactly one label child if this runs again.
		super.removeAllViews();
		
		TextView content = (TextView)LayoutInflater.from(context).inflate(R.layout.depth_chart_icon, null);
		
		content.setText(this.text);
		content.setOnClickListener(this);
				
		this.content = content;
		
		super.addView(content);
		super.postInvalidate();
	}
	
	/**
	 * Stores the listener instead of registering it on the frame, so only clicks on the inner
	 * label reach it.
	 */
	public void setOnClickListener(OnClickListener l) {
		this.listener = l;
	}
	
	public void select() {
		this.content.setBackgroundResource(R.drawable.depth_button_sel);
	}
	
	public void deselect() {
		this.content.setBackgroundResource(R.drawable.depth_button_state);
	}
	
	public int hashCode() {
		return this.text.hashCode();
	}
	
	/**
	 * Equality compares ids only; null or any other type is unequal.
	 */
	public boolean equals(Object o) {
		if (o instanceof DepthChartIcon) {
		DepthChartIcon dci = (DepthChartIcon) o;
		return dci.id.equals(this.id); }
		else return false;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Passes this frame, not the label, so the listener can read the text and id.
			listener.onClick(this);
		}
	}
}
