/*
 * Shows a map of exhibit points for one event. onCreate sets up the map at zoom 13, then reads the
 * event and sub-item from the intent and looks up their stored JSON in the local database. Each
 * "results" entry becomes a Map_Model and a titled marker option, cycling through seven icons. The
 * markers are added only once the map reports it has loaded, in MapLoadedCallback, which also
 * zooms to fit them. Tapping a marker shows its meaning in a bubble, tapping the map hides it, and
 * onDestroy releases the map view and the seven icon bitmaps.
 */
package com.lorrodor.apps.yue.view.common;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data_model.Map_Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图
 */
public class Common_Package_Map extends BaseActivity {

	/**
	 * Static, so all instances of this activity share it; onDestroy sets it to null, which is why
	 * onPause and onResume check it first.
	 */
	static MapView mapView = null;
	BaiduMap baiduMap;

	/**
	 * 获得地图
	 */
	private void initMapView() {
		setContentView(R.layout.fragment_common_package_map);
		mapView = (MapView) findViewById(R.id.mapView);

		initBaiduMap();

	}

	/**
	 * Created on first use in loadMarkers and only appended to.
	 */
	private ArrayList<Map_Model> mapModels;

	FrameLayout frameLayout = null;
	/**
	 * 输入框
	 */
	EditText editText = null;

	int selectedIndex = 0;

	private String subItemId = "0";
	private String subItem = "";
	private String eventId = "";

	private List<String> keywords = new ArrayList<String>();

