/*
 * Plays a live video stream in a screen with a detail tab and a comment tab. onCreate sets the
 * layout, keeps the screen on and calls checkWifiAndLoad, which asks for confirmation off wifi and
 * then runs initViews, setupHeaderBar and requestDetail in that order, since setupHeaderBar uses
 * the views initViews looks up. The ContentTask result (detailCallBack) stores the content, fills
 * the title and comments, and starts a VideoUrlTask. Its result goes through dispatchPlayUrl and
 * playHandler to playStream, which prepares a Vitamio MediaPlayer asynchronously and starts it
 * once prepared. Orientation changes swap the portrait and landscape control bars and resize the
 * video panel between windowed and full-screen layout params.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Activity;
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
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.ContentTask;
import com.belvebex.zbmy.main.task.VideoUrlTask;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.LiveItemStruct;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.util.ActivityHelper;
import com.belvebex.zbmy.main.util.ClickUtil;
import com.belvebex.zbmy.main.view.XCommentPListView;
import com.belvebex.zbmy.main.view.dialog.ExitDialog;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowComment;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.net.URLDecoder;

/**
 * 直播播放页面
 */
public class VideoGBActivity extends BaseActivity {

    /**
     * Holder for the portrait control views; initViews creates and fills it, so it and the other
     * bar holders are null before initViews runs.
     */
    PortraitBar portraitBar;
    TopBar topBar;

    LandscapeBar landscapeBar;

    /**
     * Codes for uiHandler. Any message first calls hideLoading, MSG_HIDE_CONTROLS also hides the
     * bars, and hideControls removes pending MSG_SHOW_CONTROLS messages.
     */
    private static final int MSG_SHOW_CONTROLS = 990;
    private static final int MSG_HIDE_CONTROLS = 991;
    /**
     * Last STREAM_MUSIC volume read by syncVolume.
     */
    int currentVolume;

    //content
    ContentStruct content;

    //content panels
    LinearLayout bottomContainer;
    /**
     * Holds one content panel at a time: showDetailTab and showCommentTab each remove all children
     * before adding their own view.
     */
    FrameLayout contentContainer;
    RadioGroup tabGroup;
    View detailView;//详情
    TextView keywordsView;
    TextView descriptionView;

    View commentView;
    XCommentPListView commentList;
    PopupWindowComment commentPopup;

    //controls on video panel
    View videoLoading;
    ImageView closeButton;

    //video panel
    RelativeLayout videoPanel;

    protected int lastOrientation;

    /**
     * Controls shown in portrait; initViews hides airPlayButton from the start.
     */
    class PortraitBar {
        RelativeLayout container;

        ImageView zoomInButton,//横向播放
                shareButton;//分享

        ImageView airPlayButton;
    }

    class TopBar {
        RelativeLayout container;
        TextView nameView;//名称
        TextView timeView;//时间
    }

    //横屏
    class LandscapeBar {
        /**
         * Root of the landscape bar; switchToLandscape and showControls make it visible,
         * hideControls and switchToPortrait hide it.
         */
        RelativeLayout container;
        ImageView shareButton,//分享
                zoomOutButton;//纵向播放
        /**
         * syncVolume sets its progress to the current music volume and its max to maxVolume.
         */
        SeekBar volumeSeekBar;//音量调节拉动条

    }

    /**
     * Created lazily by playStream, reused on later calls and released in onDestroy.
     */
    private MediaPlayer player;
    private SurfaceView surfaceView;
    private ProgressBar loadingBar;
    private boolean isPlayerReady;
    /**
     * Stream URL from the VideoUrlTask result, passed on to dispatchPlayUrl.
     */
    private String airUrl;

    /**
     * Built in setupHeaderBar as screen width by width*3/4, e.g. 1080 wide gives 1080 by 810.
     * exitFullScreen restores it.
     */
    RelativeLayout.LayoutParams windowedParams = null;
    RelativeLayout.LayoutParams fullscreenParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    float aspectRatio = 0.75F;
    boolean controlsVisible = false;

    private ExitDialog exitDialog;

    AudioManager audioManager;
    /**
     * Stays zero until setupHeaderBar reads the stream maximum from AudioManager.
     */
    int maxVolume = 0;

