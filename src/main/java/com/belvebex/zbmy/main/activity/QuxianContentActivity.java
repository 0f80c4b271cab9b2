/*
 * Shows a county content screen: a tab strip above a ViewPager whose pages are built from data
 * passed in the launching Intent. onCreate reads the extras, initViews wires the views, and
 * initChannels chooses the tab entries from the "name" extra. setupPages builds one page view per
 * entry by its special_field code, and bindAdapter attaches the pages. A tab click or a swipe
 * reaches selectChannel, which records currentIndex and loads data for that one page. Index i of
 * the entry list, the tab strip and the pager all refer to the same entry.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.model.ChannelEntity;
import com.belvebex.zbmy.main.model.QuxianMenu;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.view.AudioChannelView;
import com.belvebex.zbmy.main.view.CatSmallListView;
import com.belvebex.zbmy.main.view.DianboView;
import com.belvebex.zbmy.main.view.QuxianView;
import com.belvebex.zbmy.main.view.ShipinListView;
import com.belvebex.zbmy.main.view.WebInnerOpenView;
import com.belvebex.zbmy.main.view.XHomeViewNew;
import com.belvebex.zbmy.main.view.YanJieItemView2;
import com.belvebex.zbmy.main.view.ZbChannelView;
import com.belvebex.zbmy.main.view.ZbChannelView_jt;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 区县栏目类型列表
 */
public class QuxianContentActivity extends BaseActivity {


	protected YanJieItemView2 columnItemView;
	protected ViewPager viewPager;
	private ImageView backButton;

	/**
	 * Tab entries. In "首页" mode the pages are also built from this list; in "视听" mode each entry
	 * carries only a name.
	 */
	private List<ChannelEntity> channels = new ArrayList<ChannelEntity>();
	/**
	 * Set only when a block matches the live menu's sub block id. Its presence makes setupPages
	 * take the menu branch, and loadMenuLiveData indexes it by currentIndex.
	 */
	protected List<Block.MenusEntity> menus ;
	private List<View> pageViews = new ArrayList<View>();

