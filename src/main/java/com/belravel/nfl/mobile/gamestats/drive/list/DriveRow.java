/*
 * One entry of the drive list: a type tag plus the Quarter for a HEADER row or the Drive for a
 * DRIVE row, with the other reference left null.
 */
package com.belravel.nfl.mobile.gamestats.drive.list;

import com.belravel.nfl.mobile.gamestats.drive.data.Drive;
import com.belravel.nfl.mobile.gamestats.drive.data.Quarter;

public class DriveRow
{
	public enum Type
	{
		HEADER, DRIVE, NO_DRIVES;
	}
	
	public Type type;
	public Drive drive;
	public Quarter quarter;
	
	public DriveRow(Quarter q)
	{
		type = Type.HEADER;
		quarter = q;
	}
	
	public DriveRow(Drive d)
	{
		type = Type.DRIVE;
		drive = d;
	}

	/**
	 * Used for rows without data, such as NO_DRIVES; drive and quarter stay null.
	 */
	public DriveRow(Type t)
	{
		type = t;
	}
}
