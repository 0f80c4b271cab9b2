/*
 * Shows swipeable category pages under a column indicator, for the category id and title passed as
 * extras. onCreate reads the extras, binds views and starts LoadCategoriesTask. On success,
 * showCategories builds one XHomeViewNew per category but loads data only into the first. Other
 * pages load when selected, either by swiping (PageChangeListener calls selectPage) or by tapping
 * the indicator (ItemSelectedListener). Both paths update currentIndex and currentCategory and
 * then call loadData on that page's view.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.LoadCategoriesTask;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.ItvOther;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.main.view.ColumnItemView;
import com.belvebex.zbmy.main.view.XHomeViewNew;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity {

    private TextView backButton;
    private TextView titleView;
    private ViewPager viewPager;
    private ColumnItemView columnIndicator;
    ViewPagerAdapter pagerAdapter;
    private String catId;
    private String title;
    int currentIndex;
    /**
     * Null until loading succeeds; the selection handlers index into it by page position.
     */
    ArrayList<CategoryStruct> categories;
    /**
     * Filter argument passed to loadData when a page is selected; the first page receives ""
     * directly.
     */
    String subFilter = "";
    /**
     * One view per category, in the same order, so page index and category index match.
     */
    List<View> pageViews = new ArrayList<>();
    CategoryStruct currentCategory;

    /**
     * Returns the value of the first itv_other entry whose type is "slide_catid". Returns "" when
     * the category, its list or such an entry is missing.
     */
    private String findSlideCatId(CategoryStruct category) {
        if(ObjTool.isNotNull(category) && ObjTool.isNotNull(category.getItv_other())){
            for (ItvOther it : category.getItv_other()) {
                if ("slide_catid".equals(it.getType()))
                    return it.getValue();
            }
        }
        return "";
    }

    protected void initViews() {
        backButton = (TextView) findViewById(R.id.headLeft);
        titleView = (TextView) findViewById(R.id.headTitle);
        columnIndicator = (ColumnItemView) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.vp);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewPager.setOnPageChangeListener(new PageChangeListener());

        RelativeLayout headerRl = (RelativeLayout) findViewById(R.id.headRl);
        // Region code 2 gets its own title-bar colour; other codes keep the layout default.
        switch (CustomApplication.regionId){
            case 2 :
                headerRl.setBackgroundColor(getResources().getColor(R.color.zizhou_titlebar_background));
                break;
            default:
                break;
        }
    }

    private void loadCategories() {
        NetCallBack netCallBack = new NetCallBack() {
            @Override
            public void onSuccess(Object... objects) {
                categories = (ArrayList<CategoryStruct>) objects[0];
                showCategories();
            }

            @Override
            public void onError(Object... objects) {
                String error = objects[0].toString();
                Toast.makeText(RecommendActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        };
        LoadCategoriesTask loadCategoriesTask = new LoadCategoriesTask(netCallBack);
        // The second argument names the category fields to fetch, including itv_other and
        // full_path, which the pages read later.
        loadCategoriesTask.execute(catId, "catid,catname,child,description,image,itv_setting,itv_other,full_path");
    }

    private void showCategories() {
        backButton.setBackgroundResource(R.drawable.back_btn_selector);
        titleView.setText(title);
        if(ObjTool.isNotNull(categories)){
            currentCategory = categories.get(0);
            columnIndicator.initColumn(
                    categories,
                    DensityUtil.pxToDp(context, context.getResources().getDimensionPixelOffset(R.dimen.dp30)),
                    new ItemSelectedListener()
            );

            for(int i = 0; i < categories.size(); i++){
                XHomeViewNew xh = new XHomeViewNew(context);
                // Only page 0 is loaded here, because ViewPager does not fire onPageSelected for
                // the initial page. The other pages wait until they are selected.
                if(i == 0){
                    xh.loadData(categories.get(i).getCatid(), findSlideCatId(currentCategory), StringTool.getParentCatName(currentCategory.getFull_path()), label, "");
                }
                pageViews.add(xh);
                // Called inside the loop: the first pass creates and sets the adapter, and later
                // passes call refresh so it sees the growing pageViews list.
                updatePagerAdapter();
            }
        }
    }

    private void updatePagerAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = new ViewPagerAdapter(pageViews);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.refresh();
        }
    }

    /**
     * viewpager改变的listener
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            columnIndicator.slidingAround(arg0);
            selectPage(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * 分类栏点击事件
     */
    public class ItemSelectedListener implements ColumnItemView.OnItemSelectedListener {
        @Override
        public void onItemSelected(View itemView, CategoryStruct cate, int position) {
            // When position differs from the current page, setCurrentItem also fires
            // onPageSelected, which runs selectPage for the same position.
            viewPager.setCurrentItem(position);
            currentIndex = position;
            currentCategory = categories.get(position);

            XHomeViewNew homeView = (XHomeViewNew) pagerAdapter.getView(position);
            homeView.loadData(categories.get(position).getCatid(),
                    findSlideCatId(currentCategory), StringTool.getParentCatName(currentCategory.getFull_path()),
                    label, subFilter);
        }
    }

    private void selectPage(int i) {
        currentIndex = i;
        currentCategory = categories.get(i);
        XHomeViewNew homeView = (XHomeViewNew) pagerAdapter.getView(i);
        homeView.loadData(categories.get(i).getCatid(),
                findSlideCatId(currentCategory), StringTool.getParentCatName(currentCategory.getFull_path()),
                label, subFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        Bundle args = getIntent().getExtras();
        // getExtras() returns null for an intent without extras. QuxianDetailActivity's menu35
        // branch supplies both catId and title.
        catId = args.getString("catId");
        title = args.getString("title");
        initViews();
        loadCategories();
    }
}
