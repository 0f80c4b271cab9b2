/*
 * Plays a live stream in a Vitamio VideoView and shows the program's details and comments under
 * it. Startup runs in a fixed order: onCreate calls initialize, which calls initViews, then
 * setupHeaderBar (reads the intent and wires listeners), then loadVideo. loadVideo may ask for
 * confirmation off Wi‑Fi, plays the intent's stream URL if the item has not timed out, and fetches
 * content details whose callback can supply a fallback URL. Rotation between a 4:3 portrait panel
 * and fullscreen landscape is handled in onConfigurationChanged. Tapping the video shows the
 * control bars, which a Handler hides after three seconds. A live_cast log with playback timing is
 * sent on exit.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalrirex.protollib.model.LiveCast;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.LiveItemStruct;
import com.belvebex.zbmy.main.task.ContentTask;
import com.belvebex.zbmy.main.util.ActivityHelper;
import com.belvebex.zbmy.main.util.ClickUtil;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.view.LoadingView;
import com.belvebex.zbmy.main.view.XCommentPListView;
import com.belvebex.zbmy.main.view.dialog.ExitDialog;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.widget.VideoView;

/**
 * 直播播放页面
 */
public class VideoZBActivity extends BaseActivity implements OnErrorListener, OnInfoListener, OnPreparedListener {


    /**
     * Message codes for controlHandler; only MSG_HIDE_CONTROLS changes anything there, but every
     * message also hides the loading view.
     */
    private static final int MSG_SHOW_CONTROLS = 990;
    private static final int MSG_HIDE_CONTROLS = 991;
    /**
     * 视频播放引擎
     */
    private VideoView videoView;
    /**
     * 视频加载界面
     */
    private LoadingView loadingView;
    /**
     * 关闭按钮
     */
    private ImageView closeImage;
    /**
     * 视频地址
     */
    private String videoUrl = "";
    /**
     * Set by airVideoCallback and then copied into videoUrl before playing.
     */
    private String airVideoUrl = "";
    /**
     * 视频播放面板容器
     */
    private RelativeLayout videoPanelContainer;
    /**
     * 音量管理器
     */
    private AudioManager audioManager;
    /**
     * 底部整个容器
     */
    private LinearLayout bottomContainer;
    /**
     * 内容栏目容器
     */
    private FrameLayout contentContainer;
    /**
     * 内容栏目对象
     */
    private ContentStruct videoStruct;
    /**
     * 竖屏下面的底部操作条
     */
    private PortraitBottomBar portraitBar;
    /**
     * 横屏下内容上面的顶部操作条
     */
    private LandscapeTopBar landscapeTopBar;
    /**
     * 横屏下内容底部的操作条
     */
    private LandscapeBottomBar landscapeBottomBar;
    /**
     * 详情与评论切换
     */
    private RadioGroup tabGroup;

    /**
     * 标签栏title
     */
    private String channelTitle;
    /**
     * 详情控件对象
     */
    private View detailView;
    /**
     * 评论列表
     */
    private XCommentPListView commentList;
    /**
     * 评论控件对象
     */
    private View commentView;
    /**
     * 视频面板布局参数
     */
    private LayoutParams videoLayoutParams = null;
    /**
     * Used in fullscreen so the video panel fills the whole window.
     */
    private LayoutParams fullscreenLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    /**
     * Read from the "liStruct" intent extra; supplies the IDs, stream URLs, timeout, thumbnail and
     * playbill for the page.
     */
    private LiveItemStruct liveItem = null;
    /**
     * Height divided by width; 0.75 matches the 4:3 portrait panel until onPrepared replaces it
     * with the stream's own ratio.
     */
    float aspectRatio = 0.75f;
    /**
     * Tracks whether the overlay bars are showing, so a tap on the video toggles them.
     */
    boolean controlsVisible = false;
    private ExitDialog exitDialog;
    private RadioButton playbillButton;

