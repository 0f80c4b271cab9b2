/*
 * Shows a three-column grid of menu entries loaded for the region identifier passed in the
 * launching intent, and routes a tap on each entry to a screen chosen by the entry's type string.
 * onCreate binds the views and reads the extras, then loadMenus starts LoadMenusTask. Its success
 * callback stores the list in menus and only then attaches MenuAdapter, so the adapter is never
 * created before menus is set. Each bound cell gets its own MenuClickListener holding its
 * LeftMenu; the listener fills a Bundle or Intent, starts the target activity and, in most
 * branches, sends a "nav_click" action log through the shared clickInfo. On destroy, pending
 * network tasks are cancelled and the API configuration is reset.
 */
package com.belvebex.zbmy.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.activity.radio.AudioLiveListActivity;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.BaseNetTask;
import com.belvebex.zbmy.main.task.LoadMenusTask;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.helper.MessageHelper;
import com.belvebex.zbmy.main.util.region.RegionManager;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.app.BaseApplication;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.List;

public class QuxianDetailActivity extends BaseActivity {
    /**
     * Extra key under which typeValue is forwarded to TouTiaoActivity (as an Intent extra) and
     * LiveTvRadioActivity (inside the Bundle).
     */
    public static final String TYPE_VALUE_KEY = "TYPE_VALUE";

    /**
     * Value CustomApplication.regionId held when switchAreaCode ran; restoreAreaCode writes it
     * back.
     */
    private int savedAreaCode;
    /**
     * Region identifier read from the "typeValue" intent extra; it selects which menus
     * LoadMenusTask fetches and is forwarded to some targets.
     */
    private String typeValue;
    private String title;
    /**
     * Null until LoadMenusTask succeeds; MenuAdapter.getItemCount reads it directly, which is why
     * the adapter is only attached inside onSuccess.
     */
    private List<LeftMenu> menus;

    private TextView titleView;
    private TextView backButton;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * One analytics payload reused by every click; each branch overwrites its label just before
     * logging, so it only ever holds the latest tap.
     */
    private OnClickInfo clickInfo;

    /**
     * Snapshot taken when loading starts; onDestroy copies its santai server URL back into
     * ApiConfig.
     */
    private SystemInfoNew systemInfo;

