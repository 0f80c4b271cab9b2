/*
 * Shows a Baidu map with the device's location and plots cloud-search results as tappable markers.
 * Tapping a marker's info window asks for a driving route from the current position to that point.
 * The search runs once, on the first location fix, and is configured by the first LbsInfo passed
 * in the "lbs" intent extra. The results are kept in pointInfos, and each marker's zIndex is its
 * index in that list, which is how a tapped marker finds its data. The latest fix is kept in
 * currentLocation and becomes the route's start when an info window is tapped.
 */
package com.belvebex.zbmy.main.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.belvebex.zbmy.main.task.CloudAroundSearchTask;
import com.belvebex.zbmy.main.task.CloudDistrictSearchTask;
import com.belvebex.zbmy.main.model.BaiDuPointInfo;
import com.belvebex.zbmy.main.model.LbsInfo;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.io.Serializable;
import java.util.List;

public class NXLocationOverlayActivity extends BaseActivity implements
		BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

	// 定位相关
	private LocationClient locationClient;// 定位Cli
	private MapView mapView;// 地图控件
	private BaiduMap baiduMap;// 地图信息
	private InfoWindow infoWindow;// 点击地图上覆盖物，弹出的标签视图

	/**
	 * Overwritten on every fix the listener accepts, so a route always starts from the most recent
	 * position at the moment of the tap.
	 */
	private BDLocation currentLocation = null;// 当前位置信息

	/**
	 * Stays null when the intent has no "lbs" extra, and then no cloud search runs; only element 0
	 * is ever read.
	 */
	private List<LbsInfo> lbsInfos = null;// 本页通过云检索显示地图上覆盖物的信息
	/**
	 * Replaced by each successful search; list index i matches the zIndex of the marker drawn for
	 * it in addMarkers.
	 */
	private List<BaiDuPointInfo> pointInfos = null;// 云检索后的结果

	public MyLocationListener locationListener = new MyLocationListener();
	/**
	 * Gates centering the map and starting the cloud search so both happen on the first accepted
	 * fix only, even though fixes keep arriving every second.
	 */
	boolean firstLocate = true;
	private TextView titleView = null;// 窗口的标题文本
	private TextView addressView = null;// 窗口一些附加数据的视图
	private View infoWindowView = null;

	RoutePlanSearch routePlanSearch = null;// 导航搜索线路
	OverlayManager overlayManager = null;

	/**
	 * 清除所有Overlay
	 */
	public void clearOverlay(View view) {
		// Removes markers, route and info window from the map but keeps pointInfos, so
		// resetOverlay can redraw the markers afterwards.
		baiduMap.clear();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationoverlay);

		Serializable serializable = getIntent().getSerializableExtra("lbs");

		if (ObjTool.isNotNull(serializable)) {
			// Unchecked cast of the serialized extra; any other serialized type would fail only
			// when its elements are read as LbsInfo.
			lbsInfos = (List<LbsInfo>) serializable;
		}

		// 初始化地图
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		// 首先通过MapStatusUpdate的类来设置想要设置的状态，之后在更新状态到地图上
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14);
		baiduMap.setMapStatus(msu);
		baiduMap.setOnMapClickListener(this);

		// 设置定位图层
		baiduMap.setMyLocationEnabled(true); // 开启定位图层
		// 设置定位成功后的监听和定位信息的设置
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setCoorType("bd09ll");// 设置坐标类型
		// With a 1000 ms span the listener fires repeatedly rather than once, which is why
		// firstLocate is needed.
		option.setScanSpan(1000);// 设置每秒刷新一次位置
		locationClient.setLocOption(option);
		locationClient.start();// 开始定位

		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);

		/**
		 * 设置marker覆盖物点击事件监听者
		 */
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				infoWindowView = getLayoutInflater().inflate(
						R.layout.custom_text_view, null);
				titleView = (TextView) infoWindowView
						.findViewById(R.id.title);
				addressView = (TextView) infoWindowView
						.findViewById(R.id.address);
				// Looks up the point by the marker's zIndex, which addMarkers set to the list
				// index.
				final BaiDuPointInfo pointInfo = pointInfos.get(marker
						.getZIndex());
				LatLng latLng = marker.getPosition();
				// 将地图坐标转换为屏幕坐标
				Point point = baiduMap.getProjection()
						.toScreenLocation(latLng);
				// Lifts the anchor 47 pixels above the marker in screen space and converts it back
				// to map coordinates; the InfoWindow below also gets a y offset of -47.
				point.y -= 47;
				LatLng ll = baiduMap.getProjection().fromScreenLocation(point);
				// 构造InfoWindow
				// 点击InfoWindow回调事件
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					// Builds the route request from currentLocation and the tapped point; the
					// answer arrives asynchronously in onGetDrivingRouteResult.
					public void onInfoWindowClick() {
						// 构造导航起点信息（当前位置的经纬度）
						PlanNode currNode = PlanNode
								.withLocation(new LatLng(currentLocation
										.getLatitude(), currentLocation
										.getLongitude()));
						// 构造导航目的地信息（经纬度）
						PlanNode desNode = PlanNode.withLocation(new LatLng(
								pointInfo.location.latitude,
								pointInfo.location.longitude));
						DrivingRoutePlanOption routePlanOption = new DrivingRoutePlanOption();
						routePlanOption.from(currNode);// 设置起点
						routePlanOption.to(desNode);// 设置终点
						routePlanSearch.drivingSearch(routePlanOption);

					}
				};
				titleView.setText(pointInfo.title);
				addressView.setText(pointInfo.address);
				infoWindow = new InfoWindow(
						BitmapDescriptorFactory.fromView(infoWindowView), ll,
						-47, listener);
				// 显示InfoWindow
				baiduMap.showInfoWindow(infoWindow);
				return false;
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Nulling mapView makes any later location callback return at its first check instead of
		// touching a destroyed map.
		if (ObjTool.isNotNull(mapView)) {// 关闭mapView
			mapView.onDestroy();
			mapView = null;
		}
		if (ObjTool.isNotNull(locationClient)) {// 停止前端定位
			locationClient.stop();
		}
		if (ObjTool.isNotNull(baiduMap)) {// 关闭定位图层
			baiduMap.setMyLocationEnabled(false);
		}
		if (ObjTool.isNotNull(routePlanSearch)) {
			routePlanSearch.destroy();
		}
		super.onDestroy();
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// mapView为空或者位置信息为空
			if (location == null || mapView == null) {
				return;
			}
			// 保存当前位置信息
			currentLocation = location;
			// Example of the mode 0 centre string: a fix at longitude 116.4, latitude 39.9 yields
			// "116.4,39.9", longitude first. The radius 10000 and the page size are passed to the
			// task unchanged.
			if (firstLocate) {
				// 以下是利用MyLocationData.Builder()去设置我们自己当前位置的信息
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// accuracy后边的数值是百度提供的以BD09坐标系为基础的半径数值，
						// 一般这个半径值从几十米到一千多米不等 ，这是提供给用户参考的百度地图显示精度的J基础
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				baiduMap.setMyLocationData(locData);
				firstLocate = false;

				// 将我们当前的位置在地图的中央显示出来
				MapStatusUpdate msu = MapStatusUpdateFactory
						.newLatLng(new LatLng(location.getLatitude(), location
								.getLongitude()));
				baiduMap.animateMapStatus(msu);

				if (ObjTool.isNotNull(lbsInfos)) {

					// 0->以当前位置为中心按标签检索周边 、 1->以配置的位置为中心按标签检索周边 、 2->按行政区检索
					if (lbsInfos.get(0).lbs_showwhat == 0) {
						new CloudAroundSearchTask(new PoiSearchCallBack())
								.execute("YOUR_LBS_AK",
										lbsInfos.get(0).lbs_tableid,
										lbsInfos.get(0).lbs_tag,
										location.getLongitude() + ","
												+ location.getLatitude(), 10000,
										lbsInfos.get(0).lbs_pagesize);
					} else if (lbsInfos.get(0).lbs_showwhat == 1) {
						new CloudAroundSearchTask(new PoiSearchCallBack())
								.execute("YOUR_LBS_AK",
										lbsInfos.get(0).lbs_tableid,
										lbsInfos.get(0).lbs_tag,
										lbsInfos.get(0).lbs_location, 10000,
										lbsInfos.get(0).lbs_pagesize);
					} else if (lbsInfos.get(0).lbs_showwhat == 2) {
						new CloudDistrictSearchTask(new PoiSearchCallBack())
								.execute("YOUR_LBS_AK",
										lbsInfos.get(0).lbs_tableid,
										lbsInfos.get(0).lbs_region,
										lbsInfos.get(0).lbs_pagesize,
										lbsInfos.get(0).lbs_tag);
					}
				}
			}
		}

		public void handleLocation(BDLocation location) {

		}
	}

	/**
	 * 检索结果回调
	 */
	class PoiSearchCallBack implements NetCallBack {

		@Override
		public void onSuccess(Object... objs) {
			hideLoading();

			// Every result gets the same marker icon before plotting.
			if (ObjTool.isNotNull(objs)) {
				pointInfos = (List<BaiDuPointInfo>) objs[0];
				for (int i = 0; i < pointInfos.size(); i++) {
					pointInfos.get(i).iconID = R.drawable.dt_wzd_a;
				}
				addMarkers();
			}
		}

		@Override
		public void onError(Object... objs) {
			hideLoading();
			if (ObjTool.isNotNull(objs)) {
				// Shows the first error object as text, or a fixed "no points" message when none
				// was passed.
				AppTool.tlMsg(context, objs[0] + "");
			} else {
				AppTool.tlMsg(context, "没有获取到点");
			}
		}
	}

	/**
	 * 标注在地图上
	 */
	public void addMarkers() {
		// Draws one marker per point, using the loop index as zIndex so marker clicks can map back
		// into pointInfos.
		for (int i = 0; i < pointInfos.size(); i++) {
			BaiDuPointInfo p = pointInfos.get(i);
			// 构建Marker图标
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(p.iconID);
			// 构建MarkerOption，用于在地图上添加Marker
			LatLng ll = new LatLng(p.location.latitude, p.location.longitude);
			MarkerOptions option = new MarkerOptions().position(ll)
					.icon(bitmap).zIndex(i);
			// 在地图上添加Marker，并显示
			baiduMap.addOverlay(option);
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// 在地图上点击事件
		baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// 地图上Poi点击事件
		return false;
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	/**
	 * 驾车路线规划结果回调
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// result 方案结果对象，結果存在routeLines list中
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// A null result shows the toast and returns. A failed result shows it too, then falls
			// through, and ends without drawing unless its error is NO_ERROR.
			Toast.makeText(NXLocationOverlayActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
			if (result == null) {
				return;
			}
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// 重新加载地图
			baiduMap.clear();
			// 添加图标
			addMarkers();
			// 绘制路线
			DrivingRouteOverlay overlay = new CustomDrivingRouteOverlay(
					baiduMap);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	/**
	 * Returns null start and terminal icons so the overlay draws no endpoint icons.
	 */
	private class CustomDrivingRouteOverlay extends DrivingRouteOverlay {
		public CustomDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			// 不显示起点标注
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			// 不显示终点标注
			return null;
		}
	}

	/**
	 * MapView的生命周期与Activity同步
	 */
	@Override
	protected void onPause() {
		// Forwards the activity pause to the MapView, as its lifecycle must follow the activity.
		if (ObjTool.isNotNull(mapView)) {// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (ObjTool.isNotNull(mapView)) {// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
			mapView.onResume();
		}
		super.onResume();
	}

	/**
	 * 清除后重新添加所有标注
	 */
	public void resetOverlay(View view) {
		// Redraws markers from the retained pointInfos after clearing everything, including any
		// route.
		clearOverlay(null);
		addMarkers();
	}

	// ================ 目前没用的接口 ===============

	OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// 地理位置和经纬度的转化
			if (result != null
					&& result.error != SearchResult.ERRORNO.NO_ERROR) {
			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// 纬度和经度到地址，反向解析结果回调
			if (result != null
					&& result.error != SearchResult.ERRORNO.NO_ERROR) {
			}
		}
	};

}
