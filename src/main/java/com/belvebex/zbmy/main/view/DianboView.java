/*
 * Builds a tabbed pager from a block's menus. Each menu whose type_data special_field is "9"
 * becomes an XHomeViewNew loaded with its catid and banner_catid, and each menu with "8" becomes a
 * ZhuanlanView for its catid; other types add no page. Menus come from the Block passed to the
 * constructor or, without one, from JSON cached on disk. Construction inflates the layout, shows
 * the loading view and fills the pager at once.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvebex.zbmy.main.adapter.DianboPagerAdapter;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.PagerTab;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播视图
 * 
 */

public class DianboView extends FrameLayout {
	protected View loadingView;
	protected PagerTab pagerTab;
	protected ViewPager mViewPager;

	protected List<Block.MenusEntity> menus;

	private List<View> views = new ArrayList<View>();

	private List<String> names = new ArrayList<String>();

    /**
     * Set only by the two-argument constructor; without it initData reads the cached file instead.
     */
    private Block bpBlcok;

	public DianboView(Context context,Block bpBlock) {
		super(context);
        // Must be assigned before init(), because init calls initData, which reads this field.
        this.bpBlcok = bpBlock;
		init();
	}
	public DianboView(Context context) {
		super(context);
		init();
	}
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_db, this);
		loadingView = findViewById(R.id.loading_view);
		loadingView.setVisibility(View.VISIBLE);
		pagerTab = (PagerTab) findViewById(R.id.pagertab);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		initData();
	}

	public void initData() {

        if(ObjTool.isNotNull(bpBlcok)){
            menus = bpBlcok.getMenus();
        }else{
            // Fallback parses the JSON cached at CACHE_DIR + "sys" and takes the menus of the first
            // block whose name equals the fixed string below.
            String googleJsonStr = FileTool.readFile(AppConfig.CACHE_DIR + "sys");
            if(ObjTool.isNotNull(googleJsonStr)){
                Gson gson = new Gson();
                // The TypeToken keeps the generic SystemInfoNew type so Gson can fill the
                // SingleResult wrapper.
                SingleResult<SystemInfoNew> systemInfo = gson.fromJson(googleJsonStr, new TypeToken<SingleResult<SystemInfoNew>>() {
                }.getType());
                SystemInfoNew siN = systemInfo.getData();

                List<Block> blocks = siN.getBlocks();

                for(Block block : blocks){
                    if("\u6893\u6f7c\u70b9\u64ad".equals(block.getName())){
                        menus = block.getMenus();
                        break;
                    }
                }
            }
        }

        // With no menus from the branches above, or an empty list, no page is built, so the
        // loading view stays shown and the content stays hidden.
        if (menus == null) {
            return;
        }
        for(int i = 0; i < menus.size(); i ++){
            Block.MenusEntity menu = menus.get(i);
            String type = menu.getType_data().getSpecial_field();
            if ("9".equals(type)) {
                // 热点；
                String catid = menu.getType_data().getCatid();
                String banner_catid  = menu.getType_data().getBanner_catid();
                XHomeViewNew bannerView = new XHomeViewNew(getContext());
                bannerView.loadData(catid,banner_catid,"","","");
                // views and names grow together, so page i and tab title i match in the adapter.
                views.add(bannerView);
                names.add(menu.getName());
            }

            if ("8".equals(type)) {
                // 专栏；
                String zl_catids = menu.getType_data().getCatid();

                ZhuanlanView zhuanlanView = new ZhuanlanView(getContext());
                zhuanlanView.initPaneData(zl_catids);
                views.add(zhuanlanView);
                names.add(menu.getName());
            }

            // The adapter is rebuilt on each pass and holds the pages added so far, so after the
            // last pass it holds all of them with tab 0 selected. Because the loading view is
            // hidden inside the loop, any non-empty menu list hides it, even when no menu has type
            // 8 or 9.
            DianboPagerAdapter adapter = new DianboPagerAdapter(views, names);
            mViewPager.setAdapter(adapter);
            pagerTab.setViewPager(mViewPager);
            pagerTab.selectTab(0);
            loadingView.setVisibility(View.GONE);
            findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
        }

        
        
	}
}
