/*
 * Four share actions a screen offers: Twitter, Facebook, email and text message.
 */
package com.belravel.common.android.social.twitter;

public interface Shareable
{
	public void shareOnTwitter();

	public void shareOnFacebook();

	public void shareInEmail();

	public void shareInTextMessage();
}
