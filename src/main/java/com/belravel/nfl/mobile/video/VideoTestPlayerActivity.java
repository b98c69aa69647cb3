/*
 * Plays one video whose address comes in the launching Intent, with a loading bar until the player
 * is prepared, a play-again image after completion and an error popup on failure. onResume
 * inflates the layout, binds the views, sets the video source and starts loading. The VideoView
 * callbacks and the Timer-driven ProgressTimerTask write the shared state field. setState turns
 * that state into view visibility on the UI thread. The timer task moves the bar forward and also
 * enforces a loading timeout that ends in onError, and the Timer itself is cancelled only in
 * onDestroy.
 */
package com.belravel.nfl.mobile.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nfl.mobile.util.config.Config;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The VideoView's prepared, completion and error callbacks and the play-again click are all
 * handled by this activity itself.
 */
public class VideoTestPlayerActivity extends YinzActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnClickListener {

    /**
     * setState turns each value into a visibility layout; INIT and LOADING share one layout, and
     * PLAYING and PAUSED share another.
     */
    private enum State {
        INIT,
        LOADING,
        PLAYING,
        PAUSED,
        COMPLETED,
        ERROR
    }

    public static final String EXTRA_URL = "Video player activity extra url";
    public static final String EXTRA_ANALYTICS_MAJOR_RES = "Video player activity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR_RES = "Video player activity extra analytics minor res";

    /**
     * The bar's maximum equals the timeout in milliseconds, so bar values use the same scale as
     * elapsed time.
     */
    public static final int LOADING_TIMEOUT = 60000;
    public static final int PROGRESS_MAX = LOADING_TIMEOUT;
    public final static int PROGRESS_UPDATE_PERIOD = 1000;
    /**
     * Each tick adds 3*1000/2 = 1500 to a bar whose maximum is 60000.
     */
    public final static int BAR_INCREMENT = 3*PROGRESS_UPDATE_PERIOD/2;

    private String url;
    private String analyticsMajorRes;
    private String analyticsMinorRes;


    private View progressFrame;
    private ProgressBar progressBar;
    private TextView progressLabel;
    private View playAgainFrame;
    private ImageView playAgain;
    private VideoView videoView;
    private boolean isVodReferrer;

    /**
     * Written by the player callbacks, the timer task and the lifecycle methods, and read by
     * setState to choose a layout.
     */
    private State state;



    /**
     * Counts timer ticks since the last beginProgress; it is read and written only inside the
     * task's UI-thread runnable.
     */
    private int iterations;

    private Timer timer;
    private ProgressTimerTask timer_task;



    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();

