package com.lorrodor.apps.yue.data;

import android.content.Context;
import android.webkit.CookieManager;

/** Keeps the session cookie in SharedPreferences. */
public class Cookie_Util {
	private static final String PREFS = "cookie";

	public static String getCookie(String key, Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveCookie(String key, String value, Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** Hands the stored cookie to the web views' cookie store for the server. */
	public static void syncCookie(String key, Context context) {
		String cookie = getCookie(key, context);
		if (cookie.length() > 0) {
			CookieManager.getInstance().setCookie(Config.server(), cookie);
		}
	}
}
