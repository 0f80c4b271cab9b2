/*
 * Shows one earthquake record on a Baidu map, marking the record from the "bean" extra at once.
 * ContentDetailTask then fetches its full detail, and detailCallback fills the text fields when it
 * succeeds. A LocationClient reports the device position every second, and the first fix is kept
 * in myLatLng. updateDistance shows the distance and searches a walking route, but only once both
 * the first fix and the loaded detail exist, so whichever arrives second triggers it.
 * DetailRouteOverlay draws the route and the map zooms to fit it.
 */
package com.belvebex.zbmy.main.activity;

import android.graphics.drawable.Drawable;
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
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.belvebex.zbmy.main.task.ContentDetailTask;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.DizhenBean;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.DistanceUtil;
import com.belvebex.zbmy.main.util.ClickUtil;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

public class DizhenDetailAct extends BaseActivity implements OnGetRoutePlanResultListener {
    /**
     * Only the first location fix sets myLatLng and calls updateDistance; later fixes just move
     * the location dot.
     */
    public boolean firstLocation = true;
    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private TextView addressText;
    private TextView magnitudeText;
    private TextView depthText;
    private TextView longitudeText;
    private TextView latitudeText;
    private TextView timeText;
    private TextView distanceText;
    private TextView distanceIconText;
    private ContentStruct content;
    private DizhenBean dizhenBean;
    private LatLng targetLatLng;
    private TextView headLeftText;
    private TextView headTitleText;
    private TextView headRightText;
    /**
     * Defaults used when no "bean" extra is present; otherwise onCreate replaces both with the
     * record's category and id before loadData sends them.
     */
    private String catId = "1355";
    private String contentId = "";
    boolean startMarkerVisible = false;
    RoutePlanSearch routeSearch = null;
    private int selectedIndex;
    private WalkingRouteLine routeLine;
    private WalkingRouteOverlay routeOverlay;
    public LatLng myLatLng;

    /**
     * Icon for the epicentre marker, placed in onCreate before the detail request returns.
     */
    BitmapDescriptor gcodingIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    NetCallBack detailCallback = new NetCallBack() {
        @Override
        public void onError(Object ... objects) {
            hideLoading();

            if (objects != null) {
                AppTool.tsMsg(context, "" + objects[0]);
            }
        }

        @Override
        public void onSuccess(Object ... objects) {
            hideLoading();

            if (ObjTool.isNotNull(objects)) {
                // Kept on the activity so the share button and updateDistance can tell that the
                // detail has arrived.
                DizhenDetailAct.this.dizhenBean = ((DizhenBean)objects[0]);
                LogUtils.e(new StringBuilder().append("data===").append(DizhenDetailAct.this.dizhenBean).toString());
                showDetail(dizhenBean);
            }
        }
    };

    private void showDetail(DizhenBean bean) {
        if (bean != null) {
            addressText.setText(new StringBuilder().append("地点: ").append(bean.getDestination()).toString());
            magnitudeText.setText(new StringBuilder().append("震级: ").append(bean.getMagnitude()).append("级").toString());
            depthText.setText(new StringBuilder().append("震源深度: ").append(bean.getDepth()).append("千米").toString());
            longitudeText.setText(new StringBuilder().append("经度: ").append(bean.getLongitude_direction()).append(bean.getLongitude()).append("度").toString());
            latitudeText.setText(new StringBuilder().append("纬度: ").append(bean.getLatitude_direction()).append(bean.getLatitude()).append("度").toString());
            timeText.setText(new StringBuilder().append("发震时刻: ").append(bean.getDate()).toString());
            // Only the label is set here; updateDistance writes the label plus the distance once a
            // location fix exists.
            distanceText.setText("震中距离: ");
            // Replaces the position taken from the intent with the loaded record's coordinates,
            // which become the end point of the walking route.
            targetLatLng = new LatLng(bean.getLatitude(), bean.getLongitude());
            updateDistance();
        }
    }

