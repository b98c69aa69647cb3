/*
 * Binds a list of soundboard rows, each either a section header or a clip, to reusable views and
 * sends taps on a clip's play, stop, rate and star views back to the row they belong to. Each time
 * a clip view is bound, its clickable child views are stored in per-role maps against the row
 * being shown, and onClick finds the tapped view in those maps. Play, stop and submit taps go
 * straight to the listener. Star taps and the first rate tap change the row's own fields
 * (userRating, mode) and then call listStateChanged so the owner can redraw. Rendering reads only
 * row fields, so a redraw shows whatever state the row holds at bind time.
 */
package com.belravel.nfl.mobile.fanzone.soundboard.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.fanzone.draft.results.data.Rating;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter over ClipRow items that also acts as the single click handler for every button it binds,
 * so a tap must be mapped from the tapped View back to its row through the maps below.
 */
public class ClipAdapter extends ArrayListAdapter<ClipRow> implements View.OnClickListener {

    /**
     * Receives play, stop and submit taps, plus a listStateChanged call after any change the
     * adapter makes to a row itself.
     */
    private SoundBoardAdapterListener listener;

    /**
     * Each map links a button view to the row it was last bound to. When a reused row view is
     * bound again, put replaces the old row under the same key, so a tap reaches the row currently
     * shown rather than the one the view first showed. There is one map per role so onClick can
     * tell play, stop, rate and the five user stars apart.
     */
    private Map<View, ClipRow> playButtons;
    private Map<View, ClipRow> stopButtons;
    private Map<View, ClipRow> rateButtons;
    /**
     * One map per user star position; the map a view is found in fixes the rating it sets, from
     * one star up to five.
     */
    private Map<View, ClipRow> userStars1;
    private Map<View, ClipRow> userStars2;
    private Map<View, ClipRow> userStars3;
    private Map<View, ClipRow> userStars4;
    private Map<View, ClipRow> userStars5;

    /**
     * All maps start empty and fill only as clip views are bound, so before the first bind no tap
     * can be matched.
     */
    public ClipAdapter(Context context, ArrayList<ClipRow> result, SoundBoardAdapterListener listener) {
        super(context, result);
        this.listener = listener;
        playButtons = new HashMap<>();
        stopButtons = new HashMap<>();
        rateButtons = new HashMap<>();
        userStars1 = new HashMap<>();
        userStars2 = new HashMap<>();
        userStars3 = new HashMap<>();
        userStars4 = new HashMap<>();
        userStars5 = new HashMap<>();
    }

    //rows themselves are not selectable, only their buttons react to clicks
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Chooses the layout from row.type; a type other than HEADER or CLIP returns convertView
     * exactly as passed in, which may be null.
     */
    @Override
    protected View getView(View convertView, ClipRow row, int position) {
        switch (row.type) {
            case HEADER:
                convertView = getHeaderView(convertView, row);
                break;
            case CLIP:
                convertView = getClipView(convertView, row);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * A layout is inflated only when no view is passed in; otherwise the passed view is reused as
     * is, which assumes it was built for a header. getItemViewType gives header and clip rows
     * different types for this.
     */
    private View getHeaderView(View convertView, ClipRow row) {
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.list_item_header_simple, null);
        }

        format.formatTextView(convertView, R.id.list_item_header_simple_header, row.section.heading);

        return convertView;
    }

