/*
 * Shows a pull-to-refresh grid with a banner gallery as its header, filled either with column
 * categories or with menu entries from a cached menu block. A refresh, pulled by hand or started
 * by initPaneData, first loads up to five banner items when bannerId is set, then calls loadNext.
 * With a catId, loadNext runs CategoryListTask and each of its callbacks parses the cache file
 * CACHE_DIR/catId into the grid. Without a catId, it reads cached system info and shows the menus
 * of block "22". Item clicks use the same catId test to choose between categoryStructs and
 * subMenu, so catId must match what the grid currently shows.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.util.MATool;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.GridViewWithHeaderAndFooter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvebex.zbmy.main.adapter.CategoryAdapter2;
import com.belvebex.zbmy.main.adapter.MenuGridAdapter2;
import com.belvebex.zbmy.main.activity.UHActivity;
import com.belvebex.zbmy.main.task.CategoryListTask;
import com.belvebex.zbmy.main.net.ConListApi;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.ConListEntity;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.view.refresh.PtrClassicFrameLayout;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 导航视图
 */
public class ZhuanlanView extends FrameLayout {
    private Context mContext;
    private String columnStr = "";
    private boolean isColumnItemSucceed = false;
    // 列表适配器
    private CategoryAdapter2 zhuanLanListAdapter = null;
    /**
     * Adapter for menu mode; loadWeiXinData either notifies it or builds a new one.
     */
    private MenuGridAdapter2 weixinAdapter = null;

    /**
     * Backing list handed once to zhuanLanListAdapter; showView refills it in place so that
     * adapter keeps seeing the same list.
     */
    private List<CategoryStruct> catelistData = new ArrayList<CategoryStruct>();
    /**
     * Latest parsed column list, read by position in the click handler when catId is set.
     */
    private List<CategoryStruct> categoryStructs;
    /**
     * Menu list of the cached block whose id is WEIXIN_BLOCK_ID, read by position in the click
     * handler when catId is empty.
     */
    private List<Block.MenusEntity> subMenu;
    private View headerView;
    private PtrClassicFrameLayout mRefreshView;
    protected GridViewWithHeaderAndFooter gridView;
    private AutoSwitchGallery gallery;

    private List<ContentStruct> allGalleryList = new ArrayList<>();

    /**
     * Whether this is set chooses column mode over menu mode, both in loadNext and in the click
     * handler.
     */
    private String catId;
    /**
     * When empty, loadGalleryData skips the banner request and goes straight to loadNext.
     */
    private String bannerId;
    private String mLabel = "";
    /**
     * Only the three-argument initPaneData checks this, so only its first call starts a refresh.
     */
    private boolean isFirstLoad = true;

    private final String WEIXIN_BLOCK_ID = "22";

    public ZhuanlanView(Context context) {
        super(context);
        this.mContext = context;
        // The layout and listeners exist once this returns, so initPaneData may be called right
        // after construction.
        init();
    }

    private void dowloadColumnList() {
        CategoryListTask task = new CategoryListTask(columnCallBack);
        // Passes catId and a comma-separated field list; the callbacks below load the grid from
        // the cache file instead of reading their params.
        task.execute(catId, "catid,catname,full_path,itv_other,image");
    }

