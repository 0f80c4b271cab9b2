/*
 * Plots each record of the list passed in the "list" extra as a marker on a Baidu map. Each
 * marker's z-index is set to its list index, so the click handler can map a tapped marker back to
 * its record. It then shows an info window with the record's title and opens DizhenDetailAct when
 * that window is tapped. The map first centres on the location CustomApplication saved from an
 * earlier fix, then on the first live fix, which is saved in turn.
 */
package com.belvebex.zbmy.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;

import java.util.List;

public class DizhenMapAct extends BaseActivity {
    public boolean firstLocation = true;
    private LocationClient locationClient;
    private TextView hintText;
    private TextView locationText;
    private TextView nameText;
    private TextView descText;
    private TextView countText;
    private TextView timeText;
    private TextView distanceText;
    private ImageView iconView;
    /**
     * Records to plot, from the "list" extra; when it is null or empty, no markers or click
     * listener are added.
     */
    private List<ContentStruct> contentList;
    private LayoutInflater inflater;
    protected View infoView;
    private TextView headLeftText;
    private TextView headTitleText;
    private TextView headRightText;
    private MapView mapView;
    private BaiduMap baiduMap;

    /**
     * Shared icon for every marker; recycled in onDestroy.
     */
    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

    private void addMarkers() {
        if (contentList != null) {
            if (contentList.size() > 0) {
                for (int i = 0; i < contentList.size(); i++) {
                    ContentStruct contentStruct = contentList.get(i);
                    // With three records the markers get z-index 0, 1 and 2, matching get(0) to
                    // get(2) in the click handler, so the list must not be reordered or filtered
                    // after this.
                    MarkerOptions overlayOptions = new MarkerOptions().position(new LatLng(contentStruct.getLatitude(), contentStruct.getLongitude())).icon(markerIcon).zIndex(i).draggable(false);
                    baiduMap.addOverlay(overlayOptions);
                }
                // The click listener is installed only when there is at least one marker.
                baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    private InfoWindow infoWindow;

                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // the marker's z-index is its position in the list
                        final ContentStruct content = contentList.get(marker.getZIndex());
                        // A new info view is inflated on each tap, given the record's title, then
                        // turned into a bitmap for the window.
                        infoView = inflater.inflate(R.layout.map_overlay_layout, null);

                        TextView nameText = (TextView)infoView.findViewById(R.id.tv_name);
                        TextView descText = (TextView)infoView.findViewById(R.id.tv_desc);
                        nameText.setText(content.getTitle());

                        InfoWindow.OnInfoWindowClickListener clickListener = new InfoWindow.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick() {
                                // Opens the detail screen with the same "bean" extra that
                                // DizhenDetailAct reads, and hides the window so it is gone on
                                // return.
                                Intent intent = new Intent(DizhenMapAct.this, DizhenDetailAct.class);
                                intent.putExtra("bean", content);
                                startActivity(intent);
                                baiduMap.hideInfoWindow();
                            }
                        };

                        LatLng markerPos =  marker.getPosition();
                        // The -47 y-offset lifts the window above the marker's anchor point.
                        infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), markerPos, -1 * 47, clickListener);
                        baiduMap.showInfoWindow(infoWindow);

                        return false;
                    }
                });
            }
        }
    }

    private void initMap() {
        mapView = ((MapView)findViewById(R.id.mapview));
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // Zoom 8 gives a regional view so that markers spread over a wide area are visible at
        // once.
        MapStatus mapStatus = new MapStatus.Builder().zoom(8).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new MapLocationListener());
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setScanSpan(1000);
        locationClient.setLocOption(locationClientOption);
        locationClient.start();

        // Centres at once on the location saved from an earlier fix, before the live fix comes in;
        // nothing moves if none was saved.
        BDLocation bdLocation = CustomApplication.loadSavedLocation();
        if (bdLocation != null) {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            baiduMap.animateMapStatus(update);
        }
    }

    private void initHeader3() {
        headLeftText = ((TextView)findViewById(R.id.headLeft));
        headTitleText = ((TextView)findViewById(R.id.headTitle));
        headRightText = ((TextView)findViewById(R.id.headRight));
        headTitleText.setText("地震预警");
        headLeftText.setBackgroundResource(R.drawable.back_btn_selector);
        headLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dizhen_map_list);
        inflater = LayoutInflater.from(this);

        // Unchecked cast; the list screen puts the adapter's data in this extra as a Serializable.
        contentList = ((List<ContentStruct>)getIntent().getSerializableExtra("list"));
        LogUtils.e(new StringBuilder().append("datalist==").append(contentList).toString());

        initHeader3();
        initMap();
        // Markers are added after initMap because they need baiduMap.
        addMarkers();
    }

    @Override
    protected void onDestroy() {
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        // The marker icon is released only after the map that uses it is destroyed.
        markerIcon.recycle();
        // Nulling mapView makes MapLocationListener ignore any fix delivered after this point.
        mapView = null;
        super.onDestroy();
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

    public class MapLocationListener implements BDLocationListener {
        public void handleLocation(BDLocation arg) {

        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            if ((location == null) || (mapView == null)) {
                return;
            }

            MyLocationData locationData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();

            baiduMap.setMyLocationData(locationData);
            // Only the first fix recentres the map and is saved, so later fixes do not pull the
            // view away while the user pans.
            if (firstLocation) {
                firstLocation = false;
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                baiduMap.animateMapStatus(update);
                CustomApplication.saveLocation(location);
            }
        }
    }
}
