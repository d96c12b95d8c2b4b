// Stand-in for the QQ open SDK UserInfo: getUserInfo completes, on the main looper, with the QQ profile JSON of the
// signed-in account (nickname from system property yue.qq.nickname); errors when no session is valid.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (token.getOpenId() == null) {
                    listener.onError(new UiError(100030, "not signed in", null));
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("ret", 0).put("msg", "").put("nickname", System.getProperty("yue.qq.nickname", "qq_user"))
                            .put("gender", "男").put("figureurl_qq_1", "").put("figureurl_qq_2", "");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(json);
            }
        });
    }
}
