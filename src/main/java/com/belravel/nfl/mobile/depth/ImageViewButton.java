/*
 * A RelativeLayout holding a single centred ImageView. Its image can come from an XML attribute,
 * but only once the static attribute array and index have been set; otherwise it is set in code.
 */
package com.belravel.nfl.mobile.depth;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ImageViewButton extends RelativeLayout {
	/**
	 * Styleable attribute array; while it is null, any image source given in XML is ignored.
	 */
	public static int[] IMAGE_VIEW_BUTTON_ATTRS;
	/**
	 * Index of the source attribute within IMAGE_VIEW_BUTTON_ATTRS; the value 0 is treated as
	 * unset.
	 */
	public static int IMAGE_VIEW_BUTTON_ATTR_SRC;

	private ImageView imageView;

	public ImageViewButton(Context context) {
		this(context, null);
	}

	public ImageViewButton(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public ImageViewButton(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init(context, attr, defStyle);
	}

	private void init(Context context, AttributeSet attr, int defStyle) {
		this.imageView = new ImageView(context);

		if (IMAGE_VIEW_BUTTON_ATTRS != null && attr != null) {
			TypedArray arr = context.obtainStyledAttributes(attr, IMAGE_VIEW_BUTTON_ATTRS, defStyle, 0);

			if (IMAGE_VIEW_BUTTON_ATTR_SRC != 0 && arr.hasValue(IMAGE_VIEW_BUTTON_ATTR_SRC)) {
				int res = arr.getResourceId(IMAGE_VIEW_BUTTON_ATTR_SRC, 0);
				// A resource id of 0 means no image was given.
				if (res != 0) {
					this.imageView.setImageResource(res);
				}
			}
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		super.addView(this.imageView, params);
	}

	public ImageView getImageView() {
		return this.imageView;
	}

	public void setImageResource(int resId) {
		this.imageView.setImageResource(resId);
	}
}
