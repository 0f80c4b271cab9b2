/*
 * Builds a tabbed page from the menus of block "5" in the cached system-info file. initData parses
 * the cache, adds one column title per menu and one page view per menu, chosen by its
 * special_field, then setupAdapter installs the pager and loads tab 0. Swiping
 * (PageChangeListener) and tapping a column (ColumnSelectListener, through setCurrentItem) both
 * end in updateDeviceId followed by loadTab. deviceId is shared state that updateDeviceId rewrites
 * before each load, and loadTab passes it to XHomeViewNew pages.
 */
package com.belvebex.zbmy.main.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.model.ChannelEntity;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.view.AudioChannelView;
import com.belvebex.zbmy.main.view.DianboView;
import com.belvebex.zbmy.main.view.QuxianView;
import com.belvebex.zbmy.main.view.WebInnerOpenView;
import com.belvebex.zbmy.main.view.XHomeViewNew;
import com.belvebex.zbmy.main.view.YanJieItemView2;
import com.belvebex.zbmy.main.view.ZbChannelView;
import com.belvebex.zbmy.main.view.ZbChannelView_jt;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class ShiTingFragment extends BaseFragment
{

    protected ViewPager viewPager;
    protected WebInnerOpenView innerOpenView;
    /**
     * Index of the tab most recently loaded.
     */
    private int currentIndex;
    /**
     * One entry per menu name, index-aligned with menus and pages.
     */
    private List<ChannelEntity> channels = new ArrayList<>();
    private List<View> pages = new ArrayList<View>();
    protected ViewPagerAdapter pagerAdapter;
    protected YanJieItemView2 columnView;
    /**
     * Menus of the last block with id "5"; indexes match pages and channels.
     */
    protected List<Block.MenusEntity> menus;
    /**
     * Non-empty only when the last menu checked has special_field "7".
     */
    private String deviceId = "";

    /**
     * Picks the load call by the page view's runtime type; the first matching instanceof branch
     * wins.
     */
    private void loadTab(int index) {
        currentIndex = index;
        Block.MenusEntity menusEntity = menus.get(index);
        View view = pagerAdapter.getPage(index);
        if (view instanceof ZbChannelView) {
            ((ZbChannelView) view).loadLiveData(menusEntity.getType_data().getCatid());
        } else if (view instanceof AudioChannelView) {
            ((AudioChannelView) view).loadLiveData(menusEntity.getType_data().getCatid());
        } else if (view instanceof DianboView) {
            // nothing to load for this page
        } else if (view instanceof ZbChannelView_jt) {
            ((ZbChannelView_jt) view).loadLiveData(menusEntity.getType_data().getCatid(), "", 0);
        } else if (view instanceof WebInnerOpenView) {
            // loaded once when the page is created
        } else if (view instanceof QuxianView) {
            ((QuxianView) view).initData();
        } else if (view instanceof XHomeViewNew) {
            // For special_field "7" the catid is replaced by "-3" and deviceId is passed. On the
            // first load, deviceId is set for menu 0 by setupAdapter.
            if("7".equals(menusEntity.getType_data().getSpecial_field())){
                ((XHomeViewNew) view).loadData("-3", menusEntity.getType_data().getBanner_catid(), "视听" + menusEntity.getName(), buildTitle(menusEntity.getName()), deviceId);
            }else{
                ((XHomeViewNew) view).loadData(menusEntity.getType_data().getCatid(), menusEntity.getType_data().getBanner_catid(), "视听" + menusEntity.getName(), buildTitle(menusEntity.getName()), deviceId);
            }
        }

        // Each tab load, including the first, sends a "nav_click" action log labelled
        // "<title>_<menu name>".
        clickInfo.setLabel(buildTitle(menusEntity.getName()));
        MATool.getInstance().sendActionLog(getActivity(), buildTitle(menusEntity.getName()), "nav_click", JSONHelper.toJSON(clickInfo));
    }

    private void initView(View v) {
        columnView = (YanJieItemView2) v.findViewById(R.id.columnItemView);
        viewPager = (ViewPager) v.findViewById(R.id.vpViewPager);
        // Keeps up to four pages on each side of the current one alive, so their loaded content
        // survives swipes.
        viewPager.setOffscreenPageLimit(4);
        initData();
    }

    /**
     * Uses PhoneUtil's device id only when the menu has type data with a type id and special_field
     * "7", and returns true then; every other case clears deviceId and returns false.
     */
    private boolean updateDeviceId(Block.MenusEntity menu) {
        boolean flag = false;
        if (ObjTool.isNotNull(menu) && ObjTool.isNotNull(menu.getType_data())
                && ObjTool.isNotNull(menu.getType_data().getType_id())) {
            if ("7".equals(menu.getType_data().getSpecial_field())) {
                flag = true;
                deviceId = PhoneUtil.getDeviceId(getActivity());
            } else {
                deviceId = "";
            }
        } else {
            deviceId = "";
        }
        return flag;
    }

    /**
     * Example: with title "视听" and menu name "News" the result is "视听_News".
     */
    private String buildTitle(String title) {
        return this.title + "_" + title;
    }

    private void initData() {

        // Set before any loadTab, which reads it through buildTitle.
        title = "视听";
        String locData = FileTool.readFile(AppConfig.CACHE_DIR + "sys");
        SystemInfoNew info = ((SingleResult<SystemInfoNew>) new Gson().fromJson(locData, new TypeToken<SingleResult<SystemInfoNew>>() {
        }.getType())).getData();
        List<Block> blocks = info.getBlocks();
        // If several blocks have id "5", channels collects menus from all of them while menus
        // keeps only the last block's list.
        for (int k = 0; k < blocks.size(); k++) {
            if ("5".equals(blocks.get(k).getBlock_id())) {
                menus = blocks.get(k).getMenus();
                for (int m = 0; m < menus.size(); m++) {
                    ChannelEntity cn = new ChannelEntity();
                    cn.setName(menus.get(m).getName());
                    channels.add(cn);
                }
            }
        }
        // The column height comes from the dp50 dimension, read in pixels and converted back to
        // dip.
        columnView.initColumn(channels, PhoneUtil.px2dip(getActivity(),getActivity().getResources().getDimensionPixelOffset(R.dimen.dp50)), new ColumnSelectListener());

        viewPager.setOnPageChangeListener(new PageChangeListener());

        View v = null;
        for (Block.MenusEntity menu : menus) {

            // Overwritten for every menu in the loop; setupAdapter recomputes it for menu 0 before
            // the first load.
            updateDeviceId(menu);

            // Values "1" to "6" pick specific view types; "7" and any other value both produce
            // XHomeViewNew.
            if ("1".equals(menu.getType_data().getSpecial_field())) {
                v = new ZbChannelView(getActivity());
            } else if ("2".equals(menu.getType_data().getSpecial_field())) {
                v = new AudioChannelView(getActivity());
            } else if ("3".equals(menu.getType_data().getSpecial_field())) {
                v = new DianboView(getActivity());
            } else if ("4".equals(menu.getType_data().getSpecial_field())) {
                v = new ZbChannelView_jt(getActivity());
            } else if ("5".equals(menu.getType_data().getSpecial_field())) {
                v = new WebInnerOpenView(getActivity(), 2);
                innerOpenView = (WebInnerOpenView) v;
                // Web pages load here, which is why loadTab does nothing for them; innerOpenView
                // keeps only the last one created.
                innerOpenView.initData();
            } else if ("6".equals(menu.getType_data().getSpecial_field())) {
                v = new QuxianView(getActivity());
            } else if ("7".equals(menu.getType_data().getSpecial_field())) {
                v = new XHomeViewNew(getActivity());
            } else {
                v = new XHomeViewNew(getActivity());
            }
            pages.add(v);
        }
        setupAdapter();
    }

    private void setupAdapter() {
        pagerAdapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // After the loop deviceId reflects the last menu, so it is recomputed for menu 0 before
        // tab 0 loads.
        updateDeviceId(menus.get(0));
        loadTab(0);
    }

    public WebInnerOpenView getInnerOpenView() {
        return innerOpenView;
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
            // Ignores indexes beyond the channel list.
            if (channels.size() > arg0) {
                updateDeviceId(menus.get(arg0));
                columnView.slidingAround(arg0);
                loadTab(arg0);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    public class ColumnSelectListener implements YanJieItemView2.OnItemSelectedListener {
        @Override
        public void onItemSelected(View v, ChannelEntity entity, int id) {
            // Loading happens in PageChangeListener once the pager's selected page changes.
            viewPager.setCurrentItem(id);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // rootView is kept, so the cache is parsed and pages are built only on first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shiting, container, false);
            initView(rootView);
        }

        return rootView;
    }


}
