/*
 * Weekly ranking screen: a banner card on top, a rank list, and the user's own rank and counts.
 * onCreate sets the context and label, then initViews, then setupHeaderBar, which wires the click
 * handlers and starts the rank request. When the rank request returns, with data or an error, the
 * header is refreshed. If no banner content is held yet, refreshHeader requests it, and a
 * non-empty reply stores the first item and refreshes again. contentStruct and rankStruct are the
 * shared state that the callbacks fill and the view-binding methods read.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.adapter.RankListAdapter;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.ContentListTask;
import com.belvebex.zbmy.main.task.RankListTask;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.RankStruct;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.helper.RankListStyler;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.TranTool;

import java.util.ArrayList;

/**
 * 排行榜 
 */
public class NXPHBActivity extends BaseActivity {

	ListView listView;

	RankListAdapter rankAdapter;// 列表数据适配器
	RankStruct rankStruct;// 排行榜数据结构对象

	View headerView;

	TextView titleTv;// 标题
	TextView valueTv;// 描述内容

	LinearLayout contentLayout;// 左侧内容布局
	ImageView thumbView;// 内容图片

	ImageView awardView;// 获奖公布图标

	TextView myRankView;// 显示排名文字
	TextView myRankTv;// 右侧名次（数字、橙色）

	ContentStruct contentStruct;// 排行榜卡片内容

	/**
	 * Built in initViews from the screen width; applied to the left content block and its image.
	 */
	RelativeLayout.LayoutParams leftParams = null;// 左侧宽度布局设定
	LinearLayout.LayoutParams thumbParams = null;// 左侧图片宽度布局设定

	/**
	 * One instance reused for every click; its label is reset before each log call.
	 */
	private OnClickInfo clickInfo = new OnClickInfo();// 点击日志统计所需的对象

	/** 按钮点击事件 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle b = null;
			switch (v.getId()) {
			case R.id.headRight:
				// 奖品说明
				clickInfo.setLabel("奖品规则");
				// Sends the click log with the page label and the JSON of clickInfo, then opens
				// the prize-rules page.
				MATool.getInstance().sendActionLog(context, label,
						"btn_click", JSONHelper.toJSON(clickInfo)
								.toString());
				b = new Bundle();
				b.putString("catID", "44");
				b.putString("title", "排行榜大奖说明");
				b.putString("mLabel", label);
				TranTool.toAct(context, TxtImgNewActivity.class, b);
				break;
			case R.id.thumb_iv:
				// Ignores thumbnail taps until banner content has been loaded.
				if (ObjTool.isNotNull(contentStruct)) {
					ContentNavigator.openContent(context, contentStruct,
							label, "推荐位");
				}
				break;
			case R.id.djgb_iv:
				// 获奖公布
				b = new Bundle();
				b.putString("catID", "757");
				b.putString("wAct", "获奖公布");
				TranTool.toAct(context, CatDetActivity.class, b);
				clickInfo.setLabel("获奖公布");
				MATool.getInstance().sendActionLog(context, label,
						"btn_click", JSONHelper.toJSON(clickInfo)
								.toString());
				break;

			default:
				break;
			}
		}
	};

	/** 数据内容（上方banner信息数据回调） */
	NetCallBack contentCallBack = new NetCallBack() {

		@Override
		public void onSuccess(Object... objs) {
			hideLoading();
			if (ObjTool.isNotNull(objs)) {
				ArrayList<ContentStruct> list = (ArrayList<ContentStruct>) objs[0];
				if (ObjTool.isNotNull(list)) {
					// 排行榜取出第一条，并绑定到view中
					contentStruct = list.get(0);
					refreshHeader();
				}
			}
		}
		
		@Override
		public void onError(Object... objs) {
			hideLoading();
			AppTool.tsMsg(context, objs[0].toString());
		}
	};

