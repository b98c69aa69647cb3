/*
 * Scales the drawable by one uniform factor so that it covers the whole view, anchored at the
 * top-left corner.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that scales its image uniformly so that it fills the entire view,
 * which ScaleType.FIT_CENTER does not do.
 */
public class AspectFitImageView extends ImageView
{
	public AspectFitImageView(Context context) 
	{
		this(context, null);
	}
	public AspectFitImageView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}
	public AspectFitImageView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		// Matrix mode is needed for the image matrix set in onDraw to be applied.
		super.setScaleType(ScaleType.MATRIX);
	}
	@Override
	protected void onDraw(Canvas canvas) 
	{
		Drawable drawable = getDrawable();
		if (drawable != null)
		{
			float viewHeight = getHeight();
			float viewWidth = getWidth();

			float imageHeight = drawable.getIntrinsicHeight();
			float imageWidth = drawable.getIntrinsicWidth();

			float scaleHeight = (viewHeight / imageHeight);
			float scaleWidth = (viewWidth / imageWidth);
			// The larger ratio makes the image cover the view: a 50x50 image in a 100x200 view
			// scales by 4 to 200x200, cropping 100 pixels on the right.
			float scale = Math.max(scaleHeight, scaleWidth);

			Matrix matrix = getImageMatrix();
			matrix.reset();
			matrix.postScale(scale, scale);

			setImageMatrix(matrix);
		}
		super.onDraw(canvas);
	}
}
