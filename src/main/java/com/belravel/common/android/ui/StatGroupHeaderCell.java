/*
 * A RelativeLayout header row that inflates the layout returned by getLayoutId and shows up to six
 * column labels, each in one of three width variants. It also configures a column button whose
 * background and visibility depend on this header's position among columnCount headers. Clicking
 * the button passes this cell and the caller-set object to the listener. The listener and object
 * must be assigned by the caller, and the static resource ids must be set before construction.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belravel.common.android.util.StatsGroup;

import java.util.ArrayList;

public class StatGroupHeaderCell extends RelativeLayout implements View.OnClickListener
{
	protected ViewFormatter format = new ViewFormatter();
	
	/**
	 * The callback receives the clicked cell and the value of its object field at click time.
	 */
	public interface StatsGroupHeaderCellListener
	{
		public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell view, Object object);
	}
	
	/**
	 * This is an opaque value stored by the caller and handed back unchanged on click. It may be
	 * null.
	 */
	public Object object;
	public StatsGroupHeaderCellListener listener; 
	
	public View row_view;
	public TextView header;
	public TextView pre_header;
	public View columnButton;
    
    public StatGroupHeaderCell(Context context) {
        this(context, null);
    }

    public StatGroupHeaderCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutId is called from the constructor, so an override must not depend on subclass
        // fields, which are not yet initialized when it runs.
        row_view = View.inflate(context, getLayoutId(), null);
        super.addView(row_view);
        header = (TextView) row_view.findViewById(RES_ID_HEADER);
        pre_header = (TextView) row_view.findViewById(RES_ID_PRE_HEADER);
        columnButton = row_view.findViewById(RES_ID_COLUMN_BUTTON);
        // Only the column button is registered with this listener, and onClick also checks which
        // view was clicked.
        columnButton.setOnClickListener(this);
        
    }

    //Override to provide alternative layout
    protected int getLayoutId()
    {
    	return RES_LAYOUT;
    }

    /**
     * The background is applied to the inflated inner row rather than to this layout itself.
     */
    @Override
    public void setBackgroundResource(int id)
    {
    	row_view.setBackgroundResource(id);
    }
    
    /**
     * columnNumber is this header's zero-based position among columnCount headers.
     * childrenAreClickable matters only when columnCount is 1.
     */
    public void populateColumns(ArrayList<StatsGroup.Column> columns, int columnNumber, int columnCount, boolean childrenAreClickable)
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
    		switch (column.width)
    		{
    		case SMALL:
    			// Unlike in the stat cells, views here are looked up from this rather than
    			// row_view, and no index tags are set.
    			format.formatTextView(this, small, column.stat);
    			format.setViewVisibility(this, small, View.VISIBLE);
    			format.setViewVisibility(this, med, View.GONE);
    			format.setViewVisibility(this, lg, View.GONE);
                break;
    		case MEDIUM:
    			format.formatTextView(this, med, column.stat);
    			format.setViewVisibility(this, small, View.GONE);
    			format.setViewVisibility(this, med, View.VISIBLE);
    			format.setViewVisibility(this, lg, View.GONE);
                break;
    		case LARGE:
    			format.formatTextView(this, lg, column.stat);
    			format.setViewVisibility(this, small, View.GONE);
    			format.setViewVisibility(this, med, View.GONE);
    			format.setViewVisibility(this, lg, View.VISIBLE);
                break;
    		}
    	}
    	
    	// Slots from columns.size() up to 5 are hidden, so a header with fewer columns shows no
    	// leftover labels.
    	for (; i < 6; i++)
    	{
    		int small = smalls[i];
    		int med = meds[i];
    		int lg = lgs[i];

    		format.setViewVisibility(this, small, View.GONE);
			format.setViewVisibility(this, med, View.GONE);
			format.setViewVisibility(this, lg, View.GONE);
    	}
    	
    	
    	// Example: with columnCount 1, the button is never visible: it is INVISIBLE (keeping its
    	// space) when children are clickable and GONE otherwise. With columnCount 3, column 2 gets
    	// the backward background and columns 0 and 1 get the forward one.
    	if (columnCount == 1)
    	{
    		columnButton.setVisibility(childrenAreClickable ? View.INVISIBLE : View.GONE);

    		columnButton.setBackgroundResource(RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD);
    	}
    	else
    	{
    		columnButton.setVisibility(View.VISIBLE);
    		if (columnNumber == columnCount - 1)
    		{
    			columnButton.setBackgroundResource(RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD);
    		}
    		else
    		{
    			columnButton.setBackgroundResource(RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD);
    		}
    	}
    }
    
    @Override
    public void onClick(View v)
    {
    	// A click with no listener set is ignored.
    	if (v.equals(columnButton) && listener != null)
    	{
    		listener.onStatsGroupHeaderCellClicked(this, this.object);
    	}
    }
    
	
	/**
	 * These ids default to zero and must be assigned before any header is built or populated.
	 */
	public static int RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD = 0;
	public static int RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD = 0;
    public static int RES_ID_HEADER = 0;
    public static int RES_ID_COLUMN_FRAME = 0;
    public static int RES_ID_COLUMN_BUTTON = 0;
    public static int RES_ID_PRE_HEADER = 0;
    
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
