/*
 * Shows a team's depth chart. Once the base loading flow has parsed data into DepthChartData,
 * populate shows the offense and starts image downloads for every player in all three units.
 * Tapping a position on FieldView fills the horizontal flinger with one page per player, and
 * PageControl dots follow the visible page. Images that arrive from ImageCache are stored on each
 * Player and pushed into the thumbnails currently shown. The titlebar's left and right buttons
 * replace this screen with the roster or injury screen, and a player page's stats button opens
 * that player's statistics.
 */
package com.belravel.nfl.mobile.depth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.flinger.FlingerListener;
import com.belravel.common.android.ui.flinger.HorizontalFlingerLayout;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.depth.data.DepthChartData;
import com.belravel.nfl.mobile.depth.data.Player;
import com.belravel.nfl.mobile.depth.data.Position;
import com.belravel.nfl.mobile.depth.data.Team;
import com.belravel.nfl.mobile.injury.InjuryActivity;
import com.belravel.nfl.mobile.roster.SortableRosterActivity;
import com.belravel.nfl.mobile.statistics.player.PlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class DepthChartActivity extends LoadingActivity implements OnPositionClickListener, FlingerListener, View.OnClickListener,
		ImageCache.ImageCacheListener {
	/**
	 * The three units of the chart; selectTeam compares against the current value so that picking
	 * the shown unit again does nothing.
	 */
	private static enum SelectedTeam {
		Offense, Defense, Special
	};

	/**
	 * Parsed chart data, null until loadWithNode runs; loadRequired reports true while it is null,
	 * and populate dereferences it.
	 */
	private DepthChartData data;

	/**
	 * Unit currently on the field; onPositionClick looks up position ids in it, and it stays null
	 * until the first selectTeam.
	 */
	private Team team;

	private FieldView field;

	/**
	 * Holds one page per player of the selected position, each at least screenWidth wide.
	 */
	private HorizontalFlingerLayout player_frame;
	private PageControl page_control;
	private View buttonOffense;
	private View buttonDefense;
	private View buttonSpecial;
	private View slide;
	private View bar;

	private View titlebarButtonLeft;
	private View titlebarButtonCenter;
	private View titlebarButtonRight;

	public static final String SAVE_DATA_DEPTH_CHART = "depth chart activity save depth chart data";

	/**
	 * Starts null so the first selectTeam call always differs from it and initialises the field.
	 */
	private SelectedTeam selectedTeam = null;
	
	/**
	 * Maps each stats button on the current player pages to that player's id; populatePlayers
	 * replaces it, so only buttons currently shown are matched.
	 */
	private Map<View, String> player_stats_buttons;
	/**
	 * Thumbnails on the current pages keyed by Player; it is cleared and refilled with the pages,
	 * and onImageRetreived refreshes these views.
	 */
	private Map<Player, ImageView> player_thumb_views;

	/**
	 * Default display width in pixels, used as the minimum width of each player page.
	 */
	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.getIntent();

		// The width is read before super.onCreate so screenWidth is already set when the base
		// class's creation runs.
		WindowManager w = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		this.screenWidth = d.getWidth();

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Puts a three-way segmented control in the titlebar: left leads to the roster screen, right
	 * to the injury screen, and centre is this screen, so centre starts selected.
	 */
	protected void populateTitlebar() {
		View titlebarSegmented = inflate.inflate(R.layout.team_titlebar_segmented, null);
		this.titlebar.setCenterView(titlebarSegmented);
		this.titlebarButtonLeft = (Button) titlebarSegmented.findViewById(R.id.team_titlebar_segmented_left);
		this.titlebarButtonLeft.setOnClickListener(this);
		this.titlebarButtonCenter = (Button) titlebarSegmented.findViewById(R.id.team_titlebar_segmented_center);
		this.titlebarButtonCenter.setOnClickListener(this);
		this.titlebarButtonRight = (Button) titlebarSegmented.findViewById(R.id.team_titlebar_segmented_right);
		this.titlebarButtonRight.setOnClickListener(this);
		setSegButtons(Titlebar.Position.CENTER);
		super.populateTitlebar();
	}

	/**
	 * Marks exactly one of the three titlebar buttons selected; any other Position value leaves
	 * them unchanged.
	 */
	private void setSegButtons(Titlebar.Position p) {
		switch (p) {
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
		default:
			break;
		}
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.depth_chart_activity);

		this.buttonOffense = this.findViewById(R.id.depth_chart_activity_seg_button_left);
		this.format.formatTextView(buttonOffense, R.id.button_page_seg3_text, "Offense");

		this.buttonDefense = this.findViewById(R.id.depth_chart_activity_seg_button_center);
		this.format.formatTextView(buttonDefense, R.id.button_page_seg3_text, "Defense");

		this.buttonSpecial = this.findViewById(R.id.depth_chart_activity_seg_button_right);
		this.format.formatTextView(buttonSpecial, R.id.button_page_seg3_text, "Special");

		this.page_control = (PageControl) this.findViewById(R.id.depth_chart_activity_dots);

		this.player_frame = (HorizontalFlingerLayout) this.findViewById(R.id.depth_chart_activity_flinger);
		this.player_frame.setFlingerListener(this);

		this.field = (FieldView) this.findViewById(R.id.depth_chart_activity_field);
		// Registering makes FieldView call onPositionClick at once; team is still null then, so
		// that call is ignored.
		this.field.setOnPositionClickListener(this);
	
		this.bar = this.findViewById(R.id.depth_chart_activity_bar);
		this.slide = this.findViewById(R.id.depth_chart_activity_slide);

		// Created here because getPlayerView and onImageRetreived both use it.
		this.player_thumb_views = new HashMap<Player, ImageView>();
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_DEPTH;
	}

	@Override
	protected int getCannedLoadingId() {
		return R.raw.roster_depthchart;
	}

	protected void loadWithNode(Node node) {
		this.data = new DepthChartData(node);
	}

	protected boolean loadRequired() {
		return this.data == null;
	}

	/**
	 * Offense is shown first, then every unit's images are requested, so later unit switches find
	 * bitmaps already stored on the Player objects.
	 */
	@Override
	public void populate() {
		selectTeam(SelectedTeam.Offense);
				
		// download player images
		downloadPlayerImages(this.data.offense);
		downloadPlayerImages(this.data.defense);
		downloadPlayerImages(this.data.special);
		
		// Unit buttons only get listeners once data exists, because selectTeam dereferences data.
		this.buttonDefense.setOnClickListener(this);
		this.buttonOffense.setOnClickListener(this);
		this.buttonSpecial.setOnClickListener(this);

	}

	/**
	 * When the unit changes, the field is rebuilt from that unit's id grid and labels with a
	 * default label of QB, RDE or K. field.init then selects the default icon and reports its id
	 * here through onPositionClick. For example, choosing Defense preselects the icon labelled RDE
	 * and fills the pages with that position's players.
	 */
	private void selectTeam(SelectedTeam selectedTeam) {
		// On the first call this.selectedTeam is null, and equals returns false for it.
		if (!selectedTeam.equals(this.selectedTeam)) {
			this.selectedTeam = selectedTeam;
			switch (selectedTeam) {
			case Offense:
				this.team = this.data.offense;
				this.field.init(this.team.getIds(), this.team.labels, "QB");
				this.buttonDefense.setSelected(false);
				this.buttonOffense.setSelected(true);
				this.buttonSpecial.setSelected(false);
				break;
			case Defense:
				this.team = this.data.defense;
				this.field.init(this.team.getIds(), this.team.labels, "RDE");
				this.buttonDefense.setSelected(true);
				this.buttonOffense.setSelected(false);
				this.buttonSpecial.setSelected(false);
				break;
			case Special:
				this.team = this.data.special;
				this.field.init(this.team.getIds(), this.team.labels, "K");
				this.buttonDefense.setSelected(false);
				this.buttonOffense.setSelected(false);
				this.buttonSpecial.setSelected(true);
				break;
			}
		}
	}

	@Override
	public void onPositionClick(String position) {
		// The lookup yields null for an id the unit has no entry for; populatePlayers then only
		// clears the pages.
		if (this.team != null) {
			Position p = this.team.positions.get(position);
			populatePlayers(p, position);
		}
	}

	/**
	 * Old pages, stats buttons and thumbnails are dropped before rebuilding, so stale views never
	 * take clicks or image updates. The dots are reset to the first page, and the slide hint shows
	 * only with two or more players; for example, 3 players give 3 pages with the hint visible.
	 * With a null position the frame is emptied and the hint is left as it was.
	 */
	private void populatePlayers(Position position, String label) {
		this.player_stats_buttons = new HashMap<View, String>();
		this.player_frame.removeAllViews();
		this.player_thumb_views.clear();
		
		if (position != null) {
			for (Player player : position.players) {
				View v = getPlayerView(player, label);
				v.setMinimumWidth(this.screenWidth);
				this.player_frame.addView(v);
				
				View b = v.findViewById(R.id.depth_chart_player_view_button_stats);
				b.setOnClickListener(this);
				// Keyed by the button view itself, because onClick looks up the clicked view.
				this.player_stats_buttons.put(b, player.id);
			}

			this.page_control.setSelected(0);
			this.slide.setVisibility(position.players.size() <= 1 ? View.INVISIBLE : View.VISIBLE);
		}
	}

	/**
	 * Builds one player page: the text fields, stat rows in list order (stat i goes to row i), and
	 * a thumbnail that uses the stored bitmap or a placeholder. The thumbnail is registered and
	 * the image requested again, so a late download still reaches this view.
	 */
	private View getPlayerView(Player player, String position) {
		View v = LayoutInflater.from(this).inflate(R.layout.depth_chart_player_view, null);

		ViewFormatter vf = new ViewFormatter();

		vf.formatTextView(v, R.id.depth_chart_player_view_age, player.age);
		vf.formatTextView(v, R.id.depth_chart_player_view_career, player.career);
		vf.formatTextView(v, R.id.depth_chart_player_view_college, player.college);
		vf.formatTextView(v, R.id.depth_chart_player_view_height, player.height);
		vf.formatTextView(v, R.id.depth_chart_player_view_name, player.name);
		vf.formatTextView(v, R.id.depth_chart_player_view_number, player.number);
		vf.formatTextView(v, R.id.depth_chart_player_view_weight, player.weight);
		vf.formatTextView(v, R.id.depth_chart_player_view_position, position);

		// Stats are optional; without them the stat box stays as inflated.
		if (player.stats != null) {
			StatBox s = (StatBox) v.findViewById(R.id.depth_chart_player_view_stat_box);
			s.setTitle(player.stats.year);
			for (int i = 0; i < player.stats.stats.size(); i++) {
				com.belravel.nfl.mobile.depth.data.StatBox.Stat stat = player.stats.stats.get(i);
				s.setStat(i, stat.name, stat.value);
			}
		}

		ImageView iv = (ImageView) v.findViewById(R.id.depth_chart_player_view_thumb);
		// A bitmap stored by an earlier onImageRetreived is shown at once.
		if (player.image != null)
			iv.setImageBitmap(player.image);
		else
			iv.setImageResource(R.drawable.stats_player_missing);
		
		this.player_thumb_views.put(player, iv);
		ImageCache.retreiveImage(mainHandler, player.image_url, this, player);

		return v;
	}

	/**
	 * The flinger reports its page count; the dots are resized and the current page re-applied.
	 */
	@Override
	public void onChildCountChanged(int children, int selected) {
		this.page_control.setNumberOfDots(children);
		this.onSelectedChildChanged(selected);
	}

	@Override
	public void onSelectedChildChanged(int index) {
		this.page_control.setSelected(index);
	}

	/**
	 * Checks the titlebar buttons, then the unit buttons, then the player stats buttons;
	 * super.onClick runs afterwards for every click.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(this.titlebarButtonRight)) {
			this.setSegButtons(Titlebar.Position.RIGHT);
			Intent i = new Intent(this, InjuryActivity.class);
			NavigationManager.replaceTopActivity(this, i);
		} else if (v.equals(this.titlebarButtonLeft)) {
			this.setSegButtons(Titlebar.Position.LEFT);
			Intent i = new Intent(this, SortableRosterActivity.class);
			NavigationManager.replaceTopActivity(this, i);
		} else if (v.equals(this.buttonDefense)) {
			this.selectTeam(SelectedTeam.Defense);
		} else if (v.equals(this.buttonOffense)) {
			this.selectTeam(SelectedTeam.Offense);
		} else if (v.equals(this.buttonSpecial)) {
			this.selectTeam(SelectedTeam.Special);
		} else if (this.player_stats_buttons != null && this.player_stats_buttons.containsKey(v)) {
			String id = this.player_stats_buttons.get(v);
			Intent i = new Intent(this, PlayerActivity.class);
			i.putExtra("Player activity extra player id", id);
			startActivity(i);
		}

		super.onClick(v);
	}

	@Override
	public void onFlingerClicked() {
	}

	/**
	 * Requests the image of every player at every position of a unit, passing the Player so the
	 * callback knows where to store the bitmap.
	 */
	private void downloadPlayerImages(Team team) {
		for (String key : team.positions.keySet()) {
			Position position = team.positions.get(key);
			for (Player player : position.players) {
				ImageCache.retreiveImage(mainHandler, player.image_url, this, player);
			}
		}
	}

	/**
	 * The bitmap is stored on the Player first, then a UI-thread pass sets every registered
	 * thumbnail whose Player has an image, not just this one.
	 */
	@Override
	public void onImageRetreived(String url, final Bitmap image, final Object object) {
		Player player = (Player) object;
		player.image = image;
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {			
				for (Player p : DepthChartActivity.this.player_thumb_views.keySet()) {
					if (p.image != null) {
						ImageView v = DepthChartActivity.this.player_thumb_views.get(p);
						v.setImageBitmap(p.image);
					}
				}
			}
		});
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_depth;
	}

}
