/*
 * Reports whether the Wi-Fi or mobile network is in the CONNECTED state. Other network types are
 * not checked, and a missing network info leaves that state null, which counts as not connected.
 */
package com.lorrodor.apps.yue.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

/**
 * 
 * 检查网络连接情况
 * 
 */
public class CheckNet {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 移动数据
		State mobile = null;
		if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
			mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		}
		// WIFI
		State wifi = null;
		if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
			wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		}
		if ((wifi == State.CONNECTED) || (mobile == State.CONNECTED)) {
			// 有网
			return true;
		} else {
			return false;
		}
	}
}
