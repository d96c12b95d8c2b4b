/*
 * Shows nearby events as image markers on a Baidu map, loads details for a tapped marker, and
 * reloads events when the map center drifts far enough. Startup inflates the views, centers the
 * map on a latitude and longitude saved in the "location" preferences, and asks the server for
 * nearby events. Every server reply arrives in HttpResult_Event, which picks how to parse it from
 * requestMode, so each caller sets the mode just before sending. List and move replies fill
 * models, which addMarkers turns into marker options for the overlay manager; marker replies fill
 * the info panel and participant grid.
 */
package com.lorrodor.apps.yue.view.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data_model.Map_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.view.yun2.NGO_Activity_Home;
import com.lorrodor.apps.yue.view_model.JoinFriends_Adapter;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;
import com.lorrodor.apps.yue.viewhelper.mywidget.ZoomControlView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Common_Map extends Activity implements View.OnClickListener,
        HttpRequestList_Event.HttpResult_EventListener {
    /**
     * Map controller taken from mapView; the location listener, overlay manager and status
     * listener all act on it through this field.
     */
    BaiduMap baiduMap;
    /**
     * Holds MODE_LIST, MODE_MARKER or MODE_MOVE. Only one mode is kept, so a reply is parsed under
     * the mode of the most recent request.
     */
    int requestMode;

    /**
     * MapView 是地图主控件
     */
    static MapView mapView = null;
    /**
     * Replaced by a new request object for each call, with this activity passed as the result
     * listener.
     */
    HttpRequestList_Event request;

    FrameLayout frameLayout = null;
    EditText editText = null;
    int count = 0;
    private String status = "0";
    private List<String> stringList = new ArrayList<String>();
    /**
     * One icon per marker, appended by addMarkers in the same order as models.
     */
    public List<BitmapDescriptor> markerIcons = new ArrayList<BitmapDescriptor>();
    private String text = "";
    private Dialog_Waitting waitingDialog;
    private ArrayList<Map_Model> models; // 地图上的活动数据结构
    private JoinFriends_Adapter joinAdapter;
    /**
     * Image strings of the tapped event's participants. The grid adapter is built on this same
     * list object, so it is cleared and refilled in place, never replaced.
     */
    ArrayList<String> participantImages;

    /**
     * The overlay manager is handed this same list, so clearing it here also empties what the
     * manager would add.
     */
    private List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();

    /**
     * Copied from the last tapped marker's title and passed on when the info panel is tapped.
     */
    String eventId = "";
    private ImageView exhibitImageView;
    private ImageView markerImageView;
    private TextView nameView;
    private TextView dateView;
    private RatingBar ratingBar;
    private TextView participantCountView;
    private GridView participantsGrid;
    private ImageButton locateButton;
    private RelativeLayout closeLayout;

    private ZoomControlView zoomControl;

    private Common_Map$MyOverlayManager overlayManager; // 管理地图上的所有标记

    public Common_Map$MyLocationListenner locationListener = new Common_Map$MyLocationListenner(this);
    LocationClient locationClient;
    boolean firstLocation = true;
    /**
     * True while the locate button has the location client running; toggled in onClick and checked
     * in onDestroy.
     */
    private boolean locating = false;

    /**
     * Request kinds stored in requestMode before each request.
     */
    private int MODE_LIST = 1;
    int MODE_MARKER = 2;
    int MODE_MOVE = 3;

    /**
     * Query position sent with nearby-event requests; set from preferences at startup and from the
     * map center after a large move.
     */
    String latitude = "";
    String longitude = "";
    /**
     * Position the last nearby-event load was made for; the status listener measures the current
     * center against it.
     */
    LatLng center;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        initViews(); // 初始化界面视图
        loadInitialData(); // 加载初始数据
        setMapClickListener(); // 设置地图点击监听器
        setMapStatusListener(); // 设置地图状态变化监听器
    }

    private void initViews() {
        // An exception here is only printed, so every view after the failing step stays null.
        try {
            // The Baidu map SDK must be initialized before the layout holding the MapView is
            // inflated.
            SDKInitializer.initialize(getApplicationContext());
            // 设置当前的视图是地图的layout.xml
            setContentView(R.layout.common_activity_map);
            // 获取地图控件的引用
            mapView = (MapView) findViewById(R.id.map_view);
            // The built-in zoom buttons are hidden; zoomControl drives zoom instead.
            mapView.showZoomControls(false);
            baiduMap = mapView.getMap();
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(false); // 禁用手势俯视功能
            locateButton = (ImageButton) findViewById(R.id.button_locate);
            locateButton.setOnClickListener(this);

            zoomControl = (ZoomControlView) findViewById(R.id.zoom_control);
            zoomControl.setMapView(baiduMap);

            infoLayout = (LinearLayout) findViewById(R.id.layout_info);
            infoLayout.setOnClickListener(this);

            closeLayout = (RelativeLayout) findViewById(R.id.layout_close_info);
            closeLayout.setOnClickListener(this);

            exhibitImageView = (ImageView) findViewById(R.id.info_image);
            distanceView = (TextView) findViewById(R.id.text_info_distance);
            nameView = (TextView) findViewById(R.id.text_info_title);
            dateView = (TextView) findViewById(R.id.text_info_date);
            ratingBar = (RatingBar) findViewById(R.id.ratingbar_info);
            participantCountView = (TextView) findViewById(R.id.text_info_partipant);
            participantsGrid = (GridView) findViewById(R.id.participants_gridview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadInitialData() {
        try {
            SharedPreferences spf = getSharedPreferences("location",
                    Context.MODE_PRIVATE);

            // Registering only connects the listener; fixes arrive after the locate button starts
            // the client.
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(locationListener);

            // Both saved values must parse as numbers. An empty or missing value throws here, and
            // the catch then skips every later step, including the first request.
            center = new LatLng(Double.valueOf(spf.getString("latitude", "")),
                    Double.valueOf(spf.getString("longitude", "")));

            // Opens at zoom level 14 on the saved position.
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().zoom(14f)
                            .target(center).build());
            baiduMap.setMapStatus(u);

            // Lists that already exist are kept; on first creation both start empty.
            if (models == null) {
                models = new ArrayList<Map_Model>();
            }

            if (participantImages == null) {
                participantImages = new ArrayList<String>();
            }

            latitude = spf.getString("latitude", "");
            longitude = spf.getString("longitude", "");
            // Set before sending so the reply is parsed as a nearby-event list.
            requestMode = MODE_LIST;
            request = new HttpRequestList_Event(this, this, null);
            request.loadNearEvents(latitude, longitude, "", "", "");

            // 添加多个标记到地图上
            addMarkers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one image marker per entry in models and shows them through a new overlay manager. At
     * startup models is still empty, so this only installs an empty manager and the marker click
     * listener; markers appear when the list reply calls it again. Each call appends to
     * overlayOptions and markerIcons, so a rebuild clears both first, as the move branch does.
     */
    private void addMarkers() {
        // 循环添加标记点
        for (int i = 0; i < models.size(); i++) {
            Map_Model model = models.get(i);
            View markerView = getLayoutInflater().inflate(
                    R.layout.common_view_marker_list, null);
            markerImageView = (ImageView) markerView
                    .findViewById(R.id.image_marker);

            ImageManager2.getInstance(this).displayImage(markerImageView, model.getExhibitImage(),
                    R.drawable.paper_list_item_poster);

            BitmapDescriptor markerIcon = BitmapDescriptorFactory
                    .fromView(markerView);
            // Starting from an empty list, the icon added on pass i sits at index i, so i % size
            // picks it: pass 0 gives 0 % 1 = 0, pass 1 gives 1 % 2 = 1.
            markerIcons.add(markerIcon);

            // Coordinates arrive as strings and go through gcjToBaidu before placing the marker; a
            // value that does not parse throws out of the loop to the caller's catch.
            double lat = Double.parseDouble(model.getlat());
            double lng = Double.parseDouble(model.getlng());
            LatLng location = DataFormatHelper.gcjToBaidu(new LatLng(lat, lng));
            Bundle bundle = new Bundle();
            // The distance is read back under "dis" by the click handler with Float.valueOf, and
            // the marker title set below carries the event id.
            bundle.putSerializable("dis", model.getdistance());

            // 创建 OverlayOptions 对象
            OverlayOptions options = new MarkerOptions().position(location)
                    .icon(markerIcons.get(i % markerIcons.size()))
                    .title(model.getmapId()).extraInfo(bundle);

            overlayOptions.add(options);
        }

        // A new manager is made on every call, which is why the move branch removes the old
        // overlays before calling here.
        overlayManager = new Common_Map$MyOverlayManager(this, baiduMap);
        // 添加到管理器
        overlayManager.setOverlayOptions(overlayOptions);
        // 注册标记点击事件监听器
        baiduMap.setOnMarkerClickListener(overlayManager);

        // 将所有标记显示到地图上
        overlayManager.addToMap();
    }

    private void setMapClickListener() {
        // 添加地图点击事件
        baiduMap.setOnMapClickListener(new MapClickListener(this));
    }

    private void setMapStatusListener() {
        // The status listener keeps the zoom buttons in step and reloads events after large center
        // moves.
        baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));
    }

    LinearLayout infoLayout;
    TextView distanceView;

    /**
     * Blanks the panel's text and resets its image through ImageManager2 with the placeholder
     * drawable; rating and participant count keep their last values.
     */
    final void clearInfo() {
        nameView.setText("");
        dateView.setText("");
        distanceView.setText("");

        ImageManager2
                .getInstance(Common_Map.this)
                .displayImage(exhibitImageView, "",
                        R.drawable.paper_list_item_poster);
    }

    /**
     * Rounds the float zoom to the nearest level for the buttons, e.g. 14.6 becomes 15 and 14.4
     * becomes 14.
     */
    final void updateZoomControl() {
        float z = baiduMap.getMapStatus().zoom;
        int zoom = Math.round(z);
        zoomControl.refreshZoomButtonStatus(zoom);
    }

    /**
     * Single handler for every reply this activity requests. Timeout and wrong-page results become
     * toasts before any JSON parsing; other replies are parsed and routed by requestMode. A parse
     * error such as a missing key is printed and the rest of the reply is dropped.
     */
    @Override
    public void HttpResult_Event(final String result,
            final Map<String, String> callbackparams) {
        // Dismissed first so the waiting dialog, if any, closes whatever the outcome.
        if (waitingDialog != null)
            waitingDialog.dismiss();
        try {

            if (result.toString().equals(Global.RESULT_TIMEOUT)) {
                MyToast.show(this, getResources().getString(R.string.t_timeout));
                return;
            }
            if (result.toString().equals(Global.RESULT_WRONG_PAGE)) {
                MyToast.show(this,
                        getResources().getString(R.string.verify_wrong_page));
                return;
            }
            JSONObject jsonObject = new JSONObject(result);

            // New events are appended to models without clearing earlier ones.
            if (requestMode == MODE_LIST) { // 返回数据为周边活动列表
                if (jsonObject.getString("result").equals("OK")) {
                    JSONArray exhibitions = jsonObject
                            .getJSONArray("exhibitions");
                    for (int i = 0; i < exhibitions.length(); i++) {
                        JSONObject Item = exhibitions.getJSONObject(i);
                        Map_Model Model = new Map_Model();
                        Model.setlat(Item.getString("lat"));
                        Model.setlng(Item.getString("lng"));
                        Model.setmapId(Item.getString("exhibitId"));
                        Model.setExhibitImage(Item.getString("exhibitImage"));
                        Model.setdistance(Item.getString("ExhibitDistance"));
                        models.add(Model);
                    }
                }
                // Runs outside the OK check, so a failed reply still rebuilds a manager from the
                // existing options.
                addMarkers();
            } else if (requestMode == MODE_MARKER) { // 返回数据为点击标记的详细信息
                if (jsonObject.getString("result").equals("OK")) {

                    // An empty score shows as five stars; any other value must parse as a float.
                    ratingBar.setRating(Float.valueOf(jsonObject
                            .getString("exhibitScore").equals("") ? "5"
                            : jsonObject.getString("exhibitScore")));

                    // Both dates must parse as longs. When the start-date check is true a relative
                    // start text is shown; otherwise a true end-date check shows 正在进行 and a false
                    // one 已结束.
                    boolean isStarted = DataFormatHelper.isAfterNow(Long
                            .parseLong(jsonObject.getString("exhibitStartDate")));
                    boolean isEnded = DataFormatHelper.isAfterNow(Long
                            .parseLong(jsonObject
                                    .getString("exhibitEndDate")));

                    if (isStarted) {
                        String date = DataFormatHelper
                                .formatDate(jsonObject
                                        .getString("exhibitStartDate"));
                        dateView.setText(DataFormatHelper
                                .formatRelativeStart(date));
                    } else {
                        if (isEnded) {
                            dateView.setText("正在进行");
                        } else {
                            dateView.setText("已结束");
                        }
                    }

                    nameView.setText(jsonObject.getString("exhibitName"));

                    ImageManager2
                            .getInstance(Common_Map.this)
                            .displayImage(exhibitImageView,
                                    jsonObject.getString("exhibitImage"),
                                    R.drawable.paper_list_item_poster);

                    participantCountView.setText(jsonObject
                            .getString("partisipatCount") + "人参加");

                    JSONArray participants = jsonObject
                            .getJSONArray("partisipators");
                    participantImages.clear();
                    for (int i = 0; i < participants.length(); i++) {
                        JSONObject Participant = participants.getJSONObject(i);
                        participantImages.add(Participant
                                .getString("userImage"));
                    }
                    // Creates the adapter on the first reply, otherwise only refreshes it.
                    updateParticipants();
                }
            } else if (requestMode == MODE_MOVE) {
                if (jsonObject.getString("result").equals("OK")) {

                    // Old events, icons and options are cleared and the old overlays removed
                    // before rebuilding, since addMarkers appends and creates a new manager. A
                    // reply that is not OK leaves the current markers.
                    models.clear();
                    markerIcons.clear();
                    overlayOptions.clear();
                    overlayManager.removeFromMap();

                    JSONArray exhibitions = jsonObject
                            .getJSONArray("exhibitions");
                    for (int i = 0; i < exhibitions.length(); i++) {
                        JSONObject Item = exhibitions.getJSONObject(i);
                        Map_Model Model = new Map_Model();
                        Model.setlat(Item.getString("lat"));
                        Model.setlng(Item.getString("lng"));
                        Model.setmapId(Item.getString("exhibitId"));
                        Model.setExhibitImage(Item.getString("exhibitImage"));
                        Model.setdistance(Item.getString("ExhibitDistance"));
                        models.add(Model);
                    }
                    addMarkers();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the grid to participantImages on first use and refreshes it after each change;
     * participantImages must already be non-null, which loadInitialData ensures. onMarkerClick
     * calls this after clearing the list to empty the grid.
     */
    public void updateParticipants() {
        if (joinAdapter == null) {
            joinAdapter = new JoinFriends_Adapter(this,
                    participantImages);
            participantsGrid.setAdapter(joinAdapter);
        }
        
        joinAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // Opens the event's home screen with the last tapped event id.
            case R.id.layout_info :
                Intent intent = new Intent(this,
                        NGO_Activity_Home.class);
                intent.putExtra("eventid", eventId);
                this.startActivity(intent);
                break;
            case R.id.button_locate :
                // Starting turns on the my-location layer and requests GPS fixes in Baidu's bd09ll
                // coordinates every 1000 ms; the button icon shows the state.
                if (!locating) {
                    baiduMap.setMyLocationEnabled(true);
                    LocationClientOption option = new LocationClientOption();
                    option.setOpenGps(true); // 打开gps
                    option.setCoorType("bd09ll"); // 设置坐标类型
                    option.setScanSpan(1000);
                    locationClient.setLocOption(option);
                    locationClient.start();
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.location_loc2);
                    locateButton.setImageDrawable(drawable);
                    locating = true;
                } else {
                    // Stopping reverses the same steps, so a later tap can start again.
                    locationClient.stop();
                    baiduMap.setMyLocationEnabled(false);
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.location_loc);
                    locateButton.setImageDrawable(drawable);
                    locating = false;
                }
                break;
            case R.id.layout_close_info :
                // Hides the panel with the dismiss animation and blanks its text; the participant
                // list is emptied on the next marker tap.
                Animation popAnim = AnimationUtils.loadAnimation(this,
                        R.anim.popup_dismiss);
                infoLayout.startAnimation(popAnim);
                infoLayout.setVisibility(View.GONE);

                clearInfo();
                break;
            default :
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Location updates stop only if they were started. Nulling the static mapView after
        // destroying it makes the location listener drop later fixes and the resume and pause
        // hooks skip the map.
        super.onDestroy();
        // 退出时销毁定位
        if (locating) {
            locationClient.stop();
            baiduMap.setMyLocationEnabled(false);
        }
        markerIcons.clear();
        if (overlayManager != null) {
            overlayManager.removeFromMap();
        }
        mapView.onDestroy();
        mapView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page and session tracking, paired with the end calls in onPause.
        MobclickAgent.onPageStart("地图活动");
        if (mapView != null) {
            mapView.onResume();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("地图活动");
        if (mapView != null) {
            // 在activity执行onPause时执行mapView.onPause()
            mapView.onPause();
        }
        MobclickAgent.onPause(this);
    }

	/**
	 * Does nothing on plain map taps and returns false for POI taps.
	 */
	static class MapClickListener implements BaiduMap.OnMapClickListener {
		final Common_Map mapActivity;

		MapClickListener(Common_Map activity) {
			mapActivity = activity;
		}

		@Override
		public void onMapClick(LatLng latLng) {

		}

		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			return false;
		}

	}

	/**
	 * Acts only when a pan or zoom finishes: refreshes the zoom buttons and reloads events once
	 * the center is far from the last load point.
	 */
	static class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
		final Common_Map mapActivity;

		MapStatusChangeListener(Common_Map activity) {
			mapActivity = activity;
		}

		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {

		}

		@Override
		public void onMapStatusChangeFinish(MapStatus arg0) {
			mapActivity.updateZoomControl();
			// The center is found by projecting the middle pixel of the map view to a coordinate.
			LatLng centerMap = mapActivity.baiduMap.getProjection()
					.fromScreenLocation(
							new Point(Common_Map.mapView.getWidth() / 2, Common_Map.mapView
									.getHeight() / 2));

			// Distance in meters from the last load point, not the last gesture, so small moves
			// add up: two 1500 m pans the same way reach 3000 m and reload on the second.
			double distance = DistanceUtil.getDistance(centerMap,
					mapActivity.center);

			// 地图中心移动超过 2000 米时重新加载周边活动
			if (distance > 2000) {
				// Later moves now measure from this new load point.
				mapActivity.center = centerMap;
				mapActivity.latitude = String.valueOf(centerMap.latitude);
				mapActivity.longitude = String.valueOf(centerMap.longitude);

				// Move mode makes the reply replace all markers instead of appending.
				mapActivity.requestMode = mapActivity.MODE_MOVE;
				mapActivity.request = new HttpRequestList_Event(mapActivity,
						mapActivity, null);
				mapActivity.request.loadNearEvents(mapActivity.latitude,
						mapActivity.longitude, "4", "", "");
			}
		}

		@Override
		public void onMapStatusChange(MapStatus arg0) {

		}
	}
}
