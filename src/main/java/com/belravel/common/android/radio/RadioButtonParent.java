/*
 * Callbacks an activity implements to learn which radio stream and button are playing.
 */
package com.belravel.common.android.radio;

import android.view.View;

public interface RadioButtonParent
{
	public void setPlayingStreamId(String id);

	public void onRadioStopped(View old_button);

	public void onRadioStarted(View current_button);
}
