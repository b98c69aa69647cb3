/*
 * Menu activity whose only member is the static flag LIVE_ANGLES_DISABLED, which other classes can
 * read and set.
 */
package com.belravel.nfl.mobile.live;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

public class LiveVideoActivity extends YinzMenuActivity
{
	public static boolean LIVE_ANGLES_DISABLED;
}
