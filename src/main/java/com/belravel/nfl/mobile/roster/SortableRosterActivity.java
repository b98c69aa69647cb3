/*
 * Shows a team roster as a list of players grouped into sections that can be sorted by column,
 * with an optional second tab of coaches. LoadingActivity drives loading: the roster node is
 * parsed in loadWithNode and turned into rows by populate. When the raw config enables coaches, a
 * separate request feeds loadCoachesWithNode and then populateCoaches. Both row lists live in
 * rosterRows, keyed by the ListSelection name, and the adapter is handed whichever list the
 * selected tab names. Header clicks re-sort and rebuild the player rows, row clicks open detail
 * screens, and the titlebar segments swap this screen for the depth chart or injury screens.
 */
package com.belravel.nfl.mobile.roster;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.SortableStatGroupHeaderCell;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.depth.DepthChartActivity;
import com.belravel.nfl.mobile.injury.InjuryActivity;
import com.belravel.nfl.mobile.roster.coaches.Coach;
import com.belravel.nfl.mobile.roster.coaches.CoachActivity;
import com.belravel.nfl.mobile.roster.coaches.CoachRosterData;
import com.belravel.nfl.mobile.roster.data.SortRosterData;
import com.belravel.nfl.mobile.roster.data.SortRosterSection;
import com.belravel.nfl.mobile.roster.list.SortRosterAdapter;
import com.belravel.nfl.mobile.roster.list.SortRosterRow;
import com.belravel.nfl.mobile.statistics.player.PlayerActivity;
import com.belravel.nfl.mobile.statistics.roster.data.RosterPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Stack;

