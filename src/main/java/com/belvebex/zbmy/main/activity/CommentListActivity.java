/*
 * Comment list screen for one content item. Category, content id, title and topic flag come from
 * the Intent, and XCommentPListView loads the comments. Every touch event also feeds a
 * GestureDetector with this activity as its listener, so a rightward fling anywhere on the screen
 * goes back.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.view.XCommentPListView;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowComment;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowCommentTopic;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.PhoneUtil;

/**
 * @Title: 评论列表
 */
public class CommentListActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {

    XCommentPListView commentListView;
    LinearLayout headerLayout;
    LinearLayout mainHeaderLayout;


    String catId;
    String conId;
    String conTitle;
    boolean isTopic;

    PopupWindowComment commentPopup;
    PopupWindowCommentTopic topicPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_commlist);
        init();
    }

    void init() {
        context = this;
        initViews();
        setupHeaderBar();
    }

    @Override
    public void initViews() {
        super.initViews();
        commentListView = (XCommentPListView) findViewById(R.id.com_lv);
        //region ...设置颜色....
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.headRl);
        RelativeLayout rlBar = (RelativeLayout) findViewById(R.id.headerBar);
        // Region 2 switches to a white header, preferring headRl and falling back to headerBar,
        // which is why the title is forced black in setupHeaderBar.
        switch (CustomApplication.regionId) {
            case 2:
                if (rl != null)
                    rl.setBackgroundColor(getResources().getColor(R.color.cwzx_white));
                else if (rlBar != null)
                    rlBar.setBackgroundColor(getResources().getColor(R.color.cwzx_white));
                break;
            default:
                break;
        }
        //endregion
    }

    @Override
    public void setupHeaderBar() {
        super.setupHeaderBar();
        catId = getIntent().getStringExtra("catID");
        conId = getIntent().getStringExtra("conID");
        conTitle = getIntent().getStringExtra("conTitle");
        isTopic = getIntent().getBooleanExtra("isTopic", false);
        // The right button is hidden and the back button background is removed so the plain header
        // matches the white bar.
        headerHolder.headTitleTv.setText("评论");
        headerHolder.headRightTv.setVisibility(View.GONE);
        headerHolder.headTitleTv.setTextColor(getResources().getColor(R.color.cwzx_black));
        headerHolder.headLeftTv.setBackgroundDrawable(null);
        headerHolder.headLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // The header "評論"-style label passed last is the same fixed text used for the title.
        commentListView.initCatID(catId, conId, conTitle, isTopic, "评论");
        mainView = (LinearLayout) findViewById(R.id.main);
        // Touches on the main container go to the same gesture detector; dispatchTouchEvent
        // already feeds it every event.
        mainView.setOnTouchListener(this);
    }

    //------------------------------------------
    private GestureDetector gestureDetector = new GestureDetector(this);
    int page = 1;
    private LinearLayout mainView = null;
    private float swipeThreshold = 0;

    /**
     * Feeds the detector before normal dispatch, so flings are seen even when a child such as the
     * list consumes the touch. It always reports the event as handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {

        gestureDetector.onTouchEvent(e);
        super.dispatchTouchEvent(e);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Goes back only for a rightward fling whose horizontal distance, converted by
        // PhoneUtil.px2dip, exceeds 150. For a start at x 100 and an end at x 500, the rightward
        // difference is checked, and a converted value of 200 triggers goBack.
        if ((PhoneUtil.px2dip(context, e1.getX() - e2.getX()) <= 150) && (PhoneUtil.px2dip(context, e2.getX() - e1.getX()) > 150)) {
            goBack();
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {

        return false;
    }

}
