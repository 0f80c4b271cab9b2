/*
 * Builds the service screen: a list whose headers are a banner gallery and a horizontal strip of
 * menu buttons, with paged content items below them. onCreateView inflates the layout once and
 * initViews wires pull-to-refresh and load-more. onViewCreated calls loadLocalData, which reads
 * cached menu and system JSON, builds the menu strip and adapter, finds the content and banner
 * category ids, and starts the first banner and content loads. The flags refreshing and pageNo
 * tell listCallBack whether to replace or append contentList. The phoneNumber set by a menu tap is
 * read later by the call dialog's listener.
 */
package com.belvebex.zbmy.main.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvebex.zbmy.main.adapter.ContentListAdapter4;
import com.belvebex.zbmy.main.activity.DizhenYujingListAct;
import com.belvebex.zbmy.main.activity.LoginActivity;
import com.belvebex.zbmy.main.activity.NXCZGActivity;
import com.belvebex.zbmy.main.activity.NXJPLMActivity;
import com.belvebex.zbmy.main.activity.NXJRCDActivity;
import com.belvebex.zbmy.main.activity.NXPeopleQueryActivity;
import com.belvebex.zbmy.main.activity.NXZBActivity;
import com.belvebex.zbmy.main.activity.SearchValueActivity;
import com.belvebex.zbmy.main.activity.TestActivity;
import com.belvebex.zbmy.main.activity.UHActivity;
import com.belvebex.zbmy.main.activity.ZhengwuHomeAct;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.ContentListTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.model.BmResultStruct;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.AutoSwitchGallery;
import com.belvebex.zbmy.main.view.dialog.SureSubmitDialog;
import com.belvebex.zbmy.main.view.refresh.PtrClassicFrameLayout;
import com.belvebex.zbmy.zizhou.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ocean.app.BaseApplication;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 服务fragment
 */
public class ServiceFragment extends BaseFragment {
    protected PtrClassicFrameLayout pullRefreshLayout;
    protected ListView listView;
    protected String categoryId, bannerCategoryId;                      //服务栏目id,服务轮播栏目id
    /**
     * Sub-menus of the first cached menu of type "menu5", shown as the horizontal button strip.
     */
    protected List<LeftMenu> leftMenus;
    /**
     * Last banner items received. They are handed to bannerGallery only when the list is
     * non-empty.
     */
    protected ArrayList<ContentStruct> bannerList;
    protected AutoSwitchGallery bannerGallery;
    protected ContentListAdapter4 contentAdapter;                        //内容适配器
    protected SureSubmitDialog submitDialog;
    /**
     * The same list object is given to contentAdapter, so it is changed in place and then
     * notifyDataSetChanged is called, never reassigned.
     */
    List<ContentStruct> contentList = new ArrayList<>();
    private boolean refreshing;                                          //是否刷新
    /**
     * Starts at 1, is reset to 1 on pull-to-refresh, goes up by one on each load-more, and goes
     * back down when a load-more fails.
     */
    private int pageNo = 1;
    /**
     * Set by a "menu24" tap just before the confirm dialog opens. dialogClickListener reads it
     * when OK is pressed.
     */
    private String phoneNumber = "";                                    //拨打的电话

