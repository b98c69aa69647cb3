/*
 * Builds a title bar with three slots. A layout named by app-supplied static resource ids becomes
 * its only child, and the left, center and right FrameLayouts inside it are looked up once and
 * kept in fields. Most public methods build a view, such as an icon button, a text button, a title
 * TextView, an image or a horizontal group, and pass it to setLeftView, setCenterView or
 * setRightView. Those methods empty the slot before adding the new view, so each slot normally
 * shows one view. setAdditionalRightView instead wraps the new view together with what the right
 * slot already holds. The static resource fields start at 0 and must be assigned before any
 * Titlebar is constructed or any builder is called.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A FrameLayout whose only child is the inflated title bar layout; the three slot frames live
 * inside that child.
 */
public class Titlebar extends FrameLayout
{
	/**
	 * Layout inflated in init as the whole bar; it must contain FrameLayouts carrying the three
	 * RESOURCE_ID_VIEW_* ids, or the slot fields end up null and every setter throws.
	 */
	public static int RESOURCE_LAYOUT = 0;
	public static int RESOURCE_LAYOUT_TITLE_VIEW = 0;
	public static int RESOURCE_LAYOUT_TEXT_BUTTON = 0;
	public static int RESOURCE_LAYOUT_BUTTON_TEXT = 0;
	public static int RESOURCE_LAYOUT_BUTTON_TEXT_TOGGLE = 0;
	public static int RESOURCE_LAYOUT_BUTTON_ICON = 0;
	/**
	 * Id of the image view inside RESOURCE_LAYOUT_BUTTON_ICON, passed with it to
	 * IconLayoutButton.setLayout.
	 */
	public static int RESOURCE_ID_BUTTON_ICON = 0;
	public static int RESOURCE_ID_VIEW_LEFT = 0;
	public static int RESOURCE_ID_VIEW_RIGHT = 0;
	public static int RESOURCE_ID_VIEW_CENTER = 0;
	/**
	 * Background drawable id applied to every button built by getIconButton.
	 */
	public static int RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND = 0;
	
	//Styleable attribute array for the title bar, set by the app
	//like the other static fields.
	public static int[] ATTRS = null;
	
	//Index of the background attribute within ATTRS
	public static int ATTR_BACKGROUND = 0;

	public static int LABEL_WIDTH_TWO_BUTTONS = 0;
	public static int LABEL_WIDTH_WIDE_BUTTON = 0;
	public static int LABEL_WIDTH_ONE_BUTTON = 0;

	public Titlebar(Context context)
	{
		this(context, null);
	}

