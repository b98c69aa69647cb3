package com.belravel.nfl.mobile.depth;

/*
 * When a field position is clicked, this listener provides
 * a means to set a player list
 * 
 */
public interface OnPositionClickListener {
	/*
	 * listener callback
	 * 
	 * @param position the clicked position
	 *
	 */
	public void onPositionClick(String position);
}
