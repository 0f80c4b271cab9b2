/*
 * Builds a pull-to-refresh service page that shows today's weather above service blocks read from
 * a cached system-info file. initView binds the views and scroll listener, then setupRefresh
 * installs the refresh handler and posts an automatic refresh 200 ms later. Each refresh scrolls
 * to the top, starts an asynchronous weather request through WeatherApi and rebuilds the blocks
 * from the cache at once. weatherCallback and loadSystemBlocks each call refreshComplete, so the
 * spinner stops whichever finishes. The header bar fades in with the scroll offset, up to
 * headerThreshold.
 */
package com.belvebex.zbmy.main.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvebex.zbmy.main.business.api.WeatherApi;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.ZitongWeather;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.view.ServiceView;
import com.belvebex.zbmy.main.view.refresh.PtrClassicFrameLayout;
import com.belvebex.zbmy.main.view.scrollview.PullableScrollView;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class ServicePageFragment extends BaseFragment
{

	private Context context;
	private PtrClassicFrameLayout refreshLayout;

	private LinearLayout serviceContainer;

	private PullableScrollView scrollView;
	private View headerBar;
	/**
	 * Scroll offset at which the header bar becomes fully opaque; below it alpha is offset/200.
	 */
	private float headerThreshold = 200;

	private TextView tempText, tempDescribeText, tempDateText;

	// ids of the system blocks shown on the service page
	private String[] blockIds = new String[]{"7","12","13"};

	/**
	 * Last parsed cache contents, replaced whenever loadSystemBlocks finds a non-empty cache file.
	 */
	private SingleResult<SystemInfoNew> systemInfo;

	/**
	 * Puts the separator before an entry only once the buffer text passes ObjTool.isNotNull; a
	 * null list gives "".
	 */
	private String join(List<String> lst, String seperator) {
		String result = "";
		if(ObjTool.isNotNull(lst)){
			StringBuffer sb = new StringBuffer();
			for (String str : lst
					) {
				if(ObjTool.isNotNull(sb.toString()))
					sb.append(seperator);
				sb.append(str);
			}
			result = sb.toString();
		}
		return result;
	}

	private void initView(View v)
	{
		tempText = (TextView) v.findViewById(R.id.temp);
		tempDescribeText = (TextView) v.findViewById(R.id.temp_describe);
		tempDateText = (TextView) v.findViewById(R.id.temp_date);

		headerBar = v.findViewById(R.id.headerBar);
		// The header starts transparent and appears only as the page scrolls.
		headerBar.setAlpha(0);
		TextView headTitle = ((TextView) v.findViewById(R.id.headTitle));

		headTitle.setText("服务");

		refreshLayout = (PtrClassicFrameLayout) v.findViewById(R.id.pull_to_refresh);
		scrollView = (PullableScrollView) v.findViewById(R.id.scroll_View);
		scrollView.setVerticalScrollBarEnabled(false);
		serviceContainer = (LinearLayout) v.findViewById(R.id.view);

		// fade the header bar in while scrolling down to the threshold
		scrollView.setOnScrollChangedListener(new PullableScrollView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt) {
				if(t > oldt){
					if(t <= headerThreshold){
						// Example: t = 100 gives 100 / 200 = 0.5; offsets past the threshold clamp
						// to 1.
						float alpha = 1 * t / headerThreshold;
						headerBar.setAlpha(alpha);
					}else{
						headerBar.setAlpha(1);
					}
				}else if(t < oldt){
					if(t < headerThreshold){
						float alpha = 1 * t / headerThreshold;
						headerBar.setAlpha(alpha);
					}else{
						headerBar.setAlpha(1);
					}
				}
				// Reaching the top hides the header, even when t equals oldt.
				if(t == 0)headerBar.setAlpha(0);
			}
		});
		// Must run after refreshLayout and scrollView are assigned, because the handler and the
		// delayed auto-refresh use both.
		setupRefresh();
	}

	/**
	 * Stops the loading indicator and the refresh spinner on success and error alike; only code 0
	 * with data updates the weather views, other codes show a toast, and a null result changes
	 * nothing else.
	 */
	private ResultCallback<SingleResult<ZitongWeather>> weatherCallback = new ResultCallback<SingleResult<ZitongWeather>>()
	{
		@Override
		public void onResponse(SingleResult<ZitongWeather> result) {
			hideLoading();
			refreshLayout.refreshComplete();
			if (ObjTool.isNotNull(result)) {
				if (result.getCode() == 0) {
					if (ObjTool.isNotNull(result.getData())) {
						showWeather(result.getData());
					}
				}else{
					AppTool.tlMsg(context,"天气请求失败");
				}
			}
		}

		@Override
		public void onError(Call call, Exception exception)
		{
			hideLoading();
			refreshLayout.refreshComplete();
		}
	};
	private void showWeather(ZitongWeather result) {
		if(ObjTool.isNotNull(result) && ObjTool.isNotNull(result.getForecast())){
			// Only the first forecast entry is shown.
			ZitongWeather.WeatherInfo tempSign = result.getForecast().get(0);
			// The derived low and high arrays are read at index 1 below, so each needs at least
			// two elements.
			tempSign.setHightemp(tempSign.getHigh());
			tempSign.setLowemp(tempSign.getLow());
			String tempString;
			StringBuilder wfpb = new StringBuilder();
			wfpb.append(tempSign.getLowemp()[1]).append("~").append(tempSign.getHightemp()[1]);
			tempString = wfpb.toString();
			tempText.setText(tempString);
			tempDescribeText.setText(tempSign.getType());

			// The date shown is the device's current date, not one taken from the response.
			String dateText=new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
			if(ObjTool.isNotNull(dateText)){
				tempDateText.setText(dateText);
			}
		}
	}

	private void setupRefresh() {
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Scrolling back to offset 0 also drives the scroll listener, which sets the
				// header alpha to 0.
				scrollView.scrollTo(0,0);
				requestWeather();
				// Runs synchronously right after the weather request starts, so its
				// refreshComplete can come before the weather reply.
				loadSystemBlocks();
			}
		});
		autoRefreshDelayed();
	}

	private void requestWeather() {
		WeatherApi.getInstance().loadWeather(weatherCallback);
	}

	private void loadSystemBlocks(){

		// Clearing first keeps repeated refreshes from stacking duplicate views; with no cache
		// file the container stays empty.
		serviceContainer.removeAllViews();
		String locData = FileTool.readFile(AppConfig.CACHE_DIR+"sys");
		if(ObjTool.isNotNull(locData)){
			systemInfo = new Gson().fromJson(locData, new TypeToken<SingleResult<SystemInfoNew>>() {}.getType());
			if(ObjTool.isNotNull(systemInfo.getData()) && ObjTool.isNotNull(systemInfo.getData().getBlocks())){
				for (Block block:
					 systemInfo.getData().getBlocks()) {
					// A block is added only if its id is in blockIds and it has menus; views
					// follow the cache's block order, not the order of blockIds.
					for(int a = 0;a<blockIds.length;a++){
						if(blockIds[a].equals(block.getBlock_id()) && ObjTool.isNotNull(block.getMenus())){
							ServiceView serviceView = new ServiceView(context);
							serviceView.setData(block);
							serviceContainer.addView(serviceView);
						}
					}
				}
			}
		}
		// The refresh ends even when the cache is missing or has no matching blocks.
		refreshLayout.refreshComplete();
	}

	private void autoRefreshDelayed() {
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 200 ms after setupRefresh from the layout's message queue, not during
				// initView.
				refreshLayout.autoRefresh();
			}
		}, 200);
	}


	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// rootView is kept, so initView and the first auto-refresh run only on the first
		// inflation.
		if(rootView==null){
			rootView=inflater.inflate(R.layout.fragment_services, null, false);
			initView(rootView);
		}
		// Set after initView, but the first refresh is posted 200 ms later, so context is assigned
		// before ServiceView or the toast use it.
		context = getActivity();

		return rootView;
	}


}
