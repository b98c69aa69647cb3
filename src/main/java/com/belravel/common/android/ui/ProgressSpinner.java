package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class ProgressSpinner extends ImageView implements Animation.AnimationListener
{
	public static int RESOURCE_ID_ANIMATION = 0;
	
	private boolean animating;
	private boolean cancelled;
	private Animation animation;
	
	/**
	 * Constructs a new ProgressSpinner
	 * @param context
	 */
	public ProgressSpinner(Context context)
	{
		this(context, null);
	}
	
	/**
	 * Constructs a new ProgressSpinner
	 * @param context
	 * @param attrs
	 */
	public ProgressSpinner(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	/**
	 * Constructs a new ProgressSpinner
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ProgressSpinner(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.init();
	}

	/**
	 * Initializes the ProgressSpinner
	 */
	private void init()
	{
		this.animating = false;
		this.cancelled = false;
	}
	
	/**
	 * Start the ProgressSpinner at the beginning of its animation
	 */
	public void startAnimation()
	{
		this.animating = true;
		this.cancelled = false;
		
		this.animation = AnimationUtils.loadAnimation(getContext(), RESOURCE_ID_ANIMATION);
		this.animation.setAnimationListener(this);
		
		super.startAnimation(this.animation);
	}
	
	/**
	 * Stop the ProgressSpinner's animation
	 */
	public void stopAnimation()
	{
		this.animating = false;
		this.cancelled = true;
		this.animation = null;
	}

	@Override
	public void onAnimationEnd(Animation animation) 
	{
		if(this.animating)
		{
			this.startAnimation();
		}	
	}
	
	@Override
	public void onAnimationRepeat(Animation animation)
	{
		if(cancelled)
		{
			super.clearAnimation();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) 
	{
		// Nothing to do
	}
}