    private TextView keywordsTv;
    private TextView contentTv;
    private String catId, conId;
    private ImageView defaultImage = null;
    private ProgressBar progressBar;
    /**
     * Highest STREAM_MUSIC index; used as the volume seek bar's maximum so that progress equals
     * the stream volume index.
     */
    private int maxVolume = 0;
    /**
     * Set only when buffering paused active playback, so the end of buffering restarts it.
     */
    private boolean resumeAfterBuffer;
    /**
     * Tags for the two tabs: index 0 is the detail tab, index 1 the comment tab.
     */
    private String[] tabTags = {"zx", "pl"};
    /**
     * The page opens on the detail tab.
     */
    private String currentTab = tabTags[0];
    private String playbillId;
    private String androidUrlHf = "", streamTimeAbs = "", streamTimeAbsEnd = "";
    protected View shareButton;
    /**
     * Open time in seconds, shifted by TimeUtil's offset, compared with liveItem.timeout to decide
     * if the stream URL is still usable.
     */
    private long startTime = 0;
    private boolean isTopic;
    /**
     * Becomes true once a non-empty URL is handed to the player, so the content detail callback
     * does not start a second stream.
     */
    private boolean hasPlayUrl = false;
    /**
     * Millisecond strings; startTimeStr stays empty until onPrepared, and reportLiveLog sends
     * nothing while it is empty.
     */
    private String startTimeStr = "", endTimeStr = "";
    /**
     * Millisecond time when the URL was given to the player; onPrepared subtracts it to get the
     * loading time.
     */
    private long loadStartTime;
    /**
     * Duration strings for the live_cast log, in whole seconds with an "s" suffix.
     */
    private String videoLength = "0s", loadingLength = "0s";

