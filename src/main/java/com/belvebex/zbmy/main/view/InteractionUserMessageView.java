/*
 * Runs a chat panel for an audio channel. Users send text messages or voice clips recorded by
 * press-and-hold, and the panel loads older history pages on pull-down. Network tasks report
 * through three NetCallBack fields, which add or flag rows in showList, the list behind the
 * adapter; allBtmConList keeps only the server messages. The fields fmid and index carry paging
 * state between a pull-down, the list callback and fillBtmConListData. loadData must run before
 * the record button is touched, because it sets the channel and the audioInfo that playAudio
 * reads.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.MATool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvebex.zbmy.main.adapter.InteractionMessageAdapter;
import com.belvebex.zbmy.main.activity.LoginActivity;
import com.belvebex.zbmy.main.activity.radio.AudioLivingBroadcastActivity;
import com.belvebex.zbmy.main.activity.radio.AudioPlayService;
import com.belvebex.zbmy.main.activity.radio.AudioRecorder;
import com.belvebex.zbmy.main.task.MessageListTask;
import com.belvebex.zbmy.main.task.SendCommentTask2;
import com.belvebex.zbmy.main.task.UploadVoiceTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.AudioInfo;
import com.belvebex.zbmy.main.model.InteractionMessage;
import com.belvebex.zbmy.main.model.ReturnInfo;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.util.helper.MessageHelper;
import com.belvebex.zbmy.main.util.ActivityHelper;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.DateTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/*
 * 用户互动
 */
public class InteractionUserMessageView extends BaseFrameLayout implements View.OnClickListener {

    private EditText edit_text;// 键盘输入框
    private LinearLayout text_linearLayout;// 底部编辑区域
    private LinearLayout audio_linearLayout;// 底部语音区域

    private Button send_message;// 发送按钮
    private ImageView change_to_audio;// 切到语音输入
    private ImageView change_to_text;// 切到键盘输入
    public ImageView send_image;// 图片发送btn
    private Button bntRecord;// 语音按钮
    private PullToRefreshListView mPullRefreshScrollView = null;// 下拉刷新、上拉刷新控件

    boolean isPullFresh = false;// 是否刷新、翻页

    private View rcChat_popup;// 语音录制bar
    private LinearLayout voice_rcd_hint_rcding;
    private ImageView volume;// 声音大小的图片
    private ImageView quxiao;// 取消发送图片
    /**
     * Recording state: 1 while idle, 2 once a recording has started on ACTION_DOWN; every
     * ACTION_UP resets it to 1.
     */
    private int flag = 1;
    private Handler mHandler = new Handler();
    private Chronometer timedown;
    private long timeTotalInS = 0;// 总时间
    /**
     * Seconds left in the countdown. initTimer loads it and each chronometer tick lowers it by
     * one, so it ends at -1 when the full time runs out.
     */
    private long timeLeftInS = 0;
    /**
     * Channel sent with every request; loadData replaces this default.
     */
    private String channelId = "1";
    private TextView notic = null;

    private AudioRecorder mSensor;// 录音

    private AudioLivingBroadcastActivity audioLivingBroadcastActivity = new AudioLivingBroadcastActivity();
    private AudioInfo audioInfo = null;
    private String voiceName;// 录制的语音文件名称
    public static boolean isUsed = false;

    // 得到上一页fmid
    private String fmid = "";
    /**
     * Number of rows in showList before the latest history page was prepended; used to keep the
     * scroll position.
     */
    private int index = 0;

    public InteractionUserMessageView(Context context) {
        super(context);
        init(context);
    }

