package com.lorrodor.apps.yue.data;

import android.os.Environment;

/** Paths on the storage card and the server address. */
public class Config {
	private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/yue/";
	public static final String IMAGE_CACHE_DIR = ROOT + "cache/";
	public static final String PHOTO_DIR = ROOT + "photo/";
	public static final String headDir = ROOT + "head/";
	public static final String imageDir = ROOT + "image/";
	/** Upload path prefix sent by the server (iconPath). */
	public static String separator = "";

	/** Server base address, read at each call (system property yue.server). */
	public static String server() {
		return System.getProperty("yue.server", "http://api.app.yueme.ren");
	}

	/** Qiniu upload settings whose upload host is the server setting. */
	public static com.qiniu.android.storage.Configuration qiniu() {
		com.qiniu.android.common.ServiceAddress up = new com.qiniu.android.common.ServiceAddress(server());
		return new com.qiniu.android.storage.Configuration.Builder().zone(new com.qiniu.android.common.Zone(up, up)).build();
	}
}
