/*
 * Shows the content of one category picked from a channel list under a root category id passed in
 * the Intent. initData first reads the cached category list for that root id. If the list yields a
 * first entry, initData binds the header, shows that category's content and starts a second list
 * request; either way it then refreshes the list over the network. When no cache existed, the
 * network callback retries the cache path and runs the same setup. Tapping the arrow or the title
 * opens a dropdown of channels, and picking one changes catName and catId and reloads the content
 * through setupHeaderBar.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvebex.zbmy.main.task.CategoryListTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.view.CatConNoGalleryView;
import com.belvebex.zbmy.main.view.XChannelChooseView_jplm;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowJPLMTvFm;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.util.List;

public class NXJPLMActivity extends BaseActivity {
    /**
     * 父类catid
     */
    private String rootCatId;
    CatConNoGalleryView catConView;
    protected CategoryStruct category;
    protected String catKey;
    private View headRl;
    private CharSequence catName;
    private String catId, title;
    private View headLeftView;

    private ImageView headArrowImg;
    private PopupWindowJPLMTvFm channelPopup;
    private CategoryListTask categoryParser = null;
    private TextView headTitleTv;

    /**
     * Acts only when no category was read at start; when one came from the cache, a success
     * changes nothing on screen.
     */
    NetCallBack catCallBack = new NetCallBack() {
        @Override
        public void onError(Object... msg) {
            hideLoading();
            // The first argument is shown as text, whatever its type.
            AppTool.tsMsg(context, msg[0] + "");
        }

        @Override
        public void onSuccess(Object... msg) {
            hideLoading();
            if (!ObjTool.isNotNull(category)) {
                category = readCategory(rootCatId);
                if (ObjTool.isNotNull(category)) {
                    catName = category.getCatname();
                    catId = category.getCatid();
                    bindViews();
                    setupHeaderBar();
                    loadCatList();
                }
            }
        }
    };

    /**
     * Handles loadCatList's request and only logs the outcome.
     */
    NetCallBack pdCallBack = new NetCallBack() {
        @Override
        public void onSuccess(Object... msg) {
            LogUtils.e("JPLMobj==="+msg);
        }

        @Override
        public void onError(Object... msg) {
            LogUtils.e("JPLM-------------pdCallBack------onError");
        }
    };

    /**
     * The content view gets the category id and a tracking label joined by an underscore, e.g.
     * label "News" and catName "Local" give "News_Local"; label is the Intent title.
     */
    private void loadCatCon() {
        catConView.initCatID(catId, label + "_" + catName);
    }

    /**
     * 创建电视广播切换弹窗
     */
    private void showChannelPopup() {
        // Built on the first tap. Picking a channel updates the current id and name, reloads
        // through setupHeaderBar and closes the popup; a null item is ignored and leaves the popup
        // open.
        channelPopup = new PopupWindowJPLMTvFm(this, new XChannelChooseView_jplm.OnChannelPaneClickListener() {
            @Override
            public void onChannelClick(CategoryStruct item) {
                if (ObjTool.isNotNull(item)) {
                    catName = item.getCatname();
                    catId = item.getCatid();
                    setupHeaderBar();
                    channelPopup.dismiss();
                }
            }
        },rootCatId);
        channelPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        channelPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Restores the down arrow however the popup is closed, keeping the icon in step with
        // showChannelDropdown, which sets it to up.
        channelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                headArrowImg.setImageResource(R.drawable.array_jplm_down);
            }
        });
    }

    /**
     * The parser is created once without a callback and reused; the result is the first parsed
     * entry, or null when the parsed list fails ObjTool's not-null check.
     */
    private CategoryStruct readCategory(String rootCatId) {
        CategoryStruct result = null;
        if (!ObjTool.isNotNull(categoryParser)) {
            categoryParser = new CategoryListTask();
        }
        String content = FileTool.readFile(AppConfig.CACHE_DIR + rootCatId);
        List<CategoryStruct> list = categoryParser.parse(content);
        if (ObjTool.isNotNull(list)) {
            result = list.get(0);
        }
        return result;
    }

    private void initData() {
        context = this;
        rootCatId = getIntent().getStringExtra("catId");
        title = getIntent().getStringExtra("title");
        label = title;
        category = readCategory(rootCatId);
        if(ObjTool.isNotNull(category)){
            catName = category.getCatname();
            catId = category.getCatid();
            bindViews();
            setupHeaderBar();
            loadCatList();

        }
        requestCategory();
    }

    private void requestCategory() {
        // The spinner appears only when there is no cached list to show in the meantime.
        if (!ObjTool.isNotNull(FileTool.readFile(AppConfig.CACHE_DIR + rootCatId))) {
            showLoading();
        }
        new CategoryListTask(catCallBack).execute(rootCatId,
                "catid,catname,child,description,image,itv_setting,itv_other,full_path");
    }

    /**
     * Must run before setupHeaderBar, which writes to headTitleTv and, through loadCatCon, uses
     * catConView.
     */
    private void bindViews() {
        catConView = (CatConNoGalleryView) findViewById(R.id.catcon_view);
        headRl = findViewById(R.id.headRl);
        headLeftView = findViewById(R.id.headLeft);
        headTitleTv = (TextView) findViewById(R.id.headTitle);
        headLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headArrowImg = (ImageView) findViewById(R.id.headRightImg);
        headArrowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap builds the popup and shows it. Later taps toggle it between dropdown
                // and dismissed.
                if (channelPopup != null) {
                    if (channelPopup.isShowing()) {
                        channelPopup.dismiss();
                    } else {
                        showChannelDropdown();
                    }
                } else {
                    showChannelPopup();
                    showChannelDropdown();
                }
            }
        });
        // The title toggles the popup exactly as the arrow does.
        headTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (channelPopup != null) {
                    if (channelPopup.isShowing()) {
                        channelPopup.dismiss();
                    } else {
                        showChannelDropdown();
                    }
                } else {
                    showChannelPopup();
                    showChannelDropdown();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set before the layout so that the later setup and callbacks can use it.
        context = this;
        setContentView(R.layout.x_act_jplm_main);
        initData();
    }

    @Override
    public void setupHeaderBar() {
        // Does not call the base header setup. A missing name or id shows a message and closes the
        // screen, so a category without an id is never opened.
        if (ObjTool.isNotNull(catName)) {
            headTitleTv.setText(catName);
            if (ObjTool.isNotNull(catId)) {
                loadCatCon();
            } else {
                AppTool.tsMsg(context, "栏目ID为空,无法获取数据");
                finish();
            }
        } else {
            AppTool.tsMsg(context, "未选择频道");
            finish();
        }
    }

    /**
     * Does nothing until showChannelPopup has built the popup; it anchors the list below the
     * header row.
     */
    public void showChannelDropdown() {
        if (channelPopup != null) {
            channelPopup.showAsDropDown(headRl);
            headArrowImg.setImageResource(R.drawable.array_jplm_up);
        }
    }
    public void loadCatList() {
		new CategoryListTask(pdCallBack).execute(rootCatId,
        "catid,catname,child,full_path");
    }
    
    
}
