/*
 * Shows the content of one channel category, with a dropdown for switching channels. onCreateView
 * only inflates the layout; onActivityCreated then reads the TvInfo and catId arguments and calls
 * initPage, which binds the header views, loads the current category and requests the channel
 * list. The title and the right arrow both toggle the channel popup, which is built on first use.
 * A pick in the popup changes catName and catId and calls loadData again.
 */
package com.belvebex.zbmy.main.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvebex.zbmy.main.task.CategoryListTask;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.TvInfo;
import com.belvebex.zbmy.main.view.CatConNoGalleryView;
import com.belvebex.zbmy.main.view.XChannelChooseView_jplm;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowJPLMTvFm;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

public class CSFragment extends BaseFragment {
    protected TvInfo tvInfo;

    protected String categoryKey;

    private TextView headTitleTv;

    private ImageView headRightImg;

    CatConNoGalleryView categoryView;

    /**
     * Created on the first header tap and reused afterwards, so its listeners are attached only
     * once.
     */
    private PopupWindowJPLMTvFm channelPopup;

    private View headLayout;
    private View headLeftView;

    private CharSequence catName;
    private String catId;
    private View rootView;
    /**
     * Category ID from the arguments, handed to the popup when it is built; catId instead starts
     * from TvInfo and follows the user's picks.
     */
    private String argCatId;
    private String defaultTitle = "";

    /**
     * initViews must run before loadData, which writes to headTitleTv and categoryView.
     */
    private void initPage() {
        mainActivity = (MainActivity) getActivity();
        context = getActivity();
        pageName = defaultTitle;
        initViews(rootView);
        loadData();
        requestCategories();
    }

    private void initCategoryView() {
       // The label joins pageName, an underscore and the category name.
       categoryView.initCatID(catId, pageName + "_"+ catName);
    }

    @Override
    void initViews(View contentView) {
        categoryView = (CatConNoGalleryView) contentView.findViewById(R.id.catcon_view);
        headLayout = contentView.findViewById(R.id.headRl);
        headLeftView = contentView.findViewById(R.id.headLeft);
        headTitleTv = (TextView) contentView.findViewById(R.id.headTitle);
        headLeftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        });
        headRightImg = (ImageView) contentView.findViewById(R.id.headRightImg);
        headRightImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An open popup is closed, a closed one is shown, and a missing one is built and
                // then shown.
                if(channelPopup != null) {
                    if (channelPopup.isShowing()) {
                        channelPopup.dismiss();
                    } else {
                        showChannelPopup();
                    }
                }else{
                    createChannelPopup();
                    showChannelPopup();
                }
            }
        });
        headTitleTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle as the arrow button.
                if(channelPopup != null) {
                    if (channelPopup.isShowing()) {
                        channelPopup.dismiss();
                    } else {
                        showChannelPopup();
                    }
                }else{
                    createChannelPopup();
                    showChannelPopup();
                }
            }
        });
    }

    @Override
    void loadData() {
        // Needs a name first and then an ID; if either is missing, a message is shown and
        // toggleMenu is called instead of loading.
        if(ObjTool.isNotNull(catName)){
            headTitleTv.setText(catName);
            if(ObjTool.isNotNull(catId)){
                initCategoryView();
            }else{
                AppTool.tsMsg(context,"栏目ID为空,无法获取数据");
                toggleMenu();
            }
        }else{
            AppTool.tsMsg(context,"未选择频道");
            toggleMenu();
        }
    }
    private void createChannelPopup(){
        channelPopup = new PopupWindowJPLMTvFm(mainActivity, new XChannelChooseView_jplm.OnChannelPaneClickListener() {
            @Override
            public void onChannelClick(CategoryStruct category) {
                if (ObjTool.isNotNull(category)) {
                    catName = category.getCatname();
                    catId = category.getCatid();
                    // loadData reloads the category view with the new ID; the popup is closed
                    // afterwards.
                    loadData();
                    channelPopup.dismiss();
                }
            }
        },argCatId);
        // Lets the popup accept soft-keyboard input and resize the window for it.
        channelPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        channelPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The arrow turns down on any dismissal, including taps outside the popup, to match the up
        // arrow set in showChannelPopup.
        channelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                headRightImg.setImageResource(R.drawable.array_jplm_down);
            }
        });
    }
    public void showChannelPopup(){
        if(channelPopup!= null){
            channelPopup.showAsDropDown(headLayout);
            headRightImg.setImageResource(R.drawable.array_jplm_up);
        }
    }


    /**
     * Both outcomes only write to the log; the channel list is not stored or shown.
     */
    NetCallBack catCallBack = new NetCallBack() {

        @Override
        public void onError(Object... params) {
            LogUtils.e("JPLM-------------pdCallBack------onError");
        }

        @Override
        public void onSuccess(Object... params) {
            LogUtils.e("JPLMobj===" + params);

        }
    };

    /**
     * Requests the catid, catname, child and full_path fields for each channel.
     */
    public void requestCategories(){
        //获取所有频道信息
        new CategoryListTask(catCallBack).execute(Integer.valueOf(15), "catid,catname,child,full_path");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Setup runs here, after onCreateView has set rootView; the TvInfo argument must be
        // present or the next lines throw.
        super.onActivityCreated(savedInstanceState);
            LogUtils.e("onActivityCreated");
            tvInfo = (TvInfo) getArguments().getSerializable("tvInfo");
            // The displayed name is fc_short followed by fc_name, and the starting ID is fc_cmsid.
            catName = tvInfo.getFc_short() + tvInfo.getFc_name();
            catId = tvInfo.getFc_cmsid();
            argCatId = getArguments().getString("catId");
            initPage();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.e("onCreateView");
        rootView = inflater.inflate(R.layout.x_act_jplm_main, null);
        return rootView;
    }
}
