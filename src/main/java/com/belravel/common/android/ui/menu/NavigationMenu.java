/*
 * Bottom navigation menu built from a raw XML file. Each Item node becomes an entry whose id is
 * its index; entry 0 feeds the home button, and entries 1 to 10 feed buttons 1 to 10 in order.
 * populateEntries throws away the current layout, inflates the collapsed or expanded one depending
 * on showing, and binds the entries again. show rebuilds the expanded layout and animates it in,
 * while hide animates out and rebuilds the collapsed layout once the animation has run. Clicks on
 * bound buttons reach the listener with the entry taken from the button's tag.
 */
package com.belravel.common.android.ui.menu;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;

/**
 * The bottom navigation menu. Its entries come from the navigation raw file, entry 0 being home.
 * Collapsed it shows home, the first entries and the toggle; expanded it shows up to ten entries.
 */
public class NavigationMenu extends FrameLayout implements View.OnClickListener
{
	public interface NavigationMenuListener
	{
		public void navigationItemClicked(NavigationMenuEntry entry);
	}

	private static final String NODE_ITEM = "Item";

	/**
	 * When true, the expanded toggle shows RESOURCE_ID_TOGGLE_DOWN and the arrow animations are
	 * skipped.
	 */
	public static boolean TOGGLE_MODIFIED = false;

	/**
	 * Resource ids the app sets before any menu is built; the constructor already reads the config
	 * file and the layouts.
	 */
	public static int RESOURCE_ID_CONFIG_FILE = 0;
	public static int RESOURCE_ID_NAV_OPEN = 0;
	public static int RESOURCE_ID_NAV_OPEN_10 = 0;
	public static int RESOURCE_ID_NAV_OPEN_6 = 0;
	public static int RESOURCE_ID_TOGGLE_DOWN = 0;
	public static int RESOURCE_LAYOUT_HIDING = 0;
	public static int RESOURCE_LAYOUT_SHOWING = 0;
	public static int RESOURCE_ID_BUTTON_HOME = 0;
	public static int RESOURCE_ID_BUTTON_TOGGLE = 0;
	public static int RESOURCE_ID_BUTTON_1 = 0;
	public static int RESOURCE_ID_BUTTON_2 = 0;
	public static int RESOURCE_ID_BUTTON_3 = 0;
	public static int RESOURCE_ID_BUTTON_4 = 0;
	public static int RESOURCE_ID_BUTTON_5 = 0;
	public static int RESOURCE_ID_BUTTON_6 = 0;
	public static int RESOURCE_ID_BUTTON_7 = 0;
	public static int RESOURCE_ID_BUTTON_8 = 0;
	public static int RESOURCE_ID_BUTTON_9 = 0;
	public static int RESOURCE_ID_BUTTON_10 = 0;
	public static int RESOURCE_ID_ICON_1 = 0;
	public static int RESOURCE_ID_ICON_2 = 0;
	public static int RESOURCE_ID_ICON_3 = 0;
	public static int RESOURCE_ID_ICON_4 = 0;
	public static int RESOURCE_ID_ICON_5 = 0;
	public static int RESOURCE_ID_ICON_6 = 0;
	public static int RESOURCE_ID_ICON_7 = 0;
	public static int RESOURCE_ID_ICON_8 = 0;
	public static int RESOURCE_ID_ICON_9 = 0;
	public static int RESOURCE_ID_ICON_10 = 0;
	public static int RESOURCE_ID_FRAME_7 = 0;
	public static int RESOURCE_ID_FRAME_8 = 0;
	public static int RESOURCE_ID_FRAME_9 = 0;
	public static int RESOURCE_ID_FRAME_10 = 0;
	public static int RESOURCE_ID_ANIMATION_SHOW_3 = 0;
	public static int RESOURCE_ID_ANIMATION_SHOW_4 = 0;
	public static int RESOURCE_ID_ANIMATION_SHOW_5 = 0;
	public static int RESOURCE_ID_ANIMATION_HIDE_3 = 0;
	public static int RESOURCE_ID_ANIMATION_HIDE_4 = 0;
	public static int RESOURCE_ID_ANIMATION_HIDE_5 = 0;
	public static int RESOURCE_ID_ANIMATION_ARROW_SHOW = 0;
	public static int RESOURCE_ID_ANIMATION_ARROW_HIDE = 0;
	public static int RESOURCE_ID_SPONSOR_LOGO_VIEW = 0;
	public static int RESOURCE_ID_SPONSOR_LOGO_IMAGE = 0;