    /**
     * Fills a clip row and registers its buttons. Because a reused view may still show an earlier
     * row's state, every visibility and image that can change is set again here.
     */
    private View getClipView(View convertView, ClipRow row) {

        if (convertView == null) {
            convertView = inflate.inflate(R.layout.soundboard_list_item_new, null);
        }

        format.formatTextView(convertView, R.id.soundboard_activity_list_item_title, row.clip.title);
        format.formatTextView(convertView, R.id.soundboard_activity_list_item_desc, row.clip.description);
        // The clip's rating value is written into the votes text view.
        format.formatTextView(convertView, R.id.soundboard_list_item_votes, row.clip.rating);

        //getting the views
        View b_unrated = convertView.findViewById(R.id.draft_rate_button_unrated);
        View b_rated = convertView.findViewById(R.id.draft_rate_button_rated);
        View b_rating = convertView.findViewById(R.id.draft_rate_button_rating);

        // The listener is set again on each bind. It is always this adapter, so setting it twice
        // does no harm, and the map entry after it is what tells onClick which row the button now
        // serves.
        View play_button = convertView.findViewById(R.id.soundboard_play_button);
        play_button.setOnClickListener(this);
        playButtons.put(play_button, row);
        View stop_button = convertView.findViewById(R.id.soundboard_stop_button);
        stop_button.setOnClickListener(this);
        stopButtons.put(stop_button, row);
        // Only one of play and stop is ever shown, chosen by row.is_playing. The adapter never
        // changes is_playing itself; it reports taps, and the row must be updated elsewhere and
        // redrawn for the button to swap.
        if(row.is_playing) {
            play_button.setVisibility(View.GONE);
            stop_button.setVisibility(View.VISIBLE);
        }
        else{
            play_button.setVisibility(View.VISIBLE);
            stop_button.setVisibility(View.GONE);
        }

        // Average stars come from clip.stars and user stars from row.userRating, so the two star
        // rows are drawn from separate fields.
        setAverageStars(convertView, row);
        setUserStars(convertView, row);

        //only RATING shows the user stars; each mode shows its own rate button
        switch (row.mode) {
            case UNRATED:
                format.setViewVisibility(convertView, R.id.soundboard_list_item_rating_user, View.GONE);
                format.setViewVisibility(convertView, R.id.soundboard_list_item_info, View.VISIBLE);

                // The unused rate buttons are made INVISIBLE rather than GONE, so they keep their
                // layout space. Invisible views take no taps, so map entries left over from an
                // earlier mode cannot fire.
                b_rated.setVisibility(View.INVISIBLE);
                b_rating.setVisibility(View.INVISIBLE);

                b_unrated.setVisibility(View.VISIBLE);
                b_unrated.setOnClickListener(this);
                // A tap here moves the row from UNRATED to RATING in rateButtonPressed.
                rateButtons.put(b_unrated, row);
                break;
            case RATING:
                format.setViewVisibility(convertView, R.id.soundboard_list_item_rating_user, View.VISIBLE);
                format.setViewVisibility(convertView, R.id.soundboard_list_item_info, View.GONE);

                b_unrated.setVisibility(View.INVISIBLE);
                b_rated.setVisibility(View.INVISIBLE);

                b_rating.setVisibility(View.VISIBLE);
                b_rating.setOnClickListener(this);
                // In RATING mode this button submits: rateButtonPressed passes the row to
                // submitButtonPressed along with whatever userRating the stars have set.
                rateButtons.put(b_rating, row);
                break;
            case RATED:
                format.setViewVisibility(convertView, R.id.soundboard_list_item_rating_user, View.GONE);
                format.setViewVisibility(convertView, R.id.soundboard_list_item_info, View.VISIBLE);

                b_unrated.setVisibility(View.INVISIBLE);
                b_rating.setVisibility(View.INVISIBLE);

                b_rated.setVisibility(View.VISIBLE);
                b_rated.setOnClickListener(this);
                // The RATED button is registered too, but rateButtonPressed ignores taps on a row
                // in RATED mode, so this button only shows state.
                rateButtons.put(b_rated, row);
                break;
            default:
                break;
        }

        return convertView;
    }

    @Override
    public int getItemViewType(ClipRow row) {
        // The enum ordinal is used as the view type, so it runs from 0 up to one less than
        // getViewTypeCount. Headers and clips therefore get different types.
        return row.type.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the range of ordinals returned above. Adding a value to ClipRow.Type raises
        // both together.
        return ClipRow.Type.values().length;
    }

