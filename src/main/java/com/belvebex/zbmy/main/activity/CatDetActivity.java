/*
 * Category detail page. It reads a category id from the Intent and fetches the category through
 * CategoryDetailTask. On success, it fills the title, an optional banner image with live time
 * text, an optional action menu and a home view for the same category. Menu taps go to
 * ContentNavigator.openAction with the page's label.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.CategoryDetailTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ActionMenuStruct;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.HolderHeader;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.view.ActionMenu;
import com.belvebex.zbmy.main.view.XConPListView;
import com.belvebex.zbmy.main.view.XHomeViewNew;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

public class CatDetActivity extends BaseActivity implements ActionMenu.OnActionItemSelectedListener {
    String catId;
    CategoryStruct category;
    ImageView catImage;
    TextView timeTv;
    RelativeLayout imageContainer;
    ActionMenu actionMenu;
    private XHomeViewNew homeView;

    XConPListView listView;
    String listLabel = AppConfig.listLabels[0];


    private void init() {
        context = this;
        label = getIntent().getExtras().getString("mLabel");
        initViews();
        setupHeaderBar();
    }


    @Override
    public void initViews() {
        // Calls initHeader directly instead of super.initViews, so the override below, which
        // expects a LinearLayout header bar, builds the holder.
        initHeader();
        imageContainer = (RelativeLayout) findViewById(R.id.im_container);
        timeTv = (TextView) findViewById(R.id.time_tv);
        catImage = (ImageView) findViewById(R.id.cat_img_iv);
        // The banner fills the screen width with a height of width × 200 / 750; a 1080 px wide
        // screen gives 288 px.
        imageContainer.setLayoutParams(new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(context), PhoneUtil.getDMWidth(context) * 200 / 750));
        actionMenu = (ActionMenu) findViewById(R.id.action_menu);
        homeView = (XHomeViewNew) findViewById(R.id.homeViewNew);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cat_det);
        init();
    }

    @Override
    public void setupHeaderBar() {
        super.setupHeaderBar();
        // The header back listener is replaced only when an id exists; otherwise the toast is
        // shown and goBack closes the page.
        catId = getIntent().getStringExtra("catID");
        if (ObjTool.isNotNull(catId)) {
            loadData();
            headerHolder.headLeftTv.setOnClickListener(backClickListener);
        } else {
            AppTool.tsMsg(context, "栏目ID为空,无法获取数据");
            goBack();
        }
    }

    /**
     * The loading dialog opened here is closed by both callback branches.
     */
    void loadData() {
        showLoading();
        new CategoryDetailTask(loadCallback).execute(catId);
    }

    void bindData() {
        headerHolder.headTitleTv.setText(category.getCatname());
        // The banner and time text are shown only when the category has a detail image; time text
        // without an image stays hidden.
        if (ObjTool.isNotNull(category.detImg)) {
            imageContainer.setVisibility(View.VISIBLE);
            CustomApplication.instance.getImageLoader().displayImage(category.detImg, catImage, CustomApplication.galleryOptions,CustomApplication.commonData);
            if (ObjTool.isNotNull(category.liveTimeStr)) {
                // liveTimeStr is read as at least two pieces joined without a separator.
                timeTv.setText(category.liveTimeStr[0] + category.liveTimeStr[1]);
                timeTv.setVisibility(View.VISIBLE);
            }
        }
        initActionMenu();
        initHomeView();
    }

    /**
     * Only the first returned object is used, cast to CategoryStruct. An empty success result
     * leaves the page unbound, and errors display their first object as text.
     */
    NetCallBack loadCallback = new NetCallBack() {
        @Override
        public void onSuccess(Object... objects) {
            hideLoading();
            if (ObjTool.isNotNull(objects)) {
                category = (CategoryStruct) objects[0];
                bindData();
            }
        }

        @Override
        public void onError(Object... objects) {
            hideLoading();
            AppTool.tsMsg(context, "" + objects[0]);
        }
    };

    @Override
    protected void initHeader() {
        // Replaces the base header lookup because this layout's headerBar is a LinearLayout. It is
        // not null-checked, so region 2 requires that view to exist.
        headerHolder = new HolderHeader();
        headerHolder.headLeftTv = (TextView) findViewById(R.id.headLeft);
        headerHolder.headTitleTv = (TextView) findViewById(R.id.headTitle);
        headerHolder.headRightTv = (TextView) findViewById(R.id.headRight);
        headerHolder.headRightTv2 = (TextView) findViewById(R.id.headRight2);
        headerHolder.hContainer = (RelativeLayout) findViewById(R.id.headRl);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.headerBar);
        switch (CustomApplication.regionId) {
            case 2:
                linearLayout.setBackgroundColor(getResources().getColor(R.color.zizhou_titlebar_background));
                break;
            default:
                break;
        }
    }

    void initActionMenu() {
        if (ObjTool.isNotNull(category.getItv_setting())) {
            // Width available to the menu in dp, meaning the screen width minus the dp50 margin.
            // The column count is that width divided by 140, so a 360 dp screen gives 310 / 140 =
            // 2 columns.
            int w = DensityUtil.px2dip(context, PhoneUtil.getDMWidth(context)) - DensityUtil.px2dip(context, context.getResources().getDimensionPixelOffset(R.dimen.dp50));
            actionMenu.initSet(w / 140, DensityUtil.px2dip(context, context.getResources().getDimensionPixelOffset(R.dimen.dp140)), DensityUtil.dip2px(context, DensityUtil.px2dip(context, context.getResources().getDimensionPixelOffset(R.dimen.dp40))));
            actionMenu.setMenus(category.getItv_setting());
            actionMenu.setOnActionItemSelectedListener(this);
            actionMenu.setVisibility(View.VISIBLE);
        }
    }

    void initHomeView() {
        // The home view loads the same category id and carries the page's label for navigation.
        homeView.loadData(category.getCatid(), null, "列表查看", label, "");
    }

    /**
     * Installed over the base header listener only after a valid id was found.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.headLeft:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActionItemClicked(View v, ActionMenuStruct actionMenuStruct, int tag) {
        ContentNavigator.openAction(context, actionMenuStruct, "列表查看", label);
    }
}