    /**
     * Lets the panel fill the window, hides the status bar, scales the video to fit and hides the
     * control bars.
     */
    void setFullscreenLayout() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0F);
        videoPanelContainer.setLayoutParams(fullscreenLayoutParams);
        hideControls();
    }

    /**
     * Clears the fullscreen flags and returns the panel to full screen width with 3:4 height.
     */
    void setPortraitLayout() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ORIGIN, 0F);
        // Height is three quarters of the screen width; for example 1080 px wide gives an 810 px
        // tall panel. This also replaces the ratio-based params that onPrepared stored here.
        videoLayoutParams = new LayoutParams(PhoneUtil.getDMWidth(context), PhoneUtil.getDMWidth(context) * 3 / 4);
        videoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        videoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        videoPanelContainer.setLayoutParams(videoLayoutParams);
        // Scale mode is applied again after the container is resized, so the video fits the new
        // panel size.
        videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0F);
    }

    /**
     * setFullscreenLayout already hides every bar, so the landscape bars set visible below are
     * shown until a tap or the handler hides them.
     */
    void switchToLandscape() {
        setFullscreenLayout();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bottomContainer.setVisibility(View.GONE);
        portraitBar.container.setVisibility(View.GONE);
        landscapeTopBar.container.setVisibility(View.VISIBLE);
        landscapeBottomBar.container.setVisibility(View.VISIBLE);
    }

    /**
     * The portrait bar is shown here even if it was hidden; the bottom tab area comes back.
     */
    void switchToPortrait() {
        setPortraitLayout();
        landscapeTopBar.container.setVisibility(View.GONE);
        landscapeBottomBar.container.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.VISIBLE);
        portraitBar.container.setVisibility(View.VISIBLE);
    }

    /**
     * 点击分享、缩放与关闭的事件处理
     */
    View.OnClickListener shareClickListener = new OnClickListener() {
        // Share buttons are guarded by ClickUtil.isFastClick so quick repeated taps don't open the
        // share sheet twice; the zoom buttons only request an orientation, and the layout change
        // follows in onConfigurationChanged.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.p_t_share:
                    if (!ClickUtil.isFastClick()) {
                        // The detail-tab button shares the URL alone, while the two bar buttons
                        // below send the title joined to the URL as text.
                        ShareHelper.share(context, videoStruct.getUrl(), videoStruct.thumb, videoStruct.getTitle(), label);
                    }
                    break;
                case R.id.z_l_b_share_iv:
                    if (!ClickUtil.isFastClick()) {
                        LogUtils.e("mContext=" + context + ",videoStruct=" + videoStruct + ",label=" + label);
                        ShareHelper.share(context, videoStruct.getTitle() + videoStruct.getUrl(), videoStruct.thumb, videoStruct.getTitle(), label);
                    }
                    break;
                case R.id.z_p_b_share_iv:
                    if (!ClickUtil.isFastClick() && videoStruct != null) {
                        ShareHelper.share(context, videoStruct.getTitle() + videoStruct.getUrl(), videoStruct.thumb, videoStruct.getTitle(), label);
                    }
                    break;
                case R.id.z_p_zoomin_iv:
                    // Rotation is forced rather than sensor-driven; onResume forces portrait again
                    // once a stream has been prepared.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case R.id.z_l_b_zoomout_iv:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case R.id.close_iv: {
                    goBack();
                    break;
                }
                default:
                    break;
            }
        }
    };

    private int currentVolume;
    /**
     * Moves the STREAM_MUSIC volume straight to the seek bar position; this works because
     * syncVolume sets the bar's maximum to maxVolume.
     */
    private SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Flag 0 changes the volume without showing the system volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            currentVolume = progress;
        }
    };


    /**
     * Receives the content detail; objects[0] is the error message on failure and the
     * ContentStruct on success.
     */
    NetCallBack detailCallback = new NetCallBack() {
        @Override
        public void onError(Object... objects) {
            Toast.makeText(VideoZBActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            hideLoading();
            AppTool.tsMsg(context, objects[0] + "");
        }

        @Override
        public void onSuccess(Object... objects) {
            // The loading view is hidden before the null check, so an empty result still removes
            // the spinner.
            hideLoading();
            if (ObjTool.isNotNull(objects)) {
                videoStruct = (ContentStruct) objects[0];

                if (ObjTool.isNotNull(videoStruct.getTitle())) {
                    landscapeTopBar.videoNameTv.setText(videoStruct.getTitle());
                }
                if (commentList != null) {
                    commentList.initCatID(catId, conId, channelTitle, isTopic, "直播播放页面");
                }
                showDetail();
                // The content's own video URL is a fallback, used only when the intent's stream
                // URL was not played (timed out, or the Wi‑Fi dialog path skipped it).
                if (!hasPlayUrl) {
                    playVideoUrl(videoStruct.getVideourl());
                }
            }
        }
    };
    /**
     * objects[0] is turned into a string and becomes the current stream URL.
     */
    NetCallBack videoUrlCallback = new NetCallBack() {
        @Override
        public void onError(Object... objects) {
            hideLoading();
            AppTool.tsMsg(context, objects[0] + "");
        }

        @Override
        public void onSuccess(Object... objects) {
            if (ObjTool.isNotNull(objects)) {
                videoUrl = objects[0] + "";
                playVideoUrl(videoUrl);
            }
        }
    };

    /**
     * Same flow as videoUrlCallback, but also keeps the URL in airVideoUrl.
     */
    NetCallBack airVideoCallback = new NetCallBack() {
        @Override
        public void onError(Object... objects) {
            hideLoading();
            AppTool.tsMsg(context, objects[0] + "");
        }

        @Override
        public void onSuccess(Object... objects) {
            if (ObjTool.isNotNull(objects)) {
                airVideoUrl = objects[0] + "";
                LogUtils.e("airVideoUrl:" + airVideoUrl);
                // videoUrl is overwritten, so later plays use this URL.
                videoUrl = airVideoUrl;
                playVideoUrl(videoUrl);
            }
        }
    };


    /**
     * Runs after initViews, because it sets layout params and listeners on the views found there.
     */
    @Override
    public void setupHeaderBar() {
        liveItem = (LiveItemStruct) getIntent().getSerializableExtra("liStruct");
        channelTitle = liveItem.title;
        playbillId = liveItem.playbillid;

        catId = liveItem.catid;
        conId = liveItem.id;
        androidUrlHf = liveItem.android_url_hf;
        isTopic = getIntent().getBooleanExtra("isTopic", false);
        streamTimeAbs = getIntent().getStringExtra("wsStreamTimeABS");
        streamTimeAbsEnd = getIntent().getStringExtra("wsStreamTimeABSEnd");
        // Time in seconds since the epoch; for example 1234567890123 ms becomes 1234567890 plus
        // the offset.
        startTime = System.currentTimeMillis() / 1000 + TimeUtil.getTimeOffset();
        if (ObjTool.isNotNull(liveItem)) {
            videoUrl = liveItem.android_url;
        }

        // Both IDs empty means the detail request can't be made, so the page leaves; initialize
        // applies the same test before loadVideo.
        if (!ObjTool.isNotNull(catId) && !ObjTool.isNotNull(conId)) {
            AppTool.tsMsg(context, "栏目ID或内容ID为空");
            goBack();
        } else {
            // Gives the panel the same 4:3 portrait size that setPortraitLayout uses.
            LayoutParams lp = new LayoutParams(PhoneUtil.getDMWidth(context), PhoneUtil.getDMWidth(context) * 3 / 4);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            videoPanelContainer.setLayoutParams(lp);

            videoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
            loadingView.setVisibility(View.VISIBLE);
            videoView.setOnPreparedListener(this);
            videoView.setOnErrorListener(this);
            // Buffer size passed to Vitamio before any URI is set.
            videoView.setBufferSize(3);

            /**关闭事件**/
            closeImage.setOnClickListener(shareClickListener);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                videoView.setOnInfoListener(this);
            }

            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            /**事件监听**/
            portraitBar.shareImage.setOnClickListener(shareClickListener);
            portraitBar.zoomInImage.setOnClickListener(shareClickListener);
            portraitBar.airPlayImage.setOnClickListener(shareClickListener);
            // Returning true consumes every touch on the bar.
            portraitBar.container.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            landscapeBottomBar.shareImage.setOnClickListener(shareClickListener);
            landscapeBottomBar.zoomOutImage.setOnClickListener(shareClickListener);
            shareButton.setOnClickListener(shareClickListener);

            syncVolume();
            landscapeBottomBar.volumeSeekBar.setOnSeekBarChangeListener(volumeChangeListener);
            landscapeBottomBar.container.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            playbillButton = (RadioButton) findViewById(R.id.rd_dianbo);
            // The playbill tab appears only when today's bill list has at least one entry.
            if (liveItem.getTodayBillList() != null && liveItem.getTodayBillList().size() > 0) {
                playbillButton.setVisibility(View.VISIBLE);
            } else {
                playbillButton.setVisibility(View.GONE);

            }
            // Opens the playbill list with the channel IDs and stream URL, finishes this page,
            // then sends the live_cast log.
            playbillButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extra = new Bundle();
                    extra.putSerializable("liStruct", liveItem);
                    extra.putString("title", channelTitle);
                    extra.putString("playBillID", playbillId);
                    extra.putString("android_url_hf", androidUrlHf);
                    extra.putString("catID", catId);
                    extra.putString("conID", conId);
                    TranTool.toActClearTop(context, LivePlayBillListActivity.class, extra);
                    ((Activity) context).finish();
                    reportLiveLog();
                }
            });
            // Each tab tap is logged, but the content area is rebuilt only when the selected tab
            // differs from currentTab.
            tabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rd_xq:
                            clickInfo.setLabel("详情");
                            MATool.getInstance().sendActionLog(context, label, "btn_click", JSONArray.toJSONString(clickInfo));
                            if (!currentTab.equalsIgnoreCase(tabTags[0])) {
                                currentTab = tabTags[0];
                                showDetail();
                            }
                            break;
                        case R.id.rd_pl:
                            clickInfo.setLabel("评论");
                            MATool.getInstance().sendActionLog(context, label, "btn_click", JSONArray.toJSONString(clickInfo));
                            if (!currentTab.equalsIgnoreCase(tabTags[1])) {
                                currentTab = tabTags[1];
                                showComments();
                            }
                            break;
                    }
                }
            });

        }
    }

    /**
     * Sends the live_cast log only when a stream has reached onPrepared (startTimeStr set); times
     * are reduced to seconds.
     */
    private void reportLiveLog() {
        endTimeStr = "" + TimeUtil.getCurrentTimeMillis();
        // goBack and the playbill button both call this, so the log is sent on each of those exits
        // after preparation.
        if (ObjTool.isNotNull(startTimeStr)) {
            String liveType = "tv";
            if (ObjTool.isNotNull(liveItem) && ObjTool.isNotNull(liveItem.tvorfm)) {
                liveType = liveItem.tvorfm;
            }
            LiveCast liveCast = new LiveCast();
            liveCast.setCast_channel(channelTitle);
            liveCast.setCast_channel_id(conId);
            liveCast.setCast_type(liveType);
            // The first 10 digits of a 13-digit millisecond string give whole seconds, e.g.
            // "1234567890123" becomes "1234567890".
            liveCast.setEnd_time(endTimeStr.substring(0, 10));
            liveCast.setStart_time(startTimeStr.substring(0, 10));
            liveCast.setVideo_length(videoLength);
            liveCast.setLoading_length(loadingLength);
            MATool.getInstance().sendActionLog(context, "直播页面", "live_cast", JSONObject.toJSONString(liveCast));
        }
    }

    /**
     * Reads the current music volume into currentVolume and the seek bar, and sets the bar's range
     * to maxVolume.
     */
    private void syncVolume() {
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        landscapeBottomBar.volumeSeekBar.setProgress(currentVolume);
        landscapeBottomBar.volumeSeekBar.setMax(maxVolume);
    }

    private void pausePlayer() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    private void resumePlayer() {
        if (videoView != null) {
            videoView.start();
        }
    }

    private boolean isVideoPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    /**
     * Refreshes volume and clock, shows the bars for the requested orientation, and reschedules
     * auto-hide.
     */
    private void showControls() {
        controlsVisible = true;
        syncVolume();
        // Uses the requested orientation, not the sensor, so bar choice follows the zoom buttons
        // and onResume.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            landscapeTopBar.container.setVisibility(View.VISIBLE);
            landscapeBottomBar.container.setVisibility(View.VISIBLE);
            landscapeTopBar.sysTimeTv.setText(StringTool.getSystemTime());
            portraitBar.container.setVisibility(View.GONE);
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            portraitBar.container.setVisibility(View.VISIBLE);
        }

        // controlHandler does nothing for this code except hide the loading view.
        controlHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);

        // Removing the pending hide first means each tap restarts the full 3000 ms countdown
        // instead of an older one firing early.
        controlHandler.removeMessages(MSG_HIDE_CONTROLS);
        controlHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
    }

    /**
     * Hides all three bars regardless of orientation; a pending hide message may still arrive and
     * runs harmlessly.
     */
    private void hideControls() {
        controlsVisible = false;

        // Drops queued show messages so they can't run after the bars are hidden.
        controlHandler.removeMessages(MSG_SHOW_CONTROLS);

        landscapeTopBar.container.setVisibility(View.GONE);
        landscapeBottomBar.container.setVisibility(View.GONE);
        portraitBar.container.setVisibility(View.GONE);
    }

    /**
     * Runs on the thread that created the activity; scheduled hides arrive here from showControls.
     */
    public Handler controlHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, whatever its code.
            hideLoading();
            switch (msg.what) {
                case MSG_HIDE_CONTROLS:
                    hideControls();
                    break;
            }
        }
    };


    /**
     * Swaps the detail view into the shared container; texts are filled only once videoStruct has
     * arrived.
     */
    private void showDetail() {
        contentContainer.removeAllViews();
        if (ObjTool.isNotNull(videoStruct)) {
            keywordsTv.setText(videoStruct.getTitle());
            contentTv.setText(videoStruct.getDescription());
        }
        contentContainer.addView(detailView);
    }


    /**
     * The comment list is loaded on first show only; once it holds items, switching back reuses
     * them.
     */
    private void showComments() {
        contentContainer.removeAllViews();
        contentContainer.addView(commentView);
        // The detail callback may already have started this load.
        if (!ObjTool.isNotNull(commentList.getConList())) {
            commentList.initCatID(catId, conId, channelTitle, isTopic, "直播播放页面");
        }
    }

    /**
     * Starts timing the load that onPrepared will measure, then passes the URI to the player.
     */
    private void playUrl(String url) {
        LogUtils.d("直播地址：" + url);
        // Set before setVideoURI so the loading time covers preparation from this point.
        loadStartTime = TimeUtil.getCurrentTimeMillis();
        videoView.setVideoURI(Uri.parse(url));
    }

    /**
     * An empty URL means nothing can play, so the user is told and the page closes.
     */
    void playVideoUrl(String url) {
        if (ObjTool.isNotNull(url)) {
            hasPlayUrl = true;
            playUrl(url);
        } else {
            AppTool.tsMsg(context, "影片地址为空");
            goBack();
        }
    }


    /**
     * Finds the player views, builds the three bar holders, and inflates the detail and comment
     * views used by the tabs.
     */
    @Override
    public void initViews() {
        bottomContainer = (LinearLayout) findViewById(R.id.con_btm_container);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);
        tabGroup = (RadioGroup) findViewById(R.id.tab_rg);

        videoView = (VideoView) findViewById(R.id.videoview);
        loadingView = (LoadingView) findViewById(R.id.video_pb);
        closeImage = (ImageView) findViewById(R.id.close_iv);
        videoPanelContainer = (RelativeLayout) findViewById(R.id.video_panel_container);
        defaultImage = (ImageView) findViewById(R.id.def_gb_image);
        progressBar = (ProgressBar) findViewById(R.id.pBar);


        /**竖屏下面的底部操作条**/
        portraitBar = new PortraitBottomBar();
        portraitBar.container = (RelativeLayout) findViewById(R.id.z_p_b_container);
        portraitBar.shareImage = (ImageView) findViewById(R.id.z_p_b_share_iv);
        portraitBar.zoomInImage = (ImageView) findViewById(R.id.z_p_zoomin_iv);
        portraitBar.airPlayImage = (ImageView) findViewById(R.id.z_p_airplay_iv);
        portraitBar.airPlayImage.setVisibility(View.GONE);

        /**横屏下内容上面的顶部操作条**/
        landscapeTopBar = new LandscapeTopBar();
        landscapeTopBar.container = (RelativeLayout) findViewById(R.id.z_l_t_container);
        landscapeTopBar.videoNameTv = (TextView) findViewById(R.id.z_l_v_name_iv);
        landscapeTopBar.sysTimeTv = (TextView) findViewById(R.id.z_l_sys_time_tv);

        /**横屏下内容底部的操作条**/
        landscapeBottomBar = new LandscapeBottomBar();
        landscapeBottomBar.container = (RelativeLayout) findViewById(R.id.z_l_b_container);
        landscapeBottomBar.shareImage = (ImageView) findViewById(R.id.z_l_b_share_iv);
        landscapeBottomBar.shareImage.setVisibility(View.GONE);
        landscapeBottomBar.zoomOutImage = (ImageView) findViewById(R.id.z_l_b_zoomout_iv);
        landscapeBottomBar.volumeSeekBar = (SeekBar) findViewById(R.id.z_l_b_voice_seekbar);

        // Inflated without a parent; showDetail and showComments add and remove these views in
        // contentContainer.
        detailView = LayoutInflater.from(context).inflate(R.layout.view_vp_detail_zb, null);
        keywordsTv = (TextView) detailView.findViewById(R.id.keywords_tv);
        contentTv = (TextView) detailView.findViewById(R.id.content_tv);
        shareButton = detailView.findViewById(R.id.p_t_share);

        commentView = LayoutInflater.from(context).inflate(R.layout.view_vp_comlist, null);
        commentList = (XCommentPListView) commentView.findViewById(R.id.com_lv);
    }

    /**
     * Every orientation change hides the bars first, then applies the fullscreen or portrait
     * layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideControls();
            switchToLandscape();
        } else {
            hideControls();
            switchToPortrait();
        }
    }

    /**
     * Keeps the screen on and allows display over the lock screen before the layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.act_video_play_zb);
        initialize();

        // If the page opens already in landscape, the panel is filled and the tab area hidden,
        // because the orientation handlers have not run yet.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.con_btm_container).setVisibility(View.GONE);
            findViewById(R.id.video_panel_container).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Stops the player so the stream is not left running after the activity ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * context and label must be set before initViews, which inflates with context, and before
     * share and log calls that use label.
     */
    private void initialize() {
        context = this;
        label = "直播播放页面";
        initViews();
        setupHeaderBar();
        // Either ID suffices to request details; setupHeaderBar has already left the page when
        // both are empty.
        if (ObjTool.isNotNull(catId) || ObjTool.isNotNull(conId)) {
            loadVideo();
        }
    }

    /**
     * Any error code leads to the same path: the codes are shown to the user and the page closes.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN: {
                AppTool.tsMsg(context, "播放视频失败,错误码(" + what + "," + extra + ")");
                goBack();
                break;
            }
            default:
                AppTool.tsMsg(context, "播放视频失败,错误码(" + what + "," + extra + ")");
                goBack();
                break;
        }
        // Returning true tells the player the error was handled.
        return true;
    }

    /**
     * Pauses during buffering and resumes afterwards only if playback was running, with the
     * loading view shown meanwhile.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // Buffering while already paused leaves resumeAfterBuffer false, so playback stays
            // paused.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (isVideoPlaying()) {
                    pausePlayer();
                    resumeAfterBuffer = true;
                }
                LogUtils.d("setOnInfoListener----缓存开始");
                loadingView.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                LogUtils.d("setOnInfoListener----缓存完成");
                // resumeAfterBuffer is cleared once used, so only the buffering that paused
                // playback restarts it.
                if (resumeAfterBuffer) {
                    resumeAfterBuffer = false;
                    resumePlayer();
                }
                updateThumbnail();

                break;
        }
        return true;
    }

    /**
     * Pauses playback and clears resumeAfterBuffer so a buffering end after leaving does not
     * restart the video.
     */
    @Override
    protected void onPause() {
        if (videoView != null) {
            videoView.pause();
        }
        // Without this, a buffering end arriving in the background could call start on the player.
        resumeAfterBuffer = false;
        super.onPause();
    }


    /**
     * Records timing for the log, computes the stream's aspect ratio and enables tap-to-toggle
     * controls once the stream is ready.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        startTimeStr = "" + TimeUtil.getCurrentTimeMillis();
        // Integer division gives whole seconds, e.g. 2500 ms of loading becomes "2s".
        loadingLength = (TimeUtil.getCurrentTimeMillis() - loadStartTime) / 1000 + "s";
        // A 1280×720 stream gives 720 / 1280 = 0.5625.
        aspectRatio = (float) (mp.getVideoHeight()) / (float) (mp.getVideoWidth());
        // With 1080 px screen width and ratio 0.5625 the height is 607 (607.5 truncated); these
        // params are stored but not applied here.
        videoLayoutParams = new LayoutParams(PhoneUtil.getDMWidth(context), (int) (PhoneUtil.getDMWidth(context) * aspectRatio));
        // Taps only work after preparation, because the listener is attached here.
        videoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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

        updateThumbnail();
    }

    /**
     * videoLayoutParams is non-null once onPrepared or setPortraitLayout has run, so returning to
     * a started stream forces portrait.
     */
    @Override
    protected void onResume() {
        ActivityHelper.onActivityResumed(this);
        // On the first resume, before preparation, the orientation is left as is.
        if (videoLayoutParams != null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (videoView != null) {
            videoView.resume();
            videoView.start();
        }
        super.onResume();
    }

    /**
     * Sends the live_cast log before the base class leaves the page.
     */
    @Override
    protected void goBack() {
        reportLiveLog();
        super.goBack();
    }

    /**
     * Hides the loading view; for items whose tvorfm is not "tv", also loads thumb_mob into the
     * default image behind the player.
     */
    private void updateThumbnail() {
        if (ObjTool.isNotNull(liveItem)) {
            // Only non-"tv" items load the thumbnail, so a "tv" item shows video alone.
            if ("tv".equals(liveItem.tvorfm)) {
                loadingView.setVisibility(View.GONE);
            } else {
                loadingView.setVisibility(View.GONE);
                CustomApplication.instance.getImageLoader().displayImage(liveItem.thumb_mob, defaultImage, CustomApplication.videoOptions, CustomApplication.commonData);
            }
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 竖屏下面的底部操作条
     */
    class PortraitBottomBar {
        RelativeLayout container;
        ImageView shareImage;
        ImageView zoomInImage;
        ImageView airPlayImage;
    }

    /**
     * 横屏界面下内容上面的顶部操作条
     */
    class LandscapeTopBar {
        RelativeLayout container;
        TextView videoNameTv;
        TextView sysTimeTv;
    }

    /**
     * 横屏界面下内容底部的底部操作条
     */
    class LandscapeBottomBar {
        RelativeLayout container;
        ImageView shareImage;
        ImageView zoomOutImage;
        SeekBar volumeSeekBar;
    }

    /**
     * 加载后的处理
     */
    void loadVideo() {
        // Off Wi‑Fi the same start steps wait behind a confirmation dialog; on Wi‑Fi they run at
        // once.
        if (!PhoneUtil.isWifi(context)) {
            exitDialog = new ExitDialog(context, R.style.MyDialog, new ExitDialog.MyEOnclickListener() {
                @Override
                public void onClick(View myview) {
                    switch (myview.getId()) {
                        case R.id.button_ok: {
                            // The intent's stream URL is used only before liveItem.timeout;
                            // otherwise the detail callback plays the content's URL.
                            if (ObjTool.isNotNull(liveItem) && startTime < liveItem.timeout) {
                                playVideoUrl(videoUrl);
                            }
                            new ContentTask(detailCallback).execute(catId, conId);
                            exitDialog.dismiss();
                        }
                        break;
                        // Cancel closes the dialog and the page without loading anything.
                        case R.id.button_cancle:
                            exitDialog.dismiss();
                            finish();
                            break;
                    }
                }
            }, "当前不是wifi网络，是否继续？");
            exitDialog.show();
        } else {
            if (ObjTool.isNotNull(liveItem) && startTime < liveItem.timeout) {
                playVideoUrl(videoUrl);
            }
            new ContentTask(detailCallback).execute(catId, conId);
        }
    }
}
