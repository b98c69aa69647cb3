/*
 * Wraps one Location so it can serve as a list row.
 */
package com.belravel.nfl.mobile.fanzone.checkin.list;

import com.belravel.nfl.mobile.fanzone.checkin.data.Location;

public class LocationRow
{
	public Location location;

	public LocationRow(Location l)
	{
		location = l;
	}
}
