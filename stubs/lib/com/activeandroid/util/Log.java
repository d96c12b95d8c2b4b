// Replacement for ActiveAndroid's util.Log (not served): forwards to android.util.Log.
package com.activeandroid.util;

public final class Log {
	private Log() {
	}

	public static int v(String tag, String msg) {
		return android.util.Log.v(tag, msg);
	}
}
