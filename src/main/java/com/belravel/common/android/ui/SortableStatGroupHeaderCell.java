package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belravel.common.android.util.StatsGroup;
import com.belravel.common.android.util.config.BaseConfig;

import java.util.ArrayList;

/**
* Displays a typical StatGroup header
* THIS IS THE SORTABLE VERSION
* This should only release desired text to various headings
**/

public class SortableStatGroupHeaderCell extends FrameLayout implements View.OnClickListener
{
	/**
	 * Color 0 is fully transparent, used to clear a frame's shading.
	 */
	private static final int BLANK = 0;
	
	/**
	 * Static, so setSelectedColor changes it for every cell; the default is black at alpha 0x80,
	 * about half opaque.
	 */
	private static int SHADED_HEADER = 0x80000000;
	
	/* StatsLevel stuff */
	
	public static int RES_ID_COLUMN_FRAME;
	/**
	 * All resource ids here must be assigned before a cell is built; the constructor inflates
	 * getLayoutId() and looks up the header and button ids.
	 */
	public static int RES_ID_COLUMN_BUTTON;
	public static int RES_ID_HEADER;
	public static int RES_ID_PRE_HEADER;
	public static int RES_LAYOUT;
	
	public static int RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD;
	public static int RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD;
	
	public static int RES_ID_COL_0_S;
	public static int RES_ID_COL_0_M;
	public static int RES_ID_COL_0_L;

	public static int RES_ID_COL_1_S;
	public static int RES_ID_COL_1_M;
	public static int RES_ID_COL_1_L;

	public static int RES_ID_COL_2_S;
	public static int RES_ID_COL_2_M;
	public static int RES_ID_COL_2_L;

	public static int RES_ID_COL_3_S;
	public static int RES_ID_COL_3_M;
	public static int RES_ID_COL_3_L;

	public static int RES_ID_COL_4_S;
	public static int RES_ID_COL_4_M;
	public static int RES_ID_COL_4_L;

	public static int RES_ID_COL_5_S;
	public static int RES_ID_COL_5_M;
	public static int RES_ID_COL_5_L;
	
	public static int RES_LAYOUT_SORT;
	
	public static int RES_ID_COL_0_ASC;
	public static int RES_ID_COL_0_DES;

	public static int RES_ID_COL_1_ASC;
	public static int RES_ID_COL_1_DES;

	public static int RES_ID_COL_2_ASC;
	public static int RES_ID_COL_2_DES;

	public static int RES_ID_COL_3_ASC;
	public static int RES_ID_COL_3_DES;

	public static int RES_ID_COL_4_ASC;
	public static int RES_ID_COL_4_DES;

	public static int RES_ID_COL_5_ASC;
	public static int RES_ID_COL_5_DES;
	
	public static int RES_ID_COL_6_ASC;
	public static int RES_ID_COL_6_DES;
	public static int RES_ID_COL_7_ASC;
	public static int RES_ID_COL_7_DES;
	
	public static int RES_ID_FRAME_0;
	public static int RES_ID_FRAME_1;
	public static int RES_ID_FRAME_2;
	public static int RES_ID_FRAME_3;
	public static int RES_ID_FRAME_4;
	public static int RES_ID_FRAME_5;
	public static int RES_ID_FRAME_6;
	public static int RES_ID_FRAME_7;	
	/* StatsLevel stuff */
	
	public static interface SortableStatsGroupHeaderCellListener{
		/**
		 * clickedView is the tapped view; its tag is the column index, 0-5 for column views, 6 for
		 * the pre-header and 7 for the header.
		 */
		public void onSortableStatsGroupHeaderCellClicked(SortableStatGroupHeaderCell cell, Object clickedView );
	}
	
	public SortableStatsGroupHeaderCellListener listener;
	/** A reference to the view formatter */
	protected ViewFormatter format = new ViewFormatter();
	
	/** For self-defined uses */
	public Object object;
	
	/** The header field */
	public TextView header;
	
	/** the pre-header field */
	public TextView pre_header;
	
	/** the clickable column button */
	public View columnButton;
	
	private View view;
	
	public SortableStatGroupHeaderCell(Context context)
	{
		this(context,null);
	}
	
