/*
 * Shows a menu's categories as a column strip above a ViewPager holding one XHomeViewNew per
 * category. loadCategories fetches the list through CategoryListTask and, on error, parses the
 * cached copy stored under the menu's type value; either path goes to showCategories, which builds
 * the pages and loads only the first. Tapping a column or swiping a page goes through code that
 * sets currentIndex and currentCategory, loads that page and, for a swipe, logs a nav click.
 * onCreate must read the "item" and "TYPE_VALUE" extras before initViews, which shows the menu
 * name.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.CategoryListTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.ItvOther;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.main.util.ChannelUtil;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.main.view.ColumnItemView;
import com.belvebex.zbmy.main.view.XHomeViewNew;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.util.ArrayList;
import java.util.List;

public class TouTiaoActivity extends Activity{
    LeftMenu menu;
    protected String typeValue;
    private int currentIndex;
    private String extraParam;
    private OnClickInfo clickInfo;

    private TextView backButton,titleView;
    private ProgressBar progressBar;
    private ColumnItemView columnItemView;
    private ViewPager viewPager;
    private LinearLayout contentLayout;

    private List<CategoryStruct> categories = new ArrayList<CategoryStruct>();
    private CategoryStruct currentCategory = null;

    private ViewPagerAdapter pagerAdapter = null;
    private List<View> pageViews = null;
    /**
     * 获取轮播栏目ID
     *
     * @param parentCategory
     * @return
     */
    private String getSlideCatId(CategoryStruct parentCategory) {
        // Returns the value of the first itv_other entry whose type is "slide_catid", or "" when
        // the category or its list is missing or has no such entry.
        if (ObjTool.isNotNull(parentCategory) && ObjTool.isNotNull(parentCategory.getItv_other())) {
            for (ItvOther itvOther : parentCategory.getItv_other()) {
                if ("slide_catid".equals(itvOther.getType())) {
                    return itvOther.getValue();
                }
            }
        }
        return "";
    }

    private void initViews(){
        // One OnClickInfo is reused for every nav-click log, with only its label changed before
        // each send.
        clickInfo = new OnClickInfo();
        titleView = (TextView)findViewById(R.id.headTitle);
        backButton = (TextView)findViewById(R.id.headLeft);
        titleView.setText(menu.getName());
        backButton.setBackgroundResource(R.drawable.back_btn_selector);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        columnItemView = (ColumnItemView) findViewById(R.id.columnItemView);
        viewPager = (ViewPager) findViewById(R.id.vpViewPager);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        RelativeLayout headRl = (RelativeLayout)findViewById(R.id.headRl);
        switch (CustomApplication.regionId){
            case 2:
                headRl.setBackgroundColor(getResources().getColor(R.color.zizhou_titlebar_background));
                break;
        }
    }

    private void showCategories(List<CategoryStruct> list) {
        // Collects every category with catid "145", but only the first one collected is removed
        // from the list.
        List<CategoryStruct> toDel = new ArrayList<CategoryStruct>(); //要删除的栏目对象
        for (CategoryStruct item : list) {
            if (item.getCatid().equals("145")) {
                //这里获取到要删除的对象
                toDel.add(item);
            }
        }
        //这里判断要不要删
        if (ObjTool.isNotNull(toDel)) {
            list.remove(toDel.get(0));
        }
        // The list is copied into the categories field, so later index lookups use the filtered
        // list.
        categories.clear();
        //过滤掉栏目
        categories.addAll(list);
        currentCategory = categories.get(0);
        // The column height is the dp30 dimension converted from pixels back to dp before being
        // passed.
        columnItemView.initColumn(categories, DensityUtil.pxToDp(this, getResources().getDimensionPixelOffset(R.dimen.dp30)), new ColumnSelectListener());
        for (int i = 0; i < categories.size(); i++) {
            XHomeViewNew xHomeView = new XHomeViewNew(this);
            xHomeView.setTypeValue(typeValue);
            // Only the first page loads its data and logs a nav click here; the other pages are
            // created empty and load when selected.
            if (i == 0) {
                xHomeView.loadData(categories.get(i).getCatid(), getSlideCatId(categories.get(i)),
                        StringTool.getParentCatName(categories.get(i).getFull_path()), menu.getName(),"");
                clickInfo.setLabel(categories.get(i).getCatname());
                MATool.getInstance().sendActionLog(this, "头条", "nav_click", com.alibaba.fastjson.JSONArray.toJSONString(clickInfo));
            }
            // Pages are appended, so pageViews must be the new list that loadCategories creates
            // before each request.
            pageViews.add(xHomeView);

        }

        refreshPager();
    }

    /**
     * 判断当前选中栏目id是否为 -3
     */
    private boolean isSpecialCategory(int position){
        // Reads the category at the currentIndex field, not the position argument, so callers set
        // currentIndex before calling; it also updates currentCategory.
        currentCategory = categories.get(currentIndex);
        return "-3".equals(currentCategory.getCatid());
    }
    /**
     * 加载栏目数据，网络失败时读取缓存
     */
    private void loadCategories() {
        // A fresh page list per load, so showCategories appends to an empty list.
        pageViews = new ArrayList<View>();
        NetCallBack cb = new NetCallBack() {
            // 取缓存
            @Override
            public void onError(Object... objects) {
                // 显示缓存栏目
                String data = FileTool.readFile(AppConfig.CACHE_DIR+menu.getType_value());
                List<CategoryStruct> cates = new CategoryListTask().parseCategories(data);
                // 判断缓存是否为空，如果不为空则显示
                if (ObjTool.isNotNull(cates)) {
                    showCategories(cates);
                    contentLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(Object... objects) {
                //拉取网络的栏目
                List<CategoryStruct> catList = (List<CategoryStruct>) objects[0];
                // 判断栏目是否为空，如果不为空则显示
                if (ObjTool.isNotNull(catList)) {
                    showCategories(catList);
                    contentLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

            }
        };
        CategoryListTask task = new CategoryListTask(cb);
        // The second argument lists the category fields to request; itv_other and full_path are
        // used by getSlideCatId and getParentCatName.
        task.execute(menu.getType_value(), "catid,catname,child,description,image,itv_setting,itv_other,full_path", typeValue);
    }

    /**
     * 栏目选中事件回调接口
     */
    public class ColumnSelectListener implements ColumnItemView.OnItemSelectedListener {
        @Override
        public void onItemSelected(View view, CategoryStruct category, int position) {
            // The pager is moved first, and currentIndex is set before isSpecialCategory, which
            // reads that field.
            viewPager.setCurrentItem(position);
            currentIndex = position;
            currentCategory = categories.get(position);
            // Only catid "-3" gets an extra parameter from ChannelUtil; every other category
            // passes "".
            if (isSpecialCategory(position)) {
                extraParam = ChannelUtil.getCategoryParam(TouTiaoActivity.this);

            } else {
                extraParam = "";
            }

            // The category whose name matches this literal is not loaded; its page keeps whatever
            // it showed before.
            if(!"绵广".equals(currentCategory.getCatname())) {
                XHomeViewNew xHomeView = (XHomeViewNew) pagerAdapter.getItemView(position);
                xHomeView.setTypeValue(typeValue);
                xHomeView.loadData(currentCategory.getCatid(), getSlideCatId(currentCategory),
                        StringTool.getParentCatName(currentCategory.getFull_path()), menu.getName(),extraParam);
            }
        }
    }

    /**
     * 栏目滑动ViewPager事件回调接口
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int index) {

        }

        @Override
        public void onPageSelected(int index) {
            // Keeps the column strip in step with a swipe before loading and logging the newly
            // shown page.
            columnItemView.slidingAround(index);
            onCategorySelected(index);
        }


    }

    /**
     * 栏目切换事件
     *
     * @param position
     */
    private void onCategorySelected(int position) {
        // currentIndex is set first because isSpecialCategory reads it rather than its argument.
        currentIndex = position;
        currentCategory = categories.get(currentIndex);

        if (isSpecialCategory(currentIndex)) {
            extraParam = ChannelUtil.getCategoryParam(this);
        } else {
            extraParam = "";
        }
        if(!"绵广".equals(currentCategory.getCatname())) {
            XHomeViewNew xHomeView = (XHomeViewNew) pagerAdapter.getItemView(position);
            xHomeView.setTypeValue(typeValue);
            xHomeView.loadData(currentCategory.getCatid(), getSlideCatId(currentCategory),StringTool.getParentCatName(currentCategory.getFull_path()),
                    menu.getName(),extraParam);
        }

        // Logged under the same page label as the first page's log in showCategories, with the
        // selected category name as label.
        clickInfo.setLabel(currentCategory.getCatname());
        MATool.getInstance().sendActionLog(this, "头条", "nav_click", com.alibaba.fastjson.JSONArray.toJSONString(clickInfo));
    }

    /**
     * 刷新内容页面
     */
    private void refreshPager() {
        // The adapter is created once over pageViews; later calls only ask it to refresh.
        if (pagerAdapter == null) {
            pagerAdapter = new ViewPagerAdapter(pageViews);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.refresh();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tou_tiao);
        // The menu must be present, because initViews reads its name and loadCategories its type
        // value.
        menu = (LeftMenu)getIntent().getSerializableExtra("item");
        typeValue = getIntent().getStringExtra("TYPE_VALUE");
        initViews();
        loadCategories();
    }
}
