// Stand-in for ShareSDK's entry point: nothing to set up, platforms are plain stand-ins.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    public static void initSDK(Context context, String appKey) {}

    public static void setPlatformDevInfo(String platform, HashMap<String, Object> devInfo) {}
}
