package com.belravel.common.android.activity.landscape;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * A menu screen that may be shown in landscape; there the titlebar hides if hideTitlebarInLandscape()
 */
public abstract class LandscapeEligibleActivity extends YinzMenuActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (titlebar != null && hideTitlebarInLandscape() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			titlebar.setVisibility(View.GONE);
		}
	}

	protected boolean hideTitlebarInLandscape()
	{
		return true;
	}
}