    private void initHeader2() {
        headLeftText = ((TextView)findViewById(R.id.headLeft));
        headTitleText = ((TextView)findViewById(R.id.headTitle));
        headRightText = ((TextView)findViewById(R.id.headRight));
        headTitleText.setText("详情");
        headLeftText.setBackgroundResource(R.drawable.back_btn_selector);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its own minimum size first.
        Drawable shareIcon = getResources().getDrawable(R.drawable.share_bg);
        shareIcon.setBounds(0, 0, shareIcon.getMinimumWidth(), shareIcon.getMinimumHeight());
        headRightText.setCompoundDrawables(shareIcon, null, null, null);
        headLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the loaded record; isFastClick screens out repeated taps.
                if ((dizhenBean != null) && (!ClickUtil.isFastClick())) {
                    ShareHelper.share(DizhenDetailAct.this, dizhenBean.getDescription(), dizhenBean.getUrl(), null, dizhenBean.getTitle(), label);
                }
            }
        });
    }

    private void initMap() {
        mapView = ((MapView)findViewById(R.id.mapview));
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        // Route results arrive in this activity's onGet...RouteResult methods; only the walking
        // one acts on its result.
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);

        // Starts at zoom 15, a street-level view; onCreate then animates to the record's position.
        MapStatus status = new MapStatus.Builder().zoom(15).build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(status);
        baiduMap.setMapStatus(update);

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new DetailLocationListener());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // "bd09ll" asks for Baidu-map coordinates so that fixes line up with the map's own
        // coordinate system.
        option.setCoorType("bd09ll");
        // A 1000 ms scan span asks for a fix every second until onDestroy stops the client.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private void initViews2() {
        addressText = ((TextView)findViewById(R.id.tv_address));
        magnitudeText = ((TextView)findViewById(R.id.tv_zhenji));
        depthText = ((TextView)findViewById(R.id.tv_zhenyuanshendu));
        longitudeText = ((TextView)findViewById(R.id.tv_long));
        latitudeText = ((TextView)findViewById(R.id.tv_lat));
        timeText = ((TextView)findViewById(R.id.tv_time));
        distanceText = ((TextView)findViewById(R.id.tv_zhenzhongjuli));
        distanceIconText = ((TextView)findViewById(R.id.img_zhenzhongjuli));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dizhen_detail);
        // The list and map screens pass the record as a Serializable "bean" extra; without it the
        // default category and empty id are requested.
        content = ((ContentStruct)getIntent().getSerializableExtra("bean"));
        if (content != null) {
            catId = content.getCatid();
            contentId = content.getId();
        }
        // Views must be bound before initMap and loadData, whose callbacks write into them.
        initHeader2();
        initViews2();
        initMap();

        if (content != null) {
            // The marker is drawn only when both coordinates are present in the passed record.
            if ((content.getLatitude() != null) && (content.getLongitude() != null)) {
                targetLatLng = new LatLng(content.getLatitude(), content.getLongitude());
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(targetLatLng);
                baiduMap.animateMapStatus(update);

                MarkerOptions markerOptions = new MarkerOptions().position(targetLatLng).icon(gcodingIcon);
                markerOptions.zIndex(0);
                markerOptions.draggable(false);
                baiduMap.addOverlay(markerOptions);
            }
        }
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Stops location callbacks; the listener also checks mapView, which is nulled below, so a
        // fix delivered after teardown is ignored.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        routeSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // A missing result and any error code, including no route found, get the same toast and
        // draw nothing.
        if ((result == null) || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }

        if ((result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) || (result.error != SearchResult.ERRORNO.NO_ERROR))
            return;
        // Resets the selection and draws the first returned route; setting the overlay as marker
        // listener lets it handle taps on its own markers.
        selectedIndex = -1;
        routeLine = result.getRouteLines().get(0);
        DetailRouteOverlay overlay = new DetailRouteOverlay(baiduMap);
        baiduMap.setOnMarkerClickListener(overlay);
        routeOverlay = overlay;
        overlay.setData(result.getRouteLines().get(0));
        overlay.addToMap();
        // Moves and zooms the map so the whole route from the current position to the epicentre
        // fits on screen.
        overlay.zoomToSpan();
    }

    @Override
    protected void onPause() {
        // The MapView must follow the activity lifecycle, so onPause and onResume are forwarded to
        // it.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    /**
     * Does nothing until both a location fix and the loaded record exist. The record's coordinates
     * are passed to DistanceUtil as strings; then the walking route from here to the epicentre is
     * searched.
     */
    public void updateDistance() {
        if ((myLatLng != null) && (dizhenBean != null)) {
            distanceText.setText(new StringBuilder().append("震中距离: ").append(DistanceUtil.getDistance(new StringBuilder().append("").append(dizhenBean.getLatitude()).toString(), new StringBuilder().append("").append(dizhenBean.getLongitude()).toString(), myLatLng)).toString());
            // targetLatLng holds the loaded record's position here, because showDetail set it
            // before calling this method.
            routeSearch.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(myLatLng)).to(PlanNode.withLocation(targetLatLng)));
        }
    }

    void loadData() {
        showLoading();
        // Signed-in users send their token as a third parameter; otherwise only category and id
        // are sent.
        if (ObjTool.isNotNull(UserSession.getToken()))
            new ContentDetailTask(detailCallback).execute(new String[] { catId, contentId, UserSession.getToken() });
        else
            new ContentDetailTask(detailCallback).execute(new String[] { catId, contentId });
    }

    /**
     * Walking route overlay whose start and end icons depend on startMarkerVisible.
     */
    private class DetailRouteOverlay extends WalkingRouteOverlay {
        public DetailRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            // Returns null while startMarkerVisible is false; when true, both ends of the route
            // use the epicentre icon.
            if (startMarkerVisible) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
            }
            else {
                return null;
            }
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (startMarkerVisible) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
            }
            else {
                return null;
            }
        }
    }

    public class DetailLocationListener implements BDLocationListener {
        public void handleLocation(BDLocation arg) {
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Skips null fixes and any fix delivered after onDestroy cleared mapView.
            if ((location == null) || (mapView == null)) {
                return;
            }

            // Accuracy comes from the fix's radius; the heading is a fixed 100 rather than the
            // device's bearing.
            MyLocationData locationData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();

            baiduMap.setMyLocationData(locationData);

            if (firstLocation) {
                firstLocation = false;
                // Stored before updateDistance is called so that it can use this first fix as the
                // route's start.
                myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                updateDistance();
            }
        }
    }
}
