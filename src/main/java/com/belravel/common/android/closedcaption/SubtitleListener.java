/*
 * Callback contract for subtitle text, end, error and connection events.
 */
package com.belravel.common.android.closedcaption;

public interface SubtitleListener
{
public void onSubtitlesReceived(String s);

public void onSubtitlesEnded();

public void onSubtitleError();

public void onConnected();
}
