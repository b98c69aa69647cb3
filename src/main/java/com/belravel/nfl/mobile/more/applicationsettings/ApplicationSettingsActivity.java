/*
 * Edits two user settings, autorefresh period and article text size. Each row index is the setting
 * index into the parallel arrays NAMES, KEYS, LABELS and VALUES. A row shows the label of the
 * stored value, found by looking the value up in VALUES. A tap opens ListPickActivity with the
 * setting index as request code, and the result saves the chosen VALUES entry and calls
 * Config.configUserApplicationSettings to apply it.
 */
package com.belravel.nfl.mobile.more.applicationsettings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.activity.pick.ListPickActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The user's application settings (autorefresh period, article text size), each picked from a list with ListPickActivity
 */
public class ApplicationSettingsActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Stored choices are read under this file name and the KEYS strings, so renaming them makes
	 * saved choices fall back to the defaults.
	 */
	private static final String PREFS_FILE_NAME = "Autoupdate manager preferences file name";
	
	private static final String[] NAMES = {"Autorefresh", "Article Text Size"};
	private static final String[] KEYS = {"Autoupdate manager preference autorefresh period", "Application settings preference article text size"};
	private static final String[][] LABELS = {{"15 seconds", "30 seconds", "1 minute", "5 minutes"}, {"Small", "Medium", "Large", "Extra Large"}};
	/**
	 * Row 0 holds periods in milliseconds, and row 1 holds text sizes. Each row lists its values
	 * in the same order as its LABELS.
	 */
	private static final long[][] VALUES = {{15 * 1000, 30 * 1000, 60 * 1000, 5 * 60 * 1000}, {12, 14, 16, 18}};
	/**
	 * Index 1 means 30 seconds and size 14 when nothing is stored.
	 */
	private static final int DEFAULT_INDEX = 1;
	
	private SharedPreferences prefs;
	private ArrayListAdapter<Integer> adapter;
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle("Application Settings");
	}
	
	@Override
	protected void populateViews()
	{
		prefs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		
		setContentView(R.layout.list_loading_activity);
		ListView list = (ListView) findViewById(R.id.list);
		adapter = new ArrayListAdapter<Integer>(this, new ArrayList<Integer>(Arrays.asList(0, 1)))
		{
			@Override
			protected View getView(View convertView, Integer setting, int position)
			{
				if (convertView == null)
					convertView = inflate.inflate(R.layout.application_settings_row_value, null);
				format.formatTextView(convertView, R.id.application_settings_row_value_header, NAMES[setting]);
				format.formatTextView(convertView, R.id.application_settings_row_value_value, LABELS[setting][selectedIndex(setting)]);
				return convertView;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}
	
	private long value(int setting)
	{
		long value = VALUES[setting][DEFAULT_INDEX];
		// Autorefresh is stored as a long and text size as an int, and onActivityResult writes
		// them with the same types. Example: with nothing stored, setting 0 yields 30000, which
		// shows as "30 seconds".
		return setting == 0 ? prefs.getLong(KEYS[0], value) : prefs.getInt(KEYS[1], (int) value);
	}
	
	private int selectedIndex(int setting)
	{
		long value = value(setting);
		for (int i = 0; i < VALUES[setting].length; i++)
			if (VALUES[setting][i] == value)
				return i;
		// A stored value not listed in VALUES shows as the default entry.
		return DEFAULT_INDEX;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this, ListPickActivity.class);
		intent.putExtra(ListPickActivity.EXTRA_TITLE, NAMES[position]);
		intent.putExtra(ListPickActivity.EXTRA_ITEMS, LABELS[position]);
		intent.putExtra(ListPickActivity.EXTRA_SELECTED_INDEX, selectedIndex(position));
		// The request code is the setting index, which onActivityResult takes as its setting.
		startActivityForResult(intent, position);
	}
	
	@Override
	protected void onActivityResult(int setting, int resultCode, Intent data)
	{
		super.onActivityResult(setting, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		
		// A result without an index extra keeps the current choice.
		long value = VALUES[setting][data.getIntExtra(ListPickActivity.EXTRA_SELECTED_INDEX, selectedIndex(setting))];
		SharedPreferences.Editor edit = prefs.edit();
		if (setting == 0)
			edit.putLong(KEYS[0], value);
		else
			edit.putInt(KEYS[1], (int) value);
		edit.commit();
		
		// Applies the new values, then redraws the rows so they show the new labels.
		Config.configUserApplicationSettings(this);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_settings_app;
	}
}
