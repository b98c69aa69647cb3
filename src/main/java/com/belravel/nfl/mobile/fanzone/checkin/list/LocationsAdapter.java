/*
 * Binds each LocationRow's venue name, address and distance text into a list-item layout for the
 * locations list.
 */
package com.belravel.nfl.mobile.fanzone.checkin.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;

public class LocationsAdapter extends ArrayListAdapter<LocationRow>
{
	public LocationsAdapter(Context context) 
	{
		super(context);
	}

	@Override
	protected View getView(View root, LocationRow r, int position) 
	{
		// A recycled row view is reused as is; only a new row is inflated.
		if (root == null)
			root = inflate.inflate(R.layout.locations_list_item, null);
		format.formatTextView(root, R.id.locations_list_item_name, r.location.name);
		format.formatTextView(root, R.id.locations_list_item_address, r.location.address);
		format.formatTextView(root, R.id.locations_list_item_distance, r.location.distance);
		
		return root;
	}

}
