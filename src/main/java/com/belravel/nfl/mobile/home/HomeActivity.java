/*
 * Builds the app's home screen from a single server feed. The LoadingActivity base loads it at
 * getLoadingPath, loadWithNode parses it into HomeData, populateViews looks up the views and
 * populate fills them. HomeData.state chooses which views show and what the two segmented buttons
 * say and open. list_state, or the older loadListData(), starts extra loads through loadWithPath;
 * each loadCallback parses a Node into a field and each populateCallback turns it into HomeRow
 * items for the shared list adapter. populate, the populate callbacks and the click handlers all
 * read data, so they need loadWithNode to have run. Shared preferences hold the alert ids already
 * shown, the terms flag and past check-ins.
 */
package com.belravel.nfl.mobile.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.TimeFuse;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.BaseConfig.VenueMode;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.checkin.LocationsActivity;
import com.belravel.nfl.mobile.fanzone.checkin.data.Location;
import com.belravel.nfl.mobile.fanzone.draft.results.DraftResultsActivity;
import com.belravel.nfl.mobile.fanzone.draft.results.data.Pick;
import com.belravel.nfl.mobile.fanzone.twitter.TwitterActivity;
import com.belravel.nfl.mobile.fanzone.twitter.data.Tweet;
import com.belravel.nfl.mobile.fanzone.twitter.data.TwitterData;
import com.belravel.nfl.mobile.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nfl.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nfl.mobile.gamestats.drive.data.Drive;
import com.belravel.nfl.mobile.gamestats.drive.data.DriveStatsData;
import com.belravel.nfl.mobile.gamestats.drive.data.Quarter;
import com.belravel.nfl.mobile.gamestats.drive.play.Play;
import com.belravel.nfl.mobile.gamestats.drive.play.PlaysActivity;
import com.belravel.nfl.mobile.gamestats.drive.play.PlaysData;
import com.belravel.nfl.mobile.home.data.HomeAlert;
import com.belravel.nfl.mobile.home.data.HomeData;
import com.belravel.nfl.mobile.home.data.HomeData.HomeState;
import com.belravel.nfl.mobile.home.data.HomeData.ListState;
import com.belravel.nfl.mobile.home.data.KeyDate;
import com.belravel.nfl.mobile.home.view.ScoreBar;
import com.belravel.nfl.mobile.home.view.StatBox;
import com.belravel.nfl.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.nfl.mobile.live.highlights.HighlightActivity;
import com.belravel.nfl.mobile.live.highlights.data.Highlight;
import com.belravel.nfl.mobile.live.highlights.data.HighlightData;
import com.belravel.nfl.mobile.live.highlights.data.HighlightSection;
import com.belravel.nfl.mobile.media.MediaActivity;
import com.belravel.nfl.mobile.media.blogs.BlogActivity;
import com.belravel.nfl.mobile.media.blogs.BlogActivity.BlogType;
import com.belravel.nfl.mobile.media.data.MediaData;
import com.belravel.nfl.mobile.media.data.MediaGroup;
import com.belravel.nfl.mobile.media.data.MediaItem;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager;
import com.belravel.nfl.mobile.radio.RadioData;
import com.belravel.nfl.mobile.scores.ScoresActivity;
import com.belravel.nfl.mobile.util.LogoFactory;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.mobile.web.WebActivity;
import com.belravel.nfl.mobile.zos.ZDAManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class HomeActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CheckinServicesManager.CheckinSentListener, TimeFuse.TimeFuseListener, ImageCache.ImageCacheListener
{
	
	/**
	 * Name of the preferences file that holds both the terms-accepted flag and the list of shown
	 * alerts. Both key strings below are stored keys, so renaming one makes saved values
	 * unreadable.
	 */
	private static final String PREFS_FILE_NAME = "Home activity shared preferences";
	private static final String PREF_ACCEPT_VZW_TERMS = "Home activity preference accept verizon terms of use";
	
	/**
	 * Holds the ids of alerts already shown, joined with commas. loadAlertIds reads it and
	 * addAlertId appends to it.
	 */
	private static final String PREF_ALERTS = "Home activity preference previous alert ids";
	
	/**
	 * populate reads this to decide whether the check-in prompt can appear. The static block sets
	 * it to true.
	 */
	public static boolean CHECKINS_ENABLED;
	
	/**
	 * Runs once when the class is loaded, so the static config is in place before any instance
	 * exists or onCreate runs.
	 */
	static
	{
		Config.loadStaticConfig();
		DLog.v("Calling laodStaticConfig() staticaly in HomeActivity");
		CHECKINS_ENABLED = true;
	}
	
	//data
	private HomeData data;
	/**
	 * The list data fields are each set in a loadCallback and read in the matching
	 * populateCallback. A field stays null until its load has finished.
	 */
	private DriveStatsData driveData;
	private TwitterData twitterData;
	private PlaysData playsData;
	private HighlightData highlightData;
	private MediaData mediaData;
	private RadioData radioData;
	
	//views
	private ScoreBar scoreBar;
	/**
	 * The prompt's text, go button and close button are all found inside check_in_view or next to
	 * it in populateViews.
	 */
	private StatBox statBox;
	private View check_in_view;
	private ImageButton checkin_close;
	private FontButton checkin_go;
	
	/**
	 * The two segmented buttons. populate sets their label and icon for each state, and onClick
	 * sends them to a target that depends on the state.
	 */
	private View leftButton; 
	private TextView leftButtonText; 
	private ImageView leftButtonIcon;
	private View rightButton; 
	private TextView rightButtonText; 
	private ImageView rightButtonIcon;
	
	private View onSeasonView;
	private View offseasonView;
	
	private View draftView;
	private LinearLayout draftFrame;
	/**
	 * At most one countdown is active at a time. updateDraftTimer cancels the old timer before it
	 * makes a new one.
	 */
	private CountDownTimer draftTimer;
	/**
	 * Clock text of the pick that has showClock set. setClock skips the update while this is null.
	 */
	private TextView clock;
	
	private ListView list;
	private HomeListAdapter listAdapter;
	/**
	 * Each list is rebuilt from scratch every time its populate callback runs. The adapter is then
	 * given the whole list through setItems.
	 */
	private ArrayList<HomeRow> driveRows;
	private ArrayList<HomeRow> playRows;
	private ArrayList<HomeRow> highlightRows;
	private ArrayList<HomeRow> mediaRows;
	private ArrayList<HomeRow> twitterRows;
	
	private View alert_close;
	private View alert_go;
	private String alert_url;
	/**
	 * The first alert from data.alerts. The alert go button reads its title, url and id.
	 */
	private HomeAlert current_alert;
	
	/**
	 * previous_alerts is the parsed form and alerts the raw string. addAlertId appends to alerts,
	 * so loadAlertIds must run first to load the current string.
	 */
	private ArrayList<String> previous_alerts;
	private String alerts;
	
	//checkin
	private CheckinServicesManager checkinsManager;
	private boolean fbCheckinAuthorized;
	/**
	 * Set when the user closes the prompt. It keeps the prompt hidden on any later populate of
	 * this instance.
	 */
	private boolean checkin_dismissed = false;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		// Loads the context config before super.onCreate. The activity then registers as
		// navigation root, marks menu id "0" as current and shows the splash. The extra service
		// starts only when LEMON_ENABLED is set.
		Config.loadContextConfig(this);
		super.onCreate(savedInstanceState);
		
		NavigationManager.setRootActivity(this);
		
		YinzMenuActivity.currentId = "0";
		
		checkinsManager = CheckinServicesManager.getInstance(this);
		
		showSplash();
		
		if(Config.LEMON_ENABLED)
		{
			initLemon();
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// currentId is a shared static that other screens can change, so it is set back to "0"
		// each time this screen returns to the front.
		YinzMenuActivity.currentId = "0";
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	//first load should be the main data
	protected int getLoadingPath()
	{
		// The main feed comes from this path, and the loaded Node is handed to loadWithNode.
		return R.string.LOADING_PATH_HOME;
	}
	protected void loadWithNode(Node n)
	{
		// Every populate method and click handler reads this HomeData.
		data = new HomeData(n);
	}
	
	protected boolean requestPositionFixWithLoad()
	{
		// A position fix is requested with the load only when the app is not in venue mode.
		return !BaseConfig.inVenue();
	}
	
	protected int getCannedLoadingId()
	{
		return R.raw.home_current;
	}
	
	private int getCannedListLoadingId()
	{
		// In canned mode every list kind loads this same raw resource, whatever its list state.
		return R.raw.twitter;
	}
	
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterImage(R.drawable.titlebar_logo);
	}
	
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
	public boolean shouldAutoupdate()
	{
		return true;
	}
	
	
	//populate layout only
	protected void populateViews()
	{
		// Only inflates the layout and keeps references to views; it binds no data. The adapter
		// begins with an empty list, and the populate callbacks fill it later.
		setContentView(R.layout.home_activity);
		
		scoreBar = (ScoreBar) findViewById(R.id.home_activity_score_bar);
		statBox = (StatBox) findViewById(R.id.home_activity_stat_box);
		check_in_view = findViewById(R.id.home_activity_checkin_prompt);
		checkin_close = (ImageButton) findViewById(R.id.home_activity_checkin_prompt_close);
		checkin_go = (FontButton) findViewById(R.id.home_activity_checkin_prompt_checkin);
		
		//buttons
		leftButton = findViewById(R.id.home_activity_button_left);
		leftButtonText = (TextView) leftButton.findViewById(R.id.icon_button_page_seg2_l_text);
		leftButtonIcon = (ImageView) leftButton.findViewById(R.id.button_page_seg_icon_left);
		rightButton = findViewById(R.id.home_activity_button_right);
		rightButtonText = (TextView) rightButton.findViewById(R.id.icon_button_page_seg2_r_text);
		rightButtonIcon = (ImageView) rightButton.findViewById(R.id.button_page_seg_icon_right);
		//list
		listAdapter = new HomeListAdapter(this, new ArrayList<HomeRow>());
		// Registers this activity for image-cache callbacks on mainHandler, so thumbnails that
		// arrive later reach onImageRetreived.
		listAdapter.setCacheListener(this, mainHandler);

		list = (ListView) findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		
		onSeasonView = findViewById(R.id.home_activity_view_in_season);
		offseasonView = findViewById(R.id.home_activity_view_off_season);
		
		draftView = findViewById(R.id.home_activity_draft_view);
		draftFrame = (LinearLayout) draftView.findViewById(R.id.home_draft_view_scroll_frame); 
	}
	
	
	//populate
	protected void populate()
	{
		// Visibility is settled in steps. NEWS hides the score bar, stat box and buttons, and
		// every other state shows them. DRAFT hides score and stats again further down, and
		// OFFSEASON swaps the whole in-season container for the off-season one. Lastly the alert,
		// venue overlay, list load and radio load are handled.
		updateNavSponsorLogo();
		
		//use data and state to populate views
		if (data.state == HomeState.NEWS)
		{
			scoreBar.setVisibility(View.GONE);
			statBox.setVisibility(View.GONE);
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		}
		else
		{
			scoreBar.setVisibility(View.VISIBLE);
			statBox.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		}
		// Data goes to the score bar and stat box even when they are hidden, so they stay filled
		// if the state changes.
		scoreBar.setData(data.scoreBar);
		statBox.setData(data.stats);
		
		//populate checkin
		if(data.check_in.available)
		{
			if(data.check_in.non_game_event)
			{
				// A non-game event shows the event title and description. A game shows the count,
				// so a count of 1200 gives "1200 and counting...", and the button names both
				// tricodes.
				format.formatTextView((TextView) check_in_view.findViewById(R.id.home_activity_checkin_prompt_text), data.check_in.title);
				checkin_go.setText(data.check_in.description);
			}
			else
			{
				format.formatTextView((TextView) check_in_view.findViewById(R.id.home_activity_checkin_prompt_text), data.check_in.count+" and counting...");
				checkin_go.setText("Check in to " + data.check_in.home_team.tricode + " vs. " + data.check_in.away_team.tricode);	
			}
			checkin_close.setOnClickListener(this);
			checkin_go.setOnClickListener(this);
			
			check_in_view.setVisibility(View.VISIBLE);
		}
		// This check comes after the block above, so it overrides the prompt shown there. The
		// prompt is hidden when check-ins are off or not available, when currentGameId is already
		// stored as checked in, or when the user closed it.
		if(!CHECKINS_ENABLED || !data.check_in.available || checkPastCheckins(data.currentGameId) || checkin_dismissed) check_in_view.setVisibility(View.GONE);
		
		// Listeners are attached in every state. In NEWS the buttons are hidden, so they cannot be
		// tapped.
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		switch (data.state)
		{
			case PREVIEW:
				leftButtonText.setText(getResources().getString(R.string.home_button_left_preview));
				leftButtonIcon.setImageResource(R.drawable.button_icon_gametracker_previous);
				rightButtonText.setText(getResources().getString(R.string.home_button_right_preview));
				rightButtonIcon.setImageResource(R.drawable.button_icon_gametracker_next);
				break;
			case RECAP:
				leftButtonText.setText(getResources().getString(R.string.home_button_left_final));
				leftButtonIcon.setImageResource(R.drawable.button_icon_gametracker);
				rightButtonText.setText(getResources().getString(R.string.home_button_right_final));
				rightButtonIcon.setImageResource(R.drawable.button_icon_scores);
				break;
			case CURRENT:
				// onClick tests the same condition, so the label set here and the button's target
				// stay in step: replays in venue, otherwise the APP_ID branch.
				if (Config.inVenue() && !BaseConfig.CANNED)
				{
					leftButtonText.setText(getResources().getString(R.string.home_button_left_current_in));
					leftButtonIcon.setImageResource(R.drawable.button_icon_replays);
				}
				else
				{
					if (Config.APP_ID.equals("NFL_CHI"))
					{
						leftButtonText.setText(getResources().getString(R.string.home_button_left_current_out));
						leftButtonIcon.setImageResource(R.drawable.button_icon_gametracker);
					}
					else
					{
						leftButtonText.setText(getResources().getString(R.string.home_button_left_current_out));
						leftButtonIcon.setImageResource(R.drawable.button_icon_tweet);
					}
				}
				
				if (Config.APP_ID.equals("NFL_CHI"))
				{
					rightButtonText.setText(getResources().getString(R.string.home_button_right_current));
					rightButtonIcon.setImageResource(R.drawable.button_icon_article);
				}
				else
				{
					rightButtonText.setText(getResources().getString(R.string.home_button_right_current));
					rightButtonIcon.setImageResource(R.drawable.button_icon_gametracker);
				}

				break;
			case DRAFT:
				leftButtonText.setText(getResources().getString(R.string.home_button_left_draft));
				// Only in DRAFT does the left icon depend on APP_ID.
				leftButtonIcon.setImageResource(Config.APP_ID.equals("NFL_PHI") ? R.drawable.button_icon_players : R.drawable.button_icon_tweet);
				rightButtonText.setText(getResources().getString(R.string.home_button_right_draft));
				rightButtonIcon.setImageResource(R.drawable.button_icon_draft);
				// Pixel padding for the draft label: 34 or 51 on the left depending on isMDPI, and
				// 3 at the bottom.
				rightButtonText.setPadding(Config.isMDPI ? 34 : 51, 0, 0, 3);
				break;
			default:
				break;
		}
		
		// In OFFSEASON the in-season container, which holds the list and the draft view, is hidden
		// entirely.
		if(data.state == HomeState.OFFSEASON)
		{
			onSeasonView.setVisibility(View.GONE);
			offseasonView.setVisibility(View.VISIBLE);
			populateOffseason();
		}
		else
		{
			onSeasonView.setVisibility(View.VISIBLE);
			offseasonView.setVisibility(View.GONE);
			
			if (data.state == HomeState.DRAFT)
			{
				scoreBar.setVisibility(View.GONE);
				statBox.setVisibility(View.GONE);
				
				draftView.setVisibility(View.VISIBLE);
				populateDraftView();
			}
		}
		
		if(data.alerts.size() > 0)
		{
			// Only the first alert is considered. A one_time alert is checked against the stored
			// list, and alertHasBeenShown also records the id, so it shows once per install. Other
			// alerts show on every populate.
			current_alert = data.alerts.get(0);
			boolean show = true;
			if(current_alert.one_time)
			{
				if(alertHasBeenShown(current_alert.id)) show = false;
				else show = true;
			}
			if(show)
			{
				((TextView) alert.findViewById(R.id.alert_description)).setText(current_alert.text);
				alert_close = alert.findViewById(R.id.alert_view_close);
				alert_close.setOnClickListener(this);
				alert_go = alert.findViewById(R.id.alert_view_go);
				alert_go.setOnClickListener(this);
				// The go button is made INVISIBLE rather than GONE when there is no url, so the
				// layout keeps its space.
				alert_go.setVisibility(current_alert.hasUrl ? View.VISIBLE : View.INVISIBLE);
				alert.setVisibility(View.VISIBLE);
			}
		}
		
		//venue mode
		if (BaseConfig.VENUE_MODE == VenueMode.INSIDE && !Config.inVenue()) 
		{
			// Outside the venue, inside-only mode covers the screen with an overlay. Taps on it
			// return early in onClick.
			fullOverlayView.setVisibility(View.VISIBLE);
			fullOverlayView.setOnClickListener(this);
			fullOverlayLabel.setText(getResources().getString(R.string.inside_only_overlay_text));
		}
		
		//list
		if (data.list_state != null)
		{
			// A list state from the server loads just that one list. Without one, the older loader
			// starts several loads, and each populate method decides whether its rows win.
			loadListData(data.list_state);
		}
		else
		{
			this.loadListData();
		}
		
		if (YinzMenuActivity.has_titlebar_radio)
		{
			// Loads the radio feed only when the titlebar has a radio.
			loadRadioData();
		}
	}
	
	//populates the radio stream
	private void loadRadioData()
	{
		super.loadWithPath(R.string.LOADING_PATH_RADIO, new LoadFunctionWrapper() 
		{
			public void populateCallback() 
			{
				// Uses the first stream in the feed, so it needs at least one entry.
				setRadioStream(radioData.get(0));
			}
			
			public void loadCallback(Node n) 
			{
				radioData = new RadioData(n);
			}
		}, false, false, false);
	}
	
	//show off_season
	private void populateOffseason()
	{
		// Fills up to four name/date slots. n is the smallest of the two slot counts and the
		// number of key dates, so 2 key dates fill slots 0 and 1 and leave 2 and 3 as the layout
		// has them.
		offseasonView.setBackgroundResource(R.drawable.utility_background);
		
		ArrayList<Integer> names = new ArrayList<Integer>(Arrays.asList(new Integer[]{R.id.home_activity_offseason_name_0,
				R.id.home_activity_offseason_name_1,R.id.home_activity_offseason_name_2,R.id.home_activity_offseason_name_3}));
	
		ArrayList<Integer> dates = new ArrayList<Integer>(Arrays.asList(new Integer[]{R.id.home_activity_offseason_date_0,
				R.id.home_activity_offseason_date_1,R.id.home_activity_offseason_date_2,R.id.home_activity_offseason_date_3}));
	
		int n = Math.min(Math.min(names.size(), dates.size()), data.offseasonData.size());
		for(int i = 0; i != n; i++)
		{
			int name = names.get(i);
			int date = dates.get(i);
			KeyDate keyDate = data.offseasonData.get(i);
			
			format.formatTextView(this, name, keyDate.title);
			format.formatTextView(this, date, keyDate.date);
		}
	}
	
	//draft logic
	private void populateDraftView()
	{
		format.formatTextView(draftView, R.id.home_draft_view_header, data.draftData.title);
		
		// The frame is cleared first, so repeated populates do not stack rows. Each pick then
		// inflates the layout with or without a clock.
		draftFrame.removeAllViews();
		for(Pick pick : data.draftData)
		{
			View v;
			if (pick.showClock)
			{
				v = inflate.inflate(R.layout.home_draft_list_item_clock,null);					
			}
			else
			{
				v = inflate.inflate(R.layout.home_draft_list_item_no_clock,null);
			}
			format.formatTextView(v, R.id.home_draft_list_item_team, pick.title);
			
			View d = format.formatTextView(v, R.id.home_draft_list_item_line2, pick.description);
			format.formatTextView(v, R.id.home_draft_list_item_round, pick.round);
			format.formatTextView(v, R.id.home_draft_list_item_pick, pick.overall);
			
			if (pick.showClock)
			{
				// The clock field points at this row's text, and the timer is restarted. If more
				// than one pick has showClock, the last one keeps the clock, because each restart
				// cancels the timer before it.
				clock = format.formatTextView(v, R.id.home_draft_list_item_clock, "");
				updateDraftTimer();
			}
			else
			{
				// A logo is looked up only when the tricode is not empty.
				if (pick.tricode.length() > 0)
				{
					format.formatImageView(v, R.id.home_draft_list_item_logo, LogoFactory.logoForTriCode(pick.tricode, LogoFactory.Size.SMALL));	
				}
			}

			// The description line is hidden when the description is empty.
			format.setViewVisibility(d, pick.description.length() > 0 ? View.VISIBLE : View.GONE);
			
			draftFrame.addView(v);
		}
	}
	
	private void updateDraftTimer()
	{
		// Remaining time = seconds × 1000 minus the ms since draftData.timestamp, clamped at 0.
		// For seconds "90" stamped 30 s ago, 90000 − 30000 = 60000 ms, shown as "1:00". If seconds
		// is not a number, i stays 0.
		if (data != null)
		{
			if(data.draftData != null)
			{
				if(data.draftData.seconds != null)
				{
					long i = 0;
					if (draftTimer != null)
					{
						// Cancels the running timer so two countdowns never write to the same
						// clock.
						draftTimer.cancel();
					}
					
					try
					{
						i = Integer.valueOf(data.draftData.seconds);
						Date d = new Date();
						long t = d.getTime() - data.draftData.timestamp.getTime();
						i = i * 1000;
						i = i - t;
						i = i < 0 ? 0 : i;
					}
					catch (NumberFormatException ex)
					{
						ex.printStackTrace();
					}
					
					DLog.v("Calling updateDraftTimer(): "+ i);
					
					// Shows the computed time right away, so a stopped clock still shows the
					// static remaining time.
					setClock(i);
					
					// Ticks every 1000 ms and shows 0:00 when finished.
					draftTimer = new CountDownTimer(i, 1000)
					{
						public void onTick(long millisUntilFinished) 
						{
							setClock(millisUntilFinished);
						}

						public void onFinish() 
						{
							setClock(0);
						}
					};
					
					// The timer is made in every case but starts only while the clock runs.
					if (data.draftData.clockRunning)
					{
						draftTimer.start();
					}
				}
			}
		}
	}
	
	private void setClock(long millis)
	{
		// Seconds are taken modulo the whole minutes and padded to two digits. 125000 ms gives 2
		// minutes and 125 − 120 = 5, so "2:05". Minutes are not folded into hours.
		final String s = String.format("%d:%02d", 
				TimeUnit.MILLISECONDS.toMinutes(millis),
				TimeUnit.MILLISECONDS.toSeconds(millis) - 
				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
		
		if(clock != null)
		{
			// The text is set through runOnUiThread, so callers off the UI thread can use this
			// method.
			runOnUiThread(new Runnable()
			{
				public void run() 
				{
					clock.setText(s);					
					clock.invalidate();
				}
			});
		}
	}
	
	//load asynced data for the given list state
	private void loadListData(final ListState state)
	{
		// Each case loads one path, or the canned list resource in canned mode. loadCallback
		// parses into the matching field and populateCallback builds the rows. A state with no
		// case here loads nothing.
		switch (state)
		{
			case MEDIA:
				super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_MEDIA_SHORT, new LoadFunctionWrapper()
				{
					public void populateCallback()
					{
						populateMedia();
					}
					public void loadCallback(Node n)
					{
						loadMediaWithNode(n);
					}
				}, false, false, false);
				break;
			case TWITTER:
				super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_TWITTER, new LoadFunctionWrapper()
				{
					public void populateCallback()
					{
						populateTwitter();
					}
					public void loadCallback(Node n)
					{
						loadTwitterWithNode(n);
					}
				}, false, false, false);
				break;
			case HIGHLIGHTS:
				super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_HIGHLIGHTS, new LoadFunctionWrapper()
				{
					public void populateCallback()
					{
						populateHighlights();
					}
					public void loadCallback(Node n)
					{
						loadHighlightsWithNode(n);
					}
				}, false, false, false);
				break;
			case DRIVES:
				super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_GAMESTATS_DRIVE, new LoadFunctionWrapper()
				{
					public void populateCallback()
					{
						populateDrives();
					}
					public void loadCallback(Node n)
					{
						loadDrivesWithNode(n);
					}
				}, false, false, false);
				break;
			case PLAYS:
				super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_GAMESTATS_PLAYS, new LoadFunctionWrapper()
				{
					public void populateCallback()
					{
						populatePlays();
					}
					public void loadCallback(Node n)
					{
						loadPlaysWithNode(n);
					}
				}, false, false, false);
				break;
		}
	}
	
	private void loadTwitterWithNode(Node n)
	{
		twitterData = new TwitterData(n);
	}
	private void populateTwitter()
	{
		// Rows are one "LATEST TWEETS" header, then one row per tweet.
		twitterRows = new ArrayList<HomeRow>();
		twitterRows.add(new HomeRow("LATEST TWEETS"));
		for (Tweet t : twitterData)
		{
			twitterRows.add(new HomeRow(t));
		}
		
		// An explicit list state always shows these rows. Otherwise they show only outside
		// inside-only mode, for other APP_IDs, in CURRENT and out of venue (or canned), the same
		// case where the left button offers a tweet.
		if (data.list_state != null)
		{
			listAdapter.setItems(twitterRows);
			list.invalidateViews();
		}
		else
		{
			if (BaseConfig.VENUE_MODE != VenueMode.INSIDE && !Config.APP_ID.equals("NFL_CHI"))
			{
				if (data.state == HomeState.CURRENT && (!Config.inVenue() || BaseConfig.CANNED))
				{
					listAdapter.setItems(twitterRows);
					list.invalidateViews();
				}
			}
		}
	}
	
	private void loadMediaWithNode(Node n)
	{
		mediaData = new MediaData(n);
	}
	private void populateMedia()
	{
		// Each group header row is followed by that group's items, in order.
		mediaRows = new ArrayList<HomeRow>();
		for (MediaGroup group :mediaData)
		{
			mediaRows.add(new HomeRow(group));
			for (MediaItem item : group)
			{
				mediaRows.add(new HomeRow(item));
			}
		}

		if (data.list_state != null)
		{
			listAdapter.setItems(mediaRows);
			list.invalidateViews();
		}
		else
		{
			// In the older flow, media fills the list in every state except CURRENT and DRAFT, and
			// never in inside-only mode.
			if (BaseConfig.VENUE_MODE != VenueMode.INSIDE)
			{
				if (data.state == HomeState.PREVIEW || data.state == HomeState.RECAP 
						|| data.state == HomeState.NEWS || data.state == HomeState.OFFSEASON)
				{
					listAdapter.setItems(mediaRows);
					list.invalidateViews();
				}
			}
		}
	}

	private void loadHighlightsWithNode(Node n)
	{
		highlightData = new HighlightData(n);
	}
	private void populateHighlights()
	{
		highlightRows = new ArrayList<HomeRow>();
		// An empty feed adds one NO_HIGLIGHTS placeholder row so the list is not blank.
		if(highlightData.size() == 0) 
			highlightRows.add(new HomeRow(HomeRow.Type.NO_HIGLIGHTS));
		
		for (HighlightSection h_section : highlightData)
		{
			highlightRows.add(new HomeRow(h_section));
			for(Highlight h : h_section)
			{
				highlightRows.add(new HomeRow(h));
			}
		}
		
		if (data.list_state != null)
		{
			listAdapter.setItems(highlightRows);
			list.invalidateViews();
		}
		else
		{
			// In the older flow, highlights show whenever the app is inside-only, or in CURRENT
			// when in venue and not canned, the same case where the left button opens cameras.
			if (BaseConfig.VENUE_MODE == VenueMode.INSIDE)
			{
				listAdapter.setItems(highlightRows);
				list.invalidateViews();
			}
			else
			{
				if (data.state == HomeState.CURRENT && Config.inVenue() && !BaseConfig.CANNED)
				{
					listAdapter.setItems(highlightRows);
					list.invalidateViews();
				}
			}
		}
	}
	
	private void loadDrivesWithNode(Node n)
	{
		// Takes data.currentGameId, so the main feed must be loaded first.
		driveData = new DriveStatsData(n, data.currentGameId);
	}
	private void populateDrives()
	{
		// Each quarter header row is followed by that quarter's drives.
		driveRows = new ArrayList<HomeRow>();
		for (Quarter q : driveData.quarters)
		{
			driveRows.add(new HomeRow(q));
			
			for (Drive d : q.drives)
			{
				driveRows.add(new HomeRow(d));
			}
		}
		
		if (data.list_state != null)
		{
			listAdapter.setItems(driveRows);
			list.invalidateViews();
		}
		else
		{
			if (BaseConfig.VENUE_MODE != VenueMode.INSIDE)
			{
				if (Config.APP_ID.equals("NFL_CHI") && data.state == HomeState.CURRENT && (!Config.inVenue() || BaseConfig.CANNED))
				{
					listAdapter.setItems(driveRows);
					list.invalidateViews();
				}
			}
		}
	}
	
	private void loadPlaysWithNode(Node n)
	{
		playsData = new PlaysData(n);
	}
	private void populatePlays()
	{
		playRows = new ArrayList<HomeRow>();
		// One row made with no arguments always comes before the plays.
		playRows.add(new HomeRow());
		
		for (Play p : playsData)
		{
			playRows.add(new HomeRow(p));
		}
		
		if (data.list_state != null)
		{
			listAdapter.setItems(playRows);
			list.invalidateViews();
		}
		else
		{
			if (BaseConfig.VENUE_MODE != VenueMode.INSIDE)
			{
				// Same condition as for drives. Of the two, only plays is started by the older
				// loader.
				if (Config.APP_ID.equals("NFL_CHI") && data.state == HomeState.CURRENT && (!Config.inVenue() || BaseConfig.CANNED))
				{
					listAdapter.setItems(playRows);
					list.invalidateViews();
				}
			}
		}
	}

	//listeners
	public void onClick(View v) 
	{
		//venue mode overlay
		if(v.equals(fullOverlayView)) return;
		
		// Views are matched by identity. Each button's target depends on state and config and
		// mirrors the labels set in populate. Every view except the overlay also reaches
		// super.onClick at the end.
		if(v.equals(leftButton))
		{
			switch (data.state)
			{
				case PREVIEW:
					Intent intentLP = new Intent(this, BoxScoreActivity.class);
					intentLP.putExtra("Gametracker activity extra game id", data.previousGameId);
					super.startActivity(intentLP);
					break;
				case RECAP:
					Intent intentLF = new Intent(this, BoxScoreActivity.class);
					intentLF.putExtra("Gametracker activity extra game id", data.currentGameId);
					super.startActivity(intentLF);
					break;
				case CURRENT:
					// Same condition as the label in populate: cameras in venue, otherwise box
					// score or tweet depending on APP_ID.
					if (Config.inVenue() && !BaseConfig.CANNED)
					{
						Intent intentLI = new Intent(this, CameraSelectionActivity.class);
						intentLI.putExtra("Live video activity extra game id", data.currentGameId);
						super.startActivity(intentLI);
					}
					else
					{
						if (Config.APP_ID.equals("NFL_CHI"))
						{
							Intent intentLO = new Intent(this, BoxScoreActivity.class);
							intentLO.putExtra("Gametracker activity extra game id", data.currentGameId);
							super.startActivity(intentLO);
						}
						else
						{
							final Intent intentT = new Intent(this, TwitterPostActivity.class);
							// Tells the post screen to add the hashtag to the tweet.
							intentT.putExtra("Twitter post activity extra append hashtag", true);
							super.startActivity(intentT);
						}
					}
					break;
				case DRAFT:
					if (Config.APP_ID.equals("NFL_PHI"))
					{
						Intent intentLD = new Intent(this, WebActivity.class);
						intentLD.putExtra("Web activity extra title", "Best Available");
						intentLD.putExtra("Web activity extra url", BaseConfig.urlWithPath(this, R.string.LOADING_PATH_DRAFT_AVAILABLE));
						intentLD.putExtra("Web activity extra analytics major res", "NFL_PHI_DRAFT_AVAIL");
						intentLD.putExtra("Web activity extra analytics minor res", "");
						super.startActivity(intentLD);
					}
					else
					{
						Intent intentLT = new Intent(this, TwitterActivity.class);
						super.startActivity(intentLT);	
					}
					break;
				default:
					break;
			}
		}
		else if(v.equals(rightButton))
		{
			switch (data.state)
			{
				case PREVIEW:
					Intent intentRP = new Intent(this, BoxScoreActivity.class);
					intentRP.putExtra("Gametracker activity extra game id", data.currentGameId);
					super.startActivity(intentRP);
					break;
				case RECAP:
					Intent intentRS = new Intent(this, ScoresActivity.class);
					super.startActivity(intentRS);
					break;
				case CURRENT:
					if (Config.APP_ID.equals("NFL_CHI"))
					{
						Intent intentRFw = new Intent(this, BlogActivity.class);
						intentRFw.putExtra("blog article extra type", BlogType.GAME.toString());
						super.startActivity(intentRFw);
					}
					else
					{
						Intent intentRF = new Intent(this, BoxScoreActivity.class);
						intentRF.putExtra("Gametracker activity extra game id", data.currentGameId);
						super.startActivity(intentRF);
					}
					break;
				case DRAFT:
					Intent intentRD = new Intent(this, DraftResultsActivity.class);
					super.startActivity(intentRD);
					break;
				default:
					break;
			}
		}
		else if (v.equals(checkin_close))
		{
			check_in_view.setVisibility(View.GONE);
			// Remembered so the next populate keeps the prompt hidden.
			checkin_dismissed = true;
		}
		else if (v.equals(checkin_go))
		{
			// Flags the shared check_in object before it goes to the locations screen or the
			// check-in manager.
			data.check_in.came_from_home = true;
			
			if (BaseConfig.CANNED)
			{
				// Canned mode opens the locations screen with the check-in and sends nothing.
				final Intent i = new Intent(this, LocationsActivity.class);
				i.putExtra("Locations activity data check in", data.check_in);
				startActivity(i);
			}
			else
			{
				if (data.check_in.non_game_event)
				{
					if (data.check_in.venue_only)
					{
						//venue only events need a Foursquare checkin
						handleVenueOnlyEventCheckin();
					}
					else
					{
						final HomeActivity activity = this;
						new Thread()
						{
							public void run()
							{
								// The manager call runs on a new thread, not the UI thread.
								// onCheckinSent hides the prompt later.
								checkinsManager.requestCheckinSync(activity, data.check_in);
							}
						}.start();
					}
				}
				else
				{
					final HomeActivity activity = this;
					new Thread()
					{
						public void run()
						{
							checkinsManager.requestCheckinSync(activity, data.check_in);
						}
					}.start();
				}
			}
		}
		else if (v.equals(alert_close)) alert.setVisibility(View.GONE);
		else if (v.equals(alert_go))
		{
			final Intent i = new Intent(this, WebActivity.class);
			i.putExtra("Web activity extra title", current_alert.title);
			i.putExtra("Web activity extra url", current_alert.url);
			i.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_alert_link));
			i.putExtra("Web activity extra analytics minor res", current_alert.id);
			startActivity(i);
		}
		
		// Lets the base class handle its own views, such as the titlebar, after the checks above.
		super.onClick(v);
	}
	
	public void onItemClick(AdapterView<?> adapterView, View v, int index, long id) 
	{
		// Only tweet, media, highlight and drive rows open something. Header and placeholder rows
		// fall through and do nothing.
		HomeRow r = listAdapter.itemAtIndex(index);
		switch(r.type)
		{
			case TWEET:
				TwitterActivity.openTweet(this, r.tweet);
				break;
			case MEDIA:
				// When the exclusive feature is on, an exclusive item plays only if the carrier is
				// VZW; otherwise a popup explains why. Non-exclusive items, and all items when the
				// feature is off, play directly.
				if(Config.VZW_EXCLUSIVE_ENABLED)
				{
					if(r.mediaItem.vzw_exclusive)
					{
						if(CarrierData.getCarrier() == CarrierData.WirelessCarrier.VZW)
						{
							MediaActivity.playMediaItem(this, r.mediaItem, getResourceId(r.mediaItem.type));
						}
						else
						{
							Popup.popup(this, "Verizon Exclusive Content", "The content you have selected is only available for Verizon Wireless customers.  If you have received this message in error please email support@company.example with your phone model.");
						}
					}
					else
					{
						MediaActivity.playMediaItem(this, r.mediaItem, getResourceId(r.mediaItem.type));
					}
				}
				else
				{
					MediaActivity.playMediaItem(this, r.mediaItem, getResourceId(r.mediaItem.type));
				}
				
				break;
			case HIGHLIGHT:
				HighlightActivity.openHighlight(this, r.highlight);
				break;
			case DRIVE:
				Drive d = r.drive;
				Intent intentD = new Intent(this, PlaysActivity.class);
				// Passes only the drive id to the plays screen.
				intentD.putExtra("plays activity extra drive id", d.id);
				super.startActivity(intentD);
				break;
		}
	}
	
	private String getResourceId(MediaItem.Type mediaItemType)
	{
		// Only VIDEO maps to an analytics resource. Other types return null, and playMediaItem
		// gets that null.
		String resId = null;
		switch (mediaItemType)
		{
			case VIDEO:
				resId = getResources().getString(R.string.analytics_res_major_video_vod);
				break;

			default:
				break;
		}
		
		return resId;
	}
	
	/**
	 * Hides the prompt on the UI thread whatever ex holds.
	 */
	public void onCheckinSent(Exception ex)
	{
		//hide checkin view
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				check_in_view.setVisibility(View.GONE);
			}
		});
	}

	//image listener
	public void onImageRetreived(String url, Bitmap img, Object obj)
	{
		// obj must be the MediaItem that was registered with the request. The row is found by its
		// tag, the item id; the thumbnail is skipped if that row is not on screen or the bitmap is
		// null.
		MediaItem item = (MediaItem) obj;
		View row = list.findViewWithTag(item.id);

		if(row != null && img != null)
		{
			format.formatImageView(row, R.id.home_activity_list_item_media_thumb, img, true);
			row.postInvalidate();
		}
	}
	
	private boolean checkPastCheckins(String id)
	{
		// Reads the stored game ids from the check-in preferences and looks for an exact match
		// with id.
		SharedPreferences checkin_pref = super.getSharedPreferences("Check in activity preferences", Context.MODE_PRIVATE);
		String checkin_id_string = checkin_pref.getString("Check in activity preference check in game ids","");
		ArrayList<String> user_checkins = Tokenizer.tokenizeString(checkin_id_string);
		return user_checkins.contains(id);
	}
	
	private void handleVenueOnlyEventCheckin()
	{
		// Venue-only events need the other service. If the selected service is FB_PLACES, a popup
		// asks the user to set up the other account instead of checking in.
		boolean fb_checkin = checkinsManager.selectedService() == CheckinServicesManager.CheckinServiceSelection.FB_PLACES;
		if (fb_checkin)
		{
			Popup.popup(this, "Foursquare Check-in", "You must use Foursquare to checkin to this event.  Please authenticate your Foursquare account in Social Settings.");
		}
		else
		{
			//check into loc
			//get time
			GregorianCalendar now = new GregorianCalendar();
			Date d = now.getTime();
			String date_formatted, time_formatted;
			time_formatted = "";
			// If either format call throws, both date and time end up empty: time starts as "" and
			// the catch clears date.
			try
			{
				date_formatted = DateFormatter.formatDate(d, true);
				time_formatted = DateFormatter.formatTime(d, true);
			}
			catch (ParseException e)
			{
				date_formatted = "";
			}

			data.check_in.date_formatted = date_formatted;
			data.check_in.time_formatted = time_formatted;
			
			//make loc node base on event name
			Node loc_node = new Node("Location");
			loc_node.addChild(new Node("Name", data.check_in.venue));
			loc_node.addChild(new Node("Id", ""));
			
			final Location loc = new Location(loc_node);
			
			final HomeActivity activity = this;

			new Thread()
			{
				public void run()
				{
					// The venue check-in runs on a background thread through the shared manager
					// instance.
					CheckinServicesManager mgr = CheckinServicesManager.getInstance(activity);
					mgr.requestVenueCheckinSync(activity, data.check_in, loc);
				}
			}.start();
		}
	}

	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_home;
	}
	
	private void checkAcceptanceStatus()
	{
		// Shows the terms popup until it is accepted. Accept stores true, so the popup does not
		// appear again; Decline closes the activity.
		final SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		boolean has_accepted = pref.getBoolean(PREF_ACCEPT_VZW_TERMS,false);
		if(!has_accepted)
		{
			Popup.actionPopup(this, "Verizon Terms of Service", getResources().getString(R.string.VZW_OPENING_DISCLAIMER), new Runnable() 
			{
				public void run() 
				{
					Editor edit = pref.edit();
					edit.putBoolean(PREF_ACCEPT_VZW_TERMS, true);
					edit.commit();
				}
			}, "Accept", new Runnable() 
			{
				public void run()
				{
					finish();
				}
			}, "Decline");
		}
	}
	
	private boolean alertHasBeenShown(String alert_id)
	{
		// Reloads the stored ids on every call. An id that is not yet stored is recorded now, so
		// the first call for "a3" with "a1,a2" stored returns false and leaves "a1,a2,a3", and
		// later calls return true.
		loadAlertIds();
		boolean shown = previous_alerts.contains(alert_id);
		if(!shown)
			addAlertId(alert_id);
		return shown;
	}
	private void loadAlertIds()
	{
		SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		alerts = pref.getString(PREF_ALERTS, "");
		
		previous_alerts = Tokenizer.tokenizeString(alerts);
	}
	private void addAlertId(String id)
	{
		SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		
		// A comma goes in only when the string is not empty, so the first id is stored with no
		// leading comma.
		if(this.alerts.length() > 0)
			this.alerts += ',';
		this.alerts += id;
	
		edit.putString(PREF_ALERTS, this.alerts);
		edit.commit();
	}
	
	protected Intent getIntentForWebActivity()
	{
		// These hooks give the base class the web screen and its extra keys. The strings are the
		// same literals onClick uses for the alert and draft links.
		return new Intent(this, WebActivity.class);
	}
	protected String getIntentExtraTitleKeyForWebActivity()
	{
		return "Web activity extra title";
	}
	protected String getIntentExtraUrlKeyForWebActivity()
	{
		return "Web activity extra url";
	}
	protected String getIntentExtraResourceMajorKeyForWebActivity()
	{
		return "Web activity extra analytics major res";
	}
	protected String getIntentExtraResourceMinorKeyForWebActivity()
	{
		return "Web activity extra analytics minor res";
	}

	public void onFuseStatusUpdated(boolean authorized) 
	{
		// An unauthorized status shows a popup whose only action ends the process with
		// System.exit(0).
		if(!authorized)
		{
			Popup.actionPopup(this, 
					"Attention", 
					"This message will appear only for the FIRST time that you view this demo or if the demo has expired. The demo will expire 4 weeks from the first time you view the demo.   If this is the FIRST time that you are viewing this demo, please check that you have Internet access for the first launch.  If you continue to see this message, please ensure that your device clock is functioning correctly.   If you face technical issues or your demo has EXPIRED, please contact support@company.example.", 
					new Runnable() 
			{
				public void run() 
				{
					System.exit(0);
				}
			}, "OK");
		}
	}

	private void initLemon()
	{
		// If the user has already opted in, the service starts at once. If they have not yet
		// acknowledged, a popup asks. Enable and Cancel both store acknowledged, and only Enable
		// stores opted in and starts it. Acknowledged without opting in does nothing.
		if (ZDAManager.HAS_OPTED_IN)
		{
			ZDAManager.init(this);
		}
		else
		{
			SharedPreferences prefs = getSharedPreferences("Autoupdate manager preferences file name", MODE_PRIVATE);
			// Both popup actions share one editor, made before the popup and committed by
			// whichever action runs.
			final Editor edit = prefs.edit();
			
			if (!ZDAManager.HAS_ACKED)
			{
				final Context activity = this;
				Popup.actionPopup(this, 
						"JETS CONNECT", 
						"Welcome to JETS CONNECT, a new service that allows the Jets to send you exclusive targeted content, information, and special offers through the Jets App at Jets home games and other places and times. \u00A0JETS CONNECT uses your physical location as one way to determine what to send, and all content is delivered in-App. \u00A0The service is optional, free, and totally encrypted. \u00A0The service works even when the Jets App is not open. \u00A0You can enable and disable the service from the Settings menu.", 
						new Runnable() 
				{
					public void run() 
					{
						edit.putBoolean("Lemon service user acknowledged boolean", true);
						edit.putBoolean("Lemon service user optd in boolean", true);
						edit.commit();
						
						ZDAManager.init(activity);
					}
				}, "Enable", new Runnable() 
				{
					public void run() 
					{
						edit.putBoolean("Lemon service user acknowledged boolean", true);
						edit.putBoolean("Lemon service user optd in boolean", false);
						edit.commit();
					}
				}, "Cancel");
			}
		}
	}
	
	@Deprecated
	private void loadListData()
	{
		// Older flow with no list state: media, highlights, tweets and, for one APP_ID, plays are
		// all loaded. The conditions in those populate methods do not overlap for a given state
		// and config, so only one of them fills the list.
		super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_MEDIA_SHORT, new LoadFunctionWrapper()
		{
			public void populateCallback()
			{
				populateMedia();
			}
			public void loadCallback(Node n)
			{
				loadMediaWithNode(n);
			}
		}, false, false, false);
		super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_HIGHLIGHTS, new LoadFunctionWrapper()
		{
			public void populateCallback()
			{
				populateHighlights();
			}
			public void loadCallback(Node n)
			{
				loadHighlightsWithNode(n);
			}
		}, false, false, false);
		super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_TWITTER, new LoadFunctionWrapper()
		{
			public void populateCallback()
			{
				populateTwitter();
			}
			public void loadCallback(Node n)
			{
				loadTwitterWithNode(n);
			}
		}, false, false, false);
		if (Config.APP_ID.equals("NFL_CHI"))
		{
			super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_GAMESTATS_PLAYS, new LoadFunctionWrapper()
			{
				public void populateCallback()
				{
					populatePlays();
				}
				public void loadCallback(Node n)
				{
					loadPlaysWithNode(n);
				}
			}, false, false, false);
		}
	}
}
