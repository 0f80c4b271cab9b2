/*
 * Runs a room's shake-to-draw screen, driven by the room id from the launching intent. On creation
 * it requests the scrolling notice titles and the room's settings, and the room's sound files are
 * then downloaded into a per-room folder. A shake is accepted only when no popup is open, no sound
 * is playing and the screen is resumed. It stops the sensor, plays the shake sound and animation,
 * and after SHAKE_DELAY sends one draw request; soundHandler blocks further draws for eight
 * seconds. The draw reply adjusts the locally tracked coin count, picks an end sound, logs the
 * outcome and opens one of several popups whose listeners clear popupShowing. Rooms flagged for
 * authorization first ask for a code, which the server checks and which is sent with each draw.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Service;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.common.MessageHandler;
import com.belvebex.zbmy.main.model.Notice;
import com.belvebex.zbmy.main.model.RoomInfo;
import com.belvebex.zbmy.main.model.ShakeFun;
import com.belvebex.zbmy.main.model.ShakeResult;
import com.belvebex.zbmy.main.model.TvSound;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.task.NoticeListTask;
import com.belvebex.zbmy.main.task.RoomInfoTask;
import com.belvebex.zbmy.main.task.ShakeTask;
import com.belvebex.zbmy.main.task.VerifyCodeTask;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowEditor;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowListener;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowOneButton;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowTwoButton;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowTwoButtonIcon;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.ITask;
import com.ocean.net.ITaskListener;
import com.ocean.net.NetCallBack;
import com.ocean.net.Task;
import com.ocean.util.AppTool;
import com.ocean.util.FileManager;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 摇一摇
 */


