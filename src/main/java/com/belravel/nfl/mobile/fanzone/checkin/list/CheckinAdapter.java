/*
 * Renders check-in rows in a list by switching on each row's type to inflate and fill one of four
 * layouts. The summary row gets the logo for the feature tricode and a check-in button whose text,
 * state and icon follow the game's availability and the row's checked-in flag. Past check-in rows
 * show a stored logo or one looked up by opponent tricode. Clicks on the summary button go to the
 * row itself, which forwards them to its listener.
 */
package com.belravel.nfl.mobile.fanzone.checkin.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.fanzone.checkin.LocationsActivity;
import com.belravel.nfl.mobile.util.LogoFactory;

public class CheckinAdapter extends ArrayListAdapter<CheckinRow> implements View.OnClickListener
{
	private Button checkinButton;
	private Context context;
	
	/**
	 * Passed to setGravity: centered text when the button icon is hidden, left-aligned and
	 * vertically centered text when the icon is shown.
	 */
	private static final int GRAVITY_CENTER = 17;
	private static final int GRAVITY_LEFT_VERT_CENTER = 19;

	public CheckinAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected View getView(View v, CheckinRow c, int position)
	{
		switch (c.type)
		{	
			case SUMMARY:
				v = getSummaryView(v, c);
				break;
			case HEADER:
				v = getHeaderView(v, c);
				break;
			case CHECK_IN:
				v = getListItemView(v, c);
				break;
			case NO_CHECK_INS:
				v = getNoItemsView(v, c);
				break;
			default:
				break;
		}
		return v;
	}
	
	/**
	 * One view type per row type, so a recycled view handed to getView always came from the same
	 * layout as the row it is reused for.
	 */
	@Override
	public int getViewTypeCount()
	{
		return CheckinRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(CheckinRow row)
	{
		return row.type.ordinal();
	}
	
	/**
	 * No row is selectable as a whole, so interaction happens only through the button inside the
	 * summary row.
	 */
	@Override
	public boolean isEnabled(CheckinRow row)
	{
		return false;
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.equals(checkinButton)) {
			Intent i = new Intent(context, LocationsActivity.class);
			context.startActivity(i);
		}
	}
	
	private View getSummaryView(View root, CheckinRow row)
	{
		if (root == null)
			root = inflate.inflate(R.layout.checkin_activity_summary, null);		
		format.formatTextView(root, R.id.checkin_activity_summary_total, row.check_in.count);
		format.formatTextView(root, R.id.checkin_activity_summary_event, row.check_in.event);
		format.formatTextView(root, R.id.checkin_activity_summary_date, row.check_in.date);
		
		format.formatImageView(root, R.id.checkin_activity_summary_logo, LogoFactory.logoForTriCode(row.feature_tri, LogoFactory.Size.HELMET_LEFT));
		
		// The row, not the adapter, becomes the click listener, and the button is registered with
		// the row so that its onClick recognises this button as the sender.
		checkinButton = (Button) root.findViewById(R.id.checkin_activity_summary_button);
		checkinButton.setOnClickListener(row);
		row.addCheckinButton(checkinButton);
		View v = root.findViewById(R.id.checkin_activity_summary_button_icon);
		// Button text, state and icon depend on availability and whether the user has checked in
		if (row.check_in.available) {
			checkinButton.setText(row.checked_in ? "Checked-in" : "Check-in now");
			checkinButton.setEnabled(!row.checked_in);
			checkinButton.setGravity(row.checked_in ? GRAVITY_CENTER : GRAVITY_LEFT_VERT_CENTER);
			if (row.checked_in) checkinButton.setPadding(0, 0, 0, 0);
			v.setVisibility(row.checked_in ? View.GONE : View.VISIBLE);
		} else {
			checkinButton.setText(row.checked_in ? "Checked-in" : "Check-in unavailable");
			checkinButton.setEnabled(false);
			checkinButton.setGravity(GRAVITY_CENTER);
			checkinButton.setPadding(0, 0, 0, 0);
			v.setVisibility(View.GONE);
		}
		return root;
	}
	
	private View getHeaderView(View root, CheckinRow row)
	{
		if (root == null) 
			root = inflate.inflate(R.layout.list_item_header_simple, null);		
		format.formatTextView(root, R.id.list_item_header_simple_header, "PAST CHECK-INS");
		
		return root;
	}
	private View getNoItemsView(View root, CheckinRow row)
	{
		if (root == null) 
			root = inflate.inflate(R.layout.checkin_activity_no_past_checkins, null);		
		
		return root;
	}
	
	private View getListItemView(View root, CheckinRow row) {
		if (root == null)
			root = inflate.inflate(R.layout.checkin_activity_past_list_item, null);
		// A logo bitmap set on the game takes precedence over the small logo looked up from the
		// opponent tricode.
		if (row.check_in.logo != null) {
			format.formatImageView(root, R.id.checkin_activity_past_list_item_logo, row.check_in.logo);
		} else {
			format.formatImageView(root, R.id.checkin_activity_past_list_item_logo, LogoFactory.logoForTriCode(row.check_in.opp_tricode, LogoFactory.Size.SMALL));
		}
		format.formatTextView(root, R.id.checkin_activity_past_list_item_event, row.check_in.event);
		format.formatTextView(root, R.id.checkin_activity_past_list_item_location, row.check_in.location);
		format.formatTextView(root, R.id.checkin_activity_past_list_item_date, row.check_in.date);
		format.formatTextView(root, R.id.checkin_activity_past_list_item_result, row.check_in.result);
		
		return root;
	}
}