    public InteractionUserMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InteractionUserMessageView(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout, looks up the views, wires clicks and pull-to-refresh, and installs the
     * press-and-hold recording listener.
     */
    private void init(Context context) {
        this.context = context;
        this.mLabel = "眼界";
        View root = LayoutInflater.from(context).inflate(
                R.layout.view_interaction_message, this);

        mPullRefreshScrollView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        mPullRefreshScrollView
                .setOnRefreshListener(new PullRefreshListener(mPullRefreshScrollView));

        audio_linearLayout = (LinearLayout) root
                .findViewById(R.id.audio_linearLayout);
        text_linearLayout = (LinearLayout) root
                .findViewById(R.id.text_linearLayout);

        send_message = (Button) root.findViewById(R.id.send_message);
        edit_text = (EditText) root.findViewById(R.id.edit_text);

        change_to_audio = (ImageView) root
                .findViewById(R.id.change_to_audio);
        change_to_text = (ImageView) root.findViewById(R.id.change_to_text);

        rcChat_popup = (LinearLayout) root.findViewById(R.id.rcChat_popup);
        volume = (ImageView) root.findViewById(R.id.volume);
        quxiao = (ImageView) root.findViewById(R.id.quxiao);
        send_image = (ImageView) root.findViewById(R.id.send_image);

        change_to_audio.setOnClickListener(this);
        change_to_text.setOnClickListener(this);
        send_message.setOnClickListener(this);
        edit_text.setOnClickListener(this);
        send_image.setOnClickListener(this);

        bntRecord = (Button) root.findViewById(R.id.bntRecord);
        voice_rcd_hint_rcding = (LinearLayout) root
                .findViewById(R.id.voice_rcd_hint_rcding);
        notic = (TextView) root.findViewById(R.id.notic);

        timedown = (Chronometer) root.findViewById(R.id.timedown);

        mSensor = new AudioRecorder();

        // Press-and-hold recording. DOWN starts a clip, MOVE above the button shows the cancel
        // hint, and UP either cancels (released above the button) or stops and sends the clip.
        bntRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Sends flag 2 to AudioPlayService with audioInfo's stream URL, so audioInfo
                    // must already be set by loadData.
                    playAudio(2);
                    bntRecord.setText("松开  结束");
                    if (flag == 1) {
                        if (!Environment.getExternalStorageDirectory().exists()) {
                            Toast.makeText(context, "No SDCard",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // Recording starts only when the touch, relative to the button, lies
                            // within the button's width and height.
                            if (event.getY() >= 0 && event.getY() <= v.getHeight()
                                    && event.getX() >= 0 && event.getX() <= v.getWidth()) {// 判断手势按下的位置是否是语音录制按钮的范围内
                                LogUtils.e("LLLLLLLLL:开始录制");
                                rcChat_popup.setVisibility(View.VISIBLE);

                                // The clip is named from the current time, for example "2020-01-01
                                // 12:00:00.amr"; soundUse later looks for it under
                                // AppConfig.VOICE_DIR.
                                voiceName = DateTool.parseDateString(
                                        TimeUtil.getCurrentTime(),
                                        "yyyy-MM-dd HH:mm:ss")
                                        + ".amr";
                                start(voiceName);
                                // Gives a 60-second limit that the chronometer tick listener
                                // counts down.
                                initTimer(60);// 录音时间60s
                                timedown.start();
                                // Marks the clip as started, so the UP branch uploads it. Without
                                // this, UP only stops the recorder.
                                flag = 2;
                            }
                        }
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {// 松开手势时执行录制完成
                    // Sends flag 1 to the service on release, after the flag 2 sent on press.
                    playAudio(1);
                    LogUtils.e("MotionEvent.ACTION_UP:" + event.getY());

                    // A release above the button's top edge (negative Y) is the swipe-up cancel:
                    // it stops the recording and hides the popup and cancel hint, and nothing is
                    // uploaded.
                    if (event.getY() < 0) {
                        timedown.stop();
                        stop();
                        rcChat_popup.setVisibility(View.GONE);
                        quxiao.setVisibility(View.GONE);

                    } else {
                        LogUtils.e("flag:" + event.getY());
                        timedown.stop();
                        // flag stays 2 even when the countdown has already stopped the recorder,
                        // so releasing after time-up still sends the clip.
                        if (flag == 2) {
                            rcChat_popup.setVisibility(View.GONE);
                            stop();
                            soundUse(voiceName);
                        } else {
                            voice_rcd_hint_rcding.setVisibility(View.GONE);
                            stop();
                        }
                    }
                    // Every release resets the state, so the next press can start a new clip.
                    flag = 1;
                    bntRecord.setText("按住  说话");

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Negative Y means the finger has moved above the button. The popup swaps for
                    // the cancel image and swaps back when the finger returns.
                    if (event.getY() < 0) {
                        rcChat_popup.setVisibility(View.GONE);
                        quxiao.setVisibility(View.VISIBLE);
                    } else {
                        rcChat_popup.setVisibility(View.VISIBLE);
                        quxiao.setVisibility(View.GONE);
                    }
                }
                // Returning false lets the Button's own touch handling run too; being clickable,
                // it consumes DOWN, so this listener keeps getting MOVE and UP.
                return false;
            }
        });
    }

