/*
 * Describes one row of the check-in list: its type, the game it shows and, for the summary row,
 * the feature tricode, checked-in state and a listener for the check-in button. The adapter picks
 * a layout from the type's ordinal and registers each summary button it binds, and clicks on those
 * buttons are passed to the listener.
 */
package com.belravel.nfl.mobile.fanzone.checkin.list;

import android.view.View;
import android.widget.Button;

import com.belravel.nfl.mobile.fanzone.checkin.data.CheckinGame;

import java.util.HashSet;
import java.util.Set;

public class CheckinRow implements View.OnClickListener {
	
	public enum Type
	{
		SUMMARY, HEADER, CHECK_IN, NO_CHECK_INS;
	}
	
	public interface CheckinButtonListener {
		public void onCheckinButtonClicked();
	}
	
	public Type type; 
	public CheckinGame check_in; 
	public String feature_tri; //The feature tricode, used to get the appropriate logo.
	boolean checked_in; //Indicates if the user has already checked in
	CheckinButtonListener listener; //Notified when the check-in button is clicked
	private Set<Button> buttonsCheckin;

	public CheckinRow(Type t)
	{
		type = t;
	}
	
	
	public CheckinRow(CheckinGame c, Type t)
	{
		this.check_in = c;
		this.type = t;
	}
	
	public CheckinRow(CheckinGame c)
	{
		this.type = Type.CHECK_IN;
		this.check_in = c;
	}
	
	public CheckinRow(CheckinGame c, String feature_tri, CheckinButtonListener listener, boolean checked_in)
	{
		this.type = Type.SUMMARY;
		this.check_in = c;
		this.listener = listener;
		this.checked_in = checked_in;
		this.feature_tri = feature_tri;
		// Only this summary constructor creates the button set, so addCheckinButton must be called
		// only on rows built this way.
		buttonsCheckin = new HashSet<Button>();
	}
	
	public void addCheckinButton(Button b) {
		buttonsCheckin.add(b);
	}
	
	@Override
	public void onClick(View v)
	{
		// Clicks from views that were never registered, or on rows without a listener, are
		// ignored.
		if (listener != null && buttonsCheckin.contains(v)) {
			listener.onCheckinButtonClicked();
		}	
	}

}
