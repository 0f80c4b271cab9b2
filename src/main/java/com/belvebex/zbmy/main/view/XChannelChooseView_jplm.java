/*
 * Shows one column of categories for a category id, reusing the channel-choose layout with its FM
 * pane, TV image and cn1 title hidden. Nothing loads until setCatId or initChooseView is called.
 * The cached file under AppConfig.CACHE_DIR named by the id is parsed first, and only when that
 * yields nothing does loadJPLM fetch the list through CategoryListTask. Either source sets structs
 * and calls fillPane, and a tapped row's CategoryStruct goes to the pane listener.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.belvebex.zbmy.main.adapter.CategoryAdapter;
import com.belvebex.zbmy.main.task.CategoryListTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.util.List;

public class XChannelChooseView_jplm extends BaseFrameLayout {
    private String tag = XChannelChooseView.class.getSimpleName();
    RelativeLayout tvPane;
    RelativeLayout fmPane;
    GridView tvGv;
    GridView fmGv;
    CategoryAdapter tvAdapter;
    OnChannelPaneClickListener paneClickListener;
    /**
     * Created lazily without a callback and used only for its parse method on the cached text.
     */
    private CategoryListTask catSimpleListTask;
    /**
     * Backs the grid adapter; a row position indexes straight into this list.
     */
    protected List<CategoryStruct> structs;
    private View tvImg;
    private String catId ="";


    /**
     * Fills the grid with the categories loaded when the cached file had none.
     */
    NetCallBack pdCallBack = new NetCallBack() {
        @Override
        public void onError(Object... params) {
            LogUtils.e(tag + "-------------pdCallBack------onError");
        }
        @Override
        public void onSuccess(Object... params) {
            LogUtils.e(tag + "-------------onSuccess------onError");
            // Replaces structs with the fetched list and rebuilds the grid from it.
            structs = (List<CategoryStruct>) params[0];
            fillPane();
        }
    };

    public XChannelChooseView_jplm(Context context) {
        super(context);
        init(context);
    }
    public XChannelChooseView_jplm(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XChannelChooseView_jplm(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    /**
     * Shows the pane and grid with a new adapter when structs passes ObjTool.isNotNull; otherwise
     * hides the whole pane.
     */
    private void fillPane(){
        if(ObjTool.isNotNull(structs)){
            tvPane.setVisibility(VISIBLE);
            tvAdapter =new CategoryAdapter(structs, context);
            tvGv.setAdapter(tvAdapter);
            tvGv.setVisibility(VISIBLE);
        }else{
            tvPane.setVisibility(GONE);
        }
    }

    private void init(Context context){
        this.context=context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_channel_choose_view, this);
        tvPane = (RelativeLayout) view.findViewById(R.id.tv_pane);
        fmPane = (RelativeLayout) view.findViewById(R.id.fm_pane);
        fmPane.setVisibility(GONE);
        tvImg=findViewById(R.id.img_tv);
        tvImg.setVisibility(GONE);
        View fmTitle =findViewById(R.id.cn1);
        fmTitle.setVisibility(GONE);
        tvGv = (GridView) view.findViewById(R.id.channel_gv);
        // One category per row, whatever column count the layout sets.
        tvGv.setNumColumns(1);
        fmGv=(GridView)view.findViewById(R.id.fm_gv);
        tvGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // structs and the adapter share the same list, so position i names the tapped
                // category; paneClickListener must be set before any tap.
                paneClickListener.onChannelClick( structs.get(i));
            }
        });
        fmGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    paneClickListener.onChannelClick( structs.get(i));
            }
        });
    }

    public void initChooseView( String catId) {
        if(!ObjTool.isNotNull(catSimpleListTask)){
            catSimpleListTask =new CategoryListTask();
        }
        // The cache file name is the category id appended to CACHE_DIR; e.g. id 12 reads CACHE_DIR
        // + "12".
        String txt= FileTool.readFile(AppConfig.CACHE_DIR+catId);
        structs= catSimpleListTask.parse(txt);
        if(ObjTool.isNotNull( structs)){
            fillPane();
        }else{
            //本地数据为null
            loadJPLM(catId);
        }
    }

    public void loadJPLM(String catid) {
        // Requests the list for catid with the comma-separated field names as the second argument;
        // the result arrives in pdCallBack.
        new CategoryListTask(pdCallBack).execute(catid,"catid,catname,child,full_path");
    }

    /**
     * Stores the id and loads its categories at once, from the cache file or the network.
     */
    public void setCatId(String catId) {
        this.catId=catId;
        initChooseView(catId);
    }

    /**
     * 频道切换列表点击监听函数
     */
    public interface OnChannelPaneClickListener{
        void onChannelClick(CategoryStruct info);
    }

    public void setPaneClickListener(OnChannelPaneClickListener clickListener){
        this.paneClickListener=clickListener;
    }
}
