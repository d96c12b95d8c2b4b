/*
 * Describes one offline message as an ActiveAndroid row in the OfflineMessage table, parsed from a
 * JSONObject that carries a nested dynamicMessage. The row refers to its DynamicMessage through
 * the offline_dynamicMessage column, which ActiveAndroid fills with that object's row id. The
 * DynamicMessage therefore needs saving before this Results for the link to be stored. An insert
 * with a messageId that already exists is ignored.
 */
package com.lorrodor.apps.yue.data_model.OfflineMessage;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage.DynamicMessage;

import org.json.JSONObject;

@Table(name = "OfflineMessage")
public class Results extends Model
{
    /**
     * unique with ConflictAction.IGNORE makes SQLite skip any insert whose messageId already
     * exists and keep the first stored row unchanged, so saving the same downloaded message twice
     * leaves one row. optLong turns a missing messageId into 0, so parsed messages lacking that
     * key all collide on 0 and only the first is kept.
     */
    @Column(name = "messageId", onUniqueConflict = Column.ConflictAction.IGNORE, unique = true)
    public Long messageId;
    @Column(name = "sender")
    public Long sender;
    @Column(name = "senderImage")
    public String senderImage;
    @Column(name = "receiver")
    public Long receiver;
    /**
     * A Model-typed column: it is stored as the referenced DynamicMessage's row id and loaded back
     * as that object.
     */
    @Column(name = "offline_dynamicMessage")
    public DynamicMessage dynamicMessage;
    @Column(name = "message")
    public String message;
    @Column(name = "senderName")
    public String senderName;
    @Column(name = "createTime")
    public Long createTime;
    @Column(name = "messageType")
    public String messageType;
    /**
     * Not read from JSON, so a parsed message starts at 0. Only the positional constructor and
     * setIsReaded change it.
     */
    @Column(name = "isReaded")
    public int isReaded;

    public Results()
    {
        super();
    }

    public Results(Long messageId, Long sender, String senderImage, Long receiver, DynamicMessage dynamicMessage, String message, String senderName, Long createTime, String messageType, int isReaded)
    {
        super();
        this.messageId = messageId;
        this.sender = sender;
        this.senderImage = senderImage;
        this.receiver = receiver;
        this.dynamicMessage = dynamicMessage;
        this.message = message;
        this.senderName = senderName;
        this.createTime = createTime;
        this.messageType = messageType;
        this.isReaded = isReaded;
    }

    /**
     * Each opt* read tolerates a missing key, giving 0 or the empty string. isReaded is left at 0.
     */
    public Results(JSONObject json)
    {
        messageId = json.optLong("messageId");
        sender = json.optLong("sender");
        senderImage = json.optString("senderImage");
        receiver = json.optLong("receiver");
        // Hands the nested object to DynamicMessage's JSON constructor, which also builds that
        // message's picture wall and exhibits list.
        dynamicMessage = new DynamicMessage(json.optJSONObject("dynamicMessage"));
        message = json.optString("message");
        senderName = json.optString("senderName");
        createTime = json.optLong("createTime");
        // Kept as text here, while DynamicMessage stores its own messageType as an int read from
        // its own JSON.
        messageType = json.optString("messageType");
    }

    public Long getCreateTime()
    {
        return createTime;
    }

    public DynamicMessage getDynamicMessage()
    {
        return dynamicMessage;
    }

    public int getIsReaded()
    {
        return isReaded;
    }

    public String getMessage()
    {
        return message;
    }

    public Long getMessageId()
    {
        return messageId;
    }

    public String getMessageType()
    {
        return messageType;
    }

    public Long getReceiver()
    {
        return receiver;
    }


    public Long getSender()
    {
        return sender;
    }

    public String getSenderImage()
    {
        return senderImage;
    }

    public String getSenderName()
    {
        return senderName;
    }

    public void setCreateTime(Long createTime)
    {
        this.createTime = createTime;
    }

    public void setDynamicMessage(DynamicMessage dynamicMessage)
    {
        this.dynamicMessage = dynamicMessage;
    }

    public void setIsReaded(int isReaded)
    {
        this.isReaded = isReaded;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setMessageId(Long messageId)
    {
        this.messageId = messageId;
    }

    public void setMessageType(String messageType)
    {
        this.messageType = messageType;
    }

    public void setReceiver(Long receiver)
    {
        this.receiver = receiver;
    }

    public void setSender(Long sender)
    {
        this.sender = sender;
    }

    public void setSenderImage(String senderImage)
    {
        this.senderImage = senderImage;
    }

    public void setSenderName(String senderName)
    {
        this.senderName = senderName;
    }


}