public class NXXCYShakeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shake detector. It is stopped as soon as a shake is accepted and restarted by resetShake
     * once the draw finishes or is refused, so one shake cannot start several draws.
     */
    ShakeSensor shakeManager = null;

    private ImageView shakeImage = null;

    private PopupWindowTwoButton awardPopup = null;

    private PopupWindowTwoButton confirmPopup = null;

    private PopupWindowOneButton messagePopup = null;

    private PopupWindowTwoButtonIcon iconPopup = null;

    private PopupWindowEditor codePopup = null;

    /**
     * True while one of this screen's popups is open. The shake listener ignores shakes while it
     * is set, and every popup listener's button handlers clear it.
     */
    private boolean popupShowing = false;

    private UserInfo userInfo = null;

    /**
     * Coin count shown on screen. It is taken from the user entry with fc_id "0" on each resume,
     * then adjusted locally by draw results without a new server read.
     */
    private long goldCount = 0l;

    private MediaPlayer mediaPlayer = null;

    /**
     * Set while a MediaPlayer started by playResource or playFile is running, and cleared by its
     * completion listener or a failed start. New sounds and shakes are ignored while it is true.
     */
    private boolean playing = false;

    private TextView goldText = null;

    /**
     * Milliseconds between starting the shake animation and sending the draw request.
     */
    public static final int SHAKE_DELAY = 1900;

    Vibrator vibrator;

    private ImageView myAwardButton = null;

    private ImageView czgButton = null;

    private TextView noticeText = null;

    private List<Notice> notices = null;

    /**
     * Follows onResume/onPause so that shakes are only accepted while the screen is in the
     * foreground.
     */
    private boolean resumed = false;

    /**
     * Set in onDestroy. Late network callbacks and the delayed shake runnable check it before
     * touching popups, the sensor or the player.
     */
    private boolean destroyed = false;

    /**
     * Rate limit for draws: cleared when a draw request is sent and set again by message 3 eight
     * seconds later.
     */
    private boolean canShake = true;

    private ImageView shakeBg = null;

    private AnimationDrawable shakeAnimation;

    private TextView userNameText = null;

    private TextView costText = null;

    private TextView rulesText = null;

    private TextView roomNameText = null;

    /**
     * Room identifier from the intent extra "roomId". It is passed to every request and used to
     * build the per-room sound folder.
     */
    private String roomId = "";

    /**
     * Room settings from RoomInfoCallback; null until that request succeeds. The rules click
     * checks for this before using it.
     */
    private RoomInfo roomInfo = null;

    private ImageView headPortrait = null;

    private ImageView activityImage = null;

    private LinearLayout noticeLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clh_yyy_activity);
        roomId = getIntent().getStringExtra("roomId");
        // Without a room id nothing can be requested, so the screen closes instead of building its
        // popups and views.
        if (ObjTool.isNotNull(roomId)) {
            initPopups();
        } else {
            finish();
        }
    }

    //初始化弹出框
    private void initPopups() {
        // Assigns the context and label fields inherited from BaseActivity before the popups,
        // views and header are built.
        context = this;
        label = getResources().getString(R.string.NXXCYShakeActivity);
        // The two two-button popups get separate listeners, so their buttons lead to different
        // places. The code-entry popup is not built here; showEditorPopup creates it on first use.
        awardPopup = new PopupWindowTwoButton(this, new AwardPopupListener());
        confirmPopup = new PopupWindowTwoButton(this, new ConfirmPopupListener());
        iconPopup = new PopupWindowTwoButtonIcon(this, new IconPopupListener());
        messagePopup = new PopupWindowOneButton(this, new MessagePopupListener());
        // setupHeaderBar comes after initViews because it starts the notice and room requests,
        // whose callbacks write into the views found there.
        initViews();
        setupHeaderBar();
    }

    private void loadNotices() {
        // Argument order differs from loadRoomInfo: here the room id comes first, then the user
        // id.
        new NoticeListTask(new NoticeCallback()).execute(roomId, UserSession.getUserId());
    }

    private void loadRoomInfo() {
        new RoomInfoTask(new RoomInfoCallback()).execute(UserSession.getUserId(), roomId);
    }

    //弹出两个按钮的popup
    protected void showTwoButtonPopup(Spanned title, Spanned content, String leftBut, String rightBut) {
        // Used for the no-win result; its listener only dismisses on the left button and opens the
        // award list on the right one.
        awardPopup.initData(title, content, leftBut, rightBut);
        // Every popup here is anchored on the header view headRl and centered with no offset.
        awardPopup.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
        popupShowing = true;
    }

    //弹出一个按钮的popup
    protected void showOneButtonPopup(Spanned content, String btnString) {
        messagePopup.initData(content, "", btnString);
        messagePopup.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
        popupShowing = true;
    }

    //弹出输入框
    protected void showEditorPopup(Spanned title, String leftBtn, String rightBtn) {
        // Created on first use only; later calls reuse the same editor and just refresh its texts.
        if (!ObjTool.isNotNull(codePopup)) {
            codePopup = new PopupWindowEditor(this, new CodeInputListener());
        }
        codePopup.initData(title, leftBtn, rightBtn);
        // The editor needs the soft keyboard, so input mode and resize mode are set before each
        // display.
        codePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        codePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        codePopup.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
        popupShowing = true;
    }

    //弹出带图片的popup
    protected void showIconPopup(String imageUrl, Spanned content, String leftBtn, String rightBtn) {
        // Used for item prizes with the prize image URL. showIconMessage reuses the same popup
        // with an empty URL for coin prizes.
        iconPopup.initData(imageUrl, content, leftBtn, rightBtn);
        iconPopup.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
        popupShowing = true;
    }

    //弹出确定框
    protected void showConfirmPopup(Spanned title, Spanned content, String leftBtn, String rightBtn) {
        // Shown after a successful code check in paying rooms. Continuing dismisses it, while
        // cancelling or closing finishes the screen.
        confirmPopup.initData(title, content, leftBtn, rightBtn);
        confirmPopup.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
        popupShowing = true;
    }

    //弹出不带图片的图标popup
    protected void showIconMessage(Spanned content, String leftBtn, String rightBtn) {
        iconPopup.initData("", content, leftBtn, rightBtn);
        iconPopup.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
        popupShowing = true;
    }


    /**
     * Calls shake() directly, so it skips the login, popup and resumed checks that the sensor
     * listener applies; only the canShake window still limits requests.
     */
    public void linshi(View v) {
        shake();
    }

    @Override
    public void initViews() {
        super.initViews();
        vibrator = (Vibrator) getApplication().getSystemService(
                Service.VIBRATOR_SERVICE);
        shakeImage = (ImageView) findViewById(R.id.shake_imageView);
        goldText = (TextView) findViewById(R.id.textView_my_gold);
        rulesText = (TextView) findViewById(R.id.room_rules);
        noticeText = (TextView) findViewById(R.id.notice);
        userNameText = (TextView) findViewById(R.id.user_name);
        costText = (TextView) findViewById(R.id.cost_orange);
        shakeBg = (ImageView) findViewById(R.id.shake_bg);
        headPortrait = (ImageView) findViewById(R.id.headPortrait);
        roomNameText = (TextView) findViewById(R.id.room_name);
        activityImage = (ImageView) findViewById(R.id.image_m);
        noticeLayout = (LinearLayout) findViewById(R.id.linearLayout_noice);

        myAwardButton = (ImageView) findViewById(R.id.wdjp);
        czgButton = (ImageView) findViewById(R.id.czg);
        // The shake image's drawable must be an AnimationDrawable or this cast fails. It stays on
        // its first frame until a shake starts it.
        shakeAnimation = (AnimationDrawable) shakeImage.getDrawable();
        shakeAnimation.stop();
        shakeAnimation.selectDrawable(0);

        shakeManager = new ShakeSensor(this);
        shakeManager.setOnShakeListener(new ShakeSensor.ShakeListener() {

            @Override
            public void onShake() {
                // A shake counts only when no popup is open, no sound is playing and the screen is
                // resumed; while the shake sound plays, repeats are ignored as well.
                if (!popupShowing && !playing && resumed) {
                    // A user who is not logged in gets a one-button popup, which also blocks
                    // further shakes until it is dismissed.
                    if (!UserSession.isLogin()) {
                        showOneButtonPopup(Html
                                .fromHtml("亲，要登录才能玩哦！"), "确定");
                    } else {
                        shake();
                        // The sensor stays off until resetShake runs, which happens when the draw
                        // reply arrives or the request is refused as too fast.
                        shakeManager.stop();
                    }
                }
            }
        });
        rulesText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        czgButton.setOnClickListener(this);
        myAwardButton.setOnClickListener(this);
        rulesText.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to Main3Activity through goBack instead of simply finishing.
        // super.onKeyDown is not called, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set here so that callbacks arriving after this point skip their UI work.
        destroyed = true;
        if (shakeManager != null) {
            shakeManager.stop();
        }
        if (mediaPlayer != null) {
            // Releases the player and drops the reference; playResource and playFile also refuse
            // to run once destroyed is set.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Runs on every resume, so after returning from other screens the coin count is re-read
        // from the session, replacing local adjustments.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        if (UserSession.isLogin()) {
            // Shadows the field of the same name. The avatar below reads UserSession.userInfo
            // directly rather than this local value.
            UserInfo userInfo = UserSession.getUserInfo();
            if (userInfo == null)
                return;
            userNameText.setText(userInfo.getUsername());
            CustomApplication.instance.getImageLoader().displayImage(UserSession.userInfo.getAvatar(), headPortrait, CustomApplication.avatarOptions, CustomApplication.commonData);
            if (ObjTool.isNotNull(userInfo.getMymoney())) {
                for (UserInfo.MymoneyEntity money : userInfo.getMymoney()) {
                    // Only the entry with fc_id "0" supplies the coin count. If none matches,
                    // goldCount and its text keep their previous values.
                    if ("0".equals(money.getFc_id())) {
                        int count = money.getFum_gold();
                        goldText.setText("剩余小绵羊数：" + count);
                        goldCount = count;
                        break;
                    }
                }
            }
        } else {
            // Logged-out users get a toast here; the shake listener shows its own popup if they
            // shake anyway.
            AppTool.tlMsg(context, "亲，要登录才能玩哦！");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }


    @Override
    protected void goBack() {
        // Clears the stack back to Main3Activity. Used by the back key and by closing or
        // cancelling the code popup.
        TranTool.toActClearTop(context, Main3Activity.class);
    }

    public void shake_activity_back(View v) {
        // Unlike goBack, this only finishes the current screen.
        finish();
    }

    public void vibrate() {
        // In the Android pattern the first value is a pause: 100 ms off, 200 ms buzz, 100 ms off,
        // 200 ms buzz; -1 means no repeat.
        vibrator.vibrate(new long[]{100, 200, 100, 200}, -1);
    }

    /**
     * Last tap position reported by a popup listener.
     */
    private float touchX, touchY;

    /**
     * Listener for the no-win popup opened by showTwoButtonPopup.
     */
    class AwardPopupListener implements PopupWindowListener {

        @Override
        public void forkListener(float x, float y) {
            touchX = x;
            touchY = y;
            popupShowing = false;
            ContentNavigator.handleClick(context, x, y);
        }

        @Override
        public void leftButListener(float x, float y, final Object result) {
            touchX = x;
            touchY = y;
            popupShowing = false;
            ContentNavigator.handleClick(context, x, y);
        }

        @Override
        public void rightButListener(float x, float y) {
            touchX = x;
            touchY = y;
            ContentNavigator.handleClick(context, x, y);
            popupShowing = false;
            // The right button opens the award list with the stack cleared above it.
            TranTool.toActClearTop(context, NXUserAwardActivity.class);
        }

    }

    /**
     * Listener for the cost confirmation after a code check: the close icon and the right (cancel)
     * button finish the screen, while the left (continue) button only dismisses it.
     */
    class ConfirmPopupListener implements PopupWindowListener {

        @Override
        public void forkListener(float x, float y) {
            touchX = x;
            touchY = y;
            popupShowing = false;
            finish();
            ContentNavigator.handleClick(context, x, y);
        }

        @Override
        public void leftButListener(float x, float y, final Object result) {
            touchX = x;
            touchY = y;
            popupShowing = false;
            ContentNavigator.handleClick(context, x, y);
        }

        @Override
        public void rightButListener(float x, float y) {
            touchX = x;
            touchY = y;
            popupShowing = false;
            finish();
            ContentNavigator.handleClick(context, x, y);
        }
    }

    /**
     * Listener for prize popups: the right button opens the award list, and the other buttons only
     * dismiss.
     */
    class IconPopupListener implements PopupWindowListener {

        @Override
        public void forkListener(float x, float y) {
            touchX = x;
            touchY = y;
            popupShowing = false;
            ContentNavigator.handleClick(context, x, y);
        }

        @Override
        public void leftButListener(float x, float y, final Object result) {
            touchX = x;
            touchY = y;
            popupShowing = false;
            ContentNavigator.handleClick(context, x, y);
        }

        @Override
        public void rightButListener(float x, float y) {
            touchX = x;
            touchY = y;
            TranTool.toActClearTop(context, NXUserAwardActivity.class);
            popupShowing = false;
            ContentNavigator.handleClick(context, x, y);
        }
    }

    /**
     * Listener for one-button messages. Each path only clears popupShowing, so shakes are accepted
     * again.
     */
    class MessagePopupListener implements PopupWindowListener {

        @Override
        public void forkListener(float x, float y) {
            touchX = x;
            touchY = y;
            popupShowing = false;
        }

        @Override
        public void leftButListener(float x, float y, final Object result) {
            touchX = x;
            touchY = y;
            popupShowing = false;
        }

        @Override
        public void rightButListener(float x, float y) {
            popupShowing = false;
        }
    }


    /**
     * Code typed into the editor popup. It is sent with each draw request and stays null in rooms
     * that never ask for one.
     */
    private String inputCode = null;

    /**
     * Listener for the code-entry popup: closing or cancelling leaves through goBack, and
     * confirming sends the code for verification.
     */
    class CodeInputListener implements PopupWindowListener {

        @Override
        public void forkListener(float x, float y) {
            touchX = x;
            touchY = y;
            popupShowing = false;
            ContentNavigator.handleClick(context, x, y);
            goBack();
        }

        @Override
        public void leftButListener(float x, float y, final Object result) {
            // The editor passes the typed text as result. It is stored before the verification
            // reply arrives, and a later entry overwrites it.
            inputCode = (String) result;
            touchX = x;
            touchY = y;
            ContentNavigator.handleClick(context, x, y);
            // Verification request with user id, code and room id; a first result of 1 means the
            // code was accepted.
            new VerifyCodeTask(new NetCallBack() {

                @Override
                public void onSuccess(Object... t) {
                    if ((Integer) t[0] == 1) {
                        AppTool.tsMsg(context, "验证成功！");
                        // Paying rooms then ask the user to confirm the cost per draw; free rooms
                        // show nothing further.
                        if (roomInfo.fc_ispay > 0) {
                            showConfirmPopup(Html.fromHtml("摇奖提示"), Html.fromHtml("每次摇奖将消耗<font color=\"#e22d1e\">" + roomInfo.fc_ispay + "</font>个小绵羊"), "继续摇奖", "取消摇奖");
                        }
                    } else {
                        AppTool.tsMsg(context, "验证出错,请重新输入！");
                        // A wrong code reopens the same editor for another try.
                        showEditorPopup(Html.fromHtml("请输入"), "确定", "取消");
                    }
                }

                @Override
                public void onError(Object... t) {
                    AppTool.tlMsg(context, t[0] + "");
                }

            }).execute(UserSession.getUserId(), result, roomId);
            // Cleared right after sending, without waiting for the verification reply, so shakes
            // are accepted in the meantime.
            popupShowing = false;
        }

        @Override
        public void rightButListener(float x, float y) {
            popupShowing = false;
            ContentNavigator.handleClick(context, x, y);
            goBack();
        }
    }

    @Override
    public void onClick(View v) {
        // czg and the rules link open other screens. wdjp opens the award list without clearing
        // the stack, unlike the popup buttons.
        switch (v.getId()) {
            case R.id.czg:
                TranTool.toActClearTop(context, NXCZGActivity.class);
                break;
            case R.id.wdjp:
                TranTool.toAct(context, NXUserAwardActivity.class);
                break;
            case R.id.room_rules:
                // Rules are available only once room info has loaded; before that the tap does
                // nothing.
                if (ObjTool.isNotNull(roomInfo)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("info", roomInfo.fc_info);
                    TranTool.toAct(context, NXFJGZActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setupHeaderBar() {
        super.setupHeaderBar();
        // Both network loads start from here, so they run once per creation and not on each
        // resume.
        headerHolder.headLeftTv.setVisibility(View.VISIBLE);
        headerHolder.headTitleTv.setText("摇一摇");
        loadNotices();
        loadRoomInfo();
    }

    /**
     * Returns the animation to its first frame and re-arms the sensor that onShake stopped.
     */
    private void resetShake() {
        shakeAnimation.stop();
        shakeAnimation.selectDrawable(0);
        shakeManager.start();
    }

    public void shake() {
        // Starting this sound sets playing, which blocks other sounds until it completes.
        playResource(R.raw.shake);
        shakeAnimation.start();

        // 动画播放一段时间后再请求摇奖结果，8 秒内只允许请求一次
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Example: a draw sent at t=0 clears canShake and posts message 3 for t=8000 ms. A
                // shake whose delayed check runs before then gets the too-fast popup and a reset
                // instead of a request.
                if (canShake) {
                    new ShakeTask(new ShakeCallback()).execute(UserSession.getUserId(),
                            roomId, inputCode);
                    canShake = false;
                    soundHandler.sendEmptyMessageDelayed(3, 8000);
                } else if (!destroyed) {
                    showOneButtonPopup(Html.fromHtml("亲,摇得太快了,休息一下吧！"), "确定");
                    resetShake();
                }
            }
        }, SHAKE_DELAY);
    }

    /**
     * Handles the draw reply: on success t[0] is a ShakeResult, on failure it is the error
     * message.
     */
    class ShakeCallback implements NetCallBack {

        @Override
        public void onError(Object... t) {
            if (destroyed) {
                return;
            }
            // Re-arms shaking, then shows the error text in a one-button popup.
            resetShake();
            showOneButtonPopup(Html
                    .fromHtml("" + t[0]), "确定");
        }

        @Override
        public void onSuccess(Object... t) {
            // Re-arms only while the screen is alive; the result is still logged before the
            // destroyed check further down.
            if (!destroyed) {
                resetShake();
            }
            if (ObjTool.isNotNull(t)) {

                // Looks up the result's soundid among the room's end sounds in the downloaded
                // folder. It falls back to the bundled coin sound when there is no id, no room
                // info, no match or no file on disk.
                if (ObjTool.isNotNull(((ShakeResult) t[0]).soundid) && roomInfo != null && roomInfo.sound_end != null) {
                    String file = findSoundPath(((ShakeResult) t[0]).soundid, roomInfo.sound_end);
                    if (file != null && FileTool.isFileExist(file)) {
                        playFile(file);
                    } else {
                        playResource(R.raw.coin);
                    }
                } else {
                    playResource(R.raw.coin);
                }
                ShakeResult result = (ShakeResult) t[0];
                ShakeFun funView = new ShakeFun();
                funView.setShake_channel(roomId);
                // The time field is the first ten characters of TimeUtil.currentTime() as text.
                funView.setShake_time((TimeUtil.currentTime() + "").substring(0, 10));
                funView.setShake_gift(result);
                // The room, time and full result are logged as JSON before the destroyed check, so
                // they are sent even if the screen has closed.
                MATool.getInstance().sendActionLog(context, "单产品界面", "shake", JSONObject.toJSONString(funView));
                if (destroyed) {
                    return;
                }

                // Paid draws cost roomInfo.fc_ispay coins. Example: with 20 coins and fc_ispay 5,
                // a paid draw winning 3 gold gives 20 - 5 + 3 = 18.
                if ("1".equals(result.getIspay())) {
                    goldCount = goldCount - roomInfo.fc_ispay;
                }

                // num 0 means no prize. Otherwise type picks the popup: "item" shows its image,
                // and "gold" adds its count locally. Other types show no popup but still refresh
                // the count text.
                if (result.num == 0) {
                    showTwoButtonPopup(Html
                            .fromHtml("很遗憾，没中奖"), Html.fromHtml(result.message),
                            "继续摇奖", "我的奖品");
                } else if ("item".equals(result.type) && result.num != 0) {
                    showIconPopup(result.itemimg, Html
                            .fromHtml(result.message), "继续摇奖", "我的奖品");
                } else if (result.num != 0 && "gold".equals(result.type)) {
                    showIconMessage(Html
                            .fromHtml("恭喜获得<font color=\"#e22d1e\">"
                                    + result.num + "</font>个小绵羊"), "继续摇奖", "我的奖品");
                    goldCount = goldCount + result.num;
                }
                // The text reflects only the local tally until the next onResume reloads it.
                goldText.setText("剩余小绵羊：" + goldCount);
            }
        }
    }

    /**
     * Message codes: 1 after the sound downloads succeed (play the room's chosen start sound), 2
     * after they fail (bundled intro sound), and 3 eight seconds after a draw (allow drawing
     * again).
     */
    private MessageHandler soundHandler = new MessageHandler(this) {

        @Override
        protected void onMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // sound_now names which start sound to use; if it has no match, the bundled
                    // sound plays instead.
                    String start = findSoundPath(roomInfo.sound_now, roomInfo.sound_start);
                    if (start != null) {
                        playFile(start);
                    } else {
                        playResource(R.raw.into);
                    }
                    break;
                case 2:
                    playResource(R.raw.into);
                    break;
                case 3:
                    canShake = true;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns the path of the first sound whose id equals id, resolved by
     * FileTool.getAbsoluteFilePath against the per-room folder. It returns null for an empty list
     * or no match.
     */
    private String findSoundPath(String id, List<TvSound> tvSounds) {
        String path = null;
        if (ObjTool.isNotNull(tvSounds)) {
            for (TvSound sound : tvSounds) {
                if (sound.getFsd_id().equals(id)) {
                    path = sound.getFsd_path();
                    break;
                }
            }
            if (path != null) {
                // This folder must match the one passed to downLoadFileToUrls, or downloaded
                // sounds are never found.
                path = FileTool.getAbsoluteFilePath(path, "/cdtv_mobile/cwzx/sound/" + roomId + "/");
            }
        }
        return path;
    }

    /**
     * Handles the room settings reply and drives the rest of the setup: sounds, background, cost,
     * notices and the code prompt.
     */
    class RoomInfoCallback implements NetCallBack {

        @Override
        public void onSuccess(Object... t) {
            if (ObjTool.isNotNull(t)) {
                roomInfo = (RoomInfo) t[0];
                // Collects every start and end sound path so they are fetched in one download task
                // into the room's folder.
                List<String> urls = new ArrayList<>();
                if (ObjTool.isNotNull(roomInfo.sound_start)) {
                    for (TvSound sound : roomInfo.sound_start) {
                        urls.add(sound.getFsd_path());
                    }
                }
                if (ObjTool.isNotNull(roomInfo.sound_end)) {
                    for (TvSound sound : roomInfo.sound_end) {
                        urls.add(sound.getFsd_path());
                    }
                }
                Task task = FileManager.instance().downLoadFileToUrls(context, urls, "/cdtv_mobile/cwzx/sound/" + roomId + "/");
                // A null task plays the bundled intro sound at once instead of waiting for a
                // handler message.
                if (task != null) {
                    task.addListener(new ITaskListener<ITask>() {

                        @Override
                        public void onStarted(ITask task, Object data) {
                        }

                        @Override
                        public void onCanceled(ITask task, Object data) {
                        }

                        @Override
                        public void onFail(ITask task, Object[] t) {
                            soundHandler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onSuccess(ITask task, Object[] t) {
                            soundHandler.sendEmptyMessage(1);
                        }
                    });
                    // The listener is attached before the task is posted, so its outcome reaches
                    // soundHandler as message 1 or 2.
                    CustomApplication.getTaskQueue().post(task);
                } else {
                    LogUtils.w("XShakeActivity:获取声音接口成功但是没有下载地址");
                    playResource(R.raw.into);
                }
                CustomApplication.instance.getImageLoader().displayImage(roomInfo.fc_bgimage, shakeBg, CustomApplication.transparentOptions, CustomApplication.commonData);
                costText.setText(roomInfo.fc_ispay + " ");
                roomNameText.setText(roomInfo.fc_name);
                // Paying rooms show the notice bar and the activity text image; free rooms hide
                // the notices.
                if (roomInfo.fc_ispay > 0) {
                    activityImage.setImageResource(R.drawable.huodong_wenzi);
                    noticeLayout.setVisibility(View.VISIBLE);
                } else {
                    activityImage.setImageResource(R.drawable.huodong_icon_04);
                    noticeLayout.setVisibility(View.GONE);
                }
                // Rooms with fc_isauth "1" ask for a code right away, and that code is sent with
                // every later draw.
                if ("1".equals(roomInfo.fc_isauth)) {
                    showEditorPopup(Html.fromHtml("请输入验证码"), "确定", "取消");
                }
            } else {
                AppTool.tlMsg(context, "没有获取到房间信息");
            }
        }

        @Override
        public void onError(Object... t) {
            AppTool.tsMsg(context, t[0] + "");
            // A failed room load shows the message and closes the screen.
            finish();
        }
    }

    class NoticeCallback implements NetCallBack {

        @Override
        public void onSuccess(Object... t) {
            if (ObjTool.isNotNull(t)) {
                // Titles are joined, each followed by a semicolon and a full-width space, into one
                // line for the notice text.
                notices = (List<Notice>) t[0];
                StringBuilder builder = new StringBuilder();
                for (Notice notice : notices) {
                    builder.append(notice.fra_title).append(";　　");
                }
                noticeText.setText(builder.toString());
            }
        }

        @Override
        public void onError(Object... t) {
            AppTool.tsMsg(context, t[0] + "");
        }
    }

    /**
     * Only one sound plays at a time; while playing is true, or once the screen is destroyed, the
     * call is ignored. onCompletion clears the flag again.
     */
    private void playResource(int resourceId) {
        if (!playing && !destroyed) {
            // The previous player is released before a new one is created, so at most one
            // MediaPlayer is held.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // MediaPlayer.create prepares the bundled resource itself, so start can follow
            // directly.
            mediaPlayer = MediaPlayer.create(this, resourceId);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {


                @Override
                public void onCompletion(MediaPlayer mp) {
                    playing = false;
                }
            });
            try {
                mediaPlayer.start();
                // playing is set only after start succeeds; a failed start reports the error and
                // leaves it false.
                playing = true;
            } catch (IllegalStateException e) {
                reportError(e, context);
                LogUtils.e(context.getClass().getName() + ":playMusic()" + e.getMessage());
                playing = false;
            }
        }
    }

    /**
     * Plays a downloaded file under the same rules as playResource, building and preparing the
     * player synchronously from the path.
     */
    private void playFile(String path) {
        if (!playing && !destroyed) {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(path);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {


                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playing = false;
                    }
                });
                // prepare blocks until the file is ready. An unreadable path ends in the
                // IOException branch, which reports it and keeps playing false.
                mediaPlayer.prepare();
                mediaPlayer.start();
                playing = true;
            } catch (IllegalStateException e) {
                reportError(e, context);
                playing = false;
                LogUtils.e(context.getClass().getName() + ":playMusic(String path)" + e.getMessage());
            } catch (IOException e) {
                reportError(e, context);
                playing = false;
                LogUtils.e(context.getClass().getName() + ":playMusic(String path)" + e.getMessage());
            }
        }
    }
}
