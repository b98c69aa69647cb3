/*
 * Mirrors RadioService's state on one button. While buffering only the buffer icon shows, while
 * playing only stop shows, and when stopped only play shows. On start and stop it also tells a
 * parent activity that implements RadioButtonParent which stream is playing. The buffer icon's
 * animation replays from onAnimationEnd for as long as RadioService.BUFFERING stays true.
 */
package com.belravel.common.android.radio;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * Keeps a radio button's play, stop and buffering icons in step with the RadioService,
 * pulsing the buffering icon while the stream buffers, and tells a RadioButtonParent
 */
public class RadioButtonListener implements Animation.AnimationListener
{
	/**
	 * Animation resource that the app sets before startRadioAnimation runs.
	 */
	public static int RESOURCE_ID_RADIO_ANIMATION = 0;

	protected Activity button_parent;
	protected View button;
	protected ImageView play;
	protected ImageView stop;
	protected ImageView buffer;
	protected Stream stream;

	private Animation animation;

	public RadioButtonListener(Activity parent, View button, ImageView play, ImageView stop, ImageView buffer, Stream s)
	{
		setButtonData(parent, button, play, stop, buffer, s);
	}

	public void setButtonData(Activity parent, View button, ImageView play, ImageView stop, ImageView buffer, Stream s)
	{
		this.button_parent = parent;
		this.button = button;
		this.play = play;
		this.stop = stop;
		this.buffer = buffer;
		this.stream = s;
	}

	public void onBufferingStarted()
	{
		setIcons(View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
	}

	public void onStarted()
	{
		setIcons(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
		// The parent hears the stream's id on start and an empty id on stop, so stream must be set
		// when the parent is a RadioButtonParent.
		if (button_parent instanceof RadioButtonParent)
		{
			((RadioButtonParent) button_parent).setPlayingStreamId(stream.id);
			((RadioButtonParent) button_parent).onRadioStarted(button);
		}
	}

	public void onStopped(RadioService.RadioStoppageReason reason)
	{
		setIcons(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		if (button_parent instanceof RadioButtonParent)
		{
			((RadioButtonParent) button_parent).setPlayingStreamId("");
			((RadioButtonParent) button_parent).onRadioStopped(button);
		}
	}

	public void startRadioAnimation()
	{
		if (buffer != null)
		{
			buffer.setVisibility(View.VISIBLE);
			// A fresh animation is loaded each round and remembered, so onAnimationEnd can tell it
			// apart from older ones.
			animation = AnimationUtils.loadAnimation(button_parent, RESOURCE_ID_RADIO_ANIMATION);
			animation.setAnimationListener(this);
			buffer.startAnimation(animation);
		}
	}

	private void setIcons(int play_visibility, int stop_visibility, int buffer_visibility)
	{
		if (play != null)
			play.setVisibility(play_visibility);
		if (stop != null)
			stop.setVisibility(stop_visibility);
		if (buffer != null)
		{
			// Every state except buffering clears the animation, so a hidden icon is not left
			// animating.
			if (buffer_visibility != View.VISIBLE)
				buffer.clearAnimation();
			buffer.setVisibility(buffer_visibility);
		}
	}

	@Override
	public void onAnimationEnd(Animation a)
	{
		// Replays only the latest animation, and only while the service is still buffering.
		if (a == animation && RadioService.BUFFERING)
			startRadioAnimation();
	}

	@Override
	public void onAnimationStart(Animation a)
	{
	}

	@Override
	public void onAnimationRepeat(Animation a)
	{
	}
}
