/*
 * Shows a "网络没有连接" toast on connectivity broadcasts when neither Wi-Fi nor mobile data reports
 * CONNECTED, but only while the top activity of the most recent task has a package name equal to
 * the string checked in onReceive.
 */
package com.lorrodor.apps.yue.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	public ConnectionChangeReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String packageName = "com.lorrodor.apps.yue.view.main";

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is fetched; if none is reported, the broadcast is ignored.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks.isEmpty()) {
			return;
		}
		ComponentName cn = tasks.get(0).topActivity;
		String currentPackageName = cn.getPackageName();

		if (packageName.equals(currentPackageName)) {

			// 获取手机的连接服务管理器
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean isConnected1 = false;
			boolean isConnected2 = false;
			NetworkInfo.State state;

			state = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();
			if (NetworkInfo.State.CONNECTED == state) {
				System.out.println("wifi连接了");
				isConnected1 = true;
				// Global.wifiConnected is set here only when Wi-Fi is connected, and this method
				// never clears it.
				Global.wifiConnected = true;
			}
			// 没有移动网络信息时沿用WiFi的状态
			state = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
					? cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()
					: state;
			// Because of the fallback above, a device with no mobile network info and connected
			// Wi-Fi also sets isConnected2.
			if (NetworkInfo.State.CONNECTED == state) {
				System.out.println("手机网络连接了");
				isConnected2 = true;
			}
			// The toast appears only when both checks failed.
			if (isConnected1 == false && isConnected2 == false) {
				MyToast.show(context, "网络没有连接");
			}
		}
	}

}