    @Override
    public void onClick(View v) {
        // Lookups run in a fixed order and the first map holding the view wins. A view found in no
        // map, which is possible only for views this adapter did not bind, is ignored.
        if (playButtons.containsKey(v)) {
            listener.playButtonPressed(playButtons.get(v));
        } else if (stopButtons.containsKey(v)) {
            listener.stopButtonPressed(stopButtons.get(v));
        } else if (rateButtons.containsKey(v)) {
            rateButtonPressed(rateButtons.get(v));
        } else if (userStars1.containsKey(v)) {
            // Each star map fixes a whole-number rating, for example a tap on the third user star
            // sets STARS_3_0.
            updateRating(userStars1.get(v), Rating.Stars.STARS_1_0);
        } else if (userStars2.containsKey(v)) {
            updateRating(userStars2.get(v), Rating.Stars.STARS_2_0);
        } else if (userStars3.containsKey(v)) {
            updateRating(userStars3.get(v), Rating.Stars.STARS_3_0);
        } else if (userStars4.containsKey(v)) {
            updateRating(userStars4.get(v), Rating.Stars.STARS_4_0);
        } else if (userStars5.containsKey(v)) {
            updateRating(userStars5.get(v), Rating.Stars.STARS_5_0);
        }
    }

    /**
     * Writes the chosen rating into the row and asks the owner to redraw. The star images change
     * only when setUserStars runs again on the next bind, not here.
     */
    private void updateRating(ClipRow row, Rating.Stars rating) {
        row.userRating = rating;
        listener.listStateChanged();
    }

