/*
 * Abstract base activity that runs the Baidu LocationClient only while the activity is started. It
 * hands the city, address and coordinates of each fix to the subclass's saveLocation. The client
 * is built and configured in onCreate, registered and started in onStart, then unregistered and
 * stopped in onStop.
 */
package com.lorrodor.apps.yue.view.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * LocationActivity
 * 
 */
public abstract class NGOLocationActivity extends Activity implements
		BDLocationListener {

	private LocationClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		client = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// The interval is in milliseconds, so while started the client asks for a new fix about
		// every 5 seconds.
		option.setScanSpan(5000);
		client.setLocOption(option);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Each fix is passed on unchecked, so saveLocation receives whatever city and address
		// strings the SDK filled in.
		saveLocation(location.getCity(), location.getAddrStr(),
				location.getLatitude(), location.getLongitude());
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {

	}

	protected abstract void saveLocation(String city, String addr,
			double latitude, double longitude);

	@Override
	protected void onStart() {
		super.onStart();
		client.registerLocationListener(this);
		client.start();
		// Asks for a fix at once rather than waiting for the first scan interval.
		client.requestLocation();
		Log.i("LocationActivity", "start");
	}

	@Override
	protected void onStop() {
		super.onStop();
		client.unRegisterLocationListener(this);
		client.stop();
		Log.i("LocationActivity", "stop");
	}

}
