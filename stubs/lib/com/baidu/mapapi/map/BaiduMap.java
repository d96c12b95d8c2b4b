// Stand-in for the Baidu map SDK BaiduMap: keeps the map status, overlays, info window, location and listeners (public fields for inspection); draws nothing.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(12f, new LatLng(39.915, 116.404));
    public final List<Overlay> overlays = new ArrayList<Overlay>();
    public InfoWindow infoWindow;
    public boolean myLocationEnabled;
    public MyLocationData myLocationData;
    public OnMarkerClickListener markerClickListener;
    public OnMapClickListener mapClickListener;
    public OnMapStatusChangeListener mapStatusChangeListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setMapStatus(MapStatusUpdate update) {
        OnMapStatusChangeListener listener = mapStatusChangeListener;
        if (listener != null) listener.onMapStatusChangeStart(status);
        status = update.applyTo(status);
        if (listener != null) {
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }

    /**
     * Applies the change at once and calls the status listeners just as setMapStatus does, whereas
     * the SDK animates the move over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    /**
     * Nothing loads in this stub, so the callback runs on the next main-looper turn; the SDK waits
     * until the map has finished loading.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        for (Overlay overlay : overlays) overlay.map = null;
        overlays.clear();
        infoWindow = null;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
