// Stand-in for the QQ open SDK Tencent: login() signs in, on the main looper, as the account of system properties
// yue.qq.openid and yue.qq.nickname (read by UserInfo) and completes with the JSON the QQ SDK returns.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQAuth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each Tencent wraps the QQAuth shared by its app id; unlike the QQ SDK, login opens no
 * authorization screen and returns 0 before the listener runs.
 */
public class Tencent {
    private final QQAuth auth;

    private Tencent(QQAuth auth) {
        this.auth = auth;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(QQAuth.createInstance(appId, context));
    }

    public void setOpenId(String openId) {
        auth.setOpenId(null, openId);
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        auth.setAccessToken(accessToken, expiresInSeconds);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final String openId = System.getProperty("yue.qq.openid", "qq-openid-0001");
        final String accessToken = "token-" + openId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                auth.setOpenId(null, openId);
                auth.setAccessToken(accessToken, "7776000");
                JSONObject json = new JSONObject();
                try {
                    json.put("ret", 0).put("openid", openId).put("access_token", accessToken)
                            .put("expires_in", "7776000").put("pay_token", "").put("msg", "");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(json);
            }
        });
        return 0;
    }

    public void logout(Context context) {
        auth.setOpenId(context, null);
        auth.setAccessToken(null, "0");
    }
}