    /**
     * Rating moves through the row's mode. UNRATED becomes RATING, which shows the user stars and
     * the submit button on the next redraw. In RATING mode a tap submits through the listener.
     * RATED and any other mode do nothing. This adapter never sets RATED itself.
     */
    private void rateButtonPressed(ClipRow row) {
        switch (row.mode) {
            case RATING:
                listener.submitButtonPressed(row);
                break;
            case UNRATED:
                // The mode is changed on the row, not on the view, so the new state survives view
                // reuse and is picked up when getClipView next binds this row.
                row.mode = ClipRow.RatingMode.RATING;
                listener.listStateChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Draws the clip's average on five images in half-star steps: each full point gives a full
     * star and a trailing half gives one half star, with the rest left empty. For example,
     * STARS_3_5 gives three full stars, a half fourth and an empty fifth. A value outside these
     * cases changes no image.
     */
    private void setAverageStars(View convertView, ClipRow row) {
        switch (row.clip.stars) {
            // All five stars are set in every case, so a reused view never keeps stars from a row
            // it showed before.
            case STARS_0_0:
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_1, R.drawable.draft_rating_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_2, R.drawable.draft_rating_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_3, R.drawable.draft_rating_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_4, R.drawable.draft_rating_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_0_5:
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_1, R.drawable.draft_rating_star_half);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_2, R.drawable.draft_rating_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_3, R.drawable.draft_rating_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_4, R.drawable.draft_rating_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_1_0:
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_2, R.drawable.draft_rating_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_3, R.drawable.draft_rating_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_4, R.drawable.draft_rating_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_1_5:
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_2, R.drawable.draft_rating_star_half);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_3, R.drawable.draft_rating_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_4, R.drawable.draft_rating_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_2_0:
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_2, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_3, R.drawable.draft_rating_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_4, R.drawable.draft_rating_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_2_5:
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_2, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_3, R.drawable.draft_rating_star_half);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_4, R.drawable.draft_rating_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_3_0:
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_2, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_3, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_4, R.drawable.draft_rating_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_3_5:
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_2, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_3, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_4, R.drawable.draft_rating_star_half);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_4_0:
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_2, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_3, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_4, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_4_5:
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_2, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_3, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_4, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_5, R.drawable.draft_rating_star_half);
                break;
            case STARS_5_0:
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_2, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_3, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_4, R.drawable.draft_rating_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_avg_5, R.drawable.draft_rating_star_full);
                break;
            default:
                break;
        }
    }

    /**
     * Registers the five user star views for this row and draws the user's own rating. Only
     * whole-star values are handled, so a half-step value such as STARS_2_5 falls to default and
     * changes no image.
     */
    private void setUserStars(View convertView, ClipRow row) {

        // Stars are registered in every mode, even when the user rating area is hidden, so the
        // maps always point at the current row whenever RATING mode shows the stars.
        userStars1.put(convertView.findViewById(R.id.soundboard_list_item_star_user_1), row);
        userStars2.put(convertView.findViewById(R.id.soundboard_list_item_star_user_2), row);
        userStars3.put(convertView.findViewById(R.id.soundboard_list_item_star_user_3), row);
        userStars4.put(convertView.findViewById(R.id.soundboard_list_item_star_user_4), row);
        userStars5.put(convertView.findViewById(R.id.soundboard_list_item_star_user_5), row);

        // The same views are looked up again to attach this adapter as their click listener. They
        // must match the keys stored above, since onClick finds them only through those maps.
        convertView.findViewById(R.id.soundboard_list_item_star_user_1).setOnClickListener(this);
        convertView.findViewById(R.id.soundboard_list_item_star_user_2).setOnClickListener(this);
        convertView.findViewById(R.id.soundboard_list_item_star_user_3).setOnClickListener(this);
        convertView.findViewById(R.id.soundboard_list_item_star_user_4).setOnClickListener(this);
        convertView.findViewById(R.id.soundboard_list_item_star_user_5).setOnClickListener(this);

        switch (row.userRating) {
            // STARS_0_0 clears all five stars. After a tap, the next bind fills stars 1 to N with
            // full images, for example STARS_4_0 fills four and leaves the fifth empty.
            case STARS_0_0:
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_1, R.drawable.draft_user_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_2, R.drawable.draft_user_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_3, R.drawable.draft_user_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_4, R.drawable.draft_user_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_5, R.drawable.draft_user_star_empty);
                break;
            case STARS_1_0:
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_1, R.drawable.draft_user_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_2, R.drawable.draft_user_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_3, R.drawable.draft_user_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_4, R.drawable.draft_user_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_5, R.drawable.draft_user_star_empty);
                break;
            case STARS_2_0:
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_1, R.drawable.draft_user_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_2, R.drawable.draft_user_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_3, R.drawable.draft_user_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_4, R.drawable.draft_user_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_5, R.drawable.draft_user_star_empty);
                break;
            case STARS_3_0:
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_1, R.drawable.draft_user_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_2, R.drawable.draft_user_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_3, R.drawable.draft_user_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_4, R.drawable.draft_user_star_empty);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_5, R.drawable.draft_user_star_empty);
                break;
            case STARS_4_0:
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_1, R.drawable.draft_user_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_2, R.drawable.draft_user_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_3, R.drawable.draft_user_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_4, R.drawable.draft_user_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_5, R.drawable.draft_user_star_empty);
                break;
            case STARS_5_0:
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_1, R.drawable.draft_user_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_2, R.drawable.draft_user_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_3, R.drawable.draft_user_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_4, R.drawable.draft_user_star_full);
                format.formatImageView(convertView, R.id.soundboard_list_item_star_user_5, R.drawable.draft_user_star_full);
                break;

            default:
                break;
        }

    }

    /**
     * Callbacks to the owner of the list. listStateChanged signals that the adapter has changed a
     * row's userRating or mode and that the list should be drawn again.
     */
    public interface SoundBoardAdapterListener {
        /**
         * Called for a tap on a shown play button. The adapter does not change is_playing; the
         * receiver is expected to, if the button should switch to stop.
         */
        public void playButtonPressed(ClipRow row);

        public void stopButtonPressed(ClipRow row);

        /**
         * Called only when the row is in RATING mode and its rate button is tapped, with
         * row.userRating holding the stars chosen so far.
         */
        public void submitButtonPressed(ClipRow row);

        public void listStateChanged();
    }
}
