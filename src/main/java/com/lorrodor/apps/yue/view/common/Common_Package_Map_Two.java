/*
 * Shows a map with a single marker taken from the intent's "lat", "lng" and "name" extras.
 * onCreate sets up the map at zoom 15 without zoom controls, clears it, adds the marker and
 * centres on it. It then registers a marker listener that shows the name in a bubble and a map
 * listener that hides that bubble. The map view is forwarded the activity's pause, resume and
 * destroy calls, and the marker icon is recycled on destroy.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;

/**
 * 典藏展陈地图组件
 * 此地图只加载一个图标
 */

public class Common_Package_Map_Two extends BaseActivity {

    /**
     * 获得地图
     */
    MapView mapView = null;
    BaiduMap baiduMap;
    /**
     * The bubble most recently shown, replaced by MarkerClickListener on each marker click.
     */
    InfoWindow infoWindow;

    private void setupMap() {
        setContentView(R.layout.fragment_common_package_map);
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.showZoomControls(false);

        // 地图相关
        baiduMap = mapView.getMap();
        // 禁用 顶部倾斜
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setOverlookingGesturesEnabled(false);

        float zoomLevel = 15.0f;
        MapStatusUpdate update = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(zoomLevel).build());
        baiduMap.setMapStatus(update);
    }

    FrameLayout frameLayout = null;

    EditText editText = null;
    int selectedIndex = 0;

    private String lat = "";
    private String lng = "";
    private String name = "";

    // 加载Intent携带过来的marker
    private void loadIntentMarker() {
        // These defaults are used when either coordinate is missing or empty, and the marker then
        // sits at latitude 0, longitude 0.
        double latitude = 0;
        double longitude = 0;

        Intent intent = getIntent();
        lat = intent.getStringExtra("lat");
        lng = intent.getStringExtra("lng");
        name = intent.getStringExtra("name");

        // Both values must be non-null and non-empty; a non-numeric value makes parseDouble throw
        // NumberFormatException, which nothing here catches.
        if (lat != null && !lat.equals("") && lng != null && !lng.equals("")) {
            latitude = Double.parseDouble(lat);
            longitude = Double.parseDouble(lng);
        }

        // Removes any earlier overlays, so the map holds only this one marker.
        baiduMap.clear();
        LatLng point = new LatLng(latitude, longitude);
        MarkerOptions option = new MarkerOptions().position(point).icon(markerIcon)
                .title(name);
        Marker marker = (Marker) baiduMap.addOverlay(option);
        // newLatLng moves the centre to the point and keeps the zoom set in setupMap.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newLatLng(point);
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    /*
     * 处理actionBar
     */
    private ActionBar actionBar;

    @SuppressWarnings("deprecation")
    private void setupActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    private void setMarkerClickListener() {
        baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
    }

    private void setMapClickListener() {
        baiduMap.setOnMapClickListener(new MapClickListener(this));
    }

    /**
     * Created when the activity object is constructed, and recycled in onDestroy after the map
     * view is destroyed.
     */
    BitmapDescriptor markerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.mapicon);

    boolean isFirstLoad = true;

    /**
     * 初始化页面
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, and setupMap calls
        // setContentView.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        // setupMap must run before loadIntentMarker and the listener setup, because it sets
        // baiduMap, which they all use.
        super.onCreate(savedInstanceState);

        // 获取地图
        setupMap();

        // 加载intent携带的marker
        loadIntentMarker();

        // 处理actionBar
        setupActionBar();

        // 监听地图marker点击事件
        setMarkerClickListener();

        // 隐藏infowindow
        setMapClickListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        markerIcon.recycle();
        mapView = null;
    }

    /*
     * 监听事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                flag = true;
                break;

            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
        // mapView is an instance field set in setupMap and cleared only in onDestroy, so it is set
        // whenever the activity pauses or resumes.
        mapView.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("");
        mapView.onResume();
        MobclickAgent.onResume(this);

    }

    /**
     * Builds the same style of title bubble as the multi-marker map and keeps it on the activity.
     */
    static class MarkerClickListener
        implements BaiduMap.OnMarkerClickListener
    {

        final Common_Package_Map_Two activity;

        MarkerClickListener(Common_Package_Map_Two common_package_map_two)
        {
            activity = common_package_map_two;
        }

        @Override
        public boolean onMarkerClick(Marker marker)
        {
            TextView textview = new TextView(activity.getApplicationContext());
            // Background and text colour come from numeric resource ids, and the TextView is
            // rendered to a bitmap for the bubble.
            textview.setBackgroundResource(2130839047);
            textview.setTextColor(activity.getResources().getColor(2131558504));
            textview.setTextSize(17F);
            textview.setPadding(30, 20, 30, 35);
            textview.setText(marker.getTitle());
            LatLng latlng = marker.getPosition();
            InfoWindowClickListener oninfowindowclicklistener = new InfoWindowClickListener(this);
            // -47 is passed as the InfoWindow's vertical offset from the marker position, and the
            // window is stored on the activity.
            activity.infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(textview), latlng, -47, oninfowindowclicklistener);
            activity.baiduMap.showInfoWindow(activity.infoWindow);
            // Returns true, marking the click as consumed.
            return true;
        }

        static class InfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

            final MarkerClickListener markerClickListener;

            InfoWindowClickListener(MarkerClickListener listener)
            {
                markerClickListener = listener;
            }

            @Override
            public void onInfoWindowClick()
            {
            }
        }
    }

    static class MapClickListener
        implements BaiduMap.OnMapClickListener
    {

        final Common_Package_Map_Two activity;

        MapClickListener(Common_Package_Map_Two common_package_map_two)
        {
            activity = common_package_map_two;
        }

        @Override
        public boolean onMapPoiClick(MapPoi mappoi)
        {
            // Returns false, leaving taps on built-in points of interest unhandled here.
            return false;
        }

        @Override
        public void onMapClick(LatLng latlng)
        {
            // Any tap on the map itself closes the bubble opened by a marker click.
            activity.baiduMap.hideInfoWindow();
        }
    }
}