        // The extras are read before super.onCreate; any key that is absent leaves its field null.
        this.url              = intent.getStringExtra(EXTRA_URL);
        this.analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
        this.analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);


        // One Timer serves the whole activity lifetime, and progress tasks are scheduled on it and
        // cancelled again.
        timer = new Timer();



        super.onCreate(savedInstanceState);


        this.state = State.INIT;
    }


    @Override
    protected void onStop(){
        // stopPlayback drops the current source; onResume sets the source again before playing.
        videoView.stopPlayback();
        super.onStop();
    }


    @Override
    protected void onDestroy(){
        // A cancelled Timer accepts no more tasks, so this may only happen at the end of the
        // activity's life.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume(){
        // The layout is inflated again on every resume, so every view field is rebound and a
        // resumed video is loaded again from the start.
        setContentView(R.layout.video_player_activity_test);

        this.state = State.INIT;

        progressBar = (ProgressBar) super.findViewById(R.id.video_media_player_activity_test_buffer_progress);
        progressFrame = super.findViewById(R.id.video_media_player_activity_test_frame_progress);
        progressBar.setMax(PROGRESS_MAX);

        progressLabel = (TextView) super.findViewById(R.id.video_media_player_activity_test_progress_label);
        playAgainFrame = super.findViewById(R.id.video_media_player_activity_test_frame_image);
        playAgain = (ImageView)super.findViewById(R.id.video_media_player_activity_test_image);
        playAgain.setOnClickListener(this);

        videoView = (VideoView) findViewById(R.id.video_player_test_video);
        videoView.setMediaController(new MediaController(this));

        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);

        // With Config.CANNED the url is parsed into a Uri; otherwise it is passed to the view as a
        // path.
        if (Config.CANNED) {
            videoView.setVideoURI(Uri.parse(url));
        } else {
            videoView.setVideoPath(url);
        }

        beginLoading();
        super.onResume();
    }


    private void beginLoading() {
        this.state = State.LOADING;
        setState();

        // start is called before the player is prepared, and the bar covers the wait until
        // onPrepared.
        videoView.start();
        beginProgress();

    }



    @Override
    protected void onPause(){
        videoView.pause();
        this.state = State.PAUSED;
        setState();

        // Stopping the ticks means a paused activity cannot reach the loading timeout.
        endProgress();

        super.onPause();
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // This is also called by the timer task with a null player and zero codes, so mp, what and
        // extra must not be relied on here.
        this.state = State.ERROR;
        setState();
        endProgress();

        final Activity activity = this;

        // Pressing OK takes the activity off the navigation stack and then finishes it.
        Popup.actionPopup(this, "Error Loading Video", "There was a problem loading this video file.  Please check your network connection and try again.", new Runnable() {

            @Override
            public void run() {
                    /* Remove the video player from the stack */
                NavigationManager.removeActivity(activity);
                finish();
            }
        }, "OK");
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The bar is filled and the timer stopped at once, but the progress frame is hidden only
        // when the delayed setState runs 300 ms later.
        postSetProgress(PROGRESS_MAX);
        endProgress();
        this.state = State.PLAYING;
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                VideoTestPlayerActivity.this.state = State.PLAYING;
                VideoTestPlayerActivity.this.setState();
            }
        }, 300);

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // If an error comes before completion, the error layout stays in place and the play-again
        // image is not shown.
        if (this.state!=State.ERROR){
            this.state = State.COMPLETED;
            setState();
        }

    }


    public void onClick(View v) {
        if (v.equals(playAgain)){
            DLog.v("Calling play again");
            // The label is set and loading restarts on the same VideoView source without setting
            // it again.
            postSetProgressLabel();
            beginLoading();
        }

    }

    private void setState(){
        DLog.v("Setting current state: " + state);
        switch (state){
            case INIT:
            case LOADING:
                // Each case posts its view changes to the UI thread, so setState can be called
                // from the timer thread or from player callbacks.
                runOnUiThread(new Runnable() {
                    public void run() {
                        videoView.setVisibility(View.VISIBLE);
                        playAgainFrame.setVisibility(View.GONE);

                        progressFrame.setVisibility(View.VISIBLE);
                        // The bar is reset to zero each time loading begins, including on play
                        // again.
                        progressBar.setProgress(0);
                    }
                });
                break;
            case PLAYING:
            case PAUSED:
                runOnUiThread(new Runnable() {
                    public void run() {
                        videoView.setVisibility(View.VISIBLE);
                        playAgainFrame.setVisibility(View.GONE);

                        progressFrame.setVisibility(View.GONE);
                    }
                });
                break;
            case COMPLETED:
                runOnUiThread(new Runnable() {
                    public void run() {
                        // After completion the video is hidden and only the play-again image is
                        // shown.
                        videoView.setVisibility(View.INVISIBLE);
                        playAgainFrame.setVisibility(View.VISIBLE);

                        progressFrame.setVisibility(View.GONE);
                    }
                });
                break;
            case ERROR:
                runOnUiThread(new Runnable() {
                    public void run() {
                        videoView.setVisibility(View.INVISIBLE);
                        playAgainFrame.setVisibility(View.GONE);

                        progressFrame.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }


    private void beginProgress(){
        // A cancelled TimerTask cannot be scheduled again, so any old task is cancelled and a new
        // one is built; this keeps only one task ticking.
        if(this.timer_task != null)
        {
            timer_task.cancel();
            timer_task = null;
        }
        // purge drops cancelled tasks from the timer's queue.
        timer.purge();
        this.timer_task = new ProgressTimerTask();
        this.iterations = 0;
        // The first tick runs at once, then one runs every 1000 ms.
        timer.schedule(this.timer_task, 0, PROGRESS_UPDATE_PERIOD);
    }




    private void endProgress(){
        if(this.timer_task != null)
        {
            timer_task.cancel();
            timer_task = null;
        }
        timer.purge();
    }

    protected void showProgress() {
        // The views are bound only in onResume, so these helpers do nothing if they are called
        // before that.
        if ((progressBar!=null) && (progressFrame!=null)){

            progressFrame.setVisibility(View.VISIBLE);
        }
    }

    protected void hideProgress() {
        if ((progressBar!=null) && (progressFrame!=null)){

            progressFrame.setVisibility(View.GONE);
        }
    }

    protected void postShowProgress() {
        runOnUiThread(new Runnable() {
            public void run() {
                showProgress();
            }
        });
    }

    protected void postHidePlayAgain() {
        runOnUiThread(new Runnable() {
            public void run() {
                hidePlayAgain();
            }
        });
    }

    protected void hidePlayAgain() {
        if (this.playAgainFrame!=null){
            playAgainFrame.setVisibility(View.GONE);
        }
    }

    protected void postHideProgress() {
        runOnUiThread(new Runnable() {
            public void run() {
                hideProgress();
            }
        });
    }

    /**
     * Hides the progress frame only after the given delay, in milliseconds.
     */
    protected void postHideProgress(long delay) {
        mainHandler.postDelayed(new Runnable() {
            public void run() {
                hideProgress();
            }
        }, delay);
    }

    /**
     * Despite its name, percent is an absolute bar value on the 0..60000 scale; onPrepared passes
     * PROGRESS_MAX to fill the bar.
     */
    protected void postSetProgress(final int percent) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (progressBar!=null){
                    progressBar.setProgress(percent);
                }
            }
        });
    }


    protected void postSetProgressLabel() {
        runOnUiThread(new Runnable() {
            public void run() {
                progressLabel.setText("Please wait...");
            }
        });
    }

    @Override
    protected String getAnalyticsMajorString() {
        return this.analyticsMajorRes;
    }

    @Override
    protected String getAnalyticsMinorString() {
        return this.analyticsMinorRes;
    }


    /**
     * This task's run executes on the Timer thread, so all of its work is posted to the UI thread.
     */
    class ProgressTimerTask extends TimerTask {



        @Override
        public void run() {
            VideoTestPlayerActivity.this.runOnUiThread(new Runnable() {

                public void run() {
                    DLog.v("...Calling Timer Task");
                    // Tick k passes this check only while k*1000 < 60000, so ticks 1 to 59 count
                    // normally. Tick 60, about 59 s after loading starts, takes the timeout
                    // branch.
                    if (((iterations) + 1)*PROGRESS_UPDATE_PERIOD < LOADING_TIMEOUT){
                        // The bar grows by 1500 per tick only while the result stays under 54000
                        // (nine tenths of the max). After 35 ticks it stops at 52500, since 52500
                        // + 1500 is not below 54000.
                        if (progressBar.getProgress()+BAR_INCREMENT<(PROGRESS_MAX/10)*9){ //bar stops short of full until the video is prepared
                            progressBar.incrementProgressBy(BAR_INCREMENT);
                        }
                        iterations ++;
                    } else {


                        // On timeout, playback is stopped and the normal error path runs, with its
                        // popup and finish.
                        videoView.stopPlayback();


                        VideoTestPlayerActivity.this.onError(null, 0, 0);
                    }

                }
            });
        }
    }

}
