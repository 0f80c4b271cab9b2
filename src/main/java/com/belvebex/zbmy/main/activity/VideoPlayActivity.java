/*
 * Plays one video whose address arrives as the "url" intent extra, showing a thumbnail from the
 * "thumb" extra until the player is prepared. onCreate finishes at once without that extra;
 * otherwise findViews binds the views and startPlayback calls playUrl, which registers completion,
 * prepared and error listeners and starts the IjkVideoView. The prepared listener sizes the seek
 * bar to the duration, applies any resume position held in the static ActivityHelper.playPosition,
 * starts playback and starts a worker thread that copies the current position into the seek bar
 * while progressRunning is true. The play button, the seek bar and onClick share started,
 * progressRunning and playPosition to pause, resume and seek, and completion or an error finishes
 * the activity.
 */
package com.belvebex.zbmy.main.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.ijkplayer.widget.IjkVideoView;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.util.ActivityHelper;
import com.belvebex.zbmy.main.util.TimeFormat;
import com.belvebex.zbmy.zizhou.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ocean.util.LogUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {

    private IjkVideoView videoView;
    private ProgressBar progressBar;
    private ImageView thumbView;

    private View controllerBar;

    private ImageView playButton;
    private TextView currentTimeView;

    private TextView totalTimeView;

    private SeekBar seekBar;

    /**
     * Written on the UI thread and read in the worker loop, so volatile makes a cleared flag
     * visible there; setting it false ends every running progressRunnable loop.
     */
    protected volatile boolean progressRunning;

    private String url = "";
    private String thumbUrl = "";

    /**
     * True once playUrl has been called by startPlayback or by a click; completion and error reset
     * it so that a later click goes through playUrl again instead of pause or resume.
     */
    boolean started = false;

    private String durationText;
    /**
     * Holds the getDuration value cast to int; it is assigned only inside onPrepared and stays 0
     * before the first prepare.
     */
    protected int duration;

    private View videoLayout;
    private int screenWidth;
    /**
     * Starts false, so the first tap on the video shows the controller bar and the next one hides
     * it.
     */
    protected boolean controlsVisible;

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Polls with no pause until pause, completion or onDestroy clears progressRunning,
                // and it calls setProgress from this worker thread rather than the UI thread.
                while (progressRunning) {
                    if (videoView != null && videoView.isPlaying()) {
                        seekBar.setProgress(videoView.getCurrentPosition());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    private void initPlayer() {
        findViews();
        startPlayback();
    }

    /**
     * Each call replaces the three listeners and starts loading the given path; the thumbnail and
     * the spinner stay up until onPrepared hides them.
     */
    public void playUrl(String path) {
        videoView.setVideoURI(Uri.parse(path));

        // 播放结束时调用
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                seekBar.setProgress(0);
                videoView.stopPlayback();
                started = false;
                if (playButton != null) {
                    playButton.setImageLevel(0);
                }
                progressRunning = false;
                // Playing to the end closes the screen, so the reset state above only matters
                // until the activity is gone.
                finish();
            }
        });

        // 开始播放
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (thumbView != null) {
                    thumbView.setVisibility(View.GONE);
                }

                if (videoLayout != null) {
                    if (videoLayout != null) {
                        videoLayout.setVisibility(View.VISIBLE);
                    }

                    LogUtils.e("videoWidth: " + mp.getVideoWidth() + "videoHeight:" + mp.getVideoHeight());
                    videoView.setAspectRatio(1);
                }
                if (seekBar != null) {
                    // duration is assigned further down, so here it still holds its earlier value,
                    // which is 0 on the first prepare.
                    seekBar.setProgress(duration);
                }
                progressRunning = false;
                // A value of 0 or more is a pending resume point, for example 42000 saved by a
                // pause; it is applied once and then set back to -1 so it is not applied again.
                if (ActivityHelper.playPosition >= 0) {
                    mp.seekTo(ActivityHelper.playPosition);
                    ActivityHelper.playPosition = -1;
                }
                progressRunning = true;

                seekBar.setMax((int) mp.getDuration());

                duration = (int) mp.getDuration();
                durationText = TimeFormat.formatTime(duration);

                currentTimeView.setText("00:00");
                totalTimeView.setText(durationText);

                // The listener is registered only after prepare, so seek bar changes made before
                // the video is ready are not acted on.
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar arg0, int i, boolean flag) {
                        // flag is true only for user drags; poll updates from the worker thread
                        // only refresh the time label. When the user drags while paused, the poll
                        // thread is restarted if it is stopped, the button shows playing and the
                        // dragged position is kept as the resume point.
                        if (i >= 0) {
                            if (flag && videoView != null) {
                                if (!videoView.isPlaying()) {
                                    if (!progressRunning) {
                                        progressRunning = true;
                                        new Thread(progressRunnable).start();
                                    }
                                    playButton.setImageLevel(1);
                                    ActivityHelper.playPosition = i;
                                }
                                videoView.seekTo(i);
                            }
                            currentTimeView.setText(TimeFormat.formatTime(i));
                        }
                    }
                });

                playButton.setOnClickListener(VideoPlayActivity.this);
                mp.start();
                playButton.setImageLevel(1);
                // Each call starts a new poll thread; progressRunning was set true above, so the
                // loop runs until it is cleared.
                new Thread(progressRunnable).start();
                mp.setScreenOnWhilePlaying(true);

                if (videoView != null) {
                    videoView.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            // Only ACTION_DOWN toggles the controls, and returning true consumes
                            // the rest of the gesture, so a single touch toggles the bar exactly
                            // once.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                if (controlsVisible) {
                                    hideControls();
                                } else {
                                    showControls();
                                }
                            }
                            return true;
                        }
                    });
                }
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            public boolean onError(IMediaPlayer mp, int what, int msg_id) {
                if (playButton != null) {
                    playButton.setImageLevel(0);
                }
                started = false;
                // Only what codes 100 and 1 produce a toast; every error, whatever its code,
                // closes the activity.
                switch (what) {
                    case 100:
                        Toast.makeText(context, "MEDIA_ERROR_SERVER_DIED", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(context, "MEDIA_ERROR_UNKNOWN", Toast.LENGTH_SHORT).show();
                        break;
                    default:

                }
                finish();
                return false;
            }
        });

        videoView.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_play:
                if (videoView == null) {
                    return;
                }
                // There are three paths: pause saves the position and stops polling; resume starts
                // the player, seeks to any saved position, restarts polling and clears the saved
                // value; when nothing is started yet, the click loads the url.
                if (started) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        ActivityHelper.playPosition = videoView.getCurrentPosition();
                        progressRunning = false;

                        playButton.setImageLevel(0);
                    } else {
                        progressRunning = true;
                        videoView.start();
                        if (ActivityHelper.playPosition >= 0) {
                            videoView.seekTo(ActivityHelper.playPosition);
                        }
                        new Thread(progressRunnable).start();

                        playButton.setImageLevel(1);
                        ActivityHelper.playPosition = -1;
                    }
                } else {
                    started = true;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    playUrl(url);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_play);
        this.pageName = "图文详情视频播放页";

        // Without a "url" extra the screen closes at once and no views are bound.
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            thumbUrl = getIntent().getStringExtra("thumb");
            initPlayer();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressRunning = false;
        // playPosition is static, so clearing it keeps the next player from resuming at this
        // video's position.
        ActivityHelper.playPosition = -1;

        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            // Only the view is paused here; progressRunning stays set and no resume position is
            // saved, unlike a pause from the button.
            videoView.pause();
        }
    }

    public void findViews() {
        initScreenWidth();
        videoLayout = findViewById(R.id.videolayout);
        videoLayout.setVisibility(View.VISIBLE);

        controllerBar = findViewById(R.id.video_controller_bar);
        videoView = (IjkVideoView) findViewById(R.id.surfaceView);
        videoView.setRender(1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        thumbView = (ImageView) findViewById(R.id.img_video_default);

        // The image covers the video area until onPrepared hides it.
        ImageLoader.getInstance().displayImage(thumbUrl, thumbView, CustomApplication.videoOptions);

        seekBar = (SeekBar) findViewById(R.id.seekbar);

        playButton = (ImageView) findViewById(R.id.img_play);
        // The same listener is registered again in onPrepared; until then a click goes through
        // onClick with started already true.
        playButton.setOnClickListener(this);
        currentTimeView = (TextView) findViewById(R.id.tv_time_current);
        totalTimeView = (TextView) findViewById(R.id.tv_time_total);
    }

    public void startPlayback() {
        started = true;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        playUrl(url);
    }

    protected void showControls() {
        controlsVisible = true;
        controllerBar.setVisibility(View.VISIBLE);
    }

    protected void hideControls() {
        controlsVisible = false;
        controllerBar.setVisibility(View.GONE);
    }
}