	/**
	 * 加载图标
	 */
	private void loadMarkers() {
		// Any exception from the intent, the database or coordinate parsing lands in the outer
		// catch, which also skips registering the map-loaded callback, so no markers reach the
		// map.
		try {
			subItem = getIntent().getStringExtra("subitem");
			eventId = getIntent().getStringExtra("eventid");

			// Looked up from eventId and passed, together with subItem, to queryExhibit.
			subItemId = DataBaseHelper.queryRoleId(this, eventId);
			if (mapModels == null)
				mapModels = new ArrayList<Map_Model>();

			// If queryExhibit returns null, calling getvalue throws and the outer catch ends the
			// method.
			String json = DataBaseHelper.queryExhibit(this, eventId,
					subItem, subItemId).getvalue();

			System.out.println("获取的地图的json:" + json);
			// A malformed entry stops parsing at that entry; entries read before it stay in
			// mapModels and still get markers.
			try {
				JSONObject object = new JSONObject(json);
				JSONArray results = object.getJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					JSONObject result = results.getJSONObject(i);
					Map_Model model = new Map_Model();
					model.setkeyWord(result.getString("keyWord"));
					model.setlat(result.getString("lat"));
					model.setlng(result.getString("lng"));
					model.setmapId(result.getString("mapId"));
					// "mean" becomes the marker title that the bubble shows on click.
					model.setmean(result.getString("mean"));
					mapModels.add(model);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The order of these adds fixes which icon each point receives.
			markerIcons.add(markerIcon1);
			markerIcons.add(markerIcon2);
			markerIcons.add(markerIcon3);
			markerIcons.add(markerIcon4);
			markerIcons.add(markerIcon5);
			markerIcons.add(markerIcon6);
			markerIcons.add(markerIcon7);

			for (int i = 0; i < mapModels.size(); i++) {

				Map_Model model = mapModels.get(i);

				// A non-numeric lat or lng makes parseDouble throw NumberFormatException, which
				// jumps to the outer catch.
				double latitude = Double.parseDouble(model.getlat());
				double longitude = Double.parseDouble(model.getlng());

				LatLng point = new LatLng(latitude, longitude);
				// Icons repeat by index modulo the list size: with seven icons, point 0 gets
				// markerIcon1, point 6 gets markerIcon7, and point 7 gets markerIcon1 again.
				OverlayOptions option = new MarkerOptions().position(point)
						.icon(markerIcons.get(i % markerIcons.size()))
						.title(model.getmean());
				markerOptions.add(option);
			}

			// 地图加载完成后把标记加入地图
			baiduMap.setOnMapLoadedCallback(new MapLoadedCallback(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	boolean isFirstLoad = true;

	/**
	 * 点击事件
	 */
	private void setMapClickListener() {
		// 用来隐藏infoWindow !
		baiduMap.setOnMapClickListener(new MapClickListener(this));
	}

	/**
	 * bitmapDescriptor用了之后必须recycle
	 */
	// marker覆盖物
	List<OverlayOptions> markerOptions = new ArrayList<OverlayOptions>();
	// marker标记图
	public List<BitmapDescriptor> markerIcons = new ArrayList<BitmapDescriptor>();
	// 默认马克图标
	BitmapDescriptor defaultMarkerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.mapicon);

	/**
	 * These descriptors are created when the activity object is constructed, before onCreate, and
	 * each of the seven is recycled in onDestroy.
	 */
	BitmapDescriptor markerIcon1 = BitmapDescriptorFactory
			.fromResource(R.drawable.map1);
	BitmapDescriptor markerIcon2 = BitmapDescriptorFactory
			.fromResource(R.drawable.map2);
	BitmapDescriptor markerIcon3 = BitmapDescriptorFactory
			.fromResource(R.drawable.map3);
	BitmapDescriptor markerIcon4 = BitmapDescriptorFactory
			.fromResource(R.drawable.map4);
	BitmapDescriptor markerIcon5 = BitmapDescriptorFactory
			.fromResource(R.drawable.map5);
	BitmapDescriptor markerIcon6 = BitmapDescriptorFactory
			.fromResource(R.drawable.map6);
	BitmapDescriptor markerIcon7 = BitmapDescriptorFactory
			.fromResource(R.drawable.map7);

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

	/**
	 * 初始化
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes before
		// super.onCreate and initMapView.
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

		// initMapView runs first because it sets baiduMap, which loadMarkers and
		// setMapClickListener both use.
		super.onCreate(savedInstanceState);

		// 获取地图
		initMapView();

		// 加载图标
		loadMarkers();

		// 点击事件
		setMapClickListener();

		setupActionBar();

	}

	private void initBaiduMap() {

		// mapView must already be found in the layout, so this runs only from initMapView, after
		// findViewById.
		baiduMap = mapView.getMap();
		// 禁用 顶部倾斜
		UiSettings uiSettings = baiduMap.getUiSettings();
		uiSettings.setOverlookingGesturesEnabled(false);

		// Starting zoom only; zoomToSpan in MapLoadedCallback later changes the view to fit the
		// markers.
		float zoomLevel = 13.0f;
		MapStatusUpdate update = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(zoomLevel).build());
		baiduMap.setMapStatus(update);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tears down the map view, then clears the icon list and recycles the bitmaps, and finally
		// drops the static map view reference.
		mapView.onDestroy();
		markerIcons.clear();
		markerIcon1.recycle();
		markerIcon2.recycle();
		markerIcon3.recycle();
		markerIcon4.recycle();
		markerIcon5.recycle();
		markerIcon6.recycle();
		markerIcon7.recycle();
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
		// mapView is static and set to null in onDestroy, so it is checked before being forwarded
		// the lifecycle call.
		if (mapView != null) {
			mapView.onPause();
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("");
		if (mapView != null) {
			mapView.onResume();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    /**
     * Registered in loadMarkers so that overlays are added only after the map has finished
     * loading.
     */
    static class MapLoadedCallback
        implements BaiduMap.OnMapLoadedCallback
    {

        final Common_Package_Map activity;

        MapLoadedCallback(Common_Package_Map common_package_map)
        {
            activity = common_package_map;
        }

        @Override
        public void onMapLoaded()
        {
            Common_Package_Map$MyOverlayManager myoverlaymanager = new Common_Package_Map$MyOverlayManager(activity, activity.baiduMap);
            myoverlaymanager.setOverlayOptions(activity.markerOptions);
            activity.baiduMap.setOnMarkerClickListener(myoverlaymanager);
            // zoomToSpan fits the view around the overlays that addToMap has just placed, so it
            // has to come after it.
            myoverlaymanager.addToMap();
            myoverlaymanager.zoomToSpan();
        }
    }

    static class MapClickListener
        implements BaiduMap.OnMapClickListener
    {

        final Common_Package_Map activity;

        MapClickListener(Common_Package_Map common_package_map)
        {
            activity = common_package_map;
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
            // Any tap on the map itself closes the bubble opened by the marker click.
            activity.baiduMap.hideInfoWindow();
        }
    }
}
