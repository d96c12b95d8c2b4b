/*
 * Writes verbose log lines under the "renren" tag, only when the caller passes true.
 */
package com.lorrodor.apps.yue.viewhelper.picture_browser;

import android.util.Log;

public class Logger {

	public static boolean enabled = false;
	
	public static void log(boolean enable, String msg)
	{
		if(enable)
			Log.v("renren",  msg);
	}
}
