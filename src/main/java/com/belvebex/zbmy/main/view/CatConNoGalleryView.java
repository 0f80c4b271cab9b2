/*
 * Shows the categories of one parent id as stacked views, without a gallery. initCatID clears the
 * container, stores the id and label, and starts a category request. On success the returned list
 * is rendered into the container, and both success and error hide the loading view.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belvebex.zbmy.main.api.CategoryApi;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.util.ArrayList;

public class CatConNoGalleryView extends BaseFrameLayout {
    Context mContext;
    String catID;
    LinearLayout mainContainer;
    ArrayList<CategoryStruct> catConList = null;
    String tag = "CatConNoGalleryView";

    /**
     * On success the first argument is cast to the category list and rendered; on error the first
     * argument is shown as a toast.
     */
    NetCallBack catConListCallBack = new NetCallBack() {

        public void onError(Object... arg0) {
            disLoading(loadingView);
            AppTool.tsMsg(mContext, arg0[0] + "");
        }

        public void onSuccess(Object... arg0) {
            disLoading(loadingView);
            if (ObjTool.isNotNull(arg0)) {
                catConList = (ArrayList<CategoryStruct>) arg0[0];
                ContentNavigator.fillCategoryViews(mContext, mainContainer, catConList);
            }
        }
    };

    public CatConNoGalleryView(Context context) {
        super(context);
        init(context);
    }

    public CatConNoGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CatConNoGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.l_widget_catcon_no_gallery_view, this);
        mainContainer = (LinearLayout) contentView
                .findViewById(R.id.m_container);
        loadingView =  contentView.findViewById(R.id.loading_view);
    }

    /**
     * When ObjTool.isNotNull rejects catID, no request is made and only a toast appears, so the
     * loading view is never shown in that case.
     */
    private void loadCatConData() {
        if (ObjTool.isNotNull(catID)) {
            LogUtils.d("loadCatConData  not null  catID=" + catID);
            showLoading(loadingView);
            CategoryApi categoryApi = new CategoryApi(catConListCallBack);
            categoryApi.execute(catID);
        } else {
            LogUtils.d("loadCatConData is null  catID=" + catID);
            AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
        }
    }

    public void initCatID(String catID, String label) {
        this.catID = catID;
        this.mLabel = label;
        // Clearing first means the previous category's views disappear even if the new id is empty
        // or the request fails.
        mainContainer.removeAllViews();
        loadCatConData();
    }

}