    /**
     * 语音按钮录制时间
     */
    private void initTimer(long second) {
        // Sets the total and remaining time and replaces any earlier tick listener. The listener
        // counts down once per chronometer tick.
        timeTotalInS = second;
        timeLeftInS = second;
        LogUtils.e("+++++++++++++" + second);
        timedown.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                LogUtils.e("________________" + timeLeftInS);
                // Time is up only after the tick at 0 has brought the count to -1. The tick then
                // stops the chronometer and recorder and hides the popup.
                if (timeLeftInS < 0) {
                    Toast.makeText(context, "录音时间到", Toast.LENGTH_SHORT).show();
                    timedown.stop();
                    stop();
                    rcChat_popup.setVisibility(View.GONE);
                } else {
                    // The remaining seconds are shown only in the last ten; before that the hint
                    // text asks the user to swipe up to cancel.
                    if (timeLeftInS <= 10) {
                        refreshTimeLeft();
                    }
                    if (timeLeftInS > 10) {
                        notic.setText("向上滑动取消发送");
                    }

                    // For example, starting at 60, fifteen ticks leave 45 here.
                    --timeLeftInS;
                }
            }

        });
    }

    /**
     * 加载对话信息列表
     */
    private void loadBtmConData(NetCallBack back) {
        // Sends auth, channel, fmid (empty for the newest page, otherwise the id chosen on
        // pull-down) and 20. The result goes to btmListCallBack.
        if (UserSession.isLogin()) {
            new MessageListTask(btmListCallBack)
                    .execute(UserSession.getAuth(), channelId,
                            fmid, 20);
        } else {
            AppTool.tsMsg(context, "亲，登录才能留言哦！");
        }
    }

    private void refreshTimeLeft() {
        notic.setText("录音时间剩余：" + timeLeftInS);
    }

    /**
     * 发送录音
     */
    private void sendVoice(File voiceFile) {
        HashMap m = new HashMap();
        m.put("auth", UserSession.getAuth());
        m.put("channel", channelId);
        // Duration in seconds as a string. If the time ran out (-1) it is the full 60; otherwise,
        // for example, 60 - 45 = "15".
        if (timeLeftInS < 0) {
            m.put("length", timeTotalInS + "");
        } else {
            m.put("length", timeTotalInS - timeLeftInS + "");
        }
        // Arguments are the upload URL, the file's directory with a trailing slash, the bare file
        // name, and the form fields above.
        new UploadVoiceTask(uploadCallBack).execute(
                ApiConfig.UPLOAD_VOICE,
                voiceFile.getParent() + "/",
                voiceFile.getName(), m);
    }

    /**
     * 发送普通消息
     */
    private void sendmessage() {
        String contentatring = edit_text.getText().toString();

        // Text that ObjTool.isNotNull rejects only triggers a toast. Otherwise the click is logged
        // with mLabel, and a logged-out user is sent to LoginActivity instead of sending.
        if (ObjTool.isNotNull(contentatring)) {
            OnClickInfo info = new OnClickInfo();
            info.setLabel("发消息");
            MATool.getInstance().sendActionLog(context,
                    mLabel, "btn_click", JSONArray.toJSONString(info));

            if (UserSession.isLogin()) {
                new SendCommentTask2(sendCommentCallBack).execute(
                        UserSession.getAuth(), channelId,
                        contentatring);
                edit_text.setText("");
                // The user's own row (type "0") is shown at once, before the server answers. The
                // answer later adds a type "3" row, or flags the last row for resend.
                sendMessage("0", contentatring, false);
            } else {
                TranTool.toAct(context, LoginActivity.class);
            }
        } else {
            AppTool.tsMsg(context, "评论内容不能为空");
        }
    }

    private void soundUse(String voiceName) {
        if (UserSession.isLogin()) {
            // Uploads the recorded file and at once adds a type "1" row holding the local path and
            // the same duration figure that sendVoice computes.
            String path = AppConfig.VOICE_DIR + voiceName;
            sendVoice(new File(path));
            sendMessage("1", path, (timeLeftInS < 0 ? (timeTotalInS)
                    : (timeTotalInS - timeLeftInS))
                    + "", false);
        } else {
            TranTool.toAct(context, LoginActivity.class);
        }
    }

    private void start(String name) {
        mSensor.start(name);
        // Starts the recorder, then polls its amplitude every POLL_INTERVAL (300 ms) to drive the
        // volume image.
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);

    }

    private void stop() {
        // Removing the poll callback ends the self-reposting loop before the recorder stops, and
        // the volume image is reset to the lowest level.
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        mSensor.stop();

        volume.setImageResource(R.drawable.voice0);
    }

    private static final int POLL_INTERVAL = 300;

    private Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };
    /**
     * Reads the amplitude, updates the image, and reposts itself, so it runs every 300 ms until
     * stop removes it.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);

        }
    };

    private void updateDisplay(double signalEMA) {
        // The amplitude is truncated to int and paired into six images. For example 6.8 becomes 6
        // and shows voice3; any value outside 0 to 9 shows voice5.
        switch ((int) signalEMA) {
            case 0:
            case 1:
                volume.setImageResource(R.drawable.voice0);
                break;
            case 2:
            case 3:
                volume.setImageResource(R.drawable.voice1);
                break;

            case 4:
            case 5:
                volume.setImageResource(R.drawable.voice2);
                break;

            case 6:
            case 7:
                volume.setImageResource(R.drawable.voice3);
                break;

            case 8:
            case 9:
                volume.setImageResource(R.drawable.voice4);
                break;

            case 10:
            case 11:
                volume.setImageResource(R.drawable.voice5);
                break;

            default:
                volume.setImageResource(R.drawable.voice5);
                break;
        }
    }

    /**
     * 底部对话列表数据刷新和分页刷新
     */
    public List<InteractionMessage> allBtmConList = new ArrayList<InteractionMessage>();
    public List<InteractionMessage> showList = new ArrayList<InteractionMessage>();

    /**
     * Called with showList. The first call creates the adapter over that list; later calls only
     * notify it. Then the list is scrolled as below.
     */
    public void fillBtmConListData(List<InteractionMessage> btmBeans) {
        if (ObjTool.isNotNull(btmBeans)) {
            if (!ObjTool.isNotNull(btmListAdapter)) {
                btmListAdapter = new InteractionMessageAdapter(btmBeans, context);
                mPullRefreshScrollView.setAdapter(btmListAdapter);
                mPullRefreshScrollView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                            }
                        });
            } else {
                btmListAdapter.notifyDataSetChanged();
            }
            // On a history page fmid is set, so the scroll goes to the first old row. For example,
            // 10 rows before and a 20-message page adding 40 rows gives size 50, and selection 50
            // - 10 = 40.
            if (ObjTool.isNotNull(fmid)) {
                // 加载了更早的消息，跳转到之前位置
                mPullRefreshScrollView.getRefreshableView().setSelection(
                        showList.size() - index);
            } else {
                // 首次加载，跳到底部
                mPullRefreshScrollView.getRefreshableView().setSelection(
                        showList.size() - 1);
            }
        }
    }

    // 数据填充
    private InteractionMessageAdapter btmListAdapter;

    /**
     * 加载对话数据
     */
    public void loadData(String sort, String position, String channelId, AudioInfo audioInfo) {
        // Switches to another channel. It stores the section and label, clears both lists and the
        // paging state, and refreshes any adapter so it shows nothing. Then it fetches the newest
        // page.
        this.wCat = sort;
        this.mLabel = position;
        this.audioInfo = audioInfo;
        this.channelId = channelId;
        allBtmConList.clear();
        showList.clear();
        fmid = "";
        index = 0;
        // The adapter already wraps showList, so notifying it after the clear shows an empty list
        // until the new data arrives.
        if (ObjTool.isNotNull(btmListAdapter)) {
            btmListAdapter.notifyDataSetChanged();
        }
        loadOrFreshDataFromNet(btmListCallBack);
    }

    /**
     * 从网络加载数据或刷新底部对话列表
     */
    public void loadOrFreshDataFromNet(NetCallBack btmListCallBack) {
        loadBtmConData(btmListCallBack);
    }

    /**
     * 底部对话列表
     */
    NetCallBack btmListCallBack = new NetCallBack() {
        @Override
        public void onError(Object... objs) {
            mPullRefreshScrollView.onRefreshComplete();
            AppTool.tsMsg(context, objs[0] + "");
        }

        @Override
        public void onSuccess(Object... objs) {
            // index is set to the number of rows shown before this page, and
            // fillBtmConListData uses it to restore the scroll position.
            isPullFresh = true;
            mPullRefreshScrollView.onRefreshComplete();
            if (ObjTool.isNotNull(objs)) {
                if (ObjTool.isNotNull(objs[0])) {
                    ArrayList<InteractionMessage> cbs = (ArrayList<InteractionMessage>) objs[0];
                    index = showList.size();

                    // The three reversals put the new page in front of the old messages in its own
                    // order. For example, old [C,D] and page [A,B] become [D,C]+[B,A], then
                    // reversed [A,B,C,D]. cbs itself is left reversed.
                    Collections.reverse(allBtmConList);
                    Collections.reverse(cbs);
                    allBtmConList.addAll(cbs);
                    Collections.reverse(allBtmConList);

                    // A reply row c, of type "3" with the text from MessageHelper.getReply() and
                    // its message's time, is added after every message of the new page, and
                    // these rows are put ahead of the rows already shown.
                    List<InteractionMessage> rows = new ArrayList<InteractionMessage>();
                    for(int i=0;i<cbs.size();i++){
                        InteractionMessage c=new InteractionMessage();
                        c.setFm_type("3");
                        c.setFm_message(MessageHelper.getReply());
                        c.setFm_time(allBtmConList.get(i).getFm_time());
                        rows.add(allBtmConList.get(i));
                        rows.add(c);
                    }
                    // Putting the rows at position 0 keeps the older history above what was
                    // already on screen.
                    showList.addAll(0, rows);

                    fillBtmConListData(showList);
                }
            }

        }
    };

    /**
     * 发送评论
     */
    NetCallBack sendCommentCallBack = new NetCallBack() {
        @Override
        public void onError(Object... ts) {
            sendMessageFailure();
        }

        @Override
        public void onSuccess(Object... ts) {
            // The server's reply text becomes a type "3" row and is also stored through
            // MessageHelper.setReply by sendMessage.
            ReturnInfo cdtvInfo = (ReturnInfo) ts[0];
            sendMessage("3", cdtvInfo.getMessage(), false);
        }
    };

    /**
     * 上传语音
     */
    NetCallBack uploadCallBack = new NetCallBack() {

        @Override
        public void onSuccess(Object... objs) {
            // The upload result becomes a type "3" row and is stored as the reply text in the same
            // way.
            sendMessage("3", objs[0] + "", false);
        }

        @Override
        public void onError(Object... objs) {
            AppTool.tsMsg(context, objs[0] + "");
            sendMessageFailure();
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_to_text:// 切换为键盘输入
                audio_linearLayout.setVisibility(View.GONE);
                text_linearLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.change_to_audio:// 切换为语音输入
                audio_linearLayout.setVisibility(View.VISIBLE);
                text_linearLayout.setVisibility(View.GONE);
                break;
            case R.id.send_message:// 发送消息
                sendmessage();
                break;

        }
    }

    public void playAudio(int flag) {
        LogUtils.e("flag==" + flag);
        Intent intent = new Intent(context.getApplicationContext(),
                AudioPlayService.class);
        // Builds the service intent from audioInfo's live URL and name and
        // ActivityHelper.position, and passes isLiving 1.
        intent.putExtra("url", audioInfo.getFc_android_liveurl());
        intent.putExtra("position", ActivityHelper.position);
        intent.putExtra("flag", flag);
        intent.putExtra("isLiving", 1);
        intent.putExtra("title", audioInfo.getFc_name());
        intent.putExtra("content", audioInfo.getFc_name());
        context.startService(intent);
    }

    /**
     * 刷新界面,更新最后一条消息状态
     */
    public void sendMessage(String type, String time, String msglength, boolean needResend) {
        // Appends a row stamped with the current time and scrolls to the end. Despite its name,
        // the time parameter holds the message text or file path, and msglength holds the clip
        // duration.
        if ("3".equals(type)) {
            MessageHelper.setReply(time);
        }
        interactionMessage = new InteractionMessage();
        interactionMessage.setFm_type(type);
        interactionMessage.setFm_time(DateTool.parseDateString(
                TimeUtil.getCurrentTime(), "yyyy-MM-dd HH:mm:ss"));
        interactionMessage.setFm_msglength(msglength);
        interactionMessage.setFm_message(time);
        interactionMessage.setNeedResend(needResend);
        showList.add(interactionMessage);

        upDataChange();
        mPullRefreshScrollView.getRefreshableView().setSelection(
                showList.size() - 1);
    }

    /**
     * Same as the four-argument form but sets no message length. It is used for text and reply
     * rows.
     */
    public void sendMessage(String type, String time, boolean needResend) {
        if ("3".equals(type)) {
            MessageHelper.setReply(time);
        }
        interactionMessage = new InteractionMessage();
        interactionMessage.setFm_type(type);
        interactionMessage.setFm_time(DateTool.parseDateString(
                TimeUtil.getCurrentTime(), "yyyy-MM-dd HH:mm:ss"));
        interactionMessage.setFm_message(time);
        interactionMessage.setNeedResend(needResend);
        showList.add(interactionMessage);

        upDataChange();
        mPullRefreshScrollView.getRefreshableView().setSelection(
                showList.size() - 1);
    }

    /**
     * Creates the adapter over showList the first time a row is added before any history has
     * loaded; otherwise it only notifies the adapter.
     */
    private void upDataChange() {
        if (ObjTool.isNotNull(btmListAdapter)) {
            btmListAdapter.notifyDataSetChanged();
        } else {
            btmListAdapter = new InteractionMessageAdapter(
                    showList, context);
            mPullRefreshScrollView.setAdapter(btmListAdapter);
        }
    }

    /**
     * 根据返回code设置发送消息发送失败
     */
    public void sendMessageFailure() {
        // Flags whichever row is last at the time the error arrives. Rows added after the send
        // would therefore be flagged instead of the sent one.
        showList.get(showList.size() - 1).setNeedResend(true);

        upDataChange();
    }

    /**
     * Last row built by sendMessage; each call replaces it.
     */
    private InteractionMessage interactionMessage;

    class PullRefreshListener implements
            PullToRefreshBase.OnRefreshListener2<ListView> {
        private PullToRefreshListView listView;

        public PullRefreshListener(PullToRefreshListView listView) {
            this.listView = listView;
        }

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            // Uses the first message in allBtmConList, which after each page is the first message
            // of the latest page, as the anchor for the next request. With no messages, fmid keeps
            // its value.
            if (ObjTool.isNotNull(allBtmConList) && allBtmConList.size() > 0) {
                fmid = allBtmConList.get(0).getFm_id();
            }
            loadOrFreshDataFromNet(btmListCallBack);
        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ListView> refreshView) {
        }

    }
}