    /**
     * 列表数据(刷新与加载更多)
     */
    NetCallBack listCallBack = new NetCallBack() {
        @Override
        public void onError(Object... params) {
            // On error the list is left unchanged and only the refresh indicator is stopped.
            // A failed load-more steps the page back so the same page is requested again.
            if (!refreshing && pageNo > 1) {
                pageNo--;
            }
            pullRefreshLayout.refreshComplete();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object... params) {
            // params[0] is expected to be the page's ArrayList<ContentStruct>. A refresh replaces
            // the list; a load-more appends to it. Both stop the refresh indicator.
            if (ObjTool.isNotNull(params)) {
                ArrayList<ContentStruct> tempList = (ArrayList<ContentStruct>) params[0];
                if (refreshing) {
                    pullRefreshLayout.refreshComplete();
                    contentList.clear();
                    contentList.addAll(tempList);
                    // The listener looks items up in contentList at click time, so rows appended
                    // by later pages are clickable without installing it again.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Positions count the header views first. With the banner, menu strip
                            // and divider headers (3), position 3 maps to contentList index 0.
                            int index = position - listView.getHeaderViewsCount();
                            // 点击头部或尾部时不处理
                            if (index < 0 || index >= contentList.size()) {
                                return;
                            }
                            ContentStruct contentStruct = contentList.get(index);
                            ContentNavigator.openContent(getActivity(), contentStruct,
                                    "\u773c\u754c_\u8981\u95fb", "\u5217\u8868");
                        }
                    });

                } else {
                    pullRefreshLayout.refreshComplete();
                    contentList.addAll(tempList);
                }
                contentAdapter.notifyDataSetChanged();
            }
        }

    };

    /**
     * Called once per inflated root view. It only wires views and listeners, and starts no loads
     * itself.
     */
    private void initViews(View view) {
        pullRefreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pulltorefresh);
        listView = (ListView) view.findViewById(R.id.listview);
        ((TextView) view.findViewById(R.id.headTitle)).setText("\u670d\u52a1");
        //头部
        View header = View.inflate(getActivity(), R.layout.service_header, null);
        // Inflated with no parent. It becomes the first list header, above the menu strip that
        // buildMenuHeader adds later.
        bannerGallery = (AutoSwitchGallery) header.findViewById(R.id.auto_scroll_gallery);

        listView.addHeaderView(header);
        //刷新
        pullRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Set before the loads start, so listCallBack.onSuccess takes the replace branch
                // and clears the old items.
                refreshing = true;
                loadBanner();//刷新Banner List
                // pageNo is reset before loadContent, because loadContent reads it as the page to
                // request.
                pageNo = 1;
                loadContent();
            }
        });
        pullRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                refreshing = false;
                // The page is advanced before the request. listCallBack.onError steps it back if
                // this load fails.
                pageNo++;
                loadContent();
            }
        });
    }

    /**
     * Only the first entry of menu.getValues() is used as the link. The menu name becomes the page
     * title.
     */
    private void openMenuLink(LeftMenu menu) {
        // Links on the server's own host get authcode, ua and from=android as query parameters.
        // A '?' (or '&' when the link has a query) is always added, so without an auth code the
        // link ends in it.
        if (ContentNavigator.isOwnSite(menu.getValues()[0])) { //该地址额外附带from参数
            // For example, a link that already has the query x=1, opened with an auth code,
            // becomes the link followed by ?x=1&authcode=…&ua=…&from=android.
            String newsUrl = menu.getValues()[0] + (menu.getValues()[0].contains("?") ? "&" : "?");
            if (ObjTool.isNotNull(UserSession.getAuthCode())) {
                newsUrl += "authcode=" + URLEncoder.encode(UserSession.getAuthCode()) + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT) + "&from=android";
            }
            ContentNavigator.openUrl(getActivity(), newsUrl, menu.getName(), null);
        } else if (menu.isNeedauth()) {
            // For links on other hosts that require auth, the same authcode and ua parameters are
            // appended, but without from=android.
            String newsUrl = menu.getValues()[0] + (menu.getValues()[0].contains("?") ? "&" : "?");
            if (ObjTool.isNotNull(UserSession.getAuthCode())) {
                newsUrl += "authcode=" + URLEncoder.encode(UserSession.getAuthCode()) + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT);
            }
            ContentNavigator.openUrl(getActivity(), newsUrl, menu.getName(), null);
        } else {
            // Neither the own host nor needauth applies, so the link opens exactly as given.
            ContentNavigator.openUrl(getActivity(), menu.getValues()[0], menu.getName(), null);
        }
    }

    /**
     * Adds one tappable item per menu, in list order, to a scrolling row. It then adds the row and
     * a divider as list headers and creates the adapter.
     */
    private void buildMenuHeader(List<LeftMenu> leftMenuList) {
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getActivity());
        horizontalScrollView.setHorizontalScrollBarEnabled(false);         //隐藏横向滚动条
        horizontalScrollView.setBackgroundColor(getResources().getColor(R.color.white));
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < leftMenuList.size(); i++) {
            View itemView = View.inflate(getActivity(), R.layout.item_service, null);
            String ic = leftMenuList.get(i).getIcon();
            String name = leftMenuList.get(i).getName();
            TextView tv = (TextView) itemView.findViewById(R.id.tv_text);
            tv.setText(name);
            // The menu object rides on the view's tag, so the single shared menuClickListener can
            // tell which item was tapped.
            itemView.setTag(leftMenuList.get(i));
            itemView.setOnClickListener(menuClickListener);
            ImageLoader.getInstance().displayImage(ic, (ImageView) itemView.findViewById(R.id.iv_icon), CustomApplication.displayOptions);
            linearLayout.addView(itemView);
        }
        horizontalScrollView.addView(linearLayout);
        // Headers are added before setAdapter below. This keeps the banner, strip and divider as
        // headers 0 to 2.
        listView.addHeaderView(horizontalScrollView);
        listView.addHeaderView(View.inflate(getActivity(), R.layout.view_line, null));
        // The adapter exists only after this runs. loadLocalData checks it for null to avoid
        // adding the headers twice.
        contentAdapter = new ContentListAdapter4(contentList, getActivity()); //内容适配器
        listView.setAdapter(contentAdapter);
    }

    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps on views whose tag is not a menu do nothing, because the whole dispatch sits
            // inside the null check.
            LeftMenu menu = (LeftMenu) v.getTag();
            Bundle b = new Bundle();
            if (ObjTool.isNotNull(menu)) {
                // Every tap is labelled on clickInfo with a fixed prefix and the menu name, before
                // the type is checked.
                clickInfo.setLabel("\u751f\u6d3b" + menu.getName());
                // Dispatch is by the menu's type string. Types not matched by any branch do
                // nothing.
                if ("menu0".equals(menu.getType())) {
                    if (ObjTool.isNotNull(menu.getValues())) {
                        b.putSerializable("title", menu.getName());
                        b.putSerializable("catId", menu.getValues()[0]);
                        // Unlike the other types that need values, "menu0" with no values does
                        // nothing and shows no message.
                        TranTool.toAct(getActivity(), NXJRCDActivity.class, b);
                    }
                } else if ("menu1".equals(menu.getType())) {
                    if (ObjTool.isNotNull(menu.getValues())) {
                    b.putSerializable("title", menu.getName());
                    b.putString("catId", menu.getValues()[0]);
                    // "menu1" opens its screen with toActClearTop, unlike the other types, which
                    // use toAct.
                    TranTool.toActClearTop(getActivity(), NXJPLMActivity.class, b);
                    } else {
                        AppTool.tsMsg(getActivity(), "\u680f\u76ee\u6570\u636e\u6709\u8bef");
                    }
                } else if ("menu2".equals(menu.getType())) {
                    if (ObjTool.isNotNull(menu.getValues())) {
                        b.putSerializable("title", menu.getName());
                        b.putSerializable("catId", menu.getValues()[0]);
                        TranTool.toAct(getActivity(), NXZBActivity.class, b);
                    } else {
                        AppTool.tsMsg(getActivity(), "\u680f\u76ee\u6570\u636e\u6709\u8bef");
                    }

                } else if ("menu4".equals(menu.getType())) {//以url载入目标页面,是否登录可控
                    if (ObjTool.isNotNull(menu.getValues())) {
                        // For "menu4", a logged-out user is sent to the login screen, and the link
                        // is not opened after login.
                        if (menu.isNeedlogin()) {//需要登录,如果已经登录则载入url,未登录则进入登录页面
                            if (UserSession.isLogin()) {
                                openMenuLink(menu);
                            } else {
                                TranTool.toAct(getActivity(), LoginActivity.class);
                            }
                        } else {//不需要登录,直接载入url
                            openMenuLink(menu);
                        }

                    }

                } else if ("menu5".equals(menu.getType())) {//服务政务
                    // "menu5" passes its whole sub-menu list on, rather than a category id.
                    if (ObjTool.isNotNull(menu.getSub_menu())) {
                        b.putSerializable("data", (Serializable) menu.getSub_menu());
                        b.putSerializable("title", menu.getName());
                        TranTool.toAct(getActivity(), ZhengwuHomeAct.class, b);
                    } else {
                        AppTool.tsMsg(getActivity(), "\u680f\u76ee\u6570\u636e\u6709\u8bef");
                    }
                } else if ("menu6".equals(menu.getType())) {
                    if (ObjTool.isNotNull(menu.getValues())) {
                        b.putSerializable("catId", menu.getValues()[0]);
                        b.putSerializable("title", menu.getName());
                        TranTool.toAct(getActivity(), UHActivity.class, b);
                    } else {
                        AppTool.tsMsg(getActivity(), "\u680f\u76ee\u6570\u636e\u6709\u8bef");
                    }
                } else if ("menu7".equals(menu.getType())) {
                    // The two ids are passed only when at least two values exist. The search
                    // screen opens either way, with just the title.
                    if (ObjTool.isNotNull(menu.getValues()) && menu.getValues().length >= 2) {
                        b.putString("keyWordCatId", menu.getValues()[0]);
                        b.putString("keyWordContendId", menu.getValues()[1]);
                    }
                    b.putSerializable("title", menu.getName());
                    TranTool.toAct(getActivity(), SearchValueActivity.class, b);
                } else if ("menu20".equals(menu.getType())) {
                    b.putSerializable("title", menu.getName());
                    TranTool.toAct(getActivity(), NXCZGActivity.class, b);
                } else if ("menu24".equals(menu.getType())) {//拨打电话
                    if (ObjTool.isNotNull(menu.getValues())) {
                    // The number is stored in the field rather than passed to the dialog listener,
                    // because that listener reads phoneNumber when OK is pressed.
                    phoneNumber = menu.getValues()[0];
                    submitDialog = new SureSubmitDialog(
                            getActivity(), R.style.MyDialog,
                            dialogClickListener, menu.getName(), "\u662f\u5426\u62e8\u6253" + phoneNumber + "?", 3);
                    submitDialog.SetListener(dialogClickListener);
                    submitDialog.show();
                    } else {
                        AppTool.tsMsg(getActivity(), "\u680f\u76ee\u6570\u636e\u6709\u8bef");
                    }
                } else if ("menu25".equals(menu.getType())) {//地震预警
                    TranTool.toAct(getActivity(), DizhenYujingListAct.class);
                } else if ("menu30".equals(menu.getType())) {
                    //水费与户主姓名
                    b.putString("type", BmResultStruct.TYPE_WATER);
                    // The water, electricity and gas types open the same query screen. They differ
                    // only in the type constant, and each passes the whole menu.
                    b.putSerializable("menu", menu);
                    TranTool.toAct(getActivity(), NXPeopleQueryActivity.class, b);
                } else if ("menu31".equals(menu.getType())) {
                    //电费与户主姓名
                    b.putString("type", BmResultStruct.TYPE_ELEC);
                    b.putSerializable("menu", menu);
                    TranTool.toAct(getActivity(), NXPeopleQueryActivity.class, b);
                } else if ("menu32".equals(menu.getType())) {
                    //气费与户主姓名
                    b.putString("type", BmResultStruct.TYPE_GAS);
                    b.putSerializable("menu", menu);
                    TranTool.toAct(getActivity(), NXPeopleQueryActivity.class, b);
                } else if ("menu33".equals(menu.getType())) {
                    // Three values are needed. They are passed in order as the three ids for
                    // openContentByIds.
                    if (ObjTool.isNotNull(menu.getValues()) && menu.getValues().length >= 3) {
                        ContentNavigator.openContentByIds(getActivity(), menu.getValues()[0], menu.getValues()[1], menu.getValues()[2], menu.getName()
                        );
                    } else {
                        AppTool.tsMsg(getActivity(), "\u83dc\u5355\u6570\u636e\u6709\u8bef");
                    }
                } else if ("menu21".equals(menu.getType())) {
                    TranTool.toAct(getActivity(), TestActivity.class);
                } else if ("menu100".equals(menu.getType())) {//提示对话框
                    // Shows the menu's type_value text under a fixed title. Both buttons only
                    // dismiss the dialog.
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    View view = View.inflate(getActivity(), R.layout.dialog_exchange_sure_submit, null);
                    dialog.setView(view, 0, 0, 0, 0);
                    TextView title = (TextView) view.findViewById(com.dou361.ijkplayer.R.id.title);
                    TextView info = (TextView) view.findViewById(R.id.message);
                    Button sure = (Button) view.findViewById(R.id.button_ok);
                    Button cancel = (Button) view.findViewById(R.id.button_cancle);
                    title.setText("\u6e29\u99a8\u63d0\u793a");
                    info.setText(menu.getType_value());
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }
    };

    SureSubmitDialog.MySWOnclickListener dialogClickListener = new SureSubmitDialog.MySWOnclickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_ok:
                    // ACTION_CALL places the call directly rather than opening the dialer, and it
                    // needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);

                    break;
                case R.id.button_cancle:
                    // Only the cancel branch dismisses the dialog. The OK branch leaves it open
                    // behind the call screen.
                    submitDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Runs on every onViewCreated. It reads the menu and system JSON from the cache files, then
     * starts the banner and first content loads.
     */
    private void loadLocalData() {
        // 加载菜单数据
        String menuPath = AppConfig.CACHE_DIR + "meuns";
        String menuJson = FileTool.readFile(menuPath);
        // The cached menu list is parsed with a TypeToken so that Gson builds LeftMenu elements
        // rather than generic maps.
        List<LeftMenu> leftMenuList = (List<LeftMenu>) new Gson().fromJson(menuJson, new TypeToken<List<LeftMenu>>() {
        }.getType());
        for (LeftMenu menu : leftMenuList) {
            if ("menu5".equals(menu.getType())) {
                leftMenus = menu.getSub_menu();
                // When the view is reused, contentAdapter already exists, so the strip and divider
                // headers are not added again.
                if (contentAdapter == null) {
                    buildMenuHeader(leftMenus);
                }
                break;
            }
        }
        //加载系统数据
        String sysPath = AppConfig.CACHE_DIR + "sys";
        String sysJson = FileTool.readFile(sysPath);
        SingleResult<SystemInfoNew> result = (SingleResult<SystemInfoNew>) new Gson().fromJson(sysJson, new TypeToken<SingleResult<SystemInfoNew>>() {
        }.getType());
        // Only the first block's menus are searched for the category ids.
        if (result.getData() != null && result.getData().getBlocks() != null && ObjTool.isNotNull(result.getData().getBlocks().get(0)) && ObjTool.isNotNull(result.getData().getBlocks().get(0).getMenus())) {
            List<Block.MenusEntity> mlist = result.getData().getBlocks().get(0).getMenus();
            for (Block.MenusEntity m : mlist) {
                // The entry with menu_id "3" supplies both ids. The first match wins.
                if ("3".equals(m.getMenu_id())) {
                    categoryId = m.getType_data().getCatid();
                    bannerCategoryId = m.getType_data().getBanner_catid();

                    break;
                }
            }
            loadBanner();
            // refreshing is set so the first page replaces contentList and installs the item click
            // listener.
            refreshing = true;
            loadContent();
        }

    }

    private void loadContent() {
        // With no categoryId, a message is shown and no request is made, so the list stays as it
        // was.
        if (ObjTool.isNotNull(categoryId)) {
            ContentListTask task = new ContentListTask(listCallBack);
            // The request uses the current pageNo, which callers set before calling this method.
            task.execute(categoryId, pageNo, "n", 20);
        } else {
            AppTool.tsMsg(getActivity(), "\u680f\u76eeID\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u83b7\u53d6\u6570\u636e");
        }
    }

    /**
     * 轮播
     */
    NetCallBack bannerCallBack = new NetCallBack() {
        @Override
        public void onError(Object... params) {
            // A banner error also stops the pull-to-refresh indicator, since a refresh runs both
            // loads at once.
            pullRefreshLayout.refreshComplete();
            AppTool.tsMsg(getActivity(), params[0].toString());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object... params) {
            pullRefreshLayout.refreshComplete();
            if (ObjTool.isNotNull(params)) {
                bannerList = (ArrayList<ContentStruct>) params[0];
                // An empty result leaves the gallery as it was. It is not hidden here.
                if (ObjTool.isNotNull(bannerList)) {
                    bannerGallery.setVisibility(View.VISIBLE);
                    bannerGallery.setData(bannerList, "", "\u5927\u56fe\u63a8\u8350");
                }

            }
        }
    };

    /**
     * Without a banner category id, the gallery is hidden and no request is made.
     */
    private void loadBanner() {
        if (ObjTool.isNotNull(bannerCategoryId)) {
            ContentListTask task = new ContentListTask(bannerCallBack);
            // The banner always requests page "1", whatever the list's current pageNo is.
            task.execute(bannerCategoryId, "1", AppConfig.CONTENT_TYPES[0], 5);
        } else {
            bannerGallery.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inherited rootView is kept between calls, so the layout is inflated and initViews
        // runs only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_service, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after every view creation, including when rootView is reused, so the cached data
        // and first loads are fetched again each time.
        loadLocalData();
    }

}