    /**
     * Index 0 is the detail tab and index 1 the comment tab. currentTab starts on comments, so the
     * comment panel is first shown by detailCallBack, not by the tab listener.
     */
    String[] tabIds = new String[]{"zx", "pl"};
    String currentTab = tabIds[1];

    String catId;
    String conId, conTitle;
    boolean isTopic;
    String title;//标题
    String extraInfo = "";

    /**
     * Passed on to LivePlayBillListActivity by the playback tab's click listener.
     */
    private String hfUrl = "";//回放地址
    String playBillId;//节目单id
    private String streamStartTime = "";//开始时间
    private String streamEndTime = "";//结束时间
    private RadioButton playbackTab;
    private boolean isPlayback = false;

    /**
     * When present, its thumb_mob image is loaded into coverImage once the player is prepared.
     */
    private LiveItemStruct liveItem = null;
    private ImageView coverImage = null;

    /**
     * 检测wifi
     */
    private void checkWifiAndLoad() {
        // context and label are set before the dialog, the share calls and the toasts use them.
        context = this;
        label = getResources().getString(R.string.VideoZBActivity);
        // Off wifi, loading waits for the dialog: OK runs the same three calls as the wifi branch,
        // Cancel finishes the activity.
        if (!PhoneUtil.isWifi(context)) {
            exitDialog = new ExitDialog(context, R.style.MyDialog, new ExitDialog.MyEOnclickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.button_ok:
                            exitDialog.dismiss();
                            initViews();
                            setupHeaderBar();
                            requestDetail();
                            break;
                        case R.id.button_cancle:
                            exitDialog.dismiss();
                            finish();
                            break;

                        default:
                            break;
                    }
                }
            }, "当前不是wifi网络，是否继续？");
            exitDialog.show();
        } else {
            initViews();
            setupHeaderBar();
            requestDetail();
        }

    }

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that builds the activity.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoading();
            switch (msg.what) {
                case MSG_HIDE_CONTROLS:
                    hideControls();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the bars that match the requested orientation. When that is neither landscape nor
     * portrait, no bar is shown, but the hide timer still starts.
     */
    private void showControls() {
        controlsVisible = true;
        syncVolume();
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            topBar.container.setVisibility(View.VISIBLE);
            landscapeBar.container.setVisibility(View.VISIBLE);
            topBar.timeView.setText(StringTool.getSystemTime());
            portraitBar.container.setVisibility(View.GONE);
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            portraitBar.container.setVisibility(View.VISIBLE);
        uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
        // Removing pending hide messages before queueing a new one leaves at most one pending, so
        // each call restarts the 3000 ms countdown.
        uiHandler.removeMessages(MSG_HIDE_CONTROLS);
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
    }

    /**
     * Reads the music-stream volume and mirrors it on the landscape seek bar; needs audioManager
     * from setupHeaderBar.
     */
    private void syncVolume() {
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        landscapeBar.volumeSeekBar.setProgress(currentVolume);
        landscapeBar.volumeSeekBar.setMax(maxVolume);
    }

    /**
     * Shared by the close, share and zoom buttons. Sharing needs loaded content and passes
     * ClickUtil.isFastClick, and the share text is the title directly followed by the URL.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_iv://关闭
                    goBack();
                    break;
                case R.id.z_p_b_share_iv://分享
                    if (content != null && !ClickUtil.isFastClick())
                        ShareHelper.share(context, content.getTitle() + content.getUrl(), content.thumb, content.getTitle(), label);
                    break;
                case R.id.z_p_zoomin_iv://横向播放
                    // Only requests the orientation; onConfigurationChanged swaps the bars and
                    // panel size when the new configuration arrives.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case R.id.z_l_b_share_iv://分享
                    if (content != null && !ClickUtil.isFastClick())
                        ShareHelper.share(context, content.getTitle() + content.getUrl(), content.thumb, content.getTitle(), label);
                    break;
                case R.id.z_l_b_zoomout_iv://纵向播放
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Hides all three bars. A pending MSG_HIDE_CONTROLS stays queued and just hides them again
     * later.
     */
    private void hideControls() {
        controlsVisible = false;
        uiHandler.removeMessages(MSG_SHOW_CONTROLS);
        topBar.container.setVisibility(View.GONE);
        landscapeBar.container.setVisibility(View.GONE);
        portraitBar.container.setVisibility(View.GONE);
    }

    //详情显示
    private void showDetailTab() {
        // Reads content, so it relies on detailCallBack having stored it; the tab listener is its
        // only caller.
        contentContainer.removeAllViews();
        keywordsView.setText(content.getKeywords());
        descriptionView.setText(content.getDescription());
        contentContainer.addView(detailView);
    }

    //评论显示
    private void showCommentTab() {
        contentContainer.removeAllViews();
        contentContainer.addView(commentView);
        // The comment list is set up only while it holds no items, so switching back to this tab
        // does not reload it.
        if (!ObjTool.isNotNull(commentList.getConList()))
            commentList.initCatID(catId, conId, conTitle, isTopic, "直播播放页面");
    }

    @Override
    public void initViews() {
        // Only looks up and inflates views; listeners and layout params are set later in
        // setupHeaderBar.
        bottomContainer = (LinearLayout) findViewById(R.id.con_btm_container);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);

        tabGroup = (RadioGroup) findViewById(R.id.tab_rg);

        videoLoading = findViewById(R.id.video_pb);
        loadingBar = (ProgressBar) findViewById(R.id.pBar);
        closeButton = (ImageView) findViewById(R.id.close_iv);
        videoPanel = (RelativeLayout) findViewById(R.id.video_panel_container);

        portraitBar = new PortraitBar();
        portraitBar.container = (RelativeLayout) findViewById(R.id.z_p_b_container);
        portraitBar.shareButton = (ImageView) findViewById(R.id.z_p_b_share_iv);
        portraitBar.zoomInButton = (ImageView) findViewById(R.id.z_p_zoomin_iv);
        portraitBar.airPlayButton = (ImageView) findViewById(R.id.z_p_airplay_iv);
        portraitBar.airPlayButton.setVisibility(View.GONE);

        topBar = new TopBar();
        topBar.container = (RelativeLayout) findViewById(R.id.z_l_t_container);
        topBar.nameView = (TextView) findViewById(R.id.z_l_v_name_iv);
        topBar.timeView = (TextView) findViewById(R.id.z_l_sys_time_tv);

        landscapeBar = new LandscapeBar();
        landscapeBar.container = (RelativeLayout) findViewById(R.id.z_l_b_container);
        landscapeBar.shareButton = (ImageView) findViewById(R.id.z_l_b_share_iv); // 分享
        landscapeBar.zoomOutButton = (ImageView) findViewById(R.id.z_l_b_zoomout_iv);// 纵向播放
        landscapeBar.volumeSeekBar = (SeekBar) findViewById(R.id.z_l_b_voice_seekbar);


        //详情
        detailView = LayoutInflater.from(context).inflate(R.layout.view_vp_detail_zb, null);
        keywordsView = (TextView) detailView.findViewById(R.id.keywords_tv);
        descriptionView = (TextView) detailView.findViewById(R.id.content_tv);

        //评论
        commentView = LayoutInflater.from(context).inflate(R.layout.view_vp_comlist, null);
        commentList = (XCommentPListView) commentView.findViewById(R.id.com_lv);


        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        coverImage = (ImageView) findViewById(R.id.def_gb_image);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Controls are hidden first. switchToLandscape then shows the top and landscape bars
        // again, and switchToPortrait shows the portrait bar.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideControls();
            switchToLandscape();
        } else {
            hideControls();
            switchToPortrait();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before checkWifiAndLoad, whose initViews call finds views in it.
        setContentView(R.layout.act_video_play_gb);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        checkWifiAndLoad();
        // On the wifi path setupHeaderBar has already run, so these full-size params replace
        // windowedParams. On the dialog path setupHeaderBar runs later on OK and applies
        // windowedParams instead.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.con_btm_container).setVisibility(View.GONE);
            findViewById(R.id.video_panel_container).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released only after super.onDestroy.
        super.onDestroy();
        if (player != null) {
            releasePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHelper.onResume(this);
    }

    @Override
    public void setupHeaderBar() {
        // Reads the launch extras. The screen closes only when both the category and content IDs
        // are missing; either one is enough to go on.
        catId = getIntent().getStringExtra("catID");
        conId = getIntent().getStringExtra("conID");
        conTitle = getIntent().getStringExtra("conTitle");
        isTopic = getIntent().getBooleanExtra("isTopic", false);

        hfUrl = getIntent().getStringExtra("android_url_hf");
        streamStartTime = getIntent().getStringExtra("wsStreamTimeABS");
        streamEndTime = getIntent().getStringExtra("wsStreamTimeABSEnd");
        playBillId = getIntent().getStringExtra("playBillID");
        title = getIntent().getStringExtra("title");
        isPlayback = getIntent().getBooleanExtra("isHuiFang", false);
        liveItem = (LiveItemStruct) getIntent().getSerializableExtra("liStruct");
        if (!ObjTool.isNotNull(catId) && !ObjTool.isNotNull(conId)) {
            AppTool.tsMsg(context, "栏目ID或内容ID为空");
            // After goBack nothing below is wired, because the setup lives in the else branch.
            goBack();
        }
        else {
            // The panel is pinned to the top, centred, with a 4:3 height relative to screen width.
            windowedParams = new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(context), PhoneUtil.getDMWidth(context)*3/4);
            windowedParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            windowedParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            videoPanel.setLayoutParams(windowedParams);
                videoLoading.setVisibility(View.VISIBLE);


            closeButton.setOnClickListener(clickListener);
//		       初始化声音
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            portraitBar.shareButton.setOnClickListener(clickListener);
            portraitBar.zoomInButton.setOnClickListener(clickListener);
            portraitBar.airPlayButton.setOnClickListener(clickListener);
            // Returning true consumes every touch on the bar, so taps on empty bar areas do not
            // reach the video panel under it.
            portraitBar.container.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    return true;
                }
            });


            landscapeBar.shareButton.setOnClickListener(clickListener);
            landscapeBar.zoomOutButton.setOnClickListener(clickListener);
            syncVolume();
            landscapeBar.container.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // The tab is hidden, but its click handler opens LivePlayBillListActivity with the
            // programme data and finishes this screen.
            playbackTab = (RadioButton) findViewById(R.id.rd_dianbo);
            playbackTab.setVisibility(View.GONE);
            playbackTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("playBillID", playBillId);
                    bundle.putString("android_url_hf", hfUrl);
                    bundle.putString("catID", catId);
                    bundle.putString("conID", conId);
                    TranTool.toActClearTop(context, LivePlayBillListActivity.class, bundle);
                    ((Activity) context).finish();
                }
            });
            // Each case changes currentTab before showing the panel, and checking the current tab
            // first avoids rebuilding a panel that is already shown.
            tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rd_xq://详情
                            if (!currentTab.equalsIgnoreCase(tabIds[0])) {
                                currentTab = tabIds[0];
                                showDetailTab();
                            }
                            break;
                        case R.id.rd_pl://评论
                            if (!currentTab.equalsIgnoreCase(tabIds[1])) {
                                currentTab = tabIds[1];
                                showCommentTab();
                            }
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }



    /**
     * Undoes enterFullScreen: clears the same two window flags and restores the windowed size.
     */
    void exitFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoPanel.setLayoutParams(windowedParams);
    }

    void enterFullScreen() {
        // Also hides every bar; switchToLandscape re-shows the landscape ones afterwards.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoPanel.setLayoutParams(fullscreenParams);
        hideControls();
    }

    /**
     * Unlike showControls, this schedules no auto-hide message, so the landscape bars stay visible
     * after rotation until hidden.
     */
    void switchToLandscape() {
        enterFullScreen();

        bottomContainer.setVisibility(View.GONE);
        portraitBar.container.setVisibility(View.GONE);

        topBar.container.setVisibility(View.VISIBLE);
        landscapeBar.container.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the windowed panel and the bottom tab area for portrait.
     */
    void switchToPortrait() {
        exitFullScreen();

        topBar.container.setVisibility(View.GONE);
        landscapeBar.container.setVisibility(View.GONE);

        bottomContainer.setVisibility(View.VISIBLE);
        portraitBar.container.setVisibility(View.VISIBLE);
    }

    /**
     * 发起获取内容详情请求
     */
    void requestDetail() {
        // The task gets catId and conId in that order; its result arrives in detailCallBack.
        ContentTask contentTask = new ContentTask(detailCallBack);
        contentTask.execute(catId, conId);
    }

    NetCallBack detailCallBack = new NetCallBack() {

        @Override
        public void onError(Object... obj) {
            hideLoading();
            // obj[0] is turned into text by concatenation, so a null value shows as "null".
            AppTool.tsMsg(context, obj[0] + "");
        }

        @Override
        public void onSuccess(Object... obj) {
            hideLoading();
            // Title, comment list and comment tab come first, then the video URL is URL-decoded
            // with the one-argument URLDecoder.decode and handed to VideoUrlTask.
            if (ObjTool.isNotNull(obj)) {
                content = (ContentStruct) obj[0];
                if (ObjTool.isNotNull(content.getTitle()))
                    topBar.nameView.setText(content.getTitle());//直播名称
                if (commentList != null)
                    commentList.initCatID(catId, conId, conTitle, isTopic, "直播播放页面");
                // currentTab already equals the comment id, so the panel is shown here directly.
                showCommentTab();
                //根据内容视频地址请求流地址
                new VideoUrlTask(streamCallBack).execute(URLDecoder.decode(content.getVideourl()));
            }
        }
    };

    /**
     * 流地址请求回调
     */
    NetCallBack streamCallBack = new NetCallBack() {

        @Override
        public void onError(Object... obj) {
            hideLoading();
            AppTool.tsMsg(context, obj[0] + "");
        }

        @Override
        public void onSuccess(Object... obj) {
            if (ObjTool.isNotNull(obj)) {
                // Concatenating with "" turns the first result into a String.
                airUrl = obj[0] + "";

            LogUtils.e("airurl:"+airUrl);
                // dispatchPlayUrl rejects an empty URL with a toast and goBack before anything is
                // played.
                dispatchPlayUrl(airUrl);
            }
        }
    };
    //播放路径
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 messages carry a URL in obj, as dispatchPlayUrl builds them.
            if (msg.what == 1)
                //请求后开始播放
                playStream((String) msg.obj);
        }
    };


    /**
     * The parameter shadows the airUrl field. Listeners are set again on every call, and reset
     * runs before setDataSource so a reused player goes back to its idle state.
     */
    private void playStream(String airUrl) {
        Uri uri = Uri.parse(airUrl);//流地址
        if (player == null) {
            player = new MediaPlayer(this);//实例化
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                System.out.println("播放开始了");
                // Playback starts only here, after asynchronous preparation finishes.
                loadingBar.setVisibility(View.GONE);
                if(ObjTool.isNotNull(liveItem)){
                    CustomApplication.instance.getImageLoader().displayImage(liveItem.thumb_mob, coverImage, CustomApplication.videoOptions, CustomApplication.commonData);
                }
                mediaPlayer.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                System.out.println("播放完毕了");
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Returning true reports the error as handled after onPlayFailed runs.
                onPlayFailed();
                return true;
            }
        });
        try {
            // Any of the three exceptions thrown by setup or prepareAsync is handled the same way,
            // through onPlayFailed.
            player.reset();
            player.setDataSource(airUrl);//设置播放流地址
            // prepareAsync() returns at once and calls onPrepared when it finishes.
            player.prepareAsync();//准备
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            onPlayFailed();
        } catch (SecurityException e) {
            e.printStackTrace();
            onPlayFailed();
        } catch (IOException e) {
            e.printStackTrace();
            onPlayFailed();
        }
    }

    /**
     * Clears both loading indicators and shows a failure toast; the player is left as it is.
     */
    private void onPlayFailed() {
        loadingBar.setVisibility(View.GONE);
        hideLoading();
        AppTool.tsMsg(context, "播放失败");
    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        // stop() runs only while the player reports it is playing; release() always runs.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            // Clearing the field makes the next playStream create a fresh player and stops
            // onDestroy from releasing it twice.
            player = null;
        }
    }

    /**
     * The URL is sent to playHandler, so playStream runs on that handler's looper rather than in
     * the network callback.
     */
    void dispatchPlayUrl(String airPlayUrl) {
        if (ObjTool.isNotNull(airPlayUrl)) {//是否为空
            Message msg = new Message();
            msg.what = 1;
            msg.obj = airPlayUrl;
            playHandler.sendMessage(msg);
        } else {
            AppTool.tsMsg(context, "影片地址为空");
            goBack();
        }
    }
}