    class MenuAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the grid layout manager supplies the cell's layout
            // params.
            View view = View.inflate(QuxianDetailActivity.this, R.layout.view_quxian_item, null);
            // The one-pixel right and bottom padding separates each cell from its right and lower
            // neighbours in the grid.
            view.setPadding(0, 0, 1, 1);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LeftMenu menu = menus.get(position);
            MenuViewHolder mh = (MenuViewHolder) holder;
            // The image is requested again on every bind, so a recycled holder shows the icon of
            // its new position.
            CustomApplication.instance.getImageLoader().displayImage(menu.getIcon(), mh.icon, CustomApplication.newsImageOptions, null);
            mh.label.setText(menu.getName());
            // A fresh listener on every bind keeps the click tied to the menu now at this
            // position, not the one the recycled holder showed before.
            mh.rootView.setOnClickListener(new MenuClickListener(menu));
        }

        @Override
        public int getItemCount() {
            return menus.size();
        }
        class MenuViewHolder extends RecyclerView.ViewHolder  {
            public View rootView;
            public ImageView icon;
            public TextView label;

            public MenuViewHolder(View view) {
                super(view);
                rootView = view;
                icon = (ImageView) view.findViewById(R.id.iv);
                label = (TextView) view.findViewById(R.id.tv);
            }
        }
    }

    /**
     * Dispatches on menu.getType(): each known type string opens one activity with its own
     * argument keys. An unknown type shows an upgrade prompt instead.
     */
    class MenuClickListener implements View.OnClickListener {

        private LeftMenu menu;

        MenuClickListener(LeftMenu item) {
            this.menu = item;
        }

        /**
         * Opens the first entry of getValues() as a web page. Own-site links get authcode, ua and
         * from=android parameters. Other links flagged needauth get authcode and ua only. All
         * remaining links open unchanged. Parameters are added only when the session has an auth
         * code, but the separator is always appended. For example, "page?a=1" with a code becomes
         * "page?a=1&authcode=…&ua=…&from=android", and "page" without a code becomes "page?".
         */
        private void openMenu(LeftMenu item) {
            //这里判断是否为微站站内链接，如果是则加authcode一起提交
            //规则为：当ApiConfig.authUrlPrefix存在，并且被链接中包含这个自定义key则认为是微站站内链接。
            if (ContentNavigator.isOwnSite(item.getValues()[0])) {//登陆后才添加authcode
                String authCodeUrl = "";
                // Chooses '&' when the URL already carries a query, otherwise '?', so the new
                // parameters extend the query instead of starting a second one.
                authCodeUrl = item.getValues()[0] + (item.getValues()[0].contains("?") ? "&" : "?");
                if (ObjTool.isNotNull(UserSession.getAuthCode())) {

                    // Encoding keeps characters such as '&', '=' or spaces inside the auth code or
                    // user agent from breaking the query string.
                    authCodeUrl += "authcode=" + URLEncoder.encode(UserSession.getAuthCode()) + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT) + "&from=android";
                }
                ContentNavigator.open(QuxianDetailActivity.this, authCodeUrl, item.getName(), null);
            } else if (item.isNeedauth()) {
                // A link outside the own site that still requires auth: the same suffix, but
                // without the from marker.
                String authCodeUrl = "";
                authCodeUrl = item.getValues()[0] + (item.getValues()[0].contains("?") ? "&" : "?");
                if (ObjTool.isNotNull(UserSession.getAuthCode())) {
                    authCodeUrl += "authcode=" + URLEncoder.encode(UserSession.getAuthCode()) + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT);
                }
                ContentNavigator.open(QuxianDetailActivity.this, authCodeUrl, item.getName(), null);
            } else {
                ContentNavigator.open(QuxianDetailActivity.this, item.getValues()[0], item.getName(), null);
            }
        }

        @Override
        public void onClick(View v) {
            // One Bundle per click; only the matching branch puts keys into it.
            Bundle args = new Bundle();
            // A null menu does nothing: no navigation and no log.
            if (ObjTool.isNotNull(menu)) {
                //头条
                if ("menu0".equals(menu.getType())) {
                    // This type is sent with an explicit Intent carrying the whole LeftMenu under
                    // "item", instead of going through TranTool and the Bundle.
                    Intent intent = new Intent(QuxianDetailActivity.this, TouTiaoActivity.class);
                    intent.putExtra("item", menu);
                    intent.putExtra(TYPE_VALUE_KEY, typeValue);
                    QuxianDetailActivity.this.startActivity(intent);
                    clickInfo.setLabel(menu.getName());
                    MATool.getInstance().sendActionLog(QuxianDetailActivity.this, menu.getName(), "nav_click", JSONArray.toJSONString(clickInfo));
                } else if ("menu2".equals(menu.getType()) || "menu9".equals(menu.getType()) || "menu10".equals(menu.getType())) {
                    if (ObjTool.isNotNull(menu.getType())) {
                        // The sub-menu list is cast to Serializable for the Bundle; a list type
                        // that isn't serializable would throw ClassCastException here.
                        args.putSerializable("data", (Serializable) menu.getSub_menu());
                        args.putString(TYPE_VALUE_KEY, typeValue);
                        TranTool.toAct(QuxianDetailActivity.this, LiveTvRadioActivity.class, args);
                        clickInfo.setLabel(menu.getName());
                        MATool.getInstance().sendActionLog(QuxianDetailActivity.this, menu.getName(), "nav_click", JSONArray.toJSONString(clickInfo));
                    } else {
                        AppTool.tsMsg(QuxianDetailActivity.this, "栏目数据有误");
                        return;
                    }
                    //h5webview的栏目
                } else if ("menu4".equals(menu.getType())) {
                    // With null values nothing opens, but the click is still logged below.
                    if (ObjTool.isNotNull(menu.getValues())) {
                        if (menu.isNeedlogin()) {
                            if (UserSession.isLogin()) {
                                this.openMenu(menu);
                            } else {
                                // Not logged in: the login screen opens and the chosen menu is not
                                // remembered, so the user must tap it again afterwards.
                                TranTool.toAct(QuxianDetailActivity.this, LoginActivity.class);
                            }
                        } else {
                            this.openMenu(menu);
                        }
                    }
                    clickInfo.setLabel(menu.getName());
                    MATool.getInstance().sendActionLog(QuxianDetailActivity.this, menu.getName(), "nav_click", JSONArray.toJSONString(clickInfo));
                    //政务菜单
                } else if ("menu5".equals(menu.getType())) {
                    if (ObjTool.isNotNull(menu.getSub_menu())) {
                        args.putSerializable("data", (Serializable) menu.getSub_menu());
                        args.putSerializable("title", menu.getName());
                        // Unlike the other branches, this one opens the target through TranTool's
                        // clear-top variant.
                        TranTool.toActClearTop(QuxianDetailActivity.this, ZhengwuHomeAct.class, args);
                    } else {
                        AppTool.tsMsg(QuxianDetailActivity.this, "栏目数据有误");
                    }
                    clickInfo.setLabel(menu.getName());
                    MATool.getInstance().sendActionLog(QuxianDetailActivity.this, menu.getName(), "nav_click", JSONArray.toJSONString(clickInfo));
                } else if ("menu6".equals(menu.getType())) {
                    if (ObjTool.isNotNull(menu.getValues())) {
                        args.putSerializable("catId", menu.getValues()[0]);
                        args.putSerializable("title", menu.getName());
                        TranTool.toAct(QuxianDetailActivity.this, UHActivity.class, args);
                    } else {
                        AppTool.tsMsg(QuxianDetailActivity.this, "栏目数据有误");
                    }
                    clickInfo.setLabel(menu.getName());
                    MATool.getInstance().sendActionLog(QuxianDetailActivity.this, menu.getName(), "nav_click", JSONArray.toJSONString(clickInfo));
                } else if ("menu7".equals(menu.getType())) {
                    // The two ids are passed only when at least two values exist; otherwise the
                    // search screen receives only the title.
                    if (ObjTool.isNotNull(menu.getValues()) && menu.getValues().length >= 2) {
                        args.putString("keyWordCatId", menu.getValues()[0]);
                        args.putString("keyWordContendId", menu.getValues()[1]);
                    }
                    //跳转到搜索结果的界面 传入类目的id
                    args.putSerializable("title", menu.getName());
                    TranTool.toAct(QuxianDetailActivity.this, SearchValueActivity.class, args);
                    clickInfo.setLabel(menu.getName());
                    MATool.getInstance().sendActionLog(QuxianDetailActivity.this, menu.getName(), "nav_click", JSONArray.toJSONString(clickInfo));
                } else if ("menu8".equals(menu.getType())) {
                    if (ObjTool.isNotNull(menu.getType())) {
                        args.putSerializable("data", (Serializable) menu.getSub_menu());
                        args.putString("title", menu.getName());
                        TranTool.toAct(QuxianDetailActivity.this, ShipinActivity.class, args);
                    } else {
                        AppTool.tsMsg(QuxianDetailActivity.this, "栏目数据有误");
                    }
                    clickInfo.setLabel(menu.getName());
                    MATool.getInstance().sendActionLog(QuxianDetailActivity.this, menu.getName(), "nav_click", JSONArray.toJSONString(clickInfo));
                } else if ("menu11".equals(menu.getType())) {
                    // Without values, JTActivityFirst opens with only a title and no catId.
                    if (ObjTool.isNotNull(menu.getValues()) && menu.getValues().length >= 1) {
                        args.putString("catId", menu.getValues()[0]);
                    }
                    args.putSerializable("title", menu.getName());
                    TranTool.toAct(QuxianDetailActivity.this, JTActivityFirst.class, args);
                    clickInfo.setLabel(menu.getName());
                    MATool.getInstance().sendActionLog(QuxianDetailActivity.this, menu.getName(), "nav_click", JSONArray.toJSONString(clickInfo));
                } else if ("menu12".equals(menu.getType())) {
                    if (ObjTool.isNotNull(menu.getValues()) && menu.getValues().length >= 1) {
                        args.putString("catId", menu.getValues()[0]);
                    }
                    args.putSerializable("title", menu.getName());
                    TranTool.toAct(QuxianDetailActivity.this, ZhuanLanActivity.class, args);
                    clickInfo.setLabel(menu.getName());
                    MATool.getInstance().sendActionLog(QuxianDetailActivity.this, menu.getName(), "nav_click", JSONArray.toJSONString(clickInfo));
                } else if ("menu20".equals(menu.getType())) {
                    args.putSerializable("title", menu.getName());
                    TranTool.toAct(QuxianDetailActivity.this, NXCZGActivity.class, args);
                    clickInfo.setLabel(menu.getName());
                    MATool.getInstance().sendActionLog(QuxianDetailActivity.this, menu.getName(), "nav_click", JSONArray.toJSONString(clickInfo));
                    //音频直播
                } else if ("menu28".equals(menu.getType())) {
                    if (ObjTool.isNotNull(menu.getValues())) {
                        args.putSerializable("catId", menu.getValues()[0]);
                        args.putSerializable("title", menu.getName());
                        TranTool.toAct(QuxianDetailActivity.this, AudioLiveListActivity.class, args);
                    } else {
                        AppTool.tsMsg(QuxianDetailActivity.this, "栏目数据有误");
                    }
                    clickInfo.setLabel(menu.getName());
                    MATool.getInstance().sendActionLog(QuxianDetailActivity.this, menu.getName(), "nav_click", JSONArray.toJSONString(clickInfo));
                } else if ("menu29".equals(menu.getType())) {
                    // Opens with an empty Bundle: neither the name nor any values of this menu are
                    // passed.
                    TranTool.toAct(QuxianDetailActivity.this, NXPeopleActivity.class, args);
                    clickInfo.setLabel(menu.getName());
                    MATool.getInstance().sendActionLog(QuxianDetailActivity.this, menu.getName(), "nav_click", JSONArray.toJSONString(clickInfo));
                } else if ("menu35".equals(menu.getType())) {
                    if (ObjTool.isNotNull(menu.getValues())) {
                        args.putString("catId", menu.getValues()[0]);
                        args.putString("title", menu.getName());
                        TranTool.toAct(QuxianDetailActivity.this, RecommendActivity.class, args);
                    } else {
                        AppTool.tsMsg(QuxianDetailActivity.this, "栏目数据有误");
                    }
                    clickInfo.setLabel(menu.getName());
                    MATool.getInstance().sendActionLog(QuxianDetailActivity.this, menu.getName(), "nav_click", JSONArray.toJSONString(clickInfo));
                    //荣誉中心
                } else if ("menu34".equals(menu.getType())) {
                    // Both a name and sub-menus are required; if either is missing, the tap does
                    // nothing, with no toast and no log.
                    if (ObjTool.isNotNull(menu.getName()) && ObjTool.isNotNull(menu.getSub_menu())) {
                        args.putSerializable("data", (Serializable) menu.getSub_menu());
                        args.putString("title", menu.getName());
                        TranTool.toAct(QuxianDetailActivity.this, HOFActivity.class, args);
                        clickInfo.setLabel(menu.getName());
                        MATool.getInstance().sendActionLog(QuxianDetailActivity.this, menu.getName(), "nav_click", JSONArray.toJSONString(clickInfo));
                    }
                } else if ("site".equals(menu.getType())){
                    if(ObjTool.isNotNull(menu.getSub_menu())){
                        // The sub-menus go under "subMenu" and the title under "name", the same
                        // keys this activity reads from its own intent.
                        args.putSerializable("subMenu", (Serializable) menu.getSub_menu());
                        args.putString("name", menu.getName());
                        TranTool.toAct(QuxianDetailActivity.this, QuxianActivity.class, args);
                    }else{
                        AppTool.tsMsg(QuxianDetailActivity.this, "栏目数据有误");
                    }

                    clickInfo.setLabel(menu.getName());
                    MATool.getInstance().sendActionLog(QuxianDetailActivity.this, menu.getName(), "nav_click", JSONArray.toJSONString(clickInfo));
                } else {
                    // Unrecognised types get a long toast asking the user to upgrade, and no
                    // action log is sent.
                    AppTool.tlMsg(QuxianDetailActivity.this, "当前版本不支持该类型，请升级到最新版");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and loadMenus relies on
        // recyclerView and progressBar, which initViews binds.
        setContentView(R.layout.activity_quxian_detail);
        initViews();
        loadMenus();
    }

    protected void initViews() {
        // Created before any click can fire, since every logging branch calls setLabel on it.
        clickInfo = new OnClickInfo();
        Intent intent = getIntent();
        // Null when the extra is absent; the null is then passed to LoadMenusTask and forwarded as
        // is.
        typeValue = intent.getStringExtra("typeValue");
        title = intent.getStringExtra("name");
        titleView = (TextView) findViewById(R.id.headTitle);
        backButton = (TextView) findViewById(R.id.headLeft);

        titleView.setText(title);
        backButton.setBackgroundResource(R.drawable.back_btn_selector);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.pb);

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        // Three columns scrolling vertically, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, OrientationHelper.VERTICAL, false));

        RelativeLayout headerRl = (RelativeLayout) findViewById(R.id.headRl);
        // Region code 2 gets its own title-bar colour; every other code keeps the layout default.
        switch (CustomApplication.regionId){
            case 2 :
                headerRl.setBackgroundColor(getResources().getColor(R.color.zizhou_titlebar_background));
                break;
            default:
                break;
        }

    }

    private void loadMenus() {
        // Read now so that onDestroy can restore the santai server URL from this snapshot.
        systemInfo = MessageHelper.getSystemInfo();
        NetCallBack netCallBack = new NetCallBack() {
            @Override
            public void onSuccess(Object... objects) {
                // Unchecked cast: the task must deliver a List<LeftMenu> as its first callback
                // argument.
                menus = (List<LeftMenu>) objects[0];
                recyclerView.setAdapter(new MenuAdapter());
                // The grid replaces the progress bar only on success; on error only a toast
                // appears and the progress bar stays.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Object... objects) {
                // The first error argument is cast to String; any other type would throw
                // ClassCastException.
                String error = (String) objects[0];
                Toast.makeText(QuxianDetailActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        };
        LoadMenusTask task = new LoadMenusTask(netCallBack, typeValue);
        task.execute();
    }

    // Switches the global region code to the one matching typeValue, remembering the previous one
    private void switchAreaCode() {
        // Saved before any change. An unrecognised typeValue leaves regionId as it was.
        savedAreaCode = CustomApplication.regionId;
        // Codes: mianyang 1, zizhou 2, pingwu 3, beichuan 4, zitong 5, yanting 6. The last two
        // branches assign 6 then 5, so the codes don't follow branch order.
        if ("mianyang".equals(typeValue)) {
            CustomApplication.regionId = 1;
            Log.e("--当前区县码--", "1");
        } else if ("zizhou".equals(typeValue)) {
            CustomApplication.regionId = 2;
            Log.e("--当前区县码--", "2");
        } else if ("pingwu".equals(typeValue)) {
            CustomApplication.regionId = 3;
            Log.e("--当前区县码--", "3");
        } else if ("beichuan".equals(typeValue)) {
            CustomApplication.regionId = 4;
            Log.e("--当前区县码--", "4");
        } else if ("yanting".equals(typeValue)) {
            CustomApplication.regionId = 6;
            Log.e("--当前区县码--", "6");
        } else if ("zitong".equals(typeValue)) {
            CustomApplication.regionId = 5;
            Log.e("--当前区县码--", "5");
        }
        RegionManager.setRegion(savedAreaCode);
    }

    /**
     * Meant to run after switchAreaCode; before it has run, savedAreaCode is still 0, so regionId
     * would be set to 0.
     */
    private void restoreAreaCode() {
        CustomApplication.regionId = savedAreaCode;
        Log.e("--当前区县码--", "" + CustomApplication.regionId);
        RegionManager.resetRegion();
    }

    @Override
    protected void onDestroy() {
        // The santai URL is written from the snapshot, when it and its servers are present, before
        // ApiConfig.reset() runs.
        if(ObjTool.isNotNull(systemInfo) && ObjTool.isNotNull(systemInfo.getServers())){
            ApiConfig.santaiUrl = systemInfo.getServers().getSantai();
        }
        BaseNetTask.cancelAll();
        ApiConfig.reset();
        super.onDestroy();
    }

}
