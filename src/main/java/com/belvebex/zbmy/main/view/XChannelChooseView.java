/*
 * Shows TV and FM channel grids built from the shared ChannelCache.tvFmStruct and reports the
 * tapped channel to a listener. On construction, a cached struct fills the panes at once.
 * Otherwise loadTvFm parses the local file at AppConfig.TV_FM_PATH, fills the panes if that parse
 * gives a result, and then always starts FmStructTask. That task's success callback parses the
 * same file again and refills the panes, so they may be rebuilt twice. Taps by a logged-in user go
 * to the listener; other users are sent to LoginActivity.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.belvebex.zbmy.main.adapter.FmChannelAdapter;
import com.belvebex.zbmy.main.adapter.TvChannelAdapter;
import com.belvebex.zbmy.main.activity.LoginActivity;
import com.belvebex.zbmy.main.task.FmStructTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.config.ChannelCache;
import com.belvebex.zbmy.main.model.TvFmStruct;
import com.belvebex.zbmy.main.model.TvInfo;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

public class XChannelChooseView extends BaseFrameLayout {
    private String tag = XChannelChooseView.class.getSimpleName();
    RelativeLayout tvPane;
    RelativeLayout fmPane;
    GridView tvGv;
    GridView fmGv;
    TvChannelAdapter tvAdapter;
    FmChannelAdapter fmAdapter;
    /**
     * Must be set before a logged-in user taps a channel; both grid listeners call it without a
     * null check.
     */
    OnChannelPaneClickListener paneClickListener;

    /**
     * Receives the result of the FmStructTask that loadTvFm starts.
     */
    NetCallBack pdCallBack = new NetCallBack() {
        @Override
        public void onError(Object... params) {
            LogUtils.e(tag + "-------------pdCallBack------onError");
        }
        @Override
        public void onSuccess(Object... params) {
            LogUtils.e(tag + "-------------onSuccess------onError");
            if(ObjTool.isNotNull(params)){
                TvFmStruct fmStruct=(TvFmStruct)params[0];
                // The returned struct is used only as a non-empty check; the panes are rebuilt
                // from what the file at TV_FM_PATH holds at this point.
                if(ObjTool.isNotNull(fmStruct)&&fmStruct.isNotNull()){
                    String txt= FileTool.readFile(AppConfig.TV_FM_PATH);
                    if(ObjTool.isNotNull(txt)){
                        // Overwrites the shared cache, so any later reader of
                        // ChannelCache.tvFmStruct sees this parse.
                        ChannelCache.tvFmStruct =new FmStructTask().parse(txt);
                        if(ObjTool.isNotNull( ChannelCache.tvFmStruct)){
                            fillPane();
                        }
                    }
                }
            }
        }
    };

    public XChannelChooseView(Context context) {
        super(context);
        init(context);
    }
    public XChannelChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XChannelChooseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    /**
     * Callers must have checked ChannelCache.tvFmStruct for null first. Each pane is shown only if
     * its list passes ObjTool.isNotNull, and a new adapter is created on every call.
     */
    private void fillPane(){
        if(ObjTool.isNotNull(ChannelCache.tvFmStruct.tvList)){
            tvPane.setVisibility(VISIBLE);
            tvAdapter =new TvChannelAdapter(ChannelCache.tvFmStruct.tvList,context);
            tvGv.setAdapter(tvAdapter);
        }else{
            tvPane.setVisibility(GONE);
        }
        if(ObjTool.isNotNull(ChannelCache.tvFmStruct.fmList)){
            fmPane.setVisibility(VISIBLE);
            fmAdapter =new FmChannelAdapter(ChannelCache.tvFmStruct.fmList,context);
            fmGv.setAdapter(fmAdapter);
        }else{
            fmPane.setVisibility(GONE);
        }
    }

    private void init(Context context){
        // context is a field inherited from BaseFrameLayout; fillPane and the login redirect both
        // use it.
        this.context=context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_channel_choose_view, this);
        tvPane = (RelativeLayout) view.findViewById(R.id.tv_pane);
        fmPane = (RelativeLayout) view.findViewById(R.id.fm_pane);
        tvGv = (GridView) view.findViewById(R.id.channel_gv);
        fmGv=(GridView)view.findViewById(R.id.fm_gv);
        tvGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid position indexes straight into the cached tvList, which lines up
                // because fillPane built the adapter from that same list.
                if(UserSession.isLogin()){
                    paneClickListener.onChannelClick( ChannelCache.tvFmStruct.tvList.get(i));
                }else{
                    TranTool.toAct(XChannelChooseView.this.context, LoginActivity.class);
                }
            }
        });
        fmGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(UserSession.isLogin()){
                    // Same flow for the FM grid, indexing into fmList.
                    paneClickListener.onChannelClick( ChannelCache.tvFmStruct.fmList.get(i));
                }else{
                    TranTool.toAct(XChannelChooseView.this.context,LoginActivity.class);
                }
            }
        });
        // Runs last, after the grids and their listeners exist, because fillPane sets adapters on
        // them.
        initChooseView();
    }

    /**
     * Skips all loading when the shared cache already holds a struct.
     */
    public void initChooseView() {
        if(ObjTool.isNotNull( ChannelCache.tvFmStruct)){
            fillPane();
        }else{
            //本地数据为null
            loadTvFm();
        }
    }

    public void loadTvFm() {
        String txt=FileTool.readFile(AppConfig.TV_FM_PATH);
        if(ObjTool.isNotNull(txt)){
            ChannelCache.tvFmStruct =new FmStructTask().parse(txt);
            if(ObjTool.isNotNull( ChannelCache.tvFmStruct)){
                fillPane();
            }
        }
        // Started even when the file parsed, so the cache can be refreshed from the network
        // result; the empty string is the only argument passed.
        new FmStructTask(pdCallBack).execute("");
    }

    /**
     * 频道切换列表点击监听函数
     */
    public interface OnChannelPaneClickListener{
        void onChannelClick(TvInfo info);
    }

    public void setPaneClickListener(OnChannelPaneClickListener clickListener){
        this.paneClickListener=clickListener;
    }
}
