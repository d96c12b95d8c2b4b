// Stand-in for the QQ open SDK QQToken: the signed-in account's open id and access token.
package com.tencent.connect.auth;

public class QQToken {
    String openId;
    String accessToken;
    long expiresAt;

    public String getOpenId() {
        return openId;
    }
}
