/*
 * A compound view that shows up to four rows of home, away and label text from a StatBox data
 * object. It also has one button that cycles among PASS, RUSH and REC and shows the matching entry
 * from the data's button_stats. The constructors inflate the layout and look up its child views,
 * and setData stores the data and fills them. Nothing is filled until data is set, and the
 * button's click listener is attached only then, so cycling can only run once data exists.
 */
package com.belravel.nfl.mobile.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.util.TeamValue;

import java.util.ArrayList;
import java.util.Arrays;

public class StatBox extends FrameLayout implements View.OnClickListener
{
	private final static String BUTTON_LABEL_PASS = "PASS";
	private final static String BUTTON_LABEL_RUSH = "RUSH";
	private final static String BUTTON_LABEL_REC = "REC";
	
	// views
	private TextView statAway0;
	private TextView statAway1;
	private TextView statAway2;
	private TextView statAway3;
	
	private TextView statHome0;
	private TextView statHome1;
	private TextView statHome2;
	private TextView statHome3;
	
	private TextView statLabel0;
	private TextView statLabel1;
	private TextView statLabel2;
	private TextView statLabel3;
	
	private Button statButton;
	private TextView detailValue;
	
	// data
	private com.belravel.nfl.mobile.home.data.StatBox data;
	
	// state
	private String current_button_label;
	
	//initialization
	public StatBox(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	public StatBox(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
    public StatBox(Context context)
    {
    	this(context, null);
    }
    
    /**
     * Inflates the layout, adds it as this frame's child and caches each child view, then starts
     * the button on PASS. The populate call at the end does nothing here because data is still
     * null.
     */
    private void init(Context context)
    {
    	View v = inflate(context, R.layout.home_activity_stat_box, null);
    	super.addView(v);
    	
    	statAway0 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_0_away);
    	statAway1 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_1_away);
    	statAway2 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_2_away);
    	statAway3 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_3_away);
    	
    	statHome0 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_0_home);
    	statHome1 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_1_home);
    	statHome2 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_2_home);
    	statHome3 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_3_home);
    	
    	statLabel0 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_0_label);
    	statLabel1 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_1_label);
    	statLabel2 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_2_label);
    	statLabel3 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_3_label);
    	
    	statButton = (Button) v.findViewById(R.id.home_activity_stat_box_button);
    	
    	detailValue = (TextView) v.findViewById(R.id.home_activity_stat_box_detail_value);
    	
    	current_button_label = BUTTON_LABEL_PASS;
    	populate();
    }
    
    // formatting
    private void populate()
    {
    	// Until setData supplies a non-null object, the views keep whatever text they were
    	// inflated with, including the button.
    	if (data != null)
    	{
    		ArrayList<TextView> homeStats = new ArrayList<TextView>(Arrays.asList(statHome0, statHome1, statHome2, statHome3));
    		ArrayList<TextView> awayStats = new ArrayList<TextView>(Arrays.asList(statAway0, statAway1, statAway2, statAway3));
    		ArrayList<TextView> labels = new ArrayList<TextView>(Arrays.asList(statLabel0, statLabel1, statLabel2, statLabel3));

    		// Fills only as many rows as both the four view slots and the data allow. With 6
    		// entries n is 4; with 2 entries n is 2, and rows 2 and 3 keep their earlier text.
    		int n = Math.min(Math.min(Math.min(homeStats.size(), awayStats.size()), labels.size()), this.data.size());

    		for (int i = 0; i < n; i++)
    		{
    			TextView home = homeStats.get(i);
    			TextView away = awayStats.get(i);
    			TextView label = labels.get(i);
    			TeamValue value = data.get(i);
    			home.setText(value.home);
    			away.setText(value.away);
    			label.setText(value.name);
    		}
    		// The button text and detail value are refreshed on every populate, so the current
    		// PASS/RUSH/REC choice survives later setData calls.
    		populateButtonStat();
    		super.invalidate();
    	}
    }
    
    private void populateButtonStat()
    {
		// Registering the listener here rather than in init means the button reacts only after
		// data has been set, which keeps data non-null for the lookup below.
		statButton.setOnClickListener(this);
		statButton.setText(current_button_label);
		detailValue.setText(data.button_stats.get(keyFromLabel(current_button_label)));
		
		super.invalidate();
    }
    
    private String keyFromLabel(String label)
    {
    	// Maps the button label to the key used in button_stats; any label other than PASS or RUSH
    	// falls through to "REC".
    	return label.equals(BUTTON_LABEL_PASS) ? "PASS" : label.equals(BUTTON_LABEL_RUSH) ? "RUSH" : "REC";
    }
    
    private void cycleButtonStat()
    {
    	// Advances PASS to RUSH, RUSH to REC and REC back to PASS; an unexpected label also resets
    	// to PASS. The call below then redraws the button and the detail value.
    	if (current_button_label.equals(BUTTON_LABEL_PASS)) current_button_label = BUTTON_LABEL_RUSH;
    	else if (current_button_label.equals(BUTTON_LABEL_RUSH)) current_button_label = BUTTON_LABEL_REC;
    	else
    		current_button_label = BUTTON_LABEL_PASS;
    	
    	populateButtonStat();
    }
    
    // public methods
    public void setData(com.belravel.nfl.mobile.home.data.StatBox data)
    {
    	this.data = data;
    	populate();
    }
    
    // OnClickListener
	@Override
	public void onClick(View v) 
	{
		// Only the stat button triggers cycling; clicks from any other view are ignored.
		if (v.equals(statButton)) cycleButtonStat();
	}
}
