// Stand-in for the QQ open SDK QQAuth: one session per app id, shared with Tencent.
package com.tencent.connect.auth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * isSessionValid needs a non-empty open id and access token and a current time before the stored
 * expiry.
 */
public class QQAuth {
    private static final Map<String, QQAuth> SESSIONS = new HashMap<String, QQAuth>();
    private final QQToken token = new QQToken();

    public static synchronized QQAuth createInstance(String appId, Context context) {
        QQAuth auth = SESSIONS.get(appId);
        if (auth == null) SESSIONS.put(appId, auth = new QQAuth());
        return auth;
    }

    public boolean isSessionValid() {
        return token.openId != null && token.openId.length() > 0 && token.accessToken != null
                && token.accessToken.length() > 0 && System.currentTimeMillis() < token.expiresAt;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(Context context, String openId) {
        token.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        token.accessToken = accessToken;
        token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
    }
}
