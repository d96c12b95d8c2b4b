/*
 * Checks for a newer app version in two steps. checkUpdate reads the installed version name, shows
 * it in the optional TextView, optionally shows a progress dialog, and sends the name to the
 * server. The reply arrives in HttpResult_Event, which closes the dialog, parses the JSON and,
 * when the server's version is higher, shows a dialog whose download button opens the returned
 * URL. versionName is shared between the two steps, so the reply must come to the same instance
 * that ran checkUpdate.
 */
package com.lorrodor.apps.yue.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrodor.apps.yue.data.HttpRequestList_Event;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 检查软件更新: shows the installed version, asks the server for the newest one
 * ({result, version, url, description}) and offers to download the newer apk.
 */
public class UpdateManager implements HttpRequestList_Event.HttpResult_EventListener {

	private final Activity activity;
	private final TextView versionView;
	private final boolean showResult;	// tell the user when there is nothing newer or the check failed
	private final boolean showProgress;
	private ProgressDialog progressDialog;
	private String versionName = "";

	public UpdateManager(Activity activity, TextView versionView, boolean showResult, boolean showProgress) {
		this.activity = activity;
		this.versionView = versionView;
		this.showResult = showResult;
		this.showProgress = showProgress;
	}

	public void checkUpdate() {
		try {
			// If this fails, versionName stays "", so isNewer compares against a single part of 0
			// and any server version with a non-zero part counts as newer.
			versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (versionView != null) {
			versionView.setText("V" + versionName);
		}
		if (showProgress) {
			progressDialog = ProgressDialog.show(activity, null, "正在检查更新…");
		}
		// This object is passed as the listener, so the reply comes back to HttpResult_Event
		// below.
		new HttpRequestList_Event(activity, this, null).checkAppVersion(versionName, "android");
	}

	@Override
	public void HttpResult_Event(String result, Map<String, String> arguments) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		try {
			JSONObject json = new JSONObject(result);
			final String newest = json.optString("version");
			// All three tests must hold. A reply without "version" or with a result other than
			// "OK" falls to the up-to-date branch, which shows a toast only when showResult is
			// set.
			if ("OK".equals(json.optString("result")) && newest.length() > 0 && isNewer(newest, versionName)) {
				final String url = json.optString("url");
				if (versionView != null) {
					versionView.setText("V" + versionName + "（有新版本 V" + newest + "）");
				}
				new AlertDialog.Builder(activity).setTitle("发现新版本 V" + newest)
						.setMessage(json.optString("description"))
						.setPositiveButton("下载", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							}
						}).setNegativeButton("以后再说", null).show();
			} else if (showResult) {
				Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// Only text that is not valid JSON reaches here. A parsed reply whose result is not OK
			// takes the up-to-date branch instead.
			if (showResult) {
				Toast.makeText(activity, "检查更新失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** Compares dotted version names part by part as numbers. */
	static boolean isNewer(String newest, String current) {
		// Versions compare part by part: 1.10 against 1.9 gives 1=1, then 10>9, so it is newer.
		// 2.0 against 2.0.0 pads the shorter one with 0, finds all parts equal and returns false.
		String[] a = newest.split("\\."), b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? parse(a[i]) : 0, y = i < b.length ? parse(b[i]) : 0;
			if (x != y) return x > y;
		}
		return false;
	}

	private static int parse(String part) {
		try {
			// Non-digits are stripped first, so "3beta" reads as 3. A part with no digits becomes
			// "" and parseInt throws, giving 0, and so does a number too large for an int.
			return Integer.parseInt(part.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
