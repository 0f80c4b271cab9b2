/*
 * Shows a three-column grid of county menu entries read from the cached system info file.
 * initData, called by the host, parses that cache once and picks the menus of the block whose id
 * matches QUXIAN_BLOCK_ID. It then installs the adapter, and later calls do nothing. Tapping an
 * entry points the shared API configuration at that entry's data URL and site. It then opens
 * QuxianDetailActivity with the entry's site and name and sends a click log.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.MATool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvebex.zbmy.main.activity.QuxianDetailActivity;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.BaseNetTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;

import java.util.List;

/**
 * 区县菜单View
 *
 */
public class QuxianView extends FrameLayout{

    protected RecyclerView rv;                  //数据列表
    private List<Block.MenusEntity> subMenu;    //二级menu数据集合
    private SingleResult<SystemInfoNew> sys;
    /**
     * Reused for every click, with only its label changed before each log.
     */
    private OnClickInfo onClickInfo = new OnClickInfo();
    /**
     * Makes initData do its work only once, even when the cache was empty.
     */
    private boolean isFirstLoad = true;
    private final String QUXIAN_BLOCK_ID = "21"; // 区县menu根block_id

    public QuxianView(Context context) {
        this(context, null);
    }

    public QuxianView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuxianView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.activity_quxian,this);
        // The layout has a header, which this embedded view hides.
        findViewById(R.id.headRl).setVisibility(View.GONE);

        rv = (RecyclerView) findViewById(R.id.rv);
        // Vertical grid with three columns, so 7 entries give rows of 3, 3 and 1.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));

    }

    /**
     * 首次调用时加载菜单数据
     */
    public void initData(){
        if(isFirstLoad){
            // 读取menu
            String json = FileTool.readFile(AppConfig.CACHE_DIR+"sys");
            if(ObjTool.isNotNull(json)){
                // The TypeToken keeps the generic SingleResult<SystemInfoNew> type, which Gson
                // needs to fill the nested data.
                sys  = new Gson().fromJson(json,new TypeToken<SingleResult<SystemInfoNew>>(){}.getType());
                if(ObjTool.isNotNull(sys.getData()) && ObjTool.isNotNull(sys.getData().getBlocks())){
                    // The loop goes through every block without stopping, so if several blocks
                    // match, the last one's menus win.
                    for(Block b:sys.getData().getBlocks()){
                        if(QUXIAN_BLOCK_ID.equals(b.getBlock_id())){
                            subMenu = b.getMenus();
                        }
                    }
                }
            }

            // The adapter is set even when no menus were found, in which case getItemCount returns
            // 0.
            rv.setAdapter(new MenuAdapter());
            isFirstLoad = false;
        }
    }

    class MenuAdapter extends RecyclerView.Adapter{

        @Override
        public int getItemCount() {
            // A null subMenu counts as no items.
            return ObjTool.isNotNull(subMenu) ? subMenu.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(getContext(), R.layout.view_quxian_item, null);
            // 右侧和底部留1px间距
            v.setPadding(0, 0, 1, 1);
            return new MenuViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            MenuViewHolder viewHolder = (MenuViewHolder) holder;
            
            // The position is captured by the click listener below. It keeps pointing at the same
            // entry because subMenu is assigned only in initData's first run.
            CustomApplication.instance.getImageLoader().displayImage(subMenu.get(position).getIcon(),viewHolder.icon, CustomApplication.newsImageOptions, null);
            viewHolder.title.setText(subMenu.get(position).getName());

            viewHolder.rootView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                        Block.MenusEntity menusEntity = subMenu.get(position);
                        // The global data URL and xsite are updated before the activity starts.
                        // Empty values leave the previous ones in place.
                        if(ObjTool.isNotNull(menusEntity.getType_data().getGet_data_url())){
                            ApiConfig.dataUrl = menusEntity.getType_data().getGet_data_url();
                        }
                        String xsite = menusEntity.getType_data().getXsite();
                        if(ObjTool.isNotNull(xsite)){
                            // The site value goes to both BaseNetTask and ApiConfig.
                            BaseNetTask.setXsite(xsite);
                            ApiConfig.updateXsite(xsite);
                        }

                        Intent intent = new Intent(getContext(), QuxianDetailActivity.class);
                        // The "typeValue" extra carries the xsite string even when it is empty.
                        intent.putExtra("typeValue",menusEntity.getType_data().getXsite());
                        intent.putExtra("name",menusEntity.getName());
                        getContext().startActivity(intent);

                        // 统计代码
                        onClickInfo.setLabel(menusEntity.getName());
                        // Logs the tap under category "区县" and action "nav_click", with the entry
                        // name as the label, serialized to JSON.
                        MATool.getInstance().sendActionLog(getContext(), "区县", "nav_click", JSONArray.toJSONString(onClickInfo));
                    }
            });
        }

        /**
         * Looks up the icon and title views once for each created item view.
         */
        class MenuViewHolder extends RecyclerView.ViewHolder{
            public View rootView;
            public ImageView icon;
            public TextView title;

            public MenuViewHolder(View rootView) {
                super(rootView);
                this.rootView = rootView;
                this.icon = (ImageView) rootView.findViewById(R.id.iv);
                this.title = (TextView) rootView.findViewById(R.id.tv);
            }
        }
    }
}