public class SortableRosterActivity extends LoadingActivity implements AdapterView.OnItemClickListener, SortableStatGroupHeaderCell.SortableStatsGroupHeaderCellListener,
        ImageCache.ImageCacheListener {
    private ListView list;
    private SortRosterAdapter listAdapter;
    private SortRosterData dataRoster;
    private CoachRosterData dataCoaches;
    /**
     * Keyed by ListSelection.toString(), so the keys are "PLAYERS" or "COACHES"; created in
     * populateViews, so populate and populateCoaches depend on that having run first.
     */
    private HashMap<String, ArrayList<SortRosterRow>> rosterRows;
    /**
     * Coach id to headshot bitmap; the same map is given to the adapter, so images that arrive
     * later can be drawn when rows are redrawn.
     */
    private HashMap<String, Bitmap> headshots;
    public static final String SAVE_DATA_SORT_ROSTER = "sort roster save sort roster data";
    private boolean descending, includeCoaches;
    /**
     * count tracks repeated clicks on the current sortColumn so that each further click flips the
     * sort direction.
     */
    private int sortColumn, count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();

        // A restored roster makes loadRequired report no load needed, unless coaches are enabled
        // and still missing; coach data is never saved, so it is always requested again.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SAVE_DATA_SORT_ROSTER))
                dataRoster = (SortRosterData) savedInstanceState.get(SAVE_DATA_SORT_ROSTER);
        }

        // Set before super.onCreate so that includeCoaches already holds its value for anything
        // that reads it, such as populateViews or loadRequired.
        Node config = NodeFactory.nodeFromRawXmlResource(this, R.raw.sort_roster_config);
        includeCoaches = config.getBooleanChildWithName("IncludeCoaches");

        super.onCreate(savedInstanceState);

        if(includeCoaches)
        {
            dispatchCoachRequest();
        }
    }

    private void dispatchCoachRequest()
    {
        // The coach list loads through its own path: loadCallback parses the node into
        // dataCoaches, then populateCallback builds the coach rows.
        super.loadWithPath(R.string.LOADING_PATH_ROSTER_COACHES, new LoadFunctionWrapper() {
            @Override
            public void populateCallback() {
                populateCoaches();
            }

            @Override
            public void loadCallback(Node node) {
                loadCoachesWithNode(node);
            }
        }, false, false, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (dataRoster != null) {
            outState.putSerializable(SAVE_DATA_SORT_ROSTER, dataRoster);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean usesRefreshButton() {
        return false;
    }

    private View titlebarButtonLeft, titlebarButtonCenter, titlebarButtonRight;

    @Override
    protected void populateTitlebar() {
        // Three-segment titlebar; this screen is the left segment, so LEFT is selected below.
        View segView = inflate.inflate(R.layout.team_titlebar_segmented, null);
        titlebar.setCenterView(segView);

        titlebarButtonLeft = (Button) segView.findViewById(R.id.team_titlebar_segmented_left);
        titlebarButtonLeft.setOnClickListener(this);
        titlebarButtonCenter = (Button) segView.findViewById(R.id.team_titlebar_segmented_center);
        titlebarButtonCenter.setOnClickListener(this);
        titlebarButtonRight = (Button) segView.findViewById(R.id.team_titlebar_segmented_right);
        titlebarButtonRight.setOnClickListener(this);

        setSegButtons(Titlebar.Position.LEFT);
        super.populateTitlebar();
    }

    /**
     * Leaves exactly one of the three segments selected.
     */
    private void setSegButtons(Titlebar.Position pos) {
        switch (pos) {
            case LEFT:
                titlebarButtonLeft.setSelected(true);
                titlebarButtonCenter.setSelected(false);
                titlebarButtonRight.setSelected(false);
                break;
            case CENTER:
                titlebarButtonLeft.setSelected(false);
                titlebarButtonCenter.setSelected(true);
                titlebarButtonRight.setSelected(false);
                break;
            case RIGHT:
                titlebarButtonLeft.setSelected(false);
                titlebarButtonCenter.setSelected(false);
                titlebarButtonRight.setSelected(true);
                break;
        }
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.sort_roster_activity);

        // leftTab and rightTab are only looked up here, so they stay null when coaches are
        // disabled; populate and selectList touch them only in the coaches case.
        if(includeCoaches) {
            View tabs = findViewById(R.id.sort_roster_activity_tabs);
            if (tabs != null) {
                tabs.setVisibility(View.VISIBLE);
            }

            leftTab = findViewById(R.id.sort_roster_activity_left);
            if (leftTab != null) {
                ((TextView) leftTab.findViewById(R.id.button_page_seg2_l_text)).setText("Players");
            }

            rightTab = findViewById(R.id.sort_roster_activity_right);
            if (rightTab != null) {
                ((TextView) rightTab.findViewById(R.id.button_page_seg2_r_text)).setText("Coaches");
            }
        }
        else
        {
            findViewById(R.id.sort_roster_activity_tabs).setVisibility(View.GONE);
        }

        listAdapter = new SortRosterAdapter(this, this, rowsAreClickable());

        list = (ListView) findViewById(R.id.list);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);

        rosterRows = new HashMap<String, ArrayList<SortRosterRow>>();
        headshots = new HashMap<String, Bitmap>();

        // Per sortPlayersAscending, any column above 6 sorts by name_rank, so the first view is
        // sorted by name, ascending.
        sortColumn = 7;
        descending = false;
        listAdapter.setCurrentColumn(sortColumn);
        listAdapter.setAscending(!descending);
        listAdapter.setHeadshots(headshots);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_SORT_ROSTER;
    }

    @Override // Overrides LoadingActivity
    protected int getCannedLoadingId() {
        return R.raw.sort_roster;
    }

    @Override
    protected void loadWithNode(Node node) {
        this.dataRoster = new SortRosterData(node);
    }

    private void loadCoachesWithNode(Node node) {
        this.dataCoaches = new CoachRosterData(node);
    }

    @Override
    protected boolean loadRequired() {
        // A load is needed until the roster exists and, when coaches are enabled, the coach list
        // exists too.
        return (this.dataRoster == null || (this.includeCoaches && this.dataCoaches == null));
    }

    @Override
    protected void refresh(boolean popupError) {
        // The base refresh covers only the main roster path, so the coach request is sent again
        // here.
        super.refresh(popupError);

        if(includeCoaches)
        {
            dispatchCoachRequest();
        }
    }

    private boolean rowsAreClickable()
    {
        return true;
    }

    @Override
    protected void populate() {

        // rows gathers every section in order: a divider holding the major heading, a header row
        // for the sort column, then that section's players.
        ArrayList<SortRosterRow> rows = new ArrayList<SortRosterRow>();

        for (SortRosterSection section : this.dataRoster.sections) {
            SortRosterRow div = new SortRosterRow(section.major_heading);
            rows.add(div);

            SortRosterRow header = new SortRosterRow(section, sortColumn);
            rows.add(header);

            // Sorting a clone keeps section.players in its loaded order, so each re-sort starts
            // from the same data.
            @SuppressWarnings("unchecked")
            ArrayList<RosterPlayer> array = (ArrayList<RosterPlayer>) section.players.clone();

            sortPlayersAscending(array, sortColumn);

            // Descending order is made by sorting ascending and then reversing the result.
            if (descending) {
                orderDescending(array);
            }

            for (RosterPlayer player : array) {
                SortRosterRow row = new SortRosterRow(player, sortColumn);
                rows.add(row);
            }

            // The same rows list is stored on every pass, so the entry ends up holding all
            // sections; with no sections, no PLAYERS entry is stored at all.
            rosterRows.put(ListSelection.PLAYERS.toString(), rows);
        }

        if(includeCoaches) {
            // After a re-sort, the tab that was already showing stays selected instead of jumping
            // back to players.
            if (selectedList == null)
                selectList(ListSelection.PLAYERS);
            else
                selectList(selectedList);

            leftTab.setOnClickListener(this);
            rightTab.setOnClickListener(this);
        }
        else
        {
            selectedList = ListSelection.PLAYERS;
            listAdapter.setItems(rosterRows.get(selectedList.toString()));
            list.invalidateViews();
        }
    }

    /**
     * Runs only after coach data loads. Each coach row starts an image fetch whose result comes
     * back through onImageRetreived. The adapter is only updated here when the coaches tab is
     * already showing.
     */
    private void populateCoaches(){

        ArrayList<SortRosterRow> rows = new ArrayList<SortRosterRow>();

        for(Coach coach : this.dataCoaches)
        {
            SortRosterRow row = new SortRosterRow(coach);
            rows.add(row);
            ImageCache.retreiveImage(mainHandler, coach.imageUrl, this, coach);
        }

        rosterRows.put(ListSelection.COACHES.toString(), rows);

        if(selectedList == ListSelection.COACHES)
        {
            listAdapter.setItems(rows);
            list.invalidateViews();
        }
    }

    /**
     * Columns 0 to 5 compare the rank string of that stat in the player's currentColumn, 6
     * compares number_rank, and any other column compares name_rank. This is String.compareTo, so
     * order is by character: "10" sorts before "9".
     */
    private void sortPlayersAscending(ArrayList<RosterPlayer> array, final int column) {
        Comparator<RosterPlayer> compareFunc = new Comparator<RosterPlayer>() {
            public int compare(RosterPlayer p1, RosterPlayer p2) {
                String first, last;
                if (column >= 0 && column < 6) {
                    first = p1.currentColumn().columns.get(column).rank;
                    last = p2.currentColumn().columns.get(column).rank;
                } else if (column == 6) {
                    first = p1.number_rank;
                    last = p2.number_rank;
                } else {
                    first = p1.name_rank;
                    last = p2.name_rank;
                }

                return first.compareTo(last);
            }
        };

        Collections.sort(array, compareFunc);
    }

    /**
     * Reverses the list in place through a stack. For example, [A, B, C] is pushed in order and
     * popped back as C, B, A; i ends equal to the size, so it counts the pops.
     */
    private void orderDescending(ArrayList<RosterPlayer> array) {
        Stack<RosterPlayer> stack = new Stack<RosterPlayer>();
        int i;

        for (i = 0; i < array.size(); i++) {
            stack.push(array.get(i));
        }

        array.clear();

        for (; i > 0; i--) {
            array.add(stack.pop());
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SortRosterRow row = this.listAdapter.itemAtIndex(position);

        // Divider and header rows match neither case, so tapping them does nothing.
        switch(row.type) {
            case Player: {
                Intent intent = new Intent(this, PlayerActivity.class);
                intent.putExtra("Player activity extra player id", row.player.id);
                super.startActivity(intent);
            }
            break;

            case Coach:
            {
                Intent intent = new Intent(this, CoachActivity.class);
                intent.putExtra("coach activity extra coach data", row.coach);
                super.startActivity(intent);
            }
            break;
        }
    }
    private ListSelection selectedList;
    private View leftTab, rightTab;

    public enum ListSelection
    {
        PLAYERS, COACHES;

        /**
         * Case-insensitive match on "PLAYERS"; any other string, such as "staff", gives COACHES.
         * Calls toUpperCase, so a null argument would throw.
         */
        public static ListSelection fromString(String string)
        {
            if (string.toUpperCase().equals("PLAYERS"))
            {
                return PLAYERS;
            }
            else
            {
                return COACHES;
            }
        }
    }

    /**
     * Requires leftTab and rightTab to be non-null, so only callable when coaches are enabled. If
     * the chosen list hasn't been built yet, map lookup gives the adapter null.
     */
    private void selectList(ListSelection type)
    {
        selectedList = type;
        switch (selectedList) {
            case PLAYERS:
                rightTab.setSelected(false);
                leftTab.setSelected(true);
                break;
            case COACHES:
                rightTab.setSelected(true);
                leftTab.setSelected(false);
                break;
        }

        listAdapter.setItems(rosterRows.get(selectedList.toString()));
        list.invalidateViews();
    }

    @Override
    public void onClick(View v) {
        // There is no branch for the left segment because it is this screen. The tab branches only
        // switch when a different tab is clicked, and super.onClick runs for every click.
        if (v.equals(titlebarButtonCenter)) {
            setSegButtons(Titlebar.Position.CENTER);
            Intent intent = new Intent(this, DepthChartActivity.class);
            NavigationManager.replaceTopActivity(this, intent);
        } else if (v.equals(titlebarButtonRight)) {
            setSegButtons(Titlebar.Position.RIGHT);
            Intent intent = new Intent(this, InjuryActivity.class);
            NavigationManager.replaceTopActivity(this, intent);
        }
        else if(v.equals(leftTab) && selectedList != ListSelection.PLAYERS)
        {
            selectList(ListSelection.PLAYERS);
        }
        else if(v.equals(rightTab) && selectedList != ListSelection.COACHES)
        {
            selectList(ListSelection.COACHES);
        }

        super.onClick(v);
    }

    @Override
    public void onImageRetreived(String url, Bitmap image, Object target) {
        // The image is stored even when it is null, so the adapter can read the headshot by coach
        // id later. Only a row view currently found by that tag is updated directly.
        Coach coach = (Coach)target;
        this.headshots.put(coach.id, image);

        View row = list.findViewWithTag(coach.id);
        if (row != null) {
            if (image != null) {
                ImageView iv = (ImageView) row.findViewById(R.id.coach_list_item_thumb);
                iv.setImageBitmap(image);
            }
        }
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_sort_roster;
    }

    /**
     * The header view's tag must be an Integer column index. Trace: clicking a new column gives
     * ascending order and count 0. Clicking it again gives descending with count 1, then ascending
     * with count 2, and so on. Because count starts at 0, the first repeat click on the initial
     * column 7 also switches to descending.
     */
    public void onSortableStatsGroupHeaderCellClicked(
            SortableStatGroupHeaderCell cell, Object target) {
        View v = (View) target;
        int column = (Integer) v.getTag();
        if (sortColumn == column) {
            descending = (count % 2 == 0) ? true : false;
            count++;
        } else {
            sortColumn = column;
            descending = false;
            count = 0;
        }
        listAdapter.setCurrentColumn(sortColumn);
        listAdapter.setAscending(!descending ? true : false);
        // Rebuilds the player rows in the new order and re-applies the current tab's list.
        populate();
    }
}
