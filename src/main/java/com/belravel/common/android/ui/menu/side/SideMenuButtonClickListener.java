/*
 * Each click toggles a horizontal scroll view between offset 0 and the menu's measured width,
 * flipping menu_out to record which offset the next click uses.
 */
package com.belravel.common.android.ui.menu.side;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.belravel.common.android.util.DLog;

public class SideMenuButtonClickListener implements View.OnClickListener {
    private HorizontalScrollView scrollView;
    private View menu;
    private TransparentView transparent;
    protected boolean menu_out = false;

    public SideMenuButtonClickListener(HorizontalScrollView scrollView, View menu) {
        this.scrollView = scrollView;
        this.menu = menu;
        LinearLayout layout = (LinearLayout)scrollView.getChildAt(0);
        // Requires the scroll view's first child to be a LinearLayout whose own first child is a
        // TransparentView; any other layout fails here with a ClassCastException.
        transparent = (TransparentView)layout.getChildAt(0);
    }
    
    @Override
    public void onClick(View v) {
    	DLog.v("calling on click in menu listener");
        if(menu != null && scrollView != null)
        { 
	    	if (transparent.isGone()) {
	    		transparent.setVisibility(View.VISIBLE);
	    	}
	    	
        	// Read on every click, so it follows the latest measure pass; before the menu is
        	// measured it is 0 and both branches scroll to 0.
        	final int menuWidth = menu.getMeasuredWidth();
        	if (!menu_out) {
        		scrollView.smoothScrollTo(0,0);
        	} else {
        		scrollView.smoothScrollTo(menuWidth,0);
        	}
        	menu_out = !menu_out;
        }
    }
}
