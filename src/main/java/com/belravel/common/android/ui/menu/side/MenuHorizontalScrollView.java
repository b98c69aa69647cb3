package com.belravel.common.android.ui.menu.side;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Slides the side menu in and out; it starts scrolled past the menu
 */
public class MenuHorizontalScrollView extends HorizontalScrollView
{
	private SideNavigationMenu menu;

	public MenuHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void initViews(SideNavigationMenu menu)
	{
		this.menu = menu;
		post(new Runnable()
		{
			public void run()
			{
				if (MenuHorizontalScrollView.this.menu != null)
					scrollTo(MenuHorizontalScrollView.this.menu.getMeasuredWidth(), 0);
			}
		});
	}
}
