/*
 * Holds, in memory only, the name and account of a user who liked a picture in the browser view;
 * unlike the offline variant it has no image link.
 */
package com.lorrodor.apps.yue.data_model.PictureBrowser;

import org.json.JSONObject;

public class LikeUser
{

    private String userName;
    private Long user_account;
    public LikeUser() {

    }

    public LikeUser(JSONObject o) {

        userName = o.optString("userName");
        user_account = o.optLong("user_account");
    }
    public Long getUserAccount() {
        return user_account;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserAccount(Long user_account) {
        this.user_account = user_account;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