	private SystemInfoNew systemInfo;
	private SingleResult<SystemInfoNew> singleResult;
	private QuxianMenu quxianMenu;
	/**
	 * Page index last passed to selectChannel; both load methods read the list entry and the page
	 * view at this index.
	 */
	private int currentIndex;
	protected ViewPagerAdapter adapter;
	protected WebInnerOpenView webInnerOpenView;
	private String channelType;
	/**
	 * Block whose id equals the county menu's bp block id, handed to DianboView pages built from
	 * menus; stays null if no block matches.
	 */
	private Block bpBlock;
	private String xsite;
	private int TYPE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qx_content);
		// initChannels needs both the system data and the county menu, plus the mode name, before
		// anything is built.
		systemInfo = (SystemInfoNew)getIntent().getSerializableExtra("sys");
		quxianMenu = (QuxianMenu)getIntent().getSerializableExtra("menu");
		channelType = getIntent().getStringExtra("name");
		xsite = getIntent().getStringExtra("xsite");

		initViews();
	}

	/**
	 * 初始化视图对象
	 */
	@Override
	protected void initViews() {
		columnItemView = (YanJieItemView2)findViewById(R.id.columnItemView);
		viewPager = (ViewPager)findViewById(R.id.vpViewPager);
		// Keeps up to four pages on each side attached, so views built in setupPages are not torn
		// down when the user swipes a few pages away.
		viewPager.setOffscreenPageLimit(4);
		backButton = (ImageView)findViewById(R.id.back_btn);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		initChannels();
	}

	/**
	 * 初始化获取栏目可用于展示的数据
	 */
	private void initChannels()
	{
		// If ObjTool.isNotNull rejects either object, nothing is built and the tab strip and pager
		// stay empty.
		if (!ObjTool.isNotNull(systemInfo) || !ObjTool.isNotNull(quxianMenu))
		{
			return;
		}
		if("首页".equals(channelType))
		{
			List<ChannelEntity> channelList = systemInfo.getRss().getLists().get(0).getLists();
			// Removing in place shifts the next entry into slot i, so i is stepped back to test it
			// again; adjacent "爆料" and "区县" entries at 2 and 3 are both removed. The list edited
			// is the one held inside systemInfo.
			for (int i = 0; i < channelList.size(); i++) {
				if ("爆料".equals(channelList.get(i).getName()) || "区县".equals(channelList.get(i).getName())) {
					channelList.remove(i);
					i--;
				}
			}
			channels = channelList;
			setupPages();
		}
		else if ("视听".equals(channelType))
		{
			List<Block> blocks = systemInfo.getBlocks();
			// Each block is tested against two ids. The live menu's sub block supplies the tabs,
			// one name-only ChannelEntity per menu, and the bp block is kept for DianboView pages.
			for (int i = 0; i < blocks.size(); i++) {
				if (String.valueOf(quxianMenu.getData().getLive_menu().getSub_block_id()).equals(blocks.get(i).getBlock_id()))
				{
					menus = blocks.get(i).getMenus();
					for (int j = 0; j < menus.size(); j++) {
						ChannelEntity rssChannelEntity = new ChannelEntity();
						rssChannelEntity.setName(menus.get(j).getName());
						channels.add(rssChannelEntity);
					}
				}
				if (String.valueOf(quxianMenu.getData().getBp().getBlock_id()).equals(blocks.get(i).getBlock_id()))
				{
					bpBlock = blocks.get(i);
				}
			}
			setupPages();
		}else {
			// Any other mode builds no pages.
			AppTool.tlMsg(this,"name参数为空");
		}
	}
	/**
	 * prepareDeviceId rewrites this for each menu in setupPages and again for the menu being
	 * loaded. Every XHomeViewNew load passes that value.
	 */
	String deviceId="";
	/**
	 * 配置各个ViewPager页面,只是新建了对应的View，数据的加载时ViewPager页面选中时进行
	 */
	private void setupPages()
	{
		// Tab height is the dp50 dimension read in pixels and converted back to dip for
		// initColumn.
		columnItemView.initColumn(channels, PhoneUtil.px2dip(this,getResources().getDimensionPixelOffset(R.dimen.dp50)), new ItemSelectedListener());
		viewPager.setOnPageChangeListener(new PageChangeListener());

		// menus is unset in "首页" mode or when no block matched in "视听", so pages come from the
		// type data of channels. Otherwise menus is used, since the "视听" channel entries have no
		// type data.
		if(!ObjTool.isNotNull(menus)) {
			for (ChannelEntity channelEntity : channels) {
				View view;
				// special_field picks the page view. Both "7" and unknown codes get XHomeViewNew,
				// and the load methods tell them apart by the code again.
				if ("1".equals(channelEntity.getType_data().getSpecial_field())) {
					view = new ZbChannelView(this);
				} else if ("2".equals(channelEntity.getType_data().getSpecial_field())) {
					view = new AudioChannelView(this);
				} else if ("3".equals(channelEntity.getType_data().getSpecial_field())) {
					view = new DianboView(this);
				} else if ("4".equals(channelEntity.getType_data().getSpecial_field())) {
					view = new ZbChannelView_jt(this);
				} else if ("5".equals(channelEntity.getType_data().getSpecial_field())) {
					// This page starts loading at once rather than on selection, and the field
					// keeps only the last such view for getWebInnerOpenView.
					view = new WebInnerOpenView(this,2);
					webInnerOpenView = (WebInnerOpenView) view;
					((WebInnerOpenView)view).initData();
				} else if ("6".equals(channelEntity.getType_data().getSpecial_field())) {
					view = new QuxianView(this);
				} else if ("7".equals(channelEntity.getType_data().getSpecial_field())) {
					view = new XHomeViewNew(this);
				} else if ("12".equals(channelEntity.getType_data().getSpecial_field())) {
					view = new ShipinListView(this);
				} else if ("13".equals(channelEntity.getType_data().getSpecial_field())) {
					view = new CatSmallListView(this);
				}
				else {
					view = new XHomeViewNew(this);
				}
				pageViews.add(view);
			}
		}else
		{
			for (Block.MenusEntity channelEntity : menus) {
				prepareDeviceId(channelEntity);
				View view;
				if ("1".equals(channelEntity.getType_data().getSpecial_field())) {
					view = new ZbChannelView(this);
				} else if ("2".equals(channelEntity.getType_data().getSpecial_field())) {
					view = new AudioChannelView(this);
				} else if ("3".equals(channelEntity.getType_data().getSpecial_field())) {
					// Only the menu branch gives DianboView the bp block.
					view = new DianboView(this,bpBlock);
				} else if ("4".equals(channelEntity.getType_data().getSpecial_field())) {
					view = new ZbChannelView_jt(this);
				} else if ("5".equals(channelEntity.getType_data().getSpecial_field())) {
					view = new WebInnerOpenView(this,2);
					webInnerOpenView = (WebInnerOpenView) view;
					((WebInnerOpenView) view).initData();
				} else if ("6".equals(channelEntity.getType_data().getSpecial_field())) {
					view = new QuxianView(this);
				} else if ("7".equals(channelEntity.getType_data().getSpecial_field())) {
					view = new XHomeViewNew(this);
				} else if ("12".equals(channelEntity.getType_data().getSpecial_field())) {
					view = new ShipinListView(this);
				} else if ("13".equals(channelEntity.getType_data().getSpecial_field())) {
					view = new CatSmallListView(this);
				}else {
					view = new XHomeViewNew(this);
				}
				pageViews.add(view);
			}

		}
		/**
		 * 绑定适配器
		 */
		bindAdapter();
	}

	/**
	 * 配置适配器
	 */
	private void bindAdapter()
	{
		adapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		// Page 0 is loaded here because setting the adapter shows the first page without calling
		// onPageSelected.
		if (!pageViews.isEmpty()) {
			selectChannel(0);
		}
	}


	/**
	 * 频道栏目切换监听类，切换后，对应页面也跟着切换
	 */
	public class ItemSelectedListener implements YanJieItemView2.OnItemSelectedListener {

		@Override
		public void onItemSelected(View view, ChannelEntity channel, int index) {
			// Moving the pager is what drives onPageSelected, so a tab click and a swipe end in
			// the same load path.
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * 配置ViewPager页面切换监听,切换后，页面加载新
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Skips positions with no tab entry. In "视听" mode channels holds one entry per menu,
			// so the check also bounds the menus index.
			if (channels.size() > position)
			{
				columnItemView.slidingAround(position);
				selectChannel(position);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Loads the "首页" page at currentIndex, choosing the call by the page's view class. Each
	 * selection loads again, and DianboView and WebInnerOpenView pages get no call here.
	 */
	private void loadChannelLiveData()
	{
		ChannelEntity channelEntity = channels.get(currentIndex);
		View view = adapter.getPageView(currentIndex);
		// Branch order matters: the "7" test must come before the plain XHomeViewNew test, since
		// both page kinds are XHomeViewNew; "7" pages pass "-3" in place of the catid. In this
		// mode deviceId stays "" because prepareDeviceId is only called with menus.
		if (view instanceof ZbChannelView) {
			((ZbChannelView)view).loadLiveData(channelEntity.getType_data().getCatid());
		}else if (view instanceof AudioChannelView){
			((AudioChannelView)view).loadLiveData(channelEntity.getType_data().getCatid());
		}else if (view instanceof DianboView){
			// nothing to load on selection
		}else if (view instanceof ZbChannelView_jt){
			((ZbChannelView_jt)view).loadLiveData(channelEntity.getType_data().getCatid(),"",0);
		}else if (view instanceof WebInnerOpenView){
			// nothing to load on selection
		}else if (view instanceof QuxianView){
			((QuxianView)view).initData();
		}else if(view instanceof XHomeViewNew && "7".equals(channelEntity.getType_data().getSpecial_field())){
			((XHomeViewNew)view).loadData("-3",channelEntity.getType_data().getBanner_catid(), "视听" + channelEntity.getName(), buildLoadKey(channelEntity.getName()), deviceId);
		}else if (view instanceof XHomeViewNew){
			((XHomeViewNew)view).loadData(channelEntity.getType_data().getCatid(), channelEntity.getType_data().getBanner_catid(), "视听" + channelEntity.getName(), buildLoadKey(channelEntity.getName()), deviceId);
		}
		else if (view instanceof ShipinListView){
			((ShipinListView)view).loadData(channelEntity.getType_data().getCatid());
		}
		else if (view instanceof CatSmallListView){
			((CatSmallListView)view).loadData(channelEntity.getType_data().getCatid());
		}
	}
	/**
	 * Same dispatch as loadChannelLiveData, but reading the menu entry at currentIndex.
	 */
	private void loadMenuLiveData()
	{
		Block.MenusEntity channelEntity = menus.get(currentIndex);
		// Runs before the loads below so deviceId belongs to this menu and not to the last menu
		// visited in setupPages.
		prepareDeviceId(channelEntity);
		View view = adapter.getPageView(currentIndex);
		if (view instanceof ZbChannelView) {
			((ZbChannelView)view).loadLiveData(channelEntity.getType_data().getCatid());
		}
		else if (view instanceof AudioChannelView){
			((AudioChannelView)view).loadLiveData(channelEntity.getType_data().getCatid());
		}
		else if (view instanceof DianboView){
			// nothing to load on selection
		}
		else if (view instanceof ZbChannelView_jt){
			((ZbChannelView_jt)view).loadLiveData(channelEntity.getType_data().getCatid(),"",0);
		}
		else if (view instanceof WebInnerOpenView){
			// nothing to load on selection
		}else if (view instanceof QuxianView){
			((QuxianView)view).initData();
		}else if(view instanceof XHomeViewNew && "7".equals(channelEntity.getType_data().getSpecial_field())) {
			((XHomeViewNew) view).loadData("-3",channelEntity.getType_data().getBanner_catid(), "视听" + channelEntity.getName(), buildLoadKey(channelEntity.getName()),deviceId);
		}else if (view instanceof XHomeViewNew){
			((XHomeViewNew)view).loadData(channelEntity.getType_data().getCatid(), channelEntity.getType_data().getBanner_catid(), "视听" + channelEntity.getName(), buildLoadKey(channelEntity.getName()),deviceId);
		}
		else if (view instanceof ShipinListView){
			((ShipinListView)view).loadData(channelEntity.getType_data().getCatid());
		}
		else if (view instanceof CatSmallListView){
			((CatSmallListView)view).loadData(channelEntity.getType_data().getCatid());
		}
	}
	/**
	 * Null unless a special_field "5" page was built; with several such pages, the last one built.
	 */
	public WebInnerOpenView getWebInnerOpenView() {
		return webInnerOpenView;
	}
	private void selectChannel(int index)
	{
		// Set first, because both load methods read currentIndex instead of taking the index as a
		// parameter.
		this.currentIndex = index;


		if("首页".equals(channelType)) {
			loadChannelLiveData();
		}
		else if ("视听".equals(channelType))
		{
			loadMenuLiveData();
		}
	}

	private Handler handler = new Handler(){

	};
	/**
	 * Fetches the device id and returns true only for a menu with type data, a type id and
	 * special_field "7". Any other menu, a null one included, resets deviceId to "" and returns
	 * false.
	 */
	private boolean prepareDeviceId(Block.MenusEntity channelEntity)
	{
		if (!ObjTool.isNotNull(channelEntity)
				|| !ObjTool.isNotNull(channelEntity.getType_data())
				|| !ObjTool.isNotNull(channelEntity.getType_data().getType_id())
				||!"7".equals(channelEntity.getType_data().getSpecial_field()))
		{
			deviceId = "";
			return false;
		}else
		{
			deviceId = PhoneUtil.getDeviceId(QuxianContentActivity.this);
			return true;
		}
	}
	/**
	 * Key passed to XHomeViewNew loads: the mode and the page name joined by "_", so mode "视听" and
	 * name "abc" give "视听_abc".
	 */
	private String buildLoadKey(String name)
	{
		return channelType + "_" + name;
	}
}
