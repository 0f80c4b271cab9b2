/*
 * Shows a programme schedule as a swipeable pager with a matching column strip, one page per entry
 * in the AudioInfo passed in the launching intent under the key audioInfo. onCreate sets the
 * layout and reads that extra; only when it is present does setupHeaderBar create the page list,
 * attach the page listener and build the pages, so these steps must run in that order. Swiping a
 * page or tapping a column both update currentIndex and currentBill and reload that page's view,
 * and onResume reloads the page last shown.
 */
package com.belvebex.zbmy.main.activity.radio;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.activity.BaseActivity;
import com.belvebex.zbmy.main.model.AudioInfo;
import com.belvebex.zbmy.main.model.AudioPlayBillList;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.main.view.AudioPlayBillView;
import com.belvebex.zbmy.main.view.ColumnItemViewChannelAudio;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class AudioBillListActivity extends BaseActivity{

	private ColumnItemViewChannelAudio columnView = null; // 节目单栏目
	private ViewPager viewPager = null;// 内容区域
	private List<View> pageViews = null;
	private ViewPagerAdapter pageAdapter = null;
	private LinearLayout mainLayout;
	private String title = "";//节目标题
	private int currentIndex = 0;//当前选中Index
	private AudioPlayBillList currentBill = null;//当前节目单
	/**
	 * Copy of the AudioInfo programme list, so its indexes match both the pager positions and the
	 * list that loadPage reads.
	 */
	private List<AudioPlayBillList> billList = new ArrayList<AudioPlayBillList>();
	private AudioInfo audioInfo;// 节目音频

	/**
	 * Joins the title and a label with an underscore; for example, title "FM" and label "Mon" give
	 * "FM_Mon". Used for the click statistics.
	 */
	private String withTitlePrefix(String label) {
        return title + "_" + label;
    }
	 /**
     * 节目单页面选中监听
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int position) {
        }
        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }
        /**
         * Keeps the column strip in step with a swipe, then selects and reloads the bill at that
         * position.
         */
        @Override
        public void onPageSelected(int index) {
        	LogUtils.e(title+"----"+index);
        	columnView.slidingAround(index);
        	selectBill(index);
        }
    }

    /**
     * Stores the index and bill and refills the page. It then records the click under the title,
     * prefixed to the week and play date joined by a newline.
     */
    private void selectBill(int index){
    	currentIndex = index;
    	currentBill = billList.get(index);
    	loadPage(index);

        clickInfo.setLabel(withTitlePrefix(currentBill.getWeek()+"\n"+currentBill.getPlaydate()));
        MATool.getInstance().sendActionLog(context, withTitlePrefix(currentBill.getWeek()+"\n"+currentBill.getPlaydate()), "nav_click", JSONArray.toJSONString(clickInfo));
    }

    /**
     * Fetches the view the adapter holds for this position and refills it with that programme's
     * content. pageAdapter must already exist, which is true only once initPages has run with
     * data.
     */
    private void loadPage(int currentIndex){
    	((AudioPlayBillView)pageAdapter.getItemView(currentIndex)).
			loadData(audioInfo.getPrograme().get(currentIndex).getContent(),audioInfo);
    }

    /**
     * 节目单栏目选中监听
     *
     */
    public class ColumnItemSelectedListener implements ColumnItemViewChannelAudio.OnItemSelectedListener {

        @Override
        public void onItemSelected(View view, AudioPlayBillList entity,int position) {
        	// Moving the pager this way also fires onPageSelected when the position changes, so
        	// the page may be loaded again and logged through selectBill.
        	viewPager.setCurrentItem(position);
            currentIndex = position;
            currentBill = billList.get(currentIndex);
            loadPage(currentIndex);
        }
    }


    private void loadIntentData(){
    	context = this;
    	initViews();
    	// Without this extra, nothing past initViews is built, so currentBill stays null and
    	// onResume does nothing.
    	if(ObjTool.isNotNull(getIntent().getSerializableExtra("audioInfo"))){
    		audioInfo = (AudioInfo) getIntent().getSerializableExtra("audioInfo");
    		label = audioInfo.getFc_name();//页面统计用
    		title = audioInfo.getFc_name();//标题
        	setupHeaderBar();
    	}else{//无节目数据时显示默认背景
    		mainLayout.setBackgroundResource(R.drawable.wjmd);
    	}
    }

    /**
     * 初始化数据源
     */
    private void initPages(){
    	// Clearing first keeps the list free of duplicates if this method runs again.
    	billList.clear();
    	billList.addAll(audioInfo.getPrograme());
    	if(billList.isEmpty()){//无节目数据时显示默认背景
    		mainLayout.setBackgroundResource(R.drawable.wjmd);
    		return;
    	}
    	// At least one programme is present here, since get(0) throws on an empty list.
    	currentBill = billList.get(0);
    	//栏目加载
    	columnView.initColumn(
        		billList,
        		DensityUtil.px2dip(context,
        			context.getResources().getDimensionPixelOffset(R.dimen.dp50)),
        		new ColumnItemSelectedListener());

    	// Builds one page per programme and loads its content up front, so each page is filled
    	// before it is shown.
    	AudioPlayBillView pageView;
        for (int i = 0; i < audioInfo.getPrograme().size(); i++) {
        	pageView = new AudioPlayBillView(context);
        	pageView.loadData(audioInfo.getPrograme().get(i).getContent(),audioInfo);
        	pageViews.add(pageView);
        }
        refreshAdapter();
    }

    private void refreshAdapter(){
    	// The first call creates and attaches the adapter; later calls only notify it that the
    	// same pageViews list has changed.
    	if (null == pageAdapter) {
            pageAdapter = new ViewPagerAdapter(pageViews);
            viewPager.setAdapter(pageAdapter);
        } else {
            pageAdapter.notifyDataSetChanged(); // 数据源更改后，通知适配器更新ui
        }
    }


	@Override
	public void initViews() {
		super.initViews();
		columnView = (ColumnItemViewChannelAudio) findViewById(R.id.columnItemView);
        viewPager = (ViewPager) findViewById(R.id.vpViewPager);

        mainLayout = (LinearLayout) findViewById(R.id.main);
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_audio_bill_list);

		loadIntentData();
	}

    @Override
	protected void onResume() {
		super.onResume();
		// currentBill is set only after data was found, so this check keeps loadPage from running
		// before the adapter exists.
		if(ObjTool.isNotNull(currentBill)){
			loadPage(currentIndex);
		}
	}

    @Override
    public void setupHeaderBar() {
    	super.setupHeaderBar();
    	headerHolder.headLeftTv.setVisibility(View.VISIBLE);
    	headerHolder.headTitleTv.setText(title);

        // Must exist before initPages, which appends one view per programme to it.
        pageViews = new ArrayList<View>(); // 初始化
        viewPager.setOnPageChangeListener(new PageChangeListener());
    	initPages();
    }

}
