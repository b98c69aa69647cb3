/*
 * Draws bitmap icons, each centered on a point given as a fraction of the view's width and height.
 * addIcon decodes the resource once into a shared cache, appends an Icon and requests a redraw.
 * onDraw paints visible icons in insertion order, so later icons overlap earlier ones.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A View that displays zero or more icons by absolute position. Positions should be represented as a float in {0,1}, 
 * specifying the relative distance from the left (x values) or top (y values).
 *
 */

public class AbsoluteIconView extends View
{
	/**
	 * Keyed by resource id, so icons added from one resource share one decoded Bitmap; clearIcons
	 * leaves this cache intact.
	 */
	private Map<Integer, Bitmap> iconBitmaps;
	private List<Icon> icons;

	public class Icon
	{
		Bitmap bitmap;
		float x, y;
		
		/**
		 * Read on each onDraw; changing it does not itself request a redraw.
		 */
		public boolean visible;
		
		public Icon(Bitmap b, float x, float y)
		{
			bitmap = b;
			this.x = x;
			this.y = y;
			this.visible = true;
		}
	}

	public AbsoluteIconView(Context context) 
	{
		this(context, null);
	}

	public AbsoluteIconView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}

	public AbsoluteIconView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		this.icons = new ArrayList<Icon>();
		this.iconBitmaps = new HashMap<Integer, Bitmap>();
	}


	
	public Icon addIcon(int resId, float x, float y)
	{
		Integer key = resId;
		if(!this.iconBitmaps.containsKey(key))
		{
			this.iconBitmaps.put(key, BitmapFactory.decodeResource(getContext().getResources(), resId));
		}
		
		Icon icon = new Icon(this.iconBitmaps.get(key), x, y);
		this.icons.add(icon);
		
		this.postInvalidate();
		
		return icon;
	}
	
	public void clearIcons()
	{
		this.icons = new ArrayList<Icon>();
		super.postInvalidate();
	}
		
	@Override
	protected void onDraw(Canvas c) 
	{
		super.onDraw(c);
		
		Paint paint = new Paint();

		for(Icon icon : this.icons)
		{
			if(icon.visible)
			{
				this.drawIcon(icon, c, paint);
			}
		}
	}
	
	private void drawIcon(Icon icon, Canvas c, Paint paint)
	{
		// With width 200, x 0.5 and a 40-pixel bitmap, the center is 100 and the left edge 80.
		// Near 0 or 1 the bitmap extends past the view edge.
		float x_center = super.getWidth() * icon.x;
		float y_center = super.getHeight() * icon.y;
		
		float x_origin = x_center - icon.bitmap.getWidth() / 2f;
		float y_origin = y_center - icon.bitmap.getHeight() / 2f;
		
		c.drawBitmap(icon.bitmap, x_origin, y_origin, paint);		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// The measure specs are ignored: size comes from the background's intrinsic size, or 0 by
		// 0 without a background.
		if (this.getBackground() == null) {
			this.setMeasuredDimension(0, 0);
		} else {
			this.setMeasuredDimension(this.getBackground().getIntrinsicWidth(), this.getBackground().getIntrinsicHeight());
		}
	}
}
