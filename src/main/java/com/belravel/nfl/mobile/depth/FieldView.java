/*
 * Draws a unit's positions as rows of tappable icons and reports the chosen position id to an
 * OnPositionClickListener. init with ids, labels and a default label rebuilds the grid and then
 * selects the icon whose label matches the default. selected_icon and default_icon carry the
 * selection between rebuilds and clicks.
 */
package com.belravel.nfl.mobile.depth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.android.R;
import com.belravel.common.android.util.DLog;

import java.util.Map;

public class FieldView extends FrameLayout implements View.OnClickListener {
	/**
	 * Grid rows from top to bottom; null entries leave no icon in a row.
	 */
	private String[][] ids;
	/**
	 * Maps a position id to the text shown on its icon.
	 */
	private Map<String,String> labels;
	private Context context;
	private String default_entry;
	private DepthChartIcon selected_icon = null;
	private DepthChartIcon default_icon = null;
	
	OnPositionClickListener position_click_listener;
	
	public FieldView(Context context) {
		super(context);
		init(context);
	}
	
	public FieldView(Context context, AttributeSet attributes) {
		super(context, attributes);
		init(context);
	}
	
	public FieldView(Context context, AttributeSet attributes, int style) {
		super(context, attributes, style);
		init(context);
	}
	
	/**
	 * The view stays empty here because populate does nothing while labels is null.
	 */
	private void init(Context context) {
		this.context = context;
		
		populate();
	}

    /**
     * The fields are set before populate, and selectDefault runs after it, so the default comes
     * from the new grid.
     */
    public void init(String[][] ids, Map<String, String> position_labels, String default_position) {
        this.labels = position_labels;
        this.default_entry = default_position;
        this.ids = ids;

        populate();
        this.selectDefault();
    }
	
	private void populate() {
		if (labels != null) {
			// The previous grid is removed so that repeated init calls do not stack grids.
			super.removeAllViews();
					
			View content = LayoutInflater.from(context).inflate(R.layout.depth_chart_field_view, null);
			
			LinearLayout table = (LinearLayout)content.findViewById(R.id.field_view_table);
			// Weight 1 shares each row's width evenly among its icons.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
					
			for (int l=0; l < ids.length; l++) {
				
				LinearLayout tr = new LinearLayout(context);
				tr.setOrientation(LinearLayout.HORIZONTAL);
				
				// Every row but the last gets 7 pixels of bottom padding.
				if (l != (ids.length - 1)) {
					tr.setPadding(0, 0, 0, 7);
				}
				
				for (int p=0; p < ids[l].length; p++) {
					String id = ids[l][p];
					if (id != null) {
						String label = labels.get(id);
						if (label == null) {
							label = "";
							DLog.v("Depth Chart field view: Obtained a null label");
						}
				
						DepthChartIcon c = new DepthChartIcon(context, label, id);
						c.setOnClickListener(this);

						tr.addView(c, param);

						// An icon with no label is hidden but, being INVISIBLE, still keeps its
						// slot in the row.
						if (c.getText().length() == 0)
							c.setVisibility(View.INVISIBLE);

						// The default is matched by label, not id; if several icons match, the
						// last one wins.
						if (label.equals(this.default_entry)) {
							this.default_icon = c;
						}
					}
				}
				table.addView(tr);
			}
			super.addView(content);
		}
	}

	/**
	 * The listener is told only when the selection changes, so tapping the selected icon again
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v instanceof DepthChartIcon) {

			DepthChartIcon icon = (DepthChartIcon)v;
			if (this.setSelection(icon)) {
				if (position_click_listener != null) {
					this.position_click_listener.onPositionClick(icon.getIconId());
				}
			}
		}
	}
	
	/**
	 * The listener gets the current selection's id at once, or null when nothing is selected;
	 * passing null throws a NullPointerException.
	 */
	public void setOnPositionClickListener(OnPositionClickListener listener) {
		this.position_click_listener = listener;
		this.position_click_listener.onPositionClick(this.selected_icon == null ? null : this.selected_icon.getIconId());
	}
	
	public void selectDefault() {
		if (this.selected_icon != null) {
			this.selected_icon.deselect();
		}
		this.selected_icon = this.default_icon;
		if (this.default_icon != null) {
			this.default_icon.select();
		}
		if (this.position_click_listener != null) {
			this.position_click_listener.onPositionClick(this.default_icon == null ? null : this.default_icon.getIconId());
		}
	}
	
	/**
	 * Returns true when the icon differs from the current selection, after deselecting the old
	 * icon and selecting the new one.
	 */
	private boolean setSelection(DepthChartIcon icon) {
		boolean changed = false;
		if (icon == null || !icon.equals(this.selected_icon)) {
			if (this.selected_icon != null) {
				this.selected_icon.deselect();
			}
			this.selected_icon = icon;
			this.selected_icon.select();
			changed = true;
		}
		return changed;
	}
	
	/**
	 * Returns the selected icon's text rather than the id the listener receives.
	 */
	public String getSelection() {
		return this.selected_icon == null ? null : this.selected_icon.getText();
	}
}
