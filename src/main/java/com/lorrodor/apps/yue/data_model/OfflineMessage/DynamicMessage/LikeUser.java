/*
 * Persists one user who liked a picture as a row of the offline_LikeUser table through
 * ActiveAndroid, with imageID as the column that links the row to a picture. Rows are built empty,
 * from explicit values, or from a JSON object.
 */
package com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.json.JSONObject;

/**
 * 点赞的用户详细信息类
 */
@Table(name = "offline_LikeUser")
public class LikeUser extends Model
{
    /**
     * 用户名
     */
    @Column(name = "userName")
    public String userName;
    /**
     * 用户账号
     */
    @Column(name = "user_account")
    public Long user_account;
    /**
     * 图片ID
     */
    @Column(name = "imageID")
    public Long imageID;
    public LikeUser(){
        super();
    }
    public LikeUser(String userName,Long user_account,Long imageID){
        super();
        this.userName=userName;
        this.user_account=user_account;
        this.imageID=imageID;
    }

    /**
     * Reads only name and account, so imageID stays null until setImageID runs; a missing name
     * becomes an empty string and a missing account becomes 0.
     */
    public LikeUser(JSONObject o) {
        super();
        this.userName=o.optString("userName");
        this.user_account=o.optLong("user_account");
    }
    public Long getImageID() {
        return this.imageID;
    }

    public Long getUserAccount() {
        return this.user_account;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setImageID(Long imageID) {
        this.imageID = imageID;
    }

    public void setUserAccount(Long user_account) {
        this.user_account = user_account;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
