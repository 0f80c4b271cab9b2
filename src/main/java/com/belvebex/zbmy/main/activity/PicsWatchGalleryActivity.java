/*
 * Shows a content item's pictures as a swipeable, zoomable gallery, with a caption and page
 * counter for each picture and like, favorite, share and comment actions. onCreate sets the layout
 * and calls initData, which stores context and label, binds views in initViews, then runs
 * setupHeaderBar to read the "conID"/"catID" extras, attach the shared click listener and start
 * loadContent. contentCallBack stores the fetched ContentStruct in the content field, which
 * showPictures, the click handler and the like and favorite requests all read afterwards. Network
 * results come back through NetCallBack fields that hide the loading indicator and update the
 * views. A near-stationary tap in the middle band of the screen closes the activity.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.AddFavoriteTask;
import com.belvebex.zbmy.main.task.CancelFavoriteTask;
import com.belvebex.zbmy.main.task.ThumbsUpTask;
import com.belvebex.zbmy.main.task.ContentTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.common.MessageHandler;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.PicStruct;
import com.belvebex.zbmy.main.model.ThumbsUp;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.ClickUtil;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowComment;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.ITask;
import com.ocean.net.ITaskListener;
import com.ocean.net.NetCallBack;
import com.ocean.net.Task;
import com.ocean.security.MD5Tool;
import com.ocean.util.AppTool;
import com.ocean.util.FileManager;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;
import com.ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

import java.util.ArrayList;
import java.util.List;

public class PicsWatchGalleryActivity extends BaseActivity {
    /**
     * Assigned only in contentCallBack.onSuccess, so it stays null until the content request
     * succeeds.
     */
    ContentStruct content;
    GalleryViewPager viewPager;
    TextView titleTv, pageNumTv, pageCountTv, descTv;
    TextView clickTextTv;//点击输入评论

    /**
     * One-based for display; showPage sets it to the pager's zero-based position plus one.
     */
    private int currentPage = 1;
    /**
     * Handed to the pager adapter. showPictures appends one URL per PicStruct in list order, so
     * adapter positions line up with getPictureurls indexes, which showPage relies on.
     */
    private List<String> picUrls = new ArrayList<String>();
    private ImageView img_like, img_share;
    protected CheckBox cb_like;
    protected TextView tv_likeCount;
    private View layout_like;
    private PopupWindowComment commentPopup;

    /**
     * 标记本次操作是点赞（true）还是取消赞（false）
     */
    private boolean zanCall = false;
    com.ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter galleryAdapter;

    /**
     * Read from the launching intent in setupHeaderBar. catId is also sent with like requests,
     * while the favorite calls use content.getCatid() instead.
     */
    String conId, catId;

    /**
     * A single listener serves every clickable view and dispatches on view id. Ids without a case,
     * such as the like layout's, fall to default and do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.headLeft:
                    goBack();
                    break;
                case R.id.headRight:
                    // isTopic is a string flag, and only the value "1" opens the item as a topic.
                    ContentNavigator.open(context, content.getCatid(), content.getId(), content.getTitle(), "1".equals(content.isTopic));
                    break;
                case R.id.titTv:
                    // Tapping the title toggles the caption between shown and fully removed from
                    // layout.
                    if (descTv.getVisibility() == View.VISIBLE) {
                        descTv.setVisibility(View.GONE);
                    } else {
                        descTv.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.v_b_clicktext:
                    showCommentPopup();
                    break;
                // By the time onClick runs, the CheckBox has already flipped itself, so isChecked
                // reports the requested state. The code flips it back and disables the box until
                // the server answers, and zanCall records the target. For example, tapping an
                // unchecked box makes isChecked true, the box is reset to unchecked, zanCall
                // becomes true, and doLike(1) is sent. likeCallBack then checks it on success.
                case R.id.cb_zan: {
                    cb_like.setEnabled(false);
                    if (cb_like.isChecked()) {
                        cb_like.setChecked(false);
                        zanCall = true;
                        doLike(1);
                    } else {
                        cb_like.setChecked(true);
                        zanCall = false;
                        doLike(0);
                    }
                    break;
                }
                case R.id.img_share: {
                    // Ignores a share tap that comes too soon after the previous one.
                    if (ClickUtil.isFastClick()) return;
                    // A weekly-prize item is shared by title only. Any other item is shared with
                    // its URL and thumbnail.
                    if (content.isWeekPrize()) {
                        ShareHelper.shareWeekPrize(context, content.getTitle(), label);
                    } else {
                        ShareHelper.shareContent(context, content.getUrl(), content.thumb, content.getTitle(), label);
                    }
                    break;
                }
                case R.id.img_like: {
                    // A positive getIfinfavorite is the id of the existing favorite, which
                    // cancelFavorite sends back to the server. Zero or less means the item is not
                    // a favorite yet.
                    if (content.getIfinfavorite() > 0) {
                        cancelFavorite();
                    } else {
                        addFavorite();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    NetCallBack likeCallBack = new NetCallBack() {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object... objects) {
            hideLoading();
            cb_like.setEnabled(true);
            // Applies the state recorded at click time only now, so the box never shows a like the
            // server has not confirmed.
            cb_like.setChecked(zanCall);
            if (objects != null && objects.length > 0) {
                SingleResult<ThumbsUp> dynamicList = (SingleResult<ThumbsUp>) objects[0];
                // The server's fresh count replaces the shown one. A count of zero or less hides
                // the label with GONE.
                int likeCount = dynamicList.getData().getLike_count();
                if (likeCount > 0) {
                    tv_likeCount.setVisibility(View.VISIBLE);
                    tv_likeCount.setText("" + likeCount);
                } else {
                    tv_likeCount.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(Object... objects) {
            hideLoading();
            cb_like.setEnabled(true);
            // Restores the state the box had before the tap.
            cb_like.setChecked(!zanCall);
            AppTool.tsMsg(context, objects[0] + "");
        }
    };
    NetCallBack cancelFavCallBack = new NetCallBack() {

        @Override
        public void onSuccess(Object... objects) {
            hideLoading();
            AppTool.tsMsg(context, "取消收藏成功");
            // Resetting to 0 makes the next tap on the icon take the add-favorite branch.
            content.setIfinfavorite(0l);
            img_like.setImageResource(R.drawable.shoucang);
        }

        @Override
        public void onError(Object... objects) {
            hideLoading();
            AppTool.tsMsg(context, objects[0] + "");
        }
    };
    NetCallBack addFavCallBack = new NetCallBack() {

        @Override
        public void onSuccess(Object... objects) {
            hideLoading();
            AppTool.tsMsg(context, "收藏成功");
            // The task must deliver the new favorite id as a Long in objects[0]. Storing it lets a
            // later cancel send that id.
            content.setIfinfavorite((Long) objects[0]);
            img_like.setImageResource(R.drawable.shoucang_ysc);
        }

        @Override
        public void onError(Object... objects) {
            hideLoading();
            AppTool.tsMsg(context, objects[0] + "");
        }
    };

    /**
     * location is the zero-based pager index. For example, location 2 in a five-picture set shows
     * that picture's alt text, "3" and " | 5".
     */
    void showPage(int location) {
        setDescription(content.getPictureurls().get(location).alt);
        currentPage = location + 1;
        pageNumTv.setText("" + currentPage);
        pageCountTv.setText(" | " + content.getPictureurls().size());
    }

    void setDescription(String pictureDescription) {

        descTv.setText(pictureDescription);

    }

    /**
     * The filled favorite icon is set only when the item is already a favorite. Otherwise the icon
     * from the layout is left unchanged.
     */
    NetCallBack contentCallBack = new NetCallBack() {

        @Override
        public void onSuccess(Object... objects) {
            hideLoading();
            if (ObjTool.isNotNull(objects)) {
                content = (ContentStruct) objects[0];
                if (content.getIfinfavorite() > 0) {
                    img_like.setImageResource(R.drawable.shoucang_ysc);
                }
                showPictures();
            }
        }

        @Override
        public void onError(Object... objects) {
            hideLoading();
            AppTool.tsMsg(context, objects[0] + "");
        }
    };


    /**
     * type 1 asks to like and 0 asks to unlike, as chosen by the click handler. The device id is
     * sent alongside the user id.
     */
    private void doLike(int type) {
        showLoading();
        new ThumbsUpTask(likeCallBack).execute(UserSession.getUserId(), catId, content.getId(),
                PhoneUtil.getDeviceId(context), Integer.valueOf(type));
    }


    protected int touchDownX;
    protected int touchDownY;
    protected int moveDeltaX;
    protected int moveDeltaY;
    protected View notTopicView;
    protected View headView;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches in the top band (header height plus 50 px) or in the bottom band (the height of
        // not_topic) pass straight through, so the buttons there keep working. With a 1920 px
        // screen, a 100 px header and a 200 px bottom view, only raw y from 150 to 1720 is
        // examined.
        int noTopicHeight = notTopicView.getHeight();
        int headBarHeight = headView.getHeight() + 50;
        float currentRawY = ev.getRawY();
        if (currentRawY > PhoneUtil.getDMHeight(context) - noTopicHeight || currentRawY < headBarHeight) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            // Down records the start point. Up measures the total movement.
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) ev.getRawX();
                touchDownY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                moveDeltaX = (int) ev.getRawX() - touchDownX;
                moveDeltaY = (int) ev.getRawY() - touchDownY;

                // 点击（几乎没有移动）时关闭页面
                if (Math.abs(moveDeltaX) < 10 && Math.abs(moveDeltaY) < 10) {
                    finish();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The comment popup is anchored bottom-center on headVpRl. INPUT_METHOD_NEEDED and
     * ADJUST_RESIZE let the soft keyboard push it up rather than cover the input.
     */
    private void showCommentPopup() {
        if (ObjTool.isNotNull(content)) {
            commentPopup = new PopupWindowComment((Activity) context,
                    content.getCatid(), content.getId(), content.getTitle(),
                    label,
                    null,
                    new PopupWindowComment.CommentListener() {

                        @Override
                        public void sentComment(String content, String username) {
                        }
                    });
            commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            commentPopup.showAtLocation((View) findViewById(R.id.headVpRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            LogUtils.e("showCommentPopWin():没有数据");
        }
    }


    /**
     * Carries download results from the worker thread to the handler's thread for the toasts: what
     * 1 means saved and 2 means failed.
     */
    private MessageHandler downloadHandler = new MessageHandler(this) {
        @Override
        protected void onHandleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    AppTool.tlMsg(context, "成功保存到" + AppConfig.IMAGE_SAVE_DIR);
                    break;
                case 2:
                    AppTool.tlMsg(context, "下载失败");
                    break;
            }
        }
    };

    private void downloadPic(String pic) {
        AppTool.tlMsg(context, "开始下载");
        // The saved file name is the MD5 of the URL plus its image suffix, so downloading the same
        // URL again targets the same file.
        Task t = FileManager.instance().downLoadFileToUrl(
                context,
                pic,
                AppConfig.IMAGE_SAVE_DIR +
                        MD5Tool.md5(pic) + StringTool.getImageSuffix(pic));
        if (t != null) {
            t.addListener(new ITaskListener<ITask>() {

                @Override
                public void onStarted(ITask task, Object from) {
                }

                @Override
                public void onCanceled(ITask task, Object from) {

                }

                @Override
                public void onSuccess(ITask task, Object[] objs) {
                    downloadHandler.sendEmptyMessage(1);
                }

                @Override
                public void onFail(ITask task, Object[] objs) {
                    downloadHandler.sendEmptyMessage(2);
                }
            });
            // Nothing is queued when no Task was returned. Otherwise the download runs on the
            // application's worker handler.
            CustomApplication.getWorkerHandler().post(t);
        }
    }

    private void cancelFavorite() {
        // Unlike addFavorite, this path does not check the login state first.
        showLoading();
        new CancelFavoriteTask(cancelFavCallBack)
                .execute(UserSession.getUserId(), content.getIfinfavorite());
    }

    private void addFavorite() {
        // A logged-out user is sent to the login screen, and the favorite is not retried
        // afterwards.
        if (UserSession.isLoggedIn()) {
            showLoading();
            new AddFavoriteTask(addFavCallBack).execute(
                    content.getCatid(),
                    content.getId(),
                    UserSession.getUserId());
            // A click event labeled "收藏" is logged only when the request is actually sent.
            clickInfo.setLabel("收藏");
            MATool.getInstance().sendActionLog(context, label, "btn_click", JSONArray.toJSONString(clickInfo));
        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    @Override
    protected void initViews() {
        // Must finish before setupHeaderBar, which attaches listeners to these views.
        // dispatchTouchEvent also reads notTopicView and headView on every touch.
        super.initViews();
        viewPager = (GalleryViewPager) findViewById(R.id.viewPager);

        descTv = (TextView) findViewById(R.id.descTv);
        descTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        titleTv = (TextView) findViewById(R.id.titTv);
        pageNumTv = (TextView) findViewById(R.id.pageNumTv);
        pageCountTv = (TextView) findViewById(R.id.pageNumCount);

        clickTextTv = (TextView) findViewById(R.id.v_b_clicktext);

        img_like = (ImageView) findViewById(R.id.img_like);
        img_share = (ImageView) findViewById(R.id.img_share);
        // 点赞功能
        layout_like = findViewById(R.id.zan_layout);

        cb_like = (CheckBox) findViewById(R.id.cb_zan);
        tv_likeCount = (TextView) findViewById(R.id.tv_zan_count);

        notTopicView = findViewById(R.id.not_topic);
        headView = findViewById(R.id.headRl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pics_watch_gallery);
        initData();
    }

    @Override
    protected void setupHeaderBar() {
        // Both extras come from the launching intent and are used as-is in the content request.
        conId = getIntent().getStringExtra("conID");
        catId = getIntent().getStringExtra("catID");
        titleTv.setOnClickListener(clickListener);
        img_like.setOnClickListener(clickListener);
        clickTextTv.setOnClickListener(clickListener);
        img_share.setOnClickListener(clickListener);
        // 点赞功能
        layout_like.setOnClickListener(clickListener);

        headerHolder.headLeftTv.setOnClickListener(clickListener);
        headerHolder.headRightTv.setOnClickListener(clickListener);
        // 点赞功能
        cb_like.setOnClickListener(clickListener);

        // Runs after every listener is attached, so views are ready when the content arrives.
        loadContent();
    }

    void initData() {
        // Set before initViews because label is later used by the share, comment popup and
        // action-log calls.
        context = this;
        label = getResources().getString(
                R.string.PicsWatchGalleryActivity);
        initViews();
        setupHeaderBar();
    }

    /**
     * Does nothing unless both the content and its picture list exist.
     */
    void showPictures() {
        if (ObjTool.isNotNull(content) && ObjTool.isNotNull(content.getPictureurls())) {
            for (PicStruct p : content.getPictureurls()) {
                picUrls.add(p.url);
            }

            // The adapter is created only once and reuses the same picUrls list.
            if (galleryAdapter == null) {
                galleryAdapter = new com.ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter(context, picUrls);
            }
            titleTv.setText(content.getTitle());

            // Keeps up to three pages on each side of the current one alive, so nearby pictures
            // don't reload when swiped back.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(galleryAdapter);
            galleryAdapter.setOnItemChangeListener(new com.ru.truba.touchgallery.GalleryWidget.BasePagerAdapter.OnItemChangeListener() {
                @Override
                public void onItemChange(int position) {
                    showPage(position);
                }
            });

            // 点赞功能
            if (content.getLike() == 1) {
                layout_like.setVisibility(View.VISIBLE);
                if (content.getLiked() > 0) {
                    cb_like.setChecked(true);
                } else {
                    cb_like.setChecked(false);
                }

                if (content.getLike_count() > 0) {
                    tv_likeCount.setVisibility(View.VISIBLE);
                    tv_likeCount.setText("" + content.getLike_count());
                } else {
                    // A zero count here uses INVISIBLE, which keeps the label's space, unlike the
                    // GONE used after a like request.
                    tv_likeCount.setVisibility(View.INVISIBLE);
                }
            }
            // The change listener fires only on a swipe, so the first page's caption and counter
            // are set directly here.
            showPage(0);
        }
    }

    void loadContent() {
        showLoading();
        // The user id is added to the request only when a user is signed in. Otherwise just the
        // category and content ids are sent.
        if (ObjTool.isNotNull(UserSession.getUserId())) {
            new ContentTask(contentCallBack).execute(catId, conId, UserSession.getUserId());
        } else {
            new ContentTask(contentCallBack).execute(catId, conId);
        }
    }

}