    /**
     * Both callbacks end the refresh, fill the grid from cached text when there is any, and finish
     * load-more with false.
     */
    NetCallBack columnCallBack = new NetCallBack() {

        @Override
        public void onError(Object... params) {
            mRefreshView.refreshComplete();
            // Columnist data is read back from the cache file CACHE_DIR/catId, and the grid
            // changes only if that file has text. columnStr is assigned here and in onSuccess.
            columnStr = FileTool.readFile(AppConfig.CACHE_DIR + "/" + catId);
            if (ObjTool.isNotNull(columnStr)) {
                readLocFile(columnStr);
            }
            mRefreshView.loadMoreComplete(false);
        }

        @Override
        public void onSuccess(Object... params) {
            mRefreshView.refreshComplete();
            // Set on success; the error path leaves it unchanged.
            isColumnItemSucceed = true;
            // The cache file is read again on every success and parsed when it has text.
            columnStr = FileTool.readFile(AppConfig.CACHE_DIR + "/" + catId);
            if (ObjTool.isNotNull(columnStr)) {
                readLocFile(columnStr);
            }
            mRefreshView.loadMoreComplete(false);
        }
    };

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.act_zhuanlan, this);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.zl_gridView);
        mRefreshView = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_gallery, null);
        // The header goes in here, before showView or loadWeiXinData sets any adapter.
        gridView.addHeaderView(headerView);
        gallery = (AutoSwitchGallery) headerView.findViewById(R.id.auto_scroll_gallery);

        // Keeps horizontal drags, such as swipes on the gallery, from being taken as a pull.
        mRefreshView.disableWhenHorizontalMove(true);
        mRefreshView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh turns load-more back on before reloading, since each load ends with
                // loadMoreComplete(false).
                if (!frame.isLoadMoreEnable()) {
                    frame.setLoadMoreEnable(true);
                }
                loadGalleryData();
            }

        });

        mRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Column mode: the tapped position indexes categoryStructs, is logged as a content
                // view, then opened.
                if (ObjTool.isNotNull(catId)) {
                    CategoryStruct categoryStruct = categoryStructs
                            .get(position);

                    ContentView contentView = new ContentView();
                    contentView.setCat_id("");
                    contentView.setContent_id(categoryStruct.getCatid());
                    contentView.setContent_title(categoryStruct.getCatname());
                    contentView.setContent_type("");
                    contentView.setSwitch_type("");
                    contentView.setIs_push("0");
                    // Keeps only the first 10 characters of the string form of TimeUtil.now().
                    contentView.setView_time(String.valueOf(TimeUtil.now())
                            .substring(0, 10));

                    // The log label joins mLabel and the category name, so label "news" with
                    // category "Sports" gives "news_Sports".
                    MATool.getInstance().sendActionLog(getContext(),
                            mLabel + "_" + categoryStruct.getCatname(),
                            "content_view",
                            JSONObject.toJSONString(contentView));

                    // A category whose first itv_other value is "1" opens UHActivity with its
                    // catId and title; any other category goes to ContentNavigator.
                    if (ObjTool.isNotNull(categoryStruct.getItv_other())
                            && "1".equals(categoryStruct.getItv_other().get(0)
                            .getValue())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("catId",
                                categoryStruct.getCatid());
                        bundle.putSerializable("title",
                                categoryStruct.getCatname());
                        TranTool.toAct(getContext(), UHActivity.class, bundle);
                    } else {
                        ContentNavigator.open(getContext(), categoryStruct, "", "");
                    }
                } else {
                    // Menu mode: the position indexes subMenu and the entry is opened with mLabel.
                    Block.MenusEntity menusEntity = subMenu.get(position);
                    ContentNavigator.open(mContext, null, menusEntity, mLabel, null);
                }

            }
        });
    }

    /**
     * Asks for page 1 with 5 items of the first content type. The gallery is filled only when
     * result is 1, but loadNext runs on every outcome, so the grid always loads after the banner
     * attempt.
     */
    private void loadGalleryData() {
        if (ObjTool.isNotNull(bannerId)) {
            ConListApi.getInstance().load(" ", bannerId, 1, 5, AppConfig.CONTENT_TYPES[0], new ResultCallback<SingleResult<ConListEntity>>() {
                @Override
                public void onSuccess(SingleResult<ConListEntity> result) {
                    if (null != result && result.getResult() == 1) {
                        //如果返回正确
                        allGalleryList = result.getData().getLists();
                        fillGalleryData(allGalleryList);
                        loadNext();
                    } else {
                        loadNext();
                    }
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    loadNext();
                }
            });
        } else {
            loadNext();
        }

    }

    /**
     * In menu mode the refresh is finished here right away, because the menu comes from a local
     * file; in column mode columnCallBack finishes it.
     */
    private void loadNext() {
        if (ObjTool.isNotNull(catId)) {
            dowloadColumnList();
        } else {
            loadWeiXinData();
            mRefreshView.refreshComplete();
            mRefreshView.loadMoreComplete(false);
        }
    }

    /**
     * 拉取缓存的微信菜单数据
     */
    private void loadWeiXinData() {
        // The old reference is kept so the check below can tell whether subMenu was replaced.
        List<Block.MenusEntity> oldMenu = subMenu;
        String systemInfoStr = FileTool.readFile(AppConfig.CACHE_DIR + "sys");
        if (ObjTool.isNotNull(systemInfoStr)) {
            Type type = new TypeToken<SingleResult<SystemInfoNew>>() {
            }.getType();
            // Parses the cached system info with Gson into SingleResult<SystemInfoNew>.
            SingleResult<SystemInfoNew> singleResult = new Gson().fromJson(systemInfoStr, type);
            if (ObjTool.isNotNull(singleResult.getData()) &&
                    ObjTool.isNotNull(singleResult.getData().getBlocks())) {
                // If several blocks carry id "22", the last one wins; if none does, subMenu keeps
                // its previous list.
                for (Block block : singleResult.getData().getBlocks()) {
                    if (WEIXIN_BLOCK_ID.equals(block.getBlock_id())) {
                        subMenu = block.getMenus();
                    }
                }
            }
        }
        // The adapter is built again when subMenu now refers to another list; otherwise it is only notified.
        if (ObjTool.isNotNull(weixinAdapter) && oldMenu == subMenu) {
            weixinAdapter.notifyDataSetChanged();
        } else {
            weixinAdapter = new MenuGridAdapter2(subMenu, mContext);
            gridView.setAdapter(weixinAdapter);
        }
    }

    private void readLocFile(String fileStr) {
        // categoryStructs is replaced before the check, so the grid updates only when the parse
        // gives a non-null list.
        categoryStructs = new CategoryListTask().parseList(fileStr);
        if (ObjTool.isNotNull(categoryStructs)) {
            showView(categoryStructs);
        }
    }

    /**
     * Shows the gallery with the items when the list has content and hides it otherwise.
     */
    private void fillGalleryData(List<ContentStruct> galleryList) {
        if (ObjTool.isNotNull(galleryList)) {
            if (ObjTool.isNotNull(gallery)) {
                gallery.setVisibility(View.VISIBLE);
                gallery.setData((ArrayList) galleryList, mLabel, "大图推荐");
            }
        } else {
            gallery.setVisibility(View.GONE);
        }
    }

    private void showView(List<CategoryStruct> data) {
        // Copies into catelistData so one adapter, made on the first call, keeps the same list and
        // later calls only notify it.
        catelistData.clear();
        catelistData.addAll(data);
        if (ObjTool.isNotNull(zhuanLanListAdapter)) {
            zhuanLanListAdapter.notifyDataSetChanged();
        } else {
            zhuanLanListAdapter = new CategoryAdapter2(catelistData,
                    getContext());
            gridView.setAdapter(zhuanLanListAdapter);
        }
    }

    /**
     * Starts a refresh on every call; bannerId and the label keep their earlier values.
     */
    public void initPaneData(String catId) {
        this.catId = catId;
        mRefreshView.autoRefresh();
    }

    /**
     * Stores all three values on every call, but refreshes only on the first; later values take
     * effect on the next pull.
     */
    public void initPaneData(String catId, String bannerId, String label) {
        this.catId = catId;
        this.bannerId = bannerId;
        this.mLabel = label;
        if (isFirstLoad) {
            mRefreshView.autoRefresh();
            isFirstLoad = false;
        }

    }


}
