/*
 * Stacks two buttons vertically and, once a map is given, changes its zoom by one whole level per
 * click while keeping the map's centre. After each change, and when the map is set, each button is
 * enabled or disabled according to the new level.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

/** "+" and "−" buttons that zoom a map one level; each is disabled at its end of the range. */
public class ZoomControlView extends LinearLayout implements View.OnClickListener {

	private static final int MIN_ZOOM = 3;
	private static final int MAX_ZOOM = 19;
	private final Button zoomIn;
	private final Button zoomOut;
	private BaiduMap map;

	public ZoomControlView(Context context) {
		this(context, null);
	}

	public ZoomControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		zoomIn = new Button(context);
		zoomIn.setText("+");
		zoomOut = new Button(context);
		zoomOut.setText("\u2212");
		addView(zoomIn);
		addView(zoomOut);
		zoomIn.setOnClickListener(this);
		zoomOut.setOnClickListener(this);
	}

	public void setMapView(BaiduMap map) {
		this.map = map;
		// Clicks do nothing until this has been called.
		refreshZoomButtonStatus(Math.round(map.getMapStatus().zoom));
	}

	public void refreshZoomButtonStatus(int level) {
		// At level 19 "+" is disabled, and at level 3 "−" is disabled.
		zoomIn.setEnabled(level < MAX_ZOOM);
		zoomOut.setEnabled(level > MIN_ZOOM);
	}

	@Override
	public void onClick(View v) {
		if (map == null) return;
		MapStatus status = map.getMapStatus();
		// The current zoom is rounded first: 15.6 becomes 16, and a "+" click then asks for 17.
		int level = Math.round(status.zoom) + (v == zoomIn ? 1 : -1);
		level = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		// The centre is carried over from the current status.
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(status.target).zoom(level).build()));
		refreshZoomButtonStatus(level);
	}
}
