package com.belravel.nfl.mobile.fanzone;


import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.App;
import com.facebook.android.R;

import stubs.ContentServer;

/** Reaches the fan-zone screens as their users do, and reads and works what they show, for the area's tests */
public class FanZone
{
	/** Home, the navigation menu's fan zone, then its item of that title */
	public static Activity open(String title) throws Exception
	{
		View menu = ((YinzMenuActivity) App.launch()).superFindViewById(R.id.yinz_menu_activity_menu);
		menu.findViewById(R.id.navigation_menu_button_toggle).performClick();
		menu.findViewById(R.id.navigation_menu_button_9).performClick();
		ListView list = (ListView) App.follow().findViewById(R.id.list);
		// Rows are matched by title. Each row is built through the adapter, so rows off screen are
		// checked too. No match returns null.
		for(int i = 0; i < list.getAdapter().getCount(); i++)
		{
			TextView label = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.fanzone_row_title);
			if(label != null && label.getText().toString().equals(title))
			{
				list.performItemClick(null, i, i);
				return App.follow();
			}
		}
		return null;
	}

	/** The button of the screen's titlebar, on the right */
	public static View titlebarRight(Activity a)
	{
		// The right titlebar slot holds one button as its first child.
		return ((ViewGroup) ((YinzMenuActivity) a).superFindViewById(R.id.titlebar_view_right)).getChildAt(0);
	}

	public static void click(View v) throws Exception
	{
		v.performClick();
		App.settle();
	}

	public static void type(Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static AlertDialog popup()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Clicks a button of the latest popup, such as AlertDialog.BUTTON_POSITIVE, then settles.
	 */
	public static void answerPopup(int button) throws Exception
	{
		click(popup().getButton(button));
	}

	/** What the content stand-in was sent on that path, query and body, oldest first */
	public static List<String> posts(String path)
	{
		// Each entry is "query body", separated by one space.
		List<String> sent = new ArrayList<String>();
		for(ContentServer.Post p : ContentServer.posts())
			if(p.path.equals(path))
				sent.add(p.query + " " + p.body);
		return sent;
	}
}
