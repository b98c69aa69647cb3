package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewGroup that lays out its children by an offset relative to its own size rather than proportionally as LinearLayout does.
 */

public class OffsetLayout extends FrameLayout 
{
	/** The list of this OffsetLayout's children, and their positions */
	private List<ChildRecord> childRecords;

	/**
	 * A basic record for recording the view being managed as well as its percentage-based position
	 */
	private class ChildRecord
	{
		/**
		 * Fractions of this layout's size, not 0-100: 0.5 means the middle.
		 */
		View view;
		float x, y;
		
		FrameLayout wrapper;

		/**
		 * Constructs a new ChildRecord
		 * @param view The view to be offset
		 * @param x The x-position as a percentage of OffsetLayout's total width at the time of layout
		 * @param y The y-position as a percentage of the OffsetLayout's total height at the time of layout
		 */
		public ChildRecord(View view, float x, float y)
		{
			this.view = view;
			this.x = x;
			this.y = y;

			// Each view gets its own wrapper filling this layout; the offset is applied as the
			// wrapper's padding.
			this.wrapper = new FrameLayout(OffsetLayout.this.getContext());
			wrapper.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public OffsetLayout(Context context) 
	{
		this(context, null);
 	}

	public OffsetLayout(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}
	
	public OffsetLayout(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		this.childRecords = new ArrayList<ChildRecord>();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) 
	{
		super.onLayout(changed, left, top, right, bottom);
		
		for(ChildRecord record : childRecords)
		{
			this.positionView(record);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		DLog.v("Size changed");
		for(ChildRecord record : this.childRecords)
		{
			this.positionView(record);
		}
	}
	
	@Override
	public void removeAllViews() 
	{
		// Records are dropped so later layout passes stop repositioning removed wrappers.
		this.childRecords = new ArrayList<ChildRecord>();
		super.removeAllViews();
	}
	
	/**
	 * Add a View to this ViewGroup at the specified position
	 * @param v the view to be added
	 * @param x the relative x-position of this view 
	 * @param y the relative y-position of this view
	 */
	public void addView(View v, float x, float y)
	{
		ChildRecord record = new ChildRecord(v, x, y);
		
		// Before the first measure the view's size reads 0, so it is first placed with its
		// top-left on the point; onLayout redoes it with real sizes.
		this.positionView(record);
		
		super.addView(record.wrapper);
		childRecords.add(record);
	}
	
	/**
	 * Position this record according to the current dimensions of the ViewGroup
	 * @param record the record whose wrapper is repositioned
	 */
	private void positionView(ChildRecord record)
	{
		// Centers the view on the point. Example: width 400, x 0.5, view width 100 give center 200
		// and left padding 150.
		float half_width = (float) record.view.getWidth() / 2f;
		float half_height = (float) record.view.getHeight() / 2f;

		float center_x = (float) super.getWidth() * record.x;
		float center_y = (float) super.getHeight() * record.y;

		float origin_x = center_x - half_width;
		float origin_y = center_y - half_height;
		
		record.wrapper.setPadding((int) origin_x, (int) origin_y, 0, 0);
		record.wrapper.postInvalidate();
	}
}
