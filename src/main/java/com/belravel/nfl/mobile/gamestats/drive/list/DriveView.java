/*
 * Draws a drive as a horizontal strip: a left end zone, the field and a right end zone side by
 * side at their intrinsic sizes, with an arrow over the field spanning the drive's start and end.
 * The drawables are loaded and their bounds set at construction. setGraphic then picks the arrow
 * image and its bounds and swaps an end zone image when there is a score, and onDraw paints the
 * pieces in order. onMeasure reports the strip's total width and its tallest piece.
 */
package com.belravel.nfl.mobile.gamestats.drive.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.android.R;
import com.belravel.nfl.mobile.gamestats.drive.data.Graphic;
import com.belravel.nfl.mobile.gamestats.drive.data.Graphic.Endzone;
import com.belravel.nfl.mobile.gamestats.drive.data.Graphic.ScoreType;

public class DriveView extends View
{
	private Drawable endzone_left;
	private Drawable endzone_right;
	private Drawable field;
	private Drawable arrow;
	private Resources res;

	/**
	 * Taken from the left end zone image and used as the width of both end zones in layout and
	 * measuring.
	 */
	private int endzone_width;
	private int field_width;
	
	private Graphic graphic;
	
	public DriveView(Context context) 
	{
		super(context);
		init(context);
	}
	
	
	public DriveView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}

	public DriveView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Order matters: getOffsets needs the loaded drawables, and setBounds needs the widths.
	 */
	private void init(Context context)
	{
		this.loadDrawables(context);
		this.getOffsets();
		this.setBounds();
	}
	
	private void getOffsets()
	{
		this.endzone_width = endzone_left.getIntrinsicWidth();
		this.field_width = field.getIntrinsicWidth();		
	}
	
	private void setBounds()
	{
		this.endzone_left.setBounds(0, 0, endzone_width, endzone_left.getIntrinsicHeight());
		this.field.setBounds(endzone_width, 0, endzone_width + field_width, field.getIntrinsicHeight());
		// The right zone starts after the left zone and the field; with a 20 px zone and a 200 px
		// field it spans 220 to 240.
		this.endzone_right.setBounds(endzone_width + field_width, 0, field_width + (endzone_width * 2), endzone_right.getIntrinsicHeight());
	}
	
	private void loadDrawables(Context context)
	{
		res = context.getResources();
		endzone_left = res.getDrawable(R.drawable.drive_endzone_l);
		endzone_right = res.getDrawable(R.drawable.drive_endzone_r);
		field = res.getDrawable(R.drawable.drive_field_c);
		arrow = res.getDrawable(R.drawable.drive_arrow_l_p);
	}

	
	public void setGraphic(Graphic g)
	{
		graphic = g;
		// A null graphic leaves the images and arrow bounds as they are, and onDraw then skips the
		// arrow.
		if(g != null)
		{
			setupArrow();
			setupEndzones();
		}
	}
	
	private void setupEndzones()
	{
		// Every branch assigns both end zones, so a recycled view never keeps a previous drive's
		// score image.
		if(graphic.endzone == Endzone.NONE)
		{
			endzone_left = res.getDrawable(R.drawable.drive_endzone_l);
			endzone_right = res.getDrawable(R.drawable.drive_endzone_r);
		}
		else if(graphic.endzone == Endzone.LEFT)
		{
			endzone_right = res.getDrawable(R.drawable.drive_endzone_r);
			if(graphic.score_type == ScoreType.TD)
				endzone_left = res.getDrawable(R.drawable.drive_score_l_td);
			else if(graphic.score_type == ScoreType.FG)
				endzone_left = res.getDrawable(R.drawable.drive_score_l_fg);
			else if(graphic.score_type == ScoreType.SAFETY)
				endzone_left = res.getDrawable(R.drawable.drive_score_l_s);
			else
				endzone_left = res.getDrawable(R.drawable.drive_endzone_l);
		}
		else if(graphic.endzone == Endzone.RIGHT)
		{
			endzone_left = res.getDrawable(R.drawable.drive_endzone_l);
			if(graphic.score_type == ScoreType.TD)
				endzone_right = res.getDrawable(R.drawable.drive_score_r_td);
			else if(graphic.score_type == ScoreType.FG)
				endzone_right = res.getDrawable(R.drawable.drive_score_r_fg);
			else if(graphic.score_type == ScoreType.SAFETY)
				endzone_right = res.getDrawable(R.drawable.drive_score_r_s);
			else
				endzone_right = res.getDrawable(R.drawable.drive_endzone_r);
		}
		// New drawables come without bounds, so the bounds are set again here, still using the
		// widths read from the images loaded at construction.
		this.setBounds();
	}
	
	private void setupArrow()
	{
		boolean dir_right;
		// Start below end means the drive moves right; equal values take the left-pointing images.
		// In each direction the red-zone image takes precedence over the negative one.
		if(graphic.start < graphic.end)
		{
			dir_right = true;
			if(graphic.redzone)
				arrow = res.getDrawable(R.drawable.drive_arrow_r_s);
			else if(graphic.negative)
				arrow = res.getDrawable(R.drawable.drive_arrow_r_n);
			else
				arrow = res.getDrawable(R.drawable.drive_arrow_r_p);
		}
		else
		{
			dir_right = false;
			if(graphic.redzone)
				arrow = res.getDrawable(R.drawable.drive_arrow_l_s);
			else if(graphic.negative)
				arrow = res.getDrawable(R.drawable.drive_arrow_l_n);
			else
				arrow = res.getDrawable(R.drawable.drive_arrow_l_p);
		}
		
		int min = Math.min(graphic.start, graphic.end);
		int max = Math.max(graphic.start, graphic.end);
		
		// Positions are percentages of field_width offset by the left end zone; with a 200 px
		// field, a 20 px zone, start 25 and end 60, left is 70 and right is 140.
		int left = endzone_width + ((field_width * min) / 100);
		int right = endzone_width + ((field_width * max) / 100);
		
		// A drive too short for the arrow is widened to the arrow's minimum width, keeping its end
		// position fixed: a rightward arrow keeps its right edge, and a leftward arrow keeps its
		// left edge.
		if(right - left < arrow.getMinimumWidth())
		{
			if(dir_right)
				left = right - arrow.getMinimumWidth();
			else
				right = left + arrow.getMinimumWidth();
		}
			
		int fh = field.getMinimumHeight();
		int ah = arrow.getMinimumHeight();
		// Centred vertically in the field height; a 40 px field and a 10 px arrow give top 15 and
		// bottom 25.
		arrow.setBounds(left, (fh - ah ) / 2, right, (((fh - ah ) / 2) + ah));		
	}
	
	@Override
	public void onDraw(Canvas c)
	{
		// Drawn back to front so that the arrow lies over the field.
		endzone_left.draw(c);
		field.draw(c);
		endzone_right.draw(c);
		
		//  Draw the arrow if there is one
		if(graphic != null)
			arrow.draw(c);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int h = Math.max(Math.max(endzone_left.getIntrinsicHeight(), endzone_right.getIntrinsicHeight()), 
				field.getIntrinsicHeight());
		// Ignores the measure specs: the width is both end zones plus the field, and the height is
		// that of the tallest of the three drawables.
		super.setMeasuredDimension((2 * endzone_width) + field_width, h);
	}
	
}
