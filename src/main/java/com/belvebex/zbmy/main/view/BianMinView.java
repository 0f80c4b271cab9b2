/*
 * Shows a pull-to-refresh grid of service menus, with a banner gallery as the grid's header.
 * loadData stores the banner category and label, and only its first call starts an automatic
 * refresh. Each refresh requests up to five banner items and fills the gallery when the result
 * code is 1. Whether the request succeeds, fails or is skipped for a missing banner id, it then
 * ends the refresh, rebuilds the menus from the cached system file and ends load-more. A tapped
 * menu opens through the navigator, sends the user to login first, or shows an under-construction
 * dialog when it has no URL.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrirex.protollib.model.OnClickInfo;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.GridViewWithHeaderAndFooter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvebex.zbmy.main.adapter.MenuAdapter;
import com.belvebex.zbmy.main.activity.LoginActivity;
import com.belvebex.zbmy.main.net.ConListApi;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.model.ConListEntity;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.refresh.PtrClassicFrameLayout;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.app.BaseApplication;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BianMinView extends FrameLayout {

    /**
     * Menus of the cached block whose id equals BIAN_MIN_BLOCK_ID. This stays null until
     * initServiceData finds such a block, and the item click listener indexes it directly by the
     * clicked position.
     */
    private List<Block.MenusEntity> menus;
    /**
     * Compared with each cached block's id using equals, so it must match that id's string form
     * exactly.
     */
    private final String BIAN_MIN_BLOCK_ID = "19";
    private Context mContext;
    /**
     * Guards loadData so the automatic refresh runs once; later calls only update bannerId and
     * mLabel for the next manual pull.
     */
    private boolean isFirstLoad = true;

    private View headerView;
    private GridViewWithHeaderAndFooter serviceGrid;
    private MenuAdapter serviceAdapter;
    private AutoSwitchGallery gallery;
    private PtrClassicFrameLayout pullView;

    /**
     * Label handed to the gallery and to ContentNavigator when a menu opens; set by loadData.
     */
    protected String mLabel = "";
    protected String wCat = "";
    /**
     * Banner category id read by loadGalleryData; when ObjTool.isNotNull rejects it, no request is
     * made.
     */
    private String bannerId = "";
    private List<ContentStruct> allGalleryList;
    private OnClickInfo onClickInfo = new OnClickInfo();

    public BianMinView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BianMinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BianMinView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Shows the gallery with the list when ObjTool.isNotNull accepts it, otherwise hides it. The
     * cast needs the list to be an ArrayList at runtime.
     */
    private void fillGalleryData(List<ContentStruct> galleryList) {
        if (ObjTool.isNotNull(galleryList)) {
            if (ObjTool.isNotNull(gallery)) {
                gallery.setVisibility(View.VISIBLE);
                gallery.setData((ArrayList<ContentStruct>) galleryList, mLabel, "大图推荐");
            }
        } else {
            gallery.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the current label and a suffix with an underscore, so label "home" and suffix "svc"
     * give "home_svc".
     */
    private String getLable(String lable) {
        return mLabel + "_" + lable;
    }

    /**
     * Inflates the layout into this view, adds the gallery header to the grid, and wires the
     * refresh, load-more and item-click listeners. The gallery is looked up in the header view
     * rather than in this view because it lives in the header layout.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_bianmin, this);
        serviceGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.bianmin_service);
        pullView = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);

        // Inflated without a parent, so it is attached only through the grid as its header.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_gallery,null);
        serviceGrid.addHeaderView(headerView);
        gallery = (AutoSwitchGallery) headerView.findViewById(R.id.auto_scroll_gallery);


        // Keeps horizontal swipes, such as on the gallery, from starting a pull-to-refresh.
        pullView.disableWhenHorizontalMove(true);
        pullView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Turns load-more back on for each refresh, since every load path ends with
                // loadMoreComplete(false).
                if (!frame.isLoadMoreEnable()){
                    frame.setLoadMoreEnable(true);
                }
                loadGalleryData();
            }
        });
        pullView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

            }
        });
        serviceGrid.setOnItemClickListener(serviceItemClick);
    }
    /**
     * A menu with a URL and login flag "1" opens only for a logged-in user, and anyone else goes
     * to LoginActivity. A menu with a URL and any other flag opens directly. A menu with no URL
     * shows a notice dialog.
     */
    private AdapterView.OnItemClickListener serviceItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Block.MenusEntity entity = menus.get(position);
            if(ObjTool.isNotNull(entity)){
                //转模块
                if(ObjTool.isNotNull(entity.getType_data().getUrl())){
                    if("1".equals(entity.getType_data().getLogin())){
                        if(UserSession.isLogin()){
                            ContentNavigator.openMenu(mContext, null,entity, mLabel,null);
                        }else{
                            TranTool.toAct(mContext, LoginActivity.class);
                        }
                    }else{
                        ContentNavigator.openMenu(mContext, null, entity, mLabel,null);
                    }
                }else{
                    // The dialog's OK and cancel buttons both only dismiss it.
                    final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                    final View dialogView = View.inflate(mContext, R.layout.dialog_exchange_sure_submit, null);
                    dialog.setView(dialogView, 0, 0, 0, 0);
                    final TextView title = (TextView) dialogView.findViewById(com.dou361.ijkplayer.R.id.title);
                    final TextView message = (TextView) dialogView.findViewById(R.id.message);
                    final Button okButton = (Button) dialogView.findViewById(R.id.button_ok);
                    final Button cancleButton = (Button) dialogView.findViewById(R.id.button_cancle);
                    title.setText("温馨提示");
                    message.setText("栏目正在建设中...");
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    cancleButton.setOnClickListener(new View.OnClickListener() {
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
    /**
     * Builds the URL from the first entry of getValues(), which must have at least one element.
     * With an auth code present, auth-prefix URLs get authcode, ua and from=android. Other URLs
     * with login "1" get only authcode and ua, and the rest open unchanged. Example: value "P"
     * with auth code "a b" gives "P?authcode=a+b&ua=…&from=android" ("&" in place of "?" when "P"
     * has a query). Without an auth code, the first two cases end in that "?" or "&".
     */
    private void turnMenu4(Block.MenusEntity entity){
        if (ContentNavigator.isOwnSite(entity.getType_data().getValues()[0])) {
            String url = entity.getType_data().getValues()[0] + (entity.getType_data().getValues()[0].contains("?") ? "&" : "?");

            if (ObjTool.isNotNull(UserSession.getAuthCode())) {
                url = url + "authcode=" + URLEncoder.encode(UserSession.getAuthCode()) + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT)
                        + "&from=android";
            }
            ContentNavigator.openUrl(mContext, url, entity.getName(),null);

        } else {
            if ("1".equals(entity.getType_data().getLogin())) {
                String url = entity.getType_data().getValues()[0] + (entity.getType_data().getValues()[0].contains("?") ? "&" : "?");

                if (ObjTool.isNotNull(UserSession.getAuthCode())) {
                    url = url + "authcode=" + URLEncoder.encode(UserSession.getAuthCode()) + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT);
                }
                ContentNavigator.openUrl(mContext, url, entity.getName(),null);
            } else {
                ContentNavigator.openUrl(mContext, entity.getType_data().getValues()[0],entity.getName(),null);
            }
        }
    }

    /**
     * Re-reads the cached system info file on every call and picks the menus of the block with id
     * BIAN_MIN_BLOCK_ID. If the cache is missing or has no such block, the previous menus stay in
     * place.
     */
    private void initServiceData() {
        String serCache = FileTool.readFile(AppConfig.CACHE_DIR + "sys");
        // Kept so the code can tell whether menus was replaced by a newly parsed list.
        List<Block.MenusEntity> oldMenus = menus;
        if(ObjTool.isNotNull(serCache)){
            Gson gson = new Gson();
            Type type = new TypeToken<SingleResult<SystemInfoNew>>(){}.getType();
            SingleResult<SystemInfoNew> serobjList = gson.fromJson(serCache, type);
            if(ObjTool.isNotNull(serobjList) && ObjTool.isNotNull(serobjList.getData())){
                SystemInfoNew systemInfoNew = serobjList.getData();
                List<Block> blocks = systemInfoNew.getBlocks();
                // The loop has no break, so if several blocks share the id, the last one's menus
                // win.
                for(Block block : blocks){
                    if (BIAN_MIN_BLOCK_ID.equals(block.getBlock_id())) {
                        menus = block.getMenus();
                    }
                }
            }
        }
        if(ObjTool.isNotNull(menus)){
            // If the same list is still held and an adapter exists, it only refreshes the grid. A
            // replaced list gets a new MenuAdapter set on the grid.
            if(ObjTool.isNotNull(serviceAdapter) && oldMenus == menus){
                serviceAdapter.notifyDataSetChanged();
            }else{
                serviceAdapter = new MenuAdapter(mContext,menus);
                serviceGrid.setAdapter(serviceAdapter);
            }
        }
    }
    /**
     * Stores the banner id and label for the next refresh. Only the first call starts autoRefresh,
     * which reaches loadGalleryData through the PtrHandler's onRefreshBegin.
     */
    public void loadData(String catId,String label) {
        this.bannerId = catId;
        this.mLabel = label;
        if(isFirstLoad){
            pullView.autoRefresh();
            isFirstLoad = false;
        }
    }
    /**
     * Asks for page 1 with five items of the first content type for bannerId. Every branch reloads
     * the cached menus, so the grid fills even when no banners arrive.
     */
    private void loadGalleryData() {
        if (ObjTool.isNotNull(bannerId)) {
            ConListApi.getInstance().request(" ", bannerId, 1,5, AppConfig.CONTENT_TYPES[0], new ResultCallback<SingleResult<ConListEntity>>() {
                @Override
                public void onSuccess(SingleResult<ConListEntity> conListEntitySingleResult) {

                    pullView.refreshComplete();
                    // A null response or a result code other than 1 skips fillGalleryData, so the
                    // gallery keeps what it showed before.
                    if (conListEntitySingleResult != null && conListEntitySingleResult.getResult() == 1) {
                        allGalleryList = conListEntitySingleResult.getData().getLists();
                        fillGalleryData(allGalleryList);
                        initServiceData();
                        pullView.loadMoreComplete(false);
                    }else{
                        initServiceData();
                        pullView.loadMoreComplete(false);
                    }


                }

                // On failure the refresh ends, the cached menus load and load-more is ended.
                @Override
                public void onFailure(Call call, Exception e) {
                    pullView.refreshComplete();
                    initServiceData();
                    pullView.loadMoreComplete(false);
                }
            });
        } else {
            // With no banner id no request is sent, but the refresh still ends and the menus still
            // load.
            pullView.refreshComplete();
            initServiceData();
            pullView.loadMoreComplete(false);
        }
    }
}
