/*
 * Holds one user who liked an image: a display name and an account number. It is filled from JSON
 * through opt getters, giving an empty string and 0 when keys are missing, or through setters.
 * Being Serializable lets it be serialized inside an Images object's liker list.
 */
package com.lorrodor.apps.yue.data_model.PictureGrid;

import java.io.Serializable;

import org.json.JSONObject;

public class LikeUser implements Serializable {

    private String userName;
    private Long user_account;

    public LikeUser()
    {

    }

    public LikeUser(JSONObject jsonObject)
    {
        userName = jsonObject.optString("userName");
        // The JSON key has an underscore, "user_account", while the accessors are named
        // getUserAccount and setUserAccount.
        user_account = jsonObject.optLong("user_account");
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
