// Stand-in for ShareSDK's Sina Weibo platform: showUser() completes with the account of system properties
// yue.weibo.uid and yue.weibo.name, in the keys of the Weibo user API.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void showUser(String account) {
        HashMap<String, Object> user = new HashMap<String, Object>();
        user.put("id", System.getProperty("yue.weibo.uid", "1000000001"));
        user.put("name", System.getProperty("yue.weibo.name", "weibo_user"));
        user.put("avatar_large", "");
        user.put("gender", "m");
        user.put("description", "");
        deliver(ACTION_USER_INFOR, user, null);
    }
}
