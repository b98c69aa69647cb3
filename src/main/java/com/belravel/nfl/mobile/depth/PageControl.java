package com.belravel.nfl.mobile.depth;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.android.R;

/*
 * A widget displaying dots to indicate paging
 * in the current context.
 * 
 */
public class PageControl extends View {
	/* set dot style */
	public static enum Style {Round, Oblong};
	private Bitmap dot;
	private Bitmap dot_selected;
	
	private Handler handler;
	private Paint paint;
	private int n_dots;
	private int selected;
	
	public PageControl(Context context) {
		super(context);
		init();
	}
	
	public PageControl(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}
	
	public PageControl(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init();
	}
	
	private void init() {
		this.n_dots = 0;
		this.selected = 0;
		this.handler = new Handler();
		this.paint = new Paint();
		setDotStyle(Style.Round);
	}
	
	/*
	 * Set the dot style.
	 * 
	 * @param style
	 */
	public void setDotStyle(Style style) {
		Resources res = getContext().getResources();
		
		if (style == Style.Round) {
			this.dot = BitmapFactory.decodeResource(res, R.drawable.depth_dot);
			this.dot_selected = BitmapFactory.decodeResource(res, R.drawable.depth_dot_sel);
		} else {
			this.dot = BitmapFactory.decodeResource(res, R.drawable.concessions_dot);
			this.dot_selected = BitmapFactory.decodeResource(res, R.drawable.concessions_dot_sel);
		}			
	}
	
	/*
	 * Set the index which whill appear selected.
	 * 
	 * When selected is invalid, then 0 is selected.
	 * 
	 * @param selected index of selected
	 */
	public void setSelected(int selected) {
		if (selected != this.selected) {
			this.selected = 
				(selected < 0 || selected >= this.n_dots ? 0 : selected);
			
			handler.post(new Runnable() {
				public void run() {
					PageControl.this.invalidate();
				}
			});
		}
	}
	
	/*
	 * Set the number of dots to appear.
	 * 
	 * @param n - number of dots (scenes)
	 */
	public void setNumberOfDots(int n) {
		if (n != this.n_dots) {
			this.n_dots = (this.n_dots < 0 ? 0 : this.n_dots);
			
			this.n_dots = n;
			
			handler.post(new Runnable() {
				public void run() {
					PageControl.this.requestLayout();
					PageControl.this.invalidate();
				}
			});
		}
	}
	
	/* 
	 * Set the width and height based on the dots which are to be displayed.
	 */
	public void onMeasure(int measureWidth, int measureHeight) {
		int dots = Math.max(1, this.n_dots);
		super.setMeasuredDimension(this.dot.getWidth() * dots,
				this.dot.getHeight());
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		float width = this.dot.getWidth();
		
		for (int i=0; i < this.n_dots; i++) {
			if (this.selected == i) {
				canvas.drawBitmap(this.dot_selected, i * width, 0, this.paint);
			} else {
				canvas.drawBitmap(this.dot, i * width, 0, this.paint);
			}
		}
	}
}
