/*
 * Models one dynamic message as an ActiveAndroid row in offline_dynamicMessage, built from a
 * JSONObject that may carry a nested picture wall and one or many exhibits. Scalar fields and the
 * pictureWall reference are columns. The exhibits list has no @Column, so it lives only in memory
 * and is null on a row loaded back from the database. Saved Exhibits are instead found through
 * exhibits(), which queries offline_Exhibits by its dynamicMessageId column. Results points to
 * objects of this class through its offline_dynamicMessage column.
 */
package com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(name = "offline_dynamicMessage")
public class DynamicMessage extends Model
{
    @Column(name = "dynamicMessageId")
    public Long dynamicMessageId;
    @Column(name = "messageType")
    public int messageType;
    @Column(name = "offline_pictureWall")
    public PictureWall pictureWall;
    @Column(name = "loveStatus")
    public String loveStatus;
    @Column(name = "userName")
    public String userName;
    @Column(name = "userGender")
    public String userGender;
    public List<Exhibits> exhibits;
    @Column(name = "userImage")
    public String userImage;
    @Column(name = "constellation")
    public String constellation;
    @Column(name = "isTop")
    public int isTop;
    @Column(name = "userAccount")
    public Long userAccount;
    @Column(name = "post")
    public String post;
    @Column(name = "messageTime")
    public Long messageTime;

    public DynamicMessage()
    {
        super();
    }

    /**
     * Keeps the given exhibits list itself rather than a copy, so later changes to the caller's
     * list appear in this object.
     */
    public DynamicMessage(Long dynamicMessageId, int messageType, PictureWall pictureWall, String loveStatus, String userName, String userGender, List<Exhibits> exhibits, String userImage, String constellation,
                          int isTop, Long userAccount, String post, Long messageTime)
    {
        super();
        this.dynamicMessageId = dynamicMessageId;
        this.messageType = messageType;
        this.pictureWall = pictureWall;
        this.loveStatus = loveStatus;
        this.userName = userName;
        this.userGender = userGender;
        this.exhibits = exhibits;
        this.userImage = userImage;
        this.constellation = constellation;
        this.isTop = isTop;
        this.userAccount = userAccount;
        this.post = post;
        this.messageTime = messageTime;
    }

    /**
     * Every key is read with an opt* method, so an absent key gives 0, the empty string or, for
     * pictureWall, null instead of an exception. json itself must not be null, because each line
     * dereferences it.
     */
    public DynamicMessage(JSONObject json)
    {
        dynamicMessageId = json.optLong("dynamicMessageId");
        messageType = json.optInt("messageType");
        JSONObject pictureWallJson = json.optJSONObject("pictureWall");
        // The null check avoids building a PictureWall from a missing object, so a reply without
        // pictureWall leaves this field null.
        pictureWall = pictureWallJson != null ? new PictureWall(pictureWallJson) : null;
        loveStatus = json.optString("loveStatus");
        userName = json.optString("userName");
        userGender = json.optString("userGender");
        // Accepts either an array or a single object under exhibits. [{...},{...}] gives two
        // entries, a bare {...} gives one, and a missing key gives an empty list, never null. The
        // Exhibits parsed here have no dynamicMessageId set.
        exhibits = new ArrayList<Exhibits>();

        JSONArray jsonArray = json.optJSONArray("exhibits");
        if (jsonArray != null)
        {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++)
            {
                // Elements that are not objects come back null and are skipped.
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj != null)
                {
                    exhibits.add(new Exhibits(obj));
                }
            }
        }
        else
        {
            JSONObject obj = json.optJSONObject("exhibits");
            if (obj != null)
            {
                exhibits.add(new Exhibits(obj));
            }
        }

        userImage = json.optString("userImage");
        constellation = json.optString("constellation");
        isTop = json.optInt("isTop");
        userAccount = json.optLong("userAccount");
        post = json.optString("post");
        messageTime = json.optLong("messageTime");
    }

    /**
     * Queries saved Exhibits rows whose dynamicMessageId column equals this message's
     * ActiveAndroid row id, not its dynamicMessageId field. To be found, an Exhibits row must
     * carry that row id, and this message must already be saved so that it has one. This method
     * neither reads nor updates the in-memory exhibits field.
     */
    public List<Exhibits> exhibits()
    {
        return getMany(Exhibits.class, "dynamicMessageId");
    }

    public String getConstellation()
    {
        return constellation;
    }

    public Long getDynamicMessageId()
    {
        return dynamicMessageId;
    }

    /**
     * Unlike exhibits(), this returns the in-memory list from the JSON constructor, the positional
     * constructor or setExhibits. It is null on a row loaded from the database.
     */
    public List<Exhibits> getExhibits()
    {
        return exhibits;
    }

    public int getIsTop()
    {
        return isTop;
    }

    public String getLoveStatus()
    {
        return loveStatus;
    }

    public Long getMessageTime()
    {
        return messageTime;
    }

    public int getMessageType()
    {
        return messageType;
    }

    public PictureWall getPictureWall()
    {
        return pictureWall;
    }

    public String getPost()
    {
        return post;
    }

    public Long getUserAccount()
    {
        return userAccount;
    }

    public String getUserGender()
    {
        return userGender;
    }

    public String getUserImage()
    {
        return userImage;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setConstellation(String constellation)
    {
        this.constellation = constellation;
    }

    public void setDynamicMessageId(Long dynamicMessageId)
    {
        this.dynamicMessageId = dynamicMessageId;
    }

    public void setExhibits(List<Exhibits> exhibits)
    {
        this.exhibits = exhibits;
    }

    public void setIsTop(int isTop)
    {
        this.isTop = isTop;
    }

    public void setLoveStatus(String loveStatus)
    {
        this.loveStatus = loveStatus;
    }

    public void setMessageTime(Long messageTime)
    {
        this.messageTime = messageTime;
    }

    public void setMessageType(int messageType)
    {
        this.messageType = messageType;
    }

    public void setPictureWall(PictureWall pictureWall)
    {
        this.pictureWall = pictureWall;
    }

    public void setPost(String post)
    {
        this.post = post;
    }

    public void setUserAccount(Long userAccount)
    {
        this.userAccount = userAccount;
    }

    public void setUserGender(String userGender)
    {
        this.userGender = userGender;
    }

    public void setUserImage(String userImage)
    {
        this.userImage = userImage;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }
}
