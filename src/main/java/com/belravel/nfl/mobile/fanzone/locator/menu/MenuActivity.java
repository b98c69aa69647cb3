/*
 * Shows one amenity's menu from values taken out of the launching Intent, which onCreate stores
 * before the superclass onCreate runs so they are set for anything it calls. The map button
 * finishes this screen after calling a static LocatorActivity method, and back may call another.
 * EXTRA_HIDE_BUTTON decides both whether the button shows and whether back changes the locator's
 * mode.
 */
package com.belravel.nfl.mobile.fanzone.locator.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.fanzone.locator.LocatorActivity;

import java.util.ArrayList;

/**
 * The menu of one amenity: its name, section(s), food and beverages, and a button to see it on the map
 */
public class MenuActivity extends YinzMenuActivity implements View.OnClickListener
{
	/**
	 * Food and beverages travel as serializable ArrayLists of strings.
	 */
	public static final String EXTRA_BEVERAGES = "menu activity extra beverages";
	public static final String EXTRA_FOOD = "menu activity extra food";
	public static final String EXTRA_TEXT = "menu activity extra text";
	public static final String EXTRA_HIDE_BUTTON = "menu activity extra hide button";
	public static final String EXTRA_SECTION = "menu activity extra section";
	
	private ArrayList<String> beverages, food;
	private String name, section;
	private boolean hideButton;
	
	private View buttonMap;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent intent = super.getIntent();
		// The cast checks only for ArrayList; the String element type is not checked here.
		beverages = (ArrayList<String>) intent.getSerializableExtra(EXTRA_BEVERAGES);
		food = (ArrayList<String>) intent.getSerializableExtra(EXTRA_FOOD);
		name = intent.getStringExtra(EXTRA_TEXT);
		section = intent.getStringExtra(EXTRA_SECTION);
		// Defaults to false, so the map button shows unless the caller hides it.
		hideButton = intent.getBooleanExtra(EXTRA_HIDE_BUTTON, false);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.fanzone_locator_menu_activity);
		
		format.formatTextView(this, R.id.menu_activity_name, name);
		// Any comma in the section text switches to the plural, e.g. "101, 102" shows "Sections:
		// 101, 102".
		format.formatTextView(this, R.id.menu_activity_section, (section.contains(",") ? "Sections: " : "Section: ") + section);
		
		format.formatTextView(this, R.id.menu_activity_food_value, join(food));
		// An empty list hides only the label; the value view is still set, to what join returns
		// for no items.
		format.setViewVisibility(this, R.id.menu_activity_food_label, food.isEmpty() ? View.GONE : View.VISIBLE);
		format.formatTextView(this, R.id.menu_activity_beverage_value, join(beverages));
		format.setViewVisibility(this, R.id.menu_activity_beverage_label, beverages.isEmpty() ? View.GONE : View.VISIBLE);
		
		buttonMap = findViewById(R.id.menu_activity_button);
		buttonMap.setOnClickListener(this);
		buttonMap.setVisibility(hideButton ? View.GONE : View.VISIBLE);
	}
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Menu");
	}
	
	/**
	 * Puts items one per line, with no trailing newline.
	 */
	private static String join(ArrayList<String> items)
	{
		StringBuilder sb = new StringBuilder();
		for(String s : items)
		{
			if(sb.length() > 0)
				sb.append('\n');
			sb.append(s);
		}
		return sb.toString();
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.equals(buttonMap))
		{
			// The click is still passed on to the superclass after finishing.
			LocatorActivity.viewMapFromMenu();
			finish();
		}
		
		super.onClick(v);
	}
	
	/**
	 * Back from a menu that was reached from the map returns the locator to its list
	 */
	@Override
	public void onBackPressed()
	{
		// A menu opened with the button hidden leaves the locator's mode alone.
		if(!hideButton)
			LocatorActivity.setListMode();
		
		super.onBackPressed();
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_locator_menu;
	}
}
