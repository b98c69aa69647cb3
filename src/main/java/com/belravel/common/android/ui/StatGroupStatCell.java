/*
 * A RelativeLayout stat row that inflates RES_LAYOUT and fills up to six column slots from a
 * StatsGroup.Column list. For each slot it shows one of three width variants and tags that variant
 * with the slot index. It then sets the trailing caret's visibility from whether rows are
 * clickable and how many groups exist. Unlike the sortable row, it does no frame shading. The
 * static resource ids must be set before construction.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belravel.common.android.util.StatsGroup;

import java.util.ArrayList;

public class StatGroupStatCell extends RelativeLayout {
	
	private ViewFormatter format = new ViewFormatter();
	
	public View row_view;
	public TextView name;
	public TextView year;
	public TextView team;
	public TextView date;
	public TextView position;
	public TextView number;
	public ImageView caret;
	
	public StatGroupStatCell(Context context) {
		this(context, null);
	}
	
	public StatGroupStatCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		row_view = View.inflate(context, RES_LAYOUT, null);
        super.addView(row_view);
        
        // The name and number tags, 7 and 6, extend the 0 to 5 slot-index tags given to the stat
        // column views.
        name = (TextView) row_view.findViewById(RES_ID_NAME);
  	    name.setTag(7);
  	    number = (TextView) row_view.findViewById(RES_ID_NUMBER);
  	    number.setTag(6);
      	year = (TextView) row_view.findViewById(RES_ID_YEAR);
      	team = (TextView) row_view.findViewById(RES_ID_TEAM);
      	date = (TextView) row_view.findViewById(RES_ID_DATE);
      	caret = (ImageView) row_view.findViewById(RES_ID_CARET);
	}
	
	/**
	 * This returns the same id the constructor inflates.
	 */
	protected int getLayoutId()
	{
		return RES_LAYOUT;
	}
	
	/**
	 * This overload passes columnCount through as groupCount and uses false for sortable.
	 */
	public void populateColumns(ArrayList<StatsGroup.Column> columns, int columnCount, boolean childrenAreClickable)
    {
    	populateColumns(columns, columnCount, childrenAreClickable,	false);
    }
	
	/**
	 * At most six columns are shown. groupCount is consulted only when rowsAreClickable is false.
	 */
	public void populateColumns(ArrayList<StatsGroup.Column> columns, int groupCount, boolean rowsAreClickable, boolean sortable)
    {
    	int[] smalls = new int[] { RES_ID_COL_0_S, RES_ID_COL_1_S, RES_ID_COL_2_S, RES_ID_COL_3_S, RES_ID_COL_4_S, RES_ID_COL_5_S };
    	int[] meds = new int[] { RES_ID_COL_0_M, RES_ID_COL_1_M, RES_ID_COL_2_M, RES_ID_COL_3_M, RES_ID_COL_4_M, RES_ID_COL_5_M };
    	int[] lgs = new int[] { RES_ID_COL_0_L, RES_ID_COL_1_L, RES_ID_COL_2_L, RES_ID_COL_3_L, RES_ID_COL_4_L, RES_ID_COL_5_L };

    	int i = 0;
    	int n = Math.min(6, columns.size());
    	for (; i < n; i++)
    	{
    		int small = smalls[i];
    		int med = meds[i];
    		int lg = lgs[i];
    		
    		StatsGroup.Column column = columns.get(i);
    		// Only the variant matching the width stays visible with the index tag. The other two
    		// are set GONE with a null tag, so a repeated call leaves no stale state. A width
    		// outside these three cases leaves the slot unchanged.
    		switch (column.width)
    		{
    		case SMALL:
    			format.formatTextView(row_view, small, column.stat);
    			format.setViewVisibility(row_view, small, View.VISIBLE).setTag(i);
    			format.setViewVisibility(row_view, med, View.GONE).setTag(null);
    			format.setViewVisibility(row_view, lg, View.GONE).setTag(null);
                break;
    		case MEDIUM:
    			format.formatTextView(row_view, med, column.stat);
    			format.setViewVisibility(row_view, small, View.GONE).setTag(null);
    			format.setViewVisibility(row_view, med, View.VISIBLE).setTag(i);
    			format.setViewVisibility(row_view, lg, View.GONE).setTag(null);
                break;
    		case LARGE:
    			format.formatTextView(row_view, lg, column.stat);
    			format.setViewVisibility(row_view, small, View.GONE).setTag(null);
    			format.setViewVisibility(row_view, med, View.GONE).setTag(null);
    			format.setViewVisibility(row_view, lg, View.VISIBLE).setTag(i);
                break;
    		}
    	}
    	
    	// The remaining slots after the last supplied column are hidden and untagged. An empty
    	// list clears all six.
    	for (; i < 6; i++)
    	{
    		int small = smalls[i];
    		int med = meds[i];
    		int lg = lgs[i];
    		
    		format.setViewVisibility(row_view, small, View.GONE).setTag(null);
			format.setViewVisibility(row_view, med, View.GONE).setTag(null);
			format.setViewVisibility(row_view, lg, View.GONE).setTag(null);
    	}
    	
    	
        // The caret is visible for clickable rows. Otherwise it is INVISIBLE, keeping its space,
        // when groupCount exceeds 1, and GONE, taking no space, for a single group.
        if (rowsAreClickable)
        {
        	caret.setVisibility(View.VISIBLE);
        }
        else
        {
	        caret.setVisibility(groupCount > 1 ? View.INVISIBLE : View.GONE);
        }
    }
	
	
	/**
	 * These fields start at zero and are independent of the same-named fields in the other cell
	 * classes. Each must hold a real id before a cell is built.
	 */
	public static int RES_ID_COLUMN_FRAME = 0;
	public static int RES_ID_CARET = 0;
	public static int RES_ID_NAME = 0;
	public static int RES_ID_NUMBER = 0;
	public static int RES_ID_YEAR = 0;
	public static int RES_ID_DATE = 0;
	public static int RES_ID_TEAM = 0;
	public static int RES_ID_POSITION = 0;

    public static int RES_LAYOUT = 0;
    
    public static int RES_ID_COL_0_S = 0;
    public static int RES_ID_COL_0_M = 0;
    public static int RES_ID_COL_0_L = 0;
    public static int RES_ID_COL_1_S = 0;
    public static int RES_ID_COL_1_M = 0;
    public static int RES_ID_COL_1_L = 0;
    public static int RES_ID_COL_2_S = 0;
    public static int RES_ID_COL_2_M = 0;
    public static int RES_ID_COL_2_L = 0;
    public static int RES_ID_COL_3_S = 0;
    public static int RES_ID_COL_3_M = 0;
    public static int RES_ID_COL_3_L = 0;
    public static int RES_ID_COL_4_S = 0;
    public static int RES_ID_COL_4_M = 0;
    public static int RES_ID_COL_4_L = 0;
    public static int RES_ID_COL_5_S = 0;
    public static int RES_ID_COL_5_M = 0;
    public static int RES_ID_COL_5_L = 0;
}
