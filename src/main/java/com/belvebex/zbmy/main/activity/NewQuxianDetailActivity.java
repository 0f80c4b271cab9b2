/*
 * Opens a county's menu page in two chained requests. The county key ("typeValue") and display
 * name come from the Intent. First QuxianMenuService loads the county menu. Only if its state is
 * true does loadSystemInfo fetch system info, with the global CustomApplication.regionId switched
 * to the county's code for the request and put back in the callback. Next, loadBlockMenus keeps
 * the entries of the matching block that equal the county's index or live menu. MenuAdapter shows
 * them in a three-column grid, and tapping one opens QuxianContentActivity with both results.
 * Failed system-info requests are retried every two seconds until the activity finishes.
 */
package com.belvebex.zbmy.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.protollib.model.OnClickInfo;
import com.belvebex.zbmy.main.net.ConListApi;
import com.belvebex.zbmy.main.api.quxian.QuxianMenuService;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.main.model.QuxianMenu;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.region.RegionManager;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.app.BaseApplication;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 区县功能跳转
 */
public class NewQuxianDetailActivity extends BaseActivity {
    private OnClickInfo clickInfo;
    private ProgressBar progressBar;
    private RecyclerView menuRecyclerView;
    private TextView headTitleView;
    private TextView headLeftView;
    /**
     * County key such as "zizhou"; it selects the region code in applyRegionCode and is sent with
     * the menu request.
     */
    private String typeValue;//当前真值
    private String name;//当前区县
    private Block selectedBlock;
    private QuxianMenu quxianMenu;
    private SingleResult<SystemInfoNew> systemInfoResult;
    /**
     * Data source for MenuAdapter. It is appended to by loadBlockMenus and never cleared in this
     * class.
     */
    private List<Block.MenusEntity> menuEntities = new ArrayList<>();
    /**
     * Created while the activity is built on the main thread, so the delayed retries it posts run
     * on the UI thread.
     */
    private Handler handler = new Handler() {
    };
    public static final String TYPE_VALUE_KEY = "TYPE_VALUE";
    /**
     * Holds the global region id saved by applyRegionCode so that restoreRegionCode can put it
     * back. Each apply must be matched by one restore before the next apply, or the saved value is
     * overwritten with the switched one.
     */
    private int previousRegionCode;

    /**
     * 加载对应的区域
     */

    private void loadBlockMenus(QuxianMenu quxianMenu) {
        if (ObjTool.isNotNull(quxianMenu) && ObjTool.isNotNull(systemInfoResult.getData()) && ObjTool.isNotNull(systemInfoResult.getData().getBlocks())) {
            for (Block block : systemInfoResult.getData().getBlocks()) {
                if (String.valueOf(quxianMenu.getData().getIndex_menu().getBlock_id()).equals(block.getBlock_id())) {
                    selectedBlock = block;
                }
            }
            if (ObjTool.isNotNull(selectedBlock)) {
                for (Block.MenusEntity menusEntity : selectedBlock.getMenus()) {
                    if (String.valueOf(quxianMenu.getData().getIndex_menu().getMenu_id()).equals(menusEntity.getMenu_id()) ||
                            String.valueOf(quxianMenu.getData().getLive_menu().getMenu_id()).equals(menusEntity.getMenu_id())) {
                        menuEntities.add(menusEntity);
                    }
                }
            }
        }

    }