	public SortableStatGroupHeaderCell(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		
		/* Inflate all items */
		this.view = View.inflate(context, getLayoutId(), null);
		// The inflated layout is the only child; setBackgroundResource is redirected to it.
		super.addView(view);
		
		/* Save reference to headers */
		this.header = (TextView) view.findViewById(RES_ID_HEADER);
		this.pre_header = (TextView) view.findViewById(RES_ID_PRE_HEADER);
		this.columnButton = view.findViewById(RES_ID_COLUMN_BUTTON);
		// The layout must contain the column button, or this line throws.
		this.columnButton.setOnClickListener(this);
		
		// Tags 6 and 7 make the two headers act as columns 6 and 7, matching the COL_6/COL_7 sort
		// indicators and frames 6 and 7.
		pre_header.setTag(6);
		header.setTag(7);
	}
	
	
	/**
	 * Called from the constructor, before subclass fields are set; an override must not rely on
	 * them.
	 */
	protected int getLayoutId() { return RES_LAYOUT_SORT; }
	
	public void setBackgroundResource(int resid)
	{
		this.view.setBackgroundResource(resid);
	}
	
	/**
	* populates the values of the column headings and makes them visible/invisible
	* If BaseConfig.RESOURCE_VERSION is defined and lower than 1, this method will manage
	* coloring the header cells. If BaseConfig.RESOURCE_VERSION is higher than 0, this method
	* assumes that LMF resources handle pressed color changes
	**/
	public void populateColumns(ArrayList<StatsGroup.Column> columns, int columnNumber, int columnCount, boolean childrenAreClickable, boolean sortable, int current_column, boolean ascending)
	{
		/* Put all column resources into arrays for easily viewing */
		int[] smalls = new int[6];
		smalls[0] = RES_ID_COL_0_S;
		smalls[1] = RES_ID_COL_1_S;
		smalls[2] = RES_ID_COL_2_S;
		smalls[3] = RES_ID_COL_3_S;
		smalls[4] = RES_ID_COL_4_S;
		smalls[5] = RES_ID_COL_5_S;
		
		int[] meds = {RES_ID_COL_0_M,RES_ID_COL_1_M,RES_ID_COL_2_M,RES_ID_COL_3_M,RES_ID_COL_4_M,RES_ID_COL_5_M};;
		int[] lgs = {RES_ID_COL_0_L,RES_ID_COL_1_L,RES_ID_COL_2_L,RES_ID_COL_3_L,RES_ID_COL_4_L,RES_ID_COL_5_L};
		int[] asc = {RES_ID_COL_0_ASC,RES_ID_COL_1_ASC,RES_ID_COL_2_ASC,RES_ID_COL_3_ASC,RES_ID_COL_4_ASC,RES_ID_COL_5_ASC};;
		int[] des = {RES_ID_COL_0_DES,RES_ID_COL_1_DES,RES_ID_COL_2_DES,RES_ID_COL_3_DES,RES_ID_COL_4_DES,RES_ID_COL_5_DES};
		
		int[] frames = {RES_ID_FRAME_0,RES_ID_FRAME_1,RES_ID_FRAME_2,RES_ID_FRAME_3,RES_ID_FRAME_4,RES_ID_FRAME_5,RES_ID_FRAME_6,RES_ID_FRAME_7};
		
		/* Start by replacing values up to the number of columns that are defined */
		int n = Math.min(6, columns.size());
		
		// At most six data columns have views; further list entries are ignored. i carries on into
		// the hiding loop below.
		int i;
		for(i = 0; i < n; i++)
		{
			int small = smalls[i];
			int med = meds[i];
			int lg = lgs[i];
			int a = asc[i];
			int d = des[i];

			/* Easy reference to the column */
			StatsGroup.Column column = columns.get(i);

			/* Show the right version, depending on column size */
			switch(column.width)
			{
				// Exactly one size variant is shown and tagged with the column index for the click
				// listener.
				case SMALL:
					
					/* Get the correct format string for this column */
					format.formatTextView(this, small, column.stat);

					/* Show appropriate view */
					format.setViewVisibility(this, small, View.VISIBLE)
						.setOnClickListener(sortable ? this : null);
					findViewById(small).setTag(i);
					
					/* Hide all non-relevant views */
					format.setViewVisibility(this, med, View.GONE);
					format.setViewVisibility(this, lg, View.GONE);
					break;

				case MEDIUM:
					
					/* Get the correct format string for this column */
					format.formatTextView(this, med, column.stat);

					/* Show appropriate view */
					format.setViewVisibility(this, small, View.GONE);
					format.setViewVisibility(this, med, View.VISIBLE).setOnClickListener(sortable ? this : null);
					findViewById(med).setTag(i);
					/* Hide all non-relevant views */
					format.setViewVisibility(this, lg, View.GONE);
					break;

				case LARGE:
					
					/* Get the correct format string for this column */
					format.formatTextView(this, lg, column.stat);

					/* Show appropriate view */
					format.setViewVisibility(this, small, View.GONE);
					format.setViewVisibility(this, med, View.GONE);
					format.setViewVisibility(this, lg, View.VISIBLE).setOnClickListener(sortable ? this : null);
					findViewById(lg).setTag(i);
					break;
			}
			// Only the current sort column shows an arrow, ascending or descending; both stay
			// hidden when not sortable.
			format.setViewVisibility(this, a, sortable && ascending && i == current_column ? VISIBLE : GONE);
			format.setViewVisibility(this, d, sortable && !ascending && i == current_column ? VISIBLE : GONE);
			
			// Shading is set here only at resource version 0; otherwise the resources draw the
			// pressed state.
			if(BaseConfig.RESOURCE_VERSION == 0)
			{
				/* Set frame if necessary, or clear */
				View v = super.findViewById(frames[i]);
				if(null != v)
				{
					v.setBackgroundColor((i == current_column && sortable) ? SHADED_HEADER : BLANK);
				}
			}
		}
		
		/* Set all non-defined columns to GONE */
		for(; i < 6; i++)
		{
			// Hides every size variant of columns past the list's end, so views from an earlier,
			// longer populate don't linger.
			int small = smalls[i];
			int med = meds[i];
			int lg = lgs[i];
			
			format.setViewVisibility(this, small, View.GONE);
			format.setViewVisibility(this, med, View.GONE);
			format.setViewVisibility(this, lg, View.GONE);
			
			if(BaseConfig.RESOURCE_VERSION < 1)
			{
				/* Set frame if necessary, or clear */
				View v = super.findViewById(frames[i]);
				if(null != v)
				{
					v.setBackgroundColor(BLANK);
				}
			}
		}
		
		/* Establish whether or not the button is needed */
		if(columnCount == 1){
			// With one column the button is hidden, keeping its space only when children are
			// clickable.
			columnButton.setVisibility(childrenAreClickable ? INVISIBLE : GONE);
			columnButton.setBackgroundResource(RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD);
		}else{
			columnButton.setVisibility(VISIBLE);
			// The last column gets the backward background, all others forward.
			if(columnNumber == columnCount-1){
				columnButton.setBackgroundResource(RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD);
			}else{
				columnButton.setBackgroundResource(RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD);
			}
		}
		
		if(sortable){
			pre_header.setOnClickListener(this);
			header.setOnClickListener(this);
			
			// Columns 6 and 7 are the pre-header and header, which show arrows only when sortable.
			format.setViewVisibility(this, RES_ID_COL_6_ASC, ascending && 6 == current_column? VISIBLE : GONE);
			format.setViewVisibility(this, RES_ID_COL_6_DES, !ascending && 6 == current_column? VISIBLE : GONE);
			
			format.setViewVisibility(this, RES_ID_COL_7_ASC, ascending && 7 == current_column? VISIBLE : GONE);
			format.setViewVisibility(this, RES_ID_COL_7_DES, !ascending && 7 == current_column? VISIBLE : GONE);
			
			if(BaseConfig.RESOURCE_VERSION < 1)
			{
				/* Set frames if necessary, or clear */
				View v6 = super.findViewById(frames[6]);
				if(null != v6)
				{
					v6.setBackgroundColor((6 == current_column && sortable) ? SHADED_HEADER : BLANK);
				}
				
				View v7 = super.findViewById(frames[7]);
				if(null != v7)
				{
					v7.setBackgroundColor((7 == current_column && sortable) ? SHADED_HEADER : BLANK);
				}
			}
		}
	}
	
	/**
	 * Sets the color of the selected header item, used if BaseConfig.RESOURCE_VERSION indicates
	 * that the program manages this instead of the resources
	 * @param header_color
	 */
	public static void setSelectedColor(int header_color)
	{
		// Only read by populateColumns, so existing cells show the new color at their next
		// populate.
		SortableStatGroupHeaderCell.SHADED_HEADER = header_color;
	}
	
	@Override
	public void onClick(View clickedView) {
		if(null!= listener){
			listener.onSortableStatsGroupHeaderCellClicked(this, clickedView);
		}
	}
}