	/** 排行榜数据回调 */
	NetCallBack rankCallBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... objs) {
			hideLoading();
			rankStruct = (RankStruct) objs[0];
			bindRank(rankStruct);// 绑定排行数据到view
			// Called on both success and error, so the banner is requested once the rank request
			// has finished either way.
			refreshHeader();
		}

		@Override
		public void onError(Object... objs) {
			hideLoading();
			AppTool.tsMsg(context, objs[0].toString());
			refreshHeader();
		}
	};

	/** 内容接口  排行榜图片、标题*/
	private void loadContent() {
		new ContentListTask(contentCallBack).execute("758", "1", "n", "1");
	}

	/** 排行榜图片、标题、描述（内容数据成员刷新到view中显示） */
	private void refreshHeader() {
		if (ObjTool.isNotNull(contentStruct)) {// 排行榜卡片内容
			CustomApplication.instance.getImageLoader().displayImage(contentStruct.thumb,
					thumbView, CustomApplication.newsImageOptions, CustomApplication.commonData);// 显示图像
			titleTv.setText(contentStruct.getTitle() + "");// 标题
			valueTv.setText(contentStruct.getDescription() + "");// 描述
		} else {// 没有内容，则重新加载排行榜内容
			// Requests banner content when none is held; the content callback calls back here only
			// with a non-empty list, so this cannot loop.
			loadContent();
		}
	}

	/**
	 * 绑定排行榜数据 包括周排名列表 和 right右侧 个人信息 以及 右侧 数量相关信息
	 *
	 * @param rankStruct 排行榜数据结构对象
	 */
	private void bindRank(RankStruct rankStruct) {
		if (rankStruct != null) {
			bindRankList();// 绑定周排名
			bindMyRank();// 绑定个人排行
		} else {
			AppTool.tsMsg(context, "无数据");
		}
	}

	/** 初始化页面 */
	private void initPage() {
		// Set before initViews, which needs context for the screen width and for inflating the
		// header.
		context = this;
		label = getResources().getString(R.string.NXPHBActivity);
		initViews();// 初始化view
		setupHeaderBar();// 设置header头部
	}

	/** 排行榜数据加载 */
	private void loadRank() {
		showProgress("数据加载中...");
		fetchRankData();
	}

	/** 获取排行榜数据 （储存到 rankStruct 中）*/
	private void fetchRankData() {
		new RankListTask(rankCallBack).execute("1",
				UserSession.getUserId());
	}

	/** 我的排名显示（获取并绑定-右侧个人信息 以及 下方内容的数量信息内容 ） */
	private void bindMyRank() {

		/** 我的名次 */
		if (rankStruct.myRankStruct != null) {
			StringBuffer sb = new StringBuffer();
			if (ObjTool.isNotNull(rankStruct.myRankStruct.rank)) {
				// Ranks above 1000 show "not listed". For example, "1200" shows that text, while
				// "15" shows "my rank, No. 15" with the number in red. An empty rank leaves sb
				// empty, so the view is cleared.
				if (Long.parseLong(rankStruct.myRankStruct.rank) > 1000) {
					sb.append("您未入榜");
				} else {
					sb.append("<font color='#3f3f3f' >我的名次<br/>第</font>");
					sb.append("<font color='#e22d1e'>");
					sb.append(rankStruct.myRankStruct.rank);// 名次
					sb.append("</font>");
					sb.append("<font color='#3f3f3f' >名</font>");
				}
			}
			myRankView.setText(Html.fromHtml(sb.toString()));// 个人信息名次
		}

		/** 右侧橙色显示：本周获得小绵羊 X个<br/> 剩余小绵羊总量 X个<br/> 历史小绵羊总量 X个 */
		if (rankStruct.myRankStruct != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("<font color='#3f3f3f' >本周获得小绵羊：</font>");
			sb.append("<font color='#e22d1e'>");
			sb.append(rankStruct.myRankStruct.fum_gold_this_week);// 本周获得数量
			sb.append("</font>");
			sb.append("<font color='#3f3f3f' >个</font><br/>");

			sb.append("<font color='#3f3f3f' >剩余小绵羊总量：</font>");
			sb.append("<font color='#e22d1e'>");
			sb.append(rankStruct.myRankStruct.fum_gold);// 剩余总量
			sb.append("</font>");
			sb.append("<font color='#3f3f3f' >个</font><br/>");

			sb.append("<font color='#3f3f3f' >历史小绵羊总量：</font>");
			sb.append("<font color='#e22d1e'>");
			sb.append(rankStruct.myRankStruct.fum_gold_total);// 历史总量
			sb.append("</font>");
			sb.append("<font color='#3f3f3f' >个</font>");
			myRankTv.setText(Html.fromHtml(sb.toString()));// 橙色描述的信息
		}
	}

	/**  左侧周排行榜 列表（绑定列表数据到view中） */
	private void  bindRankList() {
		if (ObjTool.isNotNull(rankStruct.rankList)) {
			// Adds the header only once, so binding the rank again does not stack a second header.
			if (listView.getHeaderViewsCount() == 0) {
				listView.addHeaderView(headerView);
			}
			// Builds a fresh adapter over the new list on every bind and then applies the list
			// styling.
			rankAdapter = new RankListAdapter(rankStruct.rankList,
					context);
			listView.setAdapter(rankAdapter);

			new RankListStyler().apply(listView);
		} else {
			AppTool.tsMsg(context, "无数据");
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		// Example: a 1080-pixel screen gives dmw 720 and dmh 400, so the image is 720×400 inside a
		// 720×480 block.
		int dmw = PhoneUtil.getDMWidth(context) * 2 / 3;// 总屏宽的2/3
		int dmh = (int) (dmw / 1.8);
		leftParams = new RelativeLayout.LayoutParams(dmw, dmh + 80);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);// 相对于parent(整个RelativeLayout)的对齐方式 -
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);// 相对于parent(整个RelativeLayout)的对齐方式 |
		thumbParams = new LinearLayout.LayoutParams(dmw, dmh);
		listView = (ListView) findViewById(R.id.con_listview);

		myRankView = (TextView) findViewById(R.id.wdpm_tv);
		titleTv = (TextView) findViewById(R.id.tit_tv);
		valueTv = (TextView) findViewById(R.id.value_tv);
		myRankTv = (TextView) findViewById(R.id.my_orange);

		contentLayout = (LinearLayout) findViewById(R.id.t1);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		thumbView = (ImageView) findViewById(R.id.thumb_iv);
		awardView = (ImageView) findViewById(R.id.djgb_iv);

		contentLayout.setLayoutParams(leftParams);
		thumbView.setLayoutParams(thumbParams);
		// Inflated here but attached to the list only when rank data is bound.
		headerView = LayoutInflater.from(context).inflate(
				R.layout.view_header_ls_phb, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.x_act_phb);
		initPage();
	}

	/** 设置头部 */
	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		headerHolder.headTitleTv.setText("周排行榜");
		headerHolder.headRightTv.setBackgroundResource(R.drawable.btn_gz_qp);
		headerHolder.headRightTv.setOnClickListener(clickListener);
		headerHolder.headRightTv.setText("奖品说明");
		headerHolder.headRightTv.setTextColor(getResources().getColor(R.color.cwzx_read));
		thumbView.setOnClickListener(clickListener);
		awardView.setOnClickListener(clickListener);
		// Starts loading here, after the views and click listeners above are in place.
		loadRank();// 加载排行数据
	}
}