	public Titlebar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public Titlebar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Inflation happens here so that every constructor, including the XML one, ends with the
		// slots ready.
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle)
	{

		// Inflated without a parent, so the layout's own root layout params are not applied until
		// addView wraps it.
		View v = View.inflate(this.getContext(), Titlebar.RESOURCE_LAYOUT, null);
		// Clears anything already present so that the inflated bar is child 0, which
		// setBackgroundResource relies on.
		super.removeAllViews();
		super.addView(v);

		// A background from XML is read only when the app has supplied ATTRS and the view came
		// from an AttributeSet; otherwise the layout's own background stays.
		if (ATTRS != null && attrs != null)
		{
			final TypedArray arr = getContext().obtainStyledAttributes(attrs, ATTRS, defStyle, 0);

			int background = arr.getResourceId(ATTR_BACKGROUND, 0);

			// Zero means the attribute was absent, so the layout's background is kept.
			if (background != 0)
			{
				v.setBackgroundResource(background);
			}
		}

		this.rightFrame = (FrameLayout) v.findViewById(Titlebar.RESOURCE_ID_VIEW_RIGHT);
		this.leftFrame = (FrameLayout) v.findViewById(Titlebar.RESOURCE_ID_VIEW_LEFT);
		this.centerFrame = (FrameLayout) v.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER);
	}

	/**
	 * Redirects the background to the inflated child instead of this frame; the null check covers
	 * any call made before init has added that child.
	 */
	@Override
	public void setBackgroundResource(int id)
	{
		View v = super.getChildAt(0);
		if (v != null)
		{
			v.setBackgroundResource(id);
		}
	}

	/**
	 * getImageButton strips padding, so the icon fills the button, unlike setRightIconButton.
	 */
	public View setRightImageButton(int icon, OnClickListener clickListener)
	{
		IconButton ib = getImageButton(icon, clickListener);
		setRightView(ib);
		return ib;
	}

	public View setLeftImageButton(int icon, OnClickListener clickListener)
	{
		IconButton ib = getImageButton(icon, clickListener);
		setLeftView(ib);
		return ib;
	}

	/**
	 * The arrays are paired by index, so icon_ids[i] gets listeners[i]; unequal lengths throw
	 * before anything changes. The buttons share one horizontal WRAP_CONTENT group that replaces
	 * the chosen slot. A null p makes the enum switch throw NullPointerException after the buttons
	 * are built.
	 */
	public IconButton[] setIconButtonSet (Context c, int[] icon_ids, OnClickListener[] listeners, Position p)
	{
		if (icon_ids.length != listeners.length)
		{
			throw new IllegalArgumentException ("Illegal Argument Exception thrown in Titlebar.setRightIconButtonSet(): array lengths do not match");
		}
		
		LinearLayout group = new LinearLayout(c);
		group.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		group.setLayoutParams(params);
		
		IconButton [] ret = new IconButton[icon_ids.length];
		
		for (int i=0; i<icon_ids.length; i++)
		{
			IconButton v = getIconButton(icon_ids[i], listeners[i]);
			group.addView(v);
			ret[i] = v;
		}
		
		switch (p)
		{
			case LEFT:
				setLeftView(group);
				break;
			case CENTER:
				setCenterView(group);
				break;
			case RIGHT:
				setRightView(group);
				break;
		}
		
		return ret;
	}

	public IconButton setRightIconButton(int icon, OnClickListener clickListener)
	{
		IconButton ib = getIconButton(icon, clickListener);
		setRightView(ib);
		return ib;
	}

	/**
	 * A res_version of 0 gives a plain IconButton with the shared background; any other value
	 * gives an IconLayoutButton inflated from RESOURCE_LAYOUT_BUTTON_ICON.
	 */
	public IconButton setRightIconButton(int icon, OnClickListener clickListener, int res_version)
	{
		IconButton ib;
		if (res_version == 0)
		{
			ib = setRightIconButton(icon, clickListener);
		}
		else
		{
			ib = getIconLayoutButton(icon, clickListener);
			setRightView(ib);
		}
		return ib;
	}

	public IconButton setLeftIconButton(int icon, OnClickListener clickListener, int res_version)
	{
		IconButton ib;
		if (res_version == 0)
		{
			ib = setLeftIconButton(icon, clickListener);
		}
		else
		{
			ib = getIconLayoutButton(icon, clickListener);
			setLeftView(ib);
		}
		return ib;
	}

	public IconButton setLeftIconButton(int icon, OnClickListener clickListener)
	{
		IconButton ib = getIconButton(icon, clickListener);
		setLeftView(ib);
		return ib;
	}

	/**
	 * Unlike the other icon setters, this keeps the right slot's current content and appends the
	 * button after it, with 10 px of left padding to separate the two.
	 */
	public IconButton setAdditionalRightIconButton(Context c, int icon, OnClickListener clickListener, int res_version)
	{
		IconButton ib;
		if (res_version == 0)
		{
			ib = getIconButton(icon, clickListener);
			ib.setPadding(10, 0, 0, 0);
			setAdditionalRightView(c, ib);
		}
		else
		{
			ib = getIconLayoutButton(icon, clickListener);
			ib.setPadding(10, 0, 0, 0);
			setAdditionalRightView(c, ib);
		}

		return ib;
	}

	private IconButton getIconButton(int icon, OnClickListener clickListener)
	{
		IconButton ib = new IconButton(getContext());
		ib.setBackgroundResource(RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND);
		ib.setImageResource(icon);
		ib.setOnClickListener(clickListener);
		return ib;
	}

	private IconLayoutButton getIconLayoutButton(int icon, OnClickListener clickListener)
	{
		IconLayoutButton ib = new IconLayoutButton(getContext());
		ib.setLayout(RESOURCE_LAYOUT_BUTTON_ICON, RESOURCE_ID_BUTTON_ICON);
		ib.setImageResource(icon);
		ib.setOnClickListener(clickListener);
		return ib;
	}

	/**
	 * Setting the background resource first can apply the drawable's own padding; zeroing it
	 * afterwards lets the icon use the full button area.
	 */
	private IconButton getImageButton(int icon, OnClickListener clickLisetner)
	{
		IconButton ib = getIconButton(icon, clickLisetner);
		ib.setPadding(0,0,0,0);
		return ib;
	}

	public void setLeftView(View v)
	{
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		leftFrame.removeAllViews();
		leftFrame.addView(v, params);
	}

	/**
	 * Children are only hidden, not removed, so a later setLeftView still discards them.
	 */
	public void hideAllLeftViews()
	{
		for (int i = 0; i < leftFrame.getChildCount(); i++)
		{
			leftFrame.getChildAt(i).setVisibility(View.GONE);
		}
	}

	public void setRightView(View v)
	{
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rightFrame.removeAllViews();
		rightFrame.addView(v, params);
	}



	/**
	 * Builds a vertically centred horizontal group, moves the right slot's existing content into
	 * it, and appends v. For example, after setRightView(a), the right slot holds one child a, and
	 * the loop moves a into the group ahead of v. The group is then added without explicit params.
	 */
	public void setAdditionalRightView(Context c, View v)
	{

		LinearLayout group = new LinearLayout(c);
		group.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		group.setLayoutParams(params);

		for (int i = 0; i < rightFrame.getChildCount(); i++)
		{
			View view = rightFrame.getChildAt(i);
			rightFrame.removeView(view);
			group.addView(view);
		}
		group.addView(v);
		rightFrame.addView(group);
	}

	public void setCenterView(View v)
	{
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		centerFrame.removeAllViews();
		centerFrame.addView(v, params);
	}

	/**
	 * Uses the caller's params as given, so the view can be a fixed width instead of WRAP_CONTENT.
	 */
	public void setCenterView(View v, android.view.ViewGroup.LayoutParams params)
	{
		centerFrame.removeAllViews();
		centerFrame.addView(v, params);
	}

	public void setCenterImage(int imageId)
	{
		ImageView iv = new ImageView(getContext());
		iv.setImageResource(imageId);
		setCenterView(iv);
	}

	/**
	 * Resolves the string through the context's resources; an unknown id throws
	 * Resources.NotFoundException.
	 */
	public void setCenterTitle(int stringId)
	{
		String text = getContext().getResources().getString(stringId);
		setCenterTitle(text);
	}

	public void setCenterTitle(String text)
	{
		// RESOURCE_LAYOUT_TITLE_VIEW must have a TextView as its root, or this cast fails.
		TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(RESOURCE_LAYOUT_TITLE_VIEW, null);
		tv.setText(text);
		setCenterView(tv);
	}
	
	public void setCenterTitleAndWidth(String text, int max_width)
	{
		TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(RESOURCE_LAYOUT_TITLE_VIEW, null);
		// max_width is in pixels and becomes an exact width, so long titles wrap or clip inside
		// it.
		android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(max_width, LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(params);
		tv.setText(text);
		setCenterView(tv, params);
	}

	public void setCenterTitle(String text, int color)
	{
		TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(RESOURCE_LAYOUT_TITLE_VIEW, null);
		tv.setText(text);
		tv.setTextColor(color);
		setCenterView(tv);
	}

	/**
	 * The layout's root must be a Button, because the inflated view is cast to one.
	 */
	public Button setRightTextButton(String text, int layout_id, OnClickListener onClickListener){
		Button button = (Button) View.inflate(getContext(), layout_id, null);
		button.setText(text);
		button.setOnClickListener(onClickListener);
		setRightView(button);
		return button; 
	}
	
	/**
	 * The click listener goes on the inflated root, so the whole layout is clickable, while the
	 * text goes to the view found by text_id; res_version is not read.
	 */
	public View setRightTextButton(String text, int layout_id, int text_id, OnClickListener onClickListener, int res_version)
	{
		View v = View.inflate(getContext(), layout_id, null);
		TextView tv = (TextView) v.findViewById(text_id);
		tv.setText(text);
		v.setOnClickListener(onClickListener);
		setRightView(v);

		return v;
	}

	public Button setRightTextButton(String text, OnClickListener onClickListener)
	{
		Button button = (Button) View.inflate(getContext(), RESOURCE_LAYOUT_TEXT_BUTTON, null);
		button.setText(text);
		button.setOnClickListener(onClickListener);
		setRightView(button);
		return button;
	}

	public Button setRightTextButton(String text, OnClickListener onClickListener, int backgroundId)
	{
		// The background is replaced after inflation, so it overrides the one set by
		// RESOURCE_LAYOUT_TEXT_BUTTON.
		Button button = setRightTextButton(text, onClickListener);
		button.setBackgroundResource(backgroundId);
		return button;
	}

	public Button setRightTextButton(String text, OnClickListener onClickListener, int layout_id, int backgroundId)
	{
		Button button = setRightTextButton(text, layout_id, onClickListener);
		button.setBackgroundResource(backgroundId);
		return button;
	}

	/**
	 * Assigned in init from the inflated layout and used by all the slot setters.
	 */
	private FrameLayout leftFrame;
	private FrameLayout rightFrame;
	private FrameLayout centerFrame;

	public enum Position
	{
		LEFT, CENTER, RIGHT
	};

}
