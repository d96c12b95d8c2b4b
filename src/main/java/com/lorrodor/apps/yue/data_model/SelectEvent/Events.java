/*
 * Holds one selectable event: its address, begin and end times, invite flag, exhibit name, class
 * and id, icon and funds limit. The JSON constructor fills each field from its own key with opt
 * getters. A missing number becomes 0, a missing string "", and a missing FundsLimit NaN.
 */
package com.lorrodor.apps.yue.data_model.SelectEvent;

import org.json.JSONObject;

public class Events
{
    private String address;
    /**
     * beginTime and endTime are stored exactly as the JSON numbers, with no unit conversion; each
     * is 0 when its key is missing.
     */
    private Long beginTime;
    private int canInvite;
    private Long endTime;
    private String exhibitName;
    private int exhibitClassId;
    private String eventIcon;
    private Long exhibitId;
    /**
     * optDouble returns NaN when FundsLimit is absent or not numeric. NaN compares false against
     * every number, so test it with Double.isNaN before comparing.
     */
    private double fundsLimit;

    public Events()
    {

    }

    public Events(JSONObject jsonObject)
    {
        address = jsonObject.optString("address");
        beginTime = jsonObject.optLong("beginTime");
        canInvite = jsonObject.optInt("canInvite");
        endTime = jsonObject.optLong("endTime");
        exhibitName = jsonObject.optString("exhibitName");
        // ExhibitClassId and FundsLimit are the only keys here read with a capital first letter.
        // Lookup is case-sensitive, so input spelled "exhibitClassId" leaves this field at 0.
        exhibitClassId = jsonObject.optInt("ExhibitClassId");
        eventIcon = jsonObject.optString("eventIcon");
        exhibitId = jsonObject.optLong("exhibitId");
        // A missing key yields NaN rather than 0.
        fundsLimit = jsonObject.optDouble("FundsLimit");
    }

    public String getAddress()
    {
        return address;
    }

    public Long getBeginTime()
    {
        return beginTime;
    }

    public int getCanInvite()
    {
        return canInvite;
    }

    public Long getEndTime()
    {
        return endTime;
    }

    public String getEventIcon()
    {
        return eventIcon;
    }

    public int getExhibitClassId()
    {
        return exhibitClassId;
    }

    public Long getExhibitId()
    {
        return exhibitId;
    }

    public String getExhibitName()
    {
        return exhibitName;
    }

    public double getFundsLimit()
    {
        return fundsLimit;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setBeginTime(Long beginTime)
    {
        this.beginTime = beginTime;
    }

    public void setCanInvite(int canInvite)
    {
        this.canInvite = canInvite;
    }

    public void setEndTime(Long endTime)
    {
        this.endTime = endTime;
    }

    public void setEventIcon(String eventIcon)
    {
        this.eventIcon = eventIcon;
    }

    public void setExhibitClassId(int exhibitClassId)
    {
        this.exhibitClassId = exhibitClassId;
    }

    public void setExhibitId(Long exhibitId)
    {
        this.exhibitId = exhibitId;
    }

    public void setExhibitName(String exhibitName)
    {
        this.exhibitName = exhibitName;
    }

    public void setFundsLimit(double fundsLimit)
    {
        this.fundsLimit = fundsLimit;
    }
}
