/*
 * Pages through announcements inside a ViewPager, one AnnounceItemView per ContentStruct, with
 * previous, next and confirm buttons. fillPane builds the pages and an adapter over them. Each
 * page change goes through freshDot, which records the entry's id with ContentRecorder, puts its
 * keywords in the title and shows a position counter. The previous and next buttons step the pager
 * and show a toast at either end, and the confirm button calls the OnFinishListener. Every
 * constructor runs init, which finds the pager and text views that fillPane and freshDot need.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.util.tools.ContentRecorder;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class AnnounceView extends BaseFrameLayout {


    ViewPager viewPager;
    TextView tvLeft;
    TextView tvRight;
    TextView tvTitle;
    TextView tvBtm;
    TextView tvOk;
    /**
     * Pages built by the last fillPane call; the adapter keeps a reference to this list.
     */
    ArrayList<View> views = new ArrayList<View>();

    /**
     * Entries behind the pages, in the same order; freshDot and the next button index into it.
     */
    ArrayList<ContentStruct> list = new ArrayList<ContentStruct>();

    public AnnounceView(Context context) {
        super(context);
        init(context);
    }

    public AnnounceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnnounceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * i is a page index into list. For example, page index 2 of 5 entries shows the counter 3/5.
     */
    private void freshDot(int i) {
        if (ObjTool.isNotNull(list)) {
            ContentRecorder.record(list.get(i).getId());
            tvTitle.setText(list.get(i).getKeywords() + "");
            tvBtm.setText((i + 1) + "/" + list.size());
            tvBtm.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A null or empty childdata leaves the pager as it is. Each call builds views afresh from
     * childdata.
     */
    public void fillPane(ArrayList<ContentStruct> childdata) {
        if (ObjTool.isNotNull(childdata)) {
            // If the same list is passed again, clearing it first would also empty childdata
            // before the loop, so the clear runs only for a different list. A different list held
            // before is emptied in place.
            if (list != childdata) {
                list.clear();
            }
            list = childdata;
            AnnounceItemView announceItemView;
            views = new ArrayList<View>();
            for (ContentStruct c : childdata) {
                announceItemView = new AnnounceItemView(context);
                announceItemView.setData(c);
                views.add(announceItemView);
            }
            // Each call installs a new adapter over the freshly built pages. freshDot(0) then
            // fills the title and counter for the first page.
            AnnounceViewPagerAdapter announceViewPagerAdapter = new AnnounceViewPagerAdapter(views);
            viewPager.setAdapter(announceViewPagerAdapter);
            freshDot(0);
        }

    }

    /**
     * Serves the prebuilt views. Each page's key object is the view itself, which is why
     * isViewFromObject compares by identity.
     */
    class AnnounceViewPagerAdapter extends PagerAdapter {

        List<View> pageViews;

        public AnnounceViewPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the view at position rather than object; both are the same view here.
            container.removeView(pageViews.get(position));
        }

    }

    /**
     * Called when the confirm button is tapped.
     */
    public interface OnFinishListener {
        void onChannelClick();
    }

    OnFinishListener finishListener;

    public void setFinishClickListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    protected void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_home_top_view, this, true);
        tvLeft = (TextView) findViewById(R.id.tvLeft);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvBtm = (TextView) findViewById(R.id.tvBtm);
        tvOk = (TextView) findViewById(R.id.ok);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tvLeft.setOnClickListener(click);
        tvRight.setOnClickListener(click);
        tvOk.setOnClickListener(click);
        // Every page change, whether by swipe or by button, updates the title, the counter and the
        // read record through freshDot.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                freshDot(arg0);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * The current page index sets the bounds: with 4 entries, next on index 3 only shows the
     * toast. finishListener has no null check, so it must be set before confirm is tapped.
     */
    OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int tag = viewPager.getCurrentItem();
            switch (v.getId()) {
                case R.id.tvLeft:
                    if (tag == 0) {
                        // Toast saying this is already the first item.
                        AppTool.tsMsg(context, "已是第一条");


                    } else {
                        viewPager.setCurrentItem(tag - 1);
                    }
                    break;
                case R.id.tvRight:
                    if (tag == list.size() - 1) {
                        AppTool.tsMsg(context, "已是最后一条");

                    } else {
                        viewPager.setCurrentItem(tag + 1);
                    }
                    break;
                case R.id.ok:
                    finishListener.onChannelClick();
                    break;

                default:
                    break;
            }
        }
    };


}
