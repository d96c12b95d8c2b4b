// Stand-in for the Umeng analytics SDK (MobclickAgent): no analytics service here, every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {}
    public static void onPause(Context context) {}
    public static void onPageStart(String page) {}
    public static void onPageEnd(String page) {}
    public static void openActivityDurationTrack(boolean track) {}
    public static void setDebugMode(boolean debug) {}
}