    /**
     * Orientation 1 in the GridLayoutManager is vertical, so the menu fills three columns and
     * scrolls down.
     */
    private void initViews4() {
        clickInfo = new OnClickInfo();
        Intent intent = getIntent();
        typeValue = intent.getStringExtra("typeValue");//获取对应的区县值
        name = intent.getStringExtra("name");
        headTitleView = (TextView) findViewById(R.id.headTitle);
        headLeftView = (TextView) findViewById(R.id.headLeft);
        headTitleView.setText(name);
        headLeftView.setBackgroundResource(R.drawable.back_btn_selector);
        headLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.pb);
        menuRecyclerView = (RecyclerView) findViewById(R.id.rv);
        menuRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, 1, false));
        RelativeLayout head_rl = (RelativeLayout) findViewById(R.id.headRl);
        // Reads the app's current region before any temporary switch, so the bar colour follows
        // the app region, not the county being viewed.
        switch (CustomApplication.regionId) {
            case 2:
                head_rl.setBackgroundColor(getResources().getColor(R.color.zizhou_titlebar_background));
                break;
        }
    }

    /**
     * Only a menu with state true moves on to loadSystemInfo. A failed request just hides the
     * loading indicator and is not retried.
     */
    private void loadQuxianMenu() {
        ResultCallback<QuxianMenu> resultCallback = new ResultCallback<QuxianMenu>() {
            @Override
            public void onSuccess(QuxianMenu menu) {
                hideLoading();
                if (ObjTool.isNotNull(menu)) {
                    if (menu.isState()) {
                        quxianMenu = menu;
                        loadSystemInfo();
                    } else {
                        AppTool.tlMsg(context, "获取失败");
                    }
                } else {
                    AppTool.tlMsg(context, "数据为空");
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                hideLoading();
            }
        };
        QuxianMenuService.getInstance().loadMenu(resultCallback, typeValue);
    }

    /**
     * The region switch is in effect only while this request is outstanding. Both callbacks
     * restore the region first, before doing anything else.
     */
    private void loadSystemInfo() {
        applyRegionCode();
        ResultCallback<SingleResult<SystemInfoNew>> resultCallback = new ResultCallback<SingleResult<SystemInfoNew>>() {
            @Override
            public void onSuccess(SingleResult<SystemInfoNew> systemInfoSingleResult) {
                restoreRegionCode();
                if (ObjTool.isNotNull(systemInfoSingleResult)) {
                    systemInfoResult = systemInfoSingleResult;
                    // Code 0 is the only case that builds the grid. The adapter is created after
                    // loadBlockMenus, so it sees the filtered list and never an earlier empty one.
                    if (systemInfoResult.getCode() == 0) {
                        loadBlockMenus(quxianMenu);
                        menuRecyclerView.setAdapter(new MenuAdapter());
                        progressBar.setVisibility(View.GONE);
                        menuRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        AppTool.tlMsg(context, "获取失败");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // The retry switches the region again, so it is put back first.
                restoreRegionCode();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the 2000 ms delay ends, so the retry loop stops once the
                        // activity is finishing.
                        if (!isFinishing()) {
                            loadSystemInfo();
                        }
                    }
                }, 2000);
            }
        };

        ConListApi.getInstance().requestSystemInfo(resultCallback);
    }

    /**
     * Fixed mapping from county key to region code. Note that "yanting" maps to 6 and "zitong" to
     * 5. An unknown key leaves regionId unchanged, but RegionManager.applyRegion is still called
     * with the saved code.
     */
    private void applyRegionCode() {
        previousRegionCode = CustomApplication.regionId;
        if ("mianyang".equals(typeValue)) {
            CustomApplication.regionId = 1;

            Log.e("--当前区县码--" ,"1");
        } else if ("zizhou".equals(typeValue)) {
            CustomApplication.regionId = 2;
            Log.e("--当前区县码--" ,"2");
        } else if ("pingwu".equals(typeValue)) {
            CustomApplication.regionId = 3;
            Log.e("--当前区县码--" ,"3");
        } else if ("beichuan".equals(typeValue)) {
            CustomApplication.regionId = 4;
            Log.e("--当前区县码--" ,"4");
        } else if ("yanting".equals(typeValue)) {
            CustomApplication.regionId = 6;
            Log.e("--当前区县码--" ,"6");
        } else if ("zitong".equals(typeValue)) {
            CustomApplication.regionId = 5;
            Log.e("--当前区县码--" ,"5");
        }
        RegionManager.applyRegion(previousRegionCode);


    }

    private void restoreRegionCode() {
        CustomApplication.regionId = previousRegionCode;
        Log.e("--当前区县码--" ,""+previousRegionCode);
        RegionManager.restoreRegion();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_quxian_detail);
        initViews4();
        loadQuxianMenu();
    }

    /**
     * One grid cell per entry in menuEntities; each cell shows the entry's icon and name and gets
     * its own click listener.
     */
    class MenuAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return menuEntities.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(NewQuxianDetailActivity.this, R.layout.view_quxian_item, null);
            // Leaves a 1-pixel gap on each cell's right and bottom edges.
            inflate.setPadding(0, 0, 1, 1);
            return new MenuViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Block.MenusEntity menusEntity = menuEntities.get(position);
            MenuViewHolder menuHolder = (MenuViewHolder) holder;
            CustomApplication.instance.getImageLoader().displayImage(menusEntity.getIcon(), menuHolder.iconView, CustomApplication.newsImageOptions, null);
            menuHolder.nameView.setText(menusEntity.getName());
            menuHolder.rootView.setOnClickListener(new MenuClickListener(menusEntity));
        }

        class MenuViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public ImageView iconView;
            public TextView nameView;

            public MenuViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                iconView = (ImageView) itemView.findViewById(R.id.iv);
                nameView = (TextView) itemView.findViewById(R.id.tv);
            }
        }

    }

    /**
     * Binds one menu entry to its cell. onClick opens QuxianContentActivity, while openLeftMenu
     * builds a web URL for a LeftMenu.
     */
    class MenuClickListener implements View.OnClickListener {
        private Block.MenusEntity menuEntity;

        MenuClickListener(Block.MenusEntity menuEntity) {
            this.menuEntity = menuEntity;
        }


        /**
         * Own-site URLs get authcode, ua and from=android appended. Other URLs that need auth get
         * only authcode and ua, and the rest open unchanged. The joiner is "&" when the first
         * value already has a "?" and "?" otherwise. Without an auth code, the URL keeps just that
         * trailing joiner.
         */
        private void openLeftMenu(LeftMenu leftMenu) {
            String url = "";
            if (ContentNavigator.isOwnSite(leftMenu.getValues()[0])) {
                url = leftMenu.getValues()[0] + (leftMenu.getValues()[0].contains("?") ? "&" : "?");
                if (ObjTool.isNotNull(UserSession.getAuthCode())) {
                    url = url + "authcode=" + URLEncoder.encode(UserSession.getAuthCode()) + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT) + "&from=android";
                }
                ContentNavigator.openUrl(NewQuxianDetailActivity.this, url, leftMenu.getName(), null);
            } else if (leftMenu.isNeedauth()) {
                url = leftMenu.getValues()[0] + (leftMenu.getValues()[0].contains("?") ? "&" : "?");
                if (ObjTool.isNotNull(UserSession.getAuthCode())) {
                    url = url + "authcode=" + URLEncoder.encode(UserSession.getAuthCode()) + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT);
                }
                ContentNavigator.openUrl(NewQuxianDetailActivity.this, url, leftMenu.getName(), null);
            } else {
                ContentNavigator.openUrl(NewQuxianDetailActivity.this, leftMenu.getValues()[0], leftMenu.getName(), null);
            }
        }


        @Override
        public void onClick(View v) {
            // systemInfoResult is already set here because cells exist only after a code-0 reply.
            // Its data is cast to Serializable to travel in the Intent.
            Intent quxianContetntActivity = new Intent(NewQuxianDetailActivity.this, QuxianContentActivity.class);
            quxianContetntActivity.putExtra("menu", quxianMenu);
            quxianContetntActivity.putExtra("sys", (Serializable) systemInfoResult.getData());
            quxianContetntActivity.putExtra("xsite", menuEntity.getType_data().getXsite());
            quxianContetntActivity.putExtra("name", menuEntity.getName());
            startActivity(quxianContetntActivity);
        }
    }
}
