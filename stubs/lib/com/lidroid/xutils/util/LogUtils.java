// Replacement for xUtils 2's LogUtils (not served): logs to android.util.Log, tagged with the caller's class, method and line.
package com.lidroid.xutils.util;

import android.util.Log;

public final class LogUtils {
	private LogUtils() {
	}

	private static String tag() {
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String className = caller.getClassName();
		return className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
	}

	public static void v(String content) {
		Log.v(tag(), content);
	}

	public static void e(String content) {
		Log.e(tag(), content);
	}
}
