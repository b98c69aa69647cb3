/*
 * Callbacks for a flinger's child count and selection changes and for its clicks.
 */
package com.belravel.common.android.ui.flinger;

public interface FlingerListener
{
	public void onChildCountChanged(int count, int selectedIndex);

	public void onSelectedChildChanged(int index);

	public void onFlingerClicked();
}