	private NavigationMenuListener listener;
	private ArrayList<NavigationMenuEntry> entries;
	private View menu;
	private View toggle;
	private boolean showing;
	private Handler handler;

	public NavigationMenu(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Main-looper handler for the delayed rebuild after hide.
		handler = new Handler(Looper.getMainLooper());
		loadEntries();
		populateEntries();
	}

	private void loadEntries()
	{
		Node root = NodeFactory.nodeFromRawXmlResource(getContext(), RESOURCE_ID_CONFIG_FILE);
		entries = new ArrayList<NavigationMenuEntry>();
		int i = 0;
		for (Node n : root.getChildrenWithName(NODE_ITEM))
		{
			// Ids are the positions as strings: "0" for home, "1" for the next entry, and so on.
			entries.add(new NavigationMenuEntry(n, String.valueOf(i)));
			i++;
		}
	}

	public void setListener(NavigationMenuListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Builds the collapsed or expanded layout and binds the entries to its buttons
	 */
	public void populateEntries()
	{
		// Inflated against this view so it gets its layout params, but attached by hand after the
		// old layout is removed.
		menu = LayoutInflater.from(getContext()).inflate(showing ? RESOURCE_LAYOUT_SHOWING : RESOURCE_LAYOUT_HIDING, this, false);
		super.removeAllViews();
		super.addView(menu);

		View home = menu.findViewById(RESOURCE_ID_BUTTON_HOME);
		// Home is bound only when the file has at least one entry.
		if (home != null && !entries.isEmpty())
		{
			home.setTag(entries.get(0));
			home.setOnClickListener(this);
		}

		toggle = menu.findViewById(RESOURCE_ID_BUTTON_TOGGLE);
		if (toggle != null)
		{
			toggle.setOnClickListener(this);
			if (showing && TOGGLE_MODIFIED && toggle instanceof ImageView)
				((ImageView) toggle).setImageResource(RESOURCE_ID_TOGGLE_DOWN);
		}

		int[] buttons = buttonIds();
		int[] icons = iconIds();
		for (int i = 0; i < buttons.length; i++)
		{
			View button = menu.findViewById(buttons[i]);
			ImageView icon = (ImageView) menu.findViewById(icons[i]);
			// Button i+1 takes entry i+1, with home being entry 0. With 5 entries, buttons 1 to 4
			// show entries 1 to 4, and buttons 5 to 10 become invisible with no tag and no
			// listener.
			NavigationMenuEntry entry = i + 1 < entries.size() ? entries.get(i + 1) : null;
			if (button != null)
			{
				button.setVisibility(entry != null ? View.VISIBLE : View.INVISIBLE);
				button.setTag(entry);
				button.setOnClickListener(entry != null ? this : null);
				if (entry != null && button instanceof TextView)
					((TextView) button).setText(entry.name);
			}
			if (icon != null)
			{
				// An icon shows only for an entry with a non-empty icon_uri; otherwise it is GONE.
				if (entry != null && entry.icon_uri.length() > 0)
				{
					icon.setImageURI(Uri.parse(entry.icon_uri));
					icon.setVisibility(View.VISIBLE);
				}
				else
				{
					icon.setVisibility(View.GONE);
				}
			}
		}

		int[] frames = { RESOURCE_ID_FRAME_7, RESOURCE_ID_FRAME_8, RESOURCE_ID_FRAME_9, RESOURCE_ID_FRAME_10 };
		for (int i = 0; i < frames.length; i++)
		{
			View frame = menu.findViewById(frames[i]);
			// Frame 7+i shows only when entry 7+i exists: with 9 entries, frames 7 and 8 show
			// while frames 9 and 10 are gone.
			if (frame != null)
				frame.setVisibility(7 + i < entries.size() ? View.VISIBLE : View.GONE);
		}

		if (showing)
		{
			// Home is not counted. Up to 6 entries take NAV_OPEN_6, 7 or 8 take NAV_OPEN, and more
			// take NAV_OPEN_10, so 8 entries besides home give NAV_OPEN.
			int count = entries.size() - 1;
			menu.setBackgroundResource(count <= 6 ? RESOURCE_ID_NAV_OPEN_6 : count <= 8 ? RESOURCE_ID_NAV_OPEN : RESOURCE_ID_NAV_OPEN_10);
		}

		updateSponsorLogo();
	}

	public void updateSponsorLogo()
	{
		ImageView logo = (ImageView) menu.findViewById(RESOURCE_ID_SPONSOR_LOGO_VIEW);
		if (logo != null)
		{
			logo.setImageResource(RESOURCE_ID_SPONSOR_LOGO_IMAGE);
			// The logo shows unless IN_MARKET_SPONSOR is set and the app is out of market.
			logo.setVisibility(!YinzMenuActivity.IN_MARKET_SPONSOR || BaseConfig.inMarket() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * @return the icon of the shown button of the first entry of this type, or null
	 */
	public ImageView iconForEntryType(NavigationMenuEntry.EntryType type)
	{
		int[] icons = iconIds();
		// Only entries 1 to 10 have icons, so later entries are never found. The view comes from
		// the current layout and may be null there.
		for (int i = 0; i < icons.length && i + 1 < entries.size(); i++)
		{
			if (entries.get(i + 1).type == type)
				return (ImageView) menu.findViewById(icons[i]);
		}
		return null;
	}

	public void toggleShowing()
	{
		if (showing)
			hide();
		else
			show();
	}

	private void show()
	{
		showing = true;
		populateEntries();
		// The expanded layout is built before the animation starts, so the animation runs on the
		// new view.
		menu.startAnimation(AnimationUtils.loadAnimation(getContext(), showAnimation()));
		if (toggle != null && !TOGGLE_MODIFIED)
			toggle.startAnimation(AnimationUtils.loadAnimation(getContext(), RESOURCE_ID_ANIMATION_ARROW_SHOW));
	}

	public void hide()
	{
		if (!showing)
			return;

		showing = false;
		Animation a = AnimationUtils.loadAnimation(getContext(), hideAnimation());
		// Keeps the menu at the animation's end state until the rebuild replaces it.
		a.setFillAfter(true);
		menu.startAnimation(a);
		if (toggle != null && !TOGGLE_MODIFIED)
			toggle.startAnimation(AnimationUtils.loadAnimation(getContext(), RESOURCE_ID_ANIMATION_ARROW_HIDE));
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				// A show during the animation sets showing again, and this check stops the
				// collapsed layout from replacing the expanded one.
				if (!showing)
					populateEntries();
			}
		}, a.getDuration());
	}

	private int showAnimation()
	{
		// Uses the same thresholds as the expanded background, so 7 entries besides home pick
		// SHOW_4.
		int count = entries.size() - 1;
		return count <= 6 ? RESOURCE_ID_ANIMATION_SHOW_3 : count <= 8 ? RESOURCE_ID_ANIMATION_SHOW_4 : RESOURCE_ID_ANIMATION_SHOW_5;
	}

	private int hideAnimation()
	{
		int count = entries.size() - 1;
		return count <= 6 ? RESOURCE_ID_ANIMATION_HIDE_3 : count <= 8 ? RESOURCE_ID_ANIMATION_HIDE_4 : RESOURCE_ID_ANIMATION_HIDE_5;
	}

	private static int[] buttonIds()
	{
		return new int[] { RESOURCE_ID_BUTTON_1, RESOURCE_ID_BUTTON_2, RESOURCE_ID_BUTTON_3, RESOURCE_ID_BUTTON_4, RESOURCE_ID_BUTTON_5,
				RESOURCE_ID_BUTTON_6, RESOURCE_ID_BUTTON_7, RESOURCE_ID_BUTTON_8, RESOURCE_ID_BUTTON_9, RESOURCE_ID_BUTTON_10 };
	}

	private static int[] iconIds()
	{
		return new int[] { RESOURCE_ID_ICON_1, RESOURCE_ID_ICON_2, RESOURCE_ID_ICON_3, RESOURCE_ID_ICON_4, RESOURCE_ID_ICON_5,
				RESOURCE_ID_ICON_6, RESOURCE_ID_ICON_7, RESOURCE_ID_ICON_8, RESOURCE_ID_ICON_9, RESOURCE_ID_ICON_10 };
	}

	@Override
	public void onClick(View v)
	{
		// Compared by identity with the toggle of the current layout.
		if (v == toggle)
		{
			toggleShowing();
		}
		else if (v.getTag() instanceof NavigationMenuEntry && listener != null)
		{
			listener.navigationItemClicked((NavigationMenuEntry) v.getTag());
		}
	}
}
