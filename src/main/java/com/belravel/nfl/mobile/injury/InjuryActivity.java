/*
 * A loading screen that lists team injury reports under a three-part segmented titlebar.
 * loadWithNode turns the loaded XML node into InjuryData, and populate flattens that data into
 * InjuryRow entries for InjuryAdapter, so populate needs loadWithNode to have run first. The right
 * segment is marked as this screen. Tapping left or center replaces it with the roster or depth
 * chart screen, and tapping a player row opens that player's details.
 */
package com.belravel.nfl.mobile.injury;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.depth.DepthChartActivity;
import com.belravel.nfl.mobile.roster.SortableRosterActivity;
import com.belravel.nfl.mobile.statistics.player.PlayerActivity;

import java.util.ArrayList;

public class InjuryActivity extends LoadingActivity implements AdapterView.OnItemClickListener
{
	private ListView list;
	private InjuryAdapter listAdapter;
	
    private View titlebarButtonLeft;
	private View titlebarButtonCenter;
	private View titlebarButtonRight;
	
	private InjuryData dataInjury;

	
	@Override
	protected void populateViews() 
	{
	    // Sets the list layout and attaches the adapter and item listener; the rows arrive later
	    // through populate.
	    setContentView(R.layout.list_loading_activity);
	    
		listAdapter = new InjuryAdapter(this);

		// Set up the UI
		this.list = (ListView) findViewById(R.id.list);
		this.list.setAdapter(listAdapter);
		this.list.setOnItemClickListener(this);
	}
	
    @Override
    protected void populateTitlebar()
    {
    	// Inflates the left, center and right segment buttons into the titlebar's center and
    	// routes all three clicks to onClick.
    	View titlebarSegmented = inflate.inflate(R.layout.team_titlebar_segmented, null);
    	
    	this.titlebar.setCenterView(titlebarSegmented);

    	this.titlebarButtonLeft = (Button) titlebarSegmented.findViewById(R.id.team_titlebar_segmented_left);
    	this.titlebarButtonLeft.setOnClickListener(this);
    	
    	this.titlebarButtonCenter = (Button) titlebarSegmented.findViewById(R.id.team_titlebar_segmented_center);
    	this.titlebarButtonCenter.setOnClickListener(this);
    	
    	this.titlebarButtonRight = (Button) titlebarSegmented.findViewById(R.id.team_titlebar_segmented_right);
    	this.titlebarButtonRight.setOnClickListener(this);
    	
        // Marks the right segment as selected, because the right segment is this screen and
        // onClick only navigates away for the other two.
        setSegButtons(Titlebar.Position.RIGHT);
        
        super.populateTitlebar();
    }
    
    /**
     * Selects exactly one of the three segment buttons and clears the other two.
     */
    private void setSegButtons(Titlebar.Position p)
    {    	
    	switch(p)
    	{
    	    case LEFT:
    	        this.titlebarButtonLeft.setSelected(true);
    	        this.titlebarButtonCenter.setSelected(false);
    	        this.titlebarButtonRight.setSelected(false);
    	        break;
    	        
            case CENTER:
                this.titlebarButtonLeft.setSelected(false);
                this.titlebarButtonCenter.setSelected(true);
                this.titlebarButtonRight.setSelected(false);
                break;
                
            case RIGHT:
                this.titlebarButtonLeft.setSelected(false);
                this.titlebarButtonCenter.setSelected(false);
                this.titlebarButtonRight.setSelected(true);
                break;
    	}	
    }

    @Override
    protected int getLoadingPath() 
    {
    	return R.string.LOADING_PATH_INJURY;
    }

	@Override
	protected int getCannedLoadingId() 
	{
		return R.raw.team_injuries;
	}

	@Override
	protected void loadWithNode(Node node) 
	{
		dataInjury = new InjuryData(node);
	}

	@Override
	protected boolean loadRequired() 
	{
		return true;
	}

	@Override
	protected void populate() 
	{	
		ArrayList<InjuryRow> rows = new ArrayList<InjuryRow>();
		
		// Each team yields a header row, then one NO_PLAYERS row if it lists nobody, then one row
		// per player, and a single UPDATED row closes the list. For example, two teams, one with
		// two players and one empty, give six rows: header, player, player, header, no players,
		// updated.
		for( InjuryTeam team : dataInjury )
		{
			rows.add(new InjuryRow(team));
			if( team.isEmpty() )
			{
				rows.add(new InjuryRow(InjuryRow.Type.NO_PLAYERS));
			}
			for( InjuryPlayer player : team )
			{
				rows.add(new InjuryRow(player));
			}
		}
		rows.add(new InjuryRow(dataInjury.updated));
		
		listAdapter.setItems(rows);
		// Redraws the visible rows so they show the new items.
		list.invalidateViews();
	}

	@Override
	public void onClick(View v)
	{
	    // Left and center swap this activity for another screen through NavigationManager; the
	    // right segment has no branch. super.onClick still runs for every click, including the
	    // segment ones.
	    if (v.equals(this.titlebarButtonCenter))
	    {
	        setSegButtons(Titlebar.Position.CENTER);

	        Intent i = new Intent(this, DepthChartActivity.class);
	        NavigationManager.replaceTopActivity(this, i);
	    }
	    else if (v.equals(this.titlebarButtonLeft))
	    {
	        setSegButtons(Titlebar.Position.LEFT);
	        
	        Intent i = new Intent(this, SortableRosterActivity.class);
	        NavigationManager.replaceTopActivity(this, i);
	    }
	    
	    super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
        InjuryRow row = listAdapter.itemAtIndex(position);

        // Only player rows navigate, and the adapter enables only those rows. The player's id is
        // passed to PlayerActivity under this string key.
        switch (row.type)
		{
		case PLAYER:
		    
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("Player activity extra player id", row.player.id);
            super.startActivity(intent);
			
			break;
		}
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_injury;
	}
}
