/*
 * Combines a top banner gallery with a list of category views. loadData stores the ids and label
 * and starts a chain of calls. A content task fetches up to 20 gallery items, and its success
 * handler keeps them and then requests the categories. The category success handler fills both the
 * gallery and the category container. So the category request starts only after the gallery
 * request succeeds, and nothing is drawn until both lists are in.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belvebex.zbmy.main.api.CategoryApi;
import com.belvebex.zbmy.main.task.ContentListTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.util.ArrayList;

/**
 * 栏目列表、焦点图组合----------C
 *
 */
public class CCatConGalleryView extends BaseFrameLayout {
    Context mContext;
    String catID;
    String galleryID;
    LinearLayout mainContainer;
    AutoSwitchGallery gallery;
    ArrayList<CategoryStruct> catConList = null;
    /**
     * Held until the category request returns, so the gallery and categories are applied together
     * in updateConListData.
     */
    ArrayList<ContentStruct> topGalleryList;

    /**
     * Gallery callback: on success the first argument is cast to the gallery list and the category
     * load starts; on error the first argument is shown as a toast.
     */
    NetCallBack conListCallBack = new NetCallBack() {

        public void onError(Object... arg0) {
            disLoading(loadingView);
            AppTool.tsMsg(mContext, arg0[0] + "");
        }

        public void onSuccess(Object... arg0) {
            disLoading(loadingView);
            if (ObjTool.isNotNull(arg0)) {
                topGalleryList = (ArrayList<ContentStruct>) arg0[0];
                loadMenusData();
            }
        }
    };
    /**
     * Category callback: its success handler hides loading and then calls updateConListData, which
     * hides it again.
     */
    NetCallBack catConListCallBack = new NetCallBack() {

        public void onError(Object... arg0) {
            AppTool.tsMsg(mContext, arg0[0] + "");
        }

        public void onSuccess(Object... arg0) {
            disLoading(loadingView);
            if (ObjTool.isNotNull(arg0)) {
                catConList = (ArrayList<CategoryStruct>) arg0[0];
                updateConListData();
            }
        }
    };

    public CCatConGalleryView(Context context) {
        super(context);
        init(context);
    }

    public CCatConGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CCatConGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.l_widget_catcon_gallery_view, this);
        gallery = (AutoSwitchGallery) contentView
                .findViewById(R.id.auto_gallery);
        mainContainer = (LinearLayout) contentView
                .findViewById(R.id.m_container);

        loadingView =  contentView.findViewById(R.id.loading_view);
    }

    /**
     * Requests page "1" with 20 items of the first content type for galleryID, showing the loading
     * view until a callback runs.
     */
    private void loadGalleryData() {
        showLoading(loadingView);
        ContentListTask contentListTask = new ContentListTask(conListCallBack);
        contentListTask.execute(galleryID, "1", AppConfig.CONTENT_TYPES[0],
                20);
    }

    private void loadMenusData() {
        CategoryApi categoryApi = new CategoryApi(catConListCallBack);
        categoryApi.execute(catID);
    }

    /**
     * Nothing loads until this is called, because the constructors only inflate views. Each call
     * restarts the whole gallery-then-categories chain.
     */
    public void loadData(String catID, String galleryID, String label) {
        this.catID = catID;
        this.galleryID = galleryID;
        this.mLabel = label;
        loadGalleryData();
    }

    /**
     * The gallery gets the label plus the suffix "_大图推荐". For example, label "news" gives
     * "news_大图推荐". The container is then filled from catConList.
     */
    void updateConListData() {
        disLoading(loadingView);
        gallery.setData(topGalleryList, mLabel, mLabel + "_大图推荐");
        ContentNavigator.fillCategoryViews(context, mainContainer, catConList);
    }

}
