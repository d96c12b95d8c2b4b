/*
 * Holds one exhibition entry from a server JSON reply. It is filled either all at once by the
 * JSONObject constructor or field by field through the setters, and read back through the getters.
 * Exhibitions_Model builds one per object found under its exhibitions key. No field is checked
 * against or derived from another, so each getter returns whatever the last constructor or setter
 * stored.
 */
package com.lorrodor.apps.yue.data_model.NearExhibit;

import org.json.JSONObject;

public class Exhibitions
{
    private String ExhibitDistanceDesc;

    private String coverImage;

    private int ExhibitClassId;

    private String exhibitImage;

    private String exhibitName;

    /**
     * A boxed Long. It is null after the no-argument constructor but never null after the JSON
     * constructor, because optLong falls back to 0 when the key is missing. exhibitStartDate and
     * userAccount follow the same rule.
     */
    private Long exhibitId;

    private String starDate;

    /**
     * Read with optDouble, which gives NaN rather than 0 when the key is absent or not numeric. A
     * reply without ExhibitDistance therefore stores NaN, and any comparison such as distance <
     * 5.0 then evaluates to false.
     */
    private double ExhibitDistance;

    private String userName;

    private String desc;

    private Long exhibitStartDate;

    private int FundsLimit;

    private String address;

    private int inviteCount;

    private Long userAccount;

    private int isQualify;

    private int everInterest;

    private String post;

    private int isPersonExhibit;

    /**
     * Leaves every object field null and every number 0, for callers that fill the fields through
     * the setters.
     */
    public Exhibitions()
    {
    }

    /**
     * Reads each key with an opt* method, so a missing key never throws. Strings fall back to the
     * empty string, ints and longs to 0, and the double to NaN. Keys are matched case-sensitively,
     * so ExhibitDistanceDesc, ExhibitClassId and FundsLimit must keep their capitalised spelling.
     * For example, {"exhibitName":"A","inviteCount":3} gives name A, inviteCount 3, exhibitId 0
     * and an empty desc.
     */
    public Exhibitions(JSONObject json)
    {
        ExhibitDistanceDesc = json.optString("ExhibitDistanceDesc");
        coverImage = json.optString("coverImage");
        ExhibitClassId = json.optInt("ExhibitClassId");
        exhibitImage = json.optString("exhibitImage");
        exhibitName = json.optString("exhibitName");
        exhibitId = json.optLong("exhibitId");
        // starDate is kept as the text sent. exhibitStartDate below is read separately as a
        // number, and the two are never compared or derived from each other.
        starDate = json.optString("starDate");
        ExhibitDistance = json.optDouble("ExhibitDistance");
        userName = json.optString("userName");
        desc = json.optString("desc");
        exhibitStartDate = json.optLong("exhibitStartDate");
        FundsLimit = json.optInt("FundsLimit");
        address = json.optString("address");
        inviteCount = json.optInt("inviteCount");
        userAccount = json.optLong("userAccount");
        isQualify = json.optInt("isQualify");
        everInterest = json.optInt("everInterest");
        post = json.optString("post");
        isPersonExhibit = json.optInt("isPersonExhibit");
    }

    public String getAddress()
    {
        return address;
    }

    public String getCoverImage()
    {
        return coverImage;
    }

    public String getDesc()
    {
        return desc;
    }

    public int getEverInterest()
    {
        return everInterest;
    }

    public int getExhibitClassId()
    {
        return ExhibitClassId;
    }

    /**
     * Returns NaN for an object parsed from JSON that had no numeric ExhibitDistance, and 0.0 for
     * one built with the no-argument constructor.
     */
    public double getExhibitDistance()
    {
        return ExhibitDistance;
    }

    public String getExhibitDistanceDesc()
    {
        return ExhibitDistanceDesc;
    }

    /**
     * Unboxing this result into a long throws only when the object came from the no-argument
     * constructor and was never given an id.
     */
    public Long getExhibitId()
    {
        return exhibitId;
    }

    public String getExhibitImage()
    {
        return exhibitImage;
    }

    public String getExhibitName()
    {
        return exhibitName;
    }

    public Long getExhibitStartDate()
    {
        return exhibitStartDate;
    }

    public int getFundsLimit()
    {
        return FundsLimit;
    }

    public int getInviteCount()
    {
        return inviteCount;
    }

    public int getIsPersonExhibit()
    {
        return isPersonExhibit;
    }

    public int getIsQualify()
    {
        return isQualify;
    }

    public String getPost()
    {
        return post;
    }

    public String getStarDate()
    {
        return starDate;
    }

    public Long getUserAccount()
    {
        return userAccount;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setCoverImage(String coverImage)
    {
        this.coverImage = coverImage;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setEverInterest(int everInterest)
    {
        this.everInterest = everInterest;
    }

    public void setExhibitClassId(int exhibitClassId)
    {
        // The field keeps the capitalised spelling of its JSON key, which is why no this. prefix
        // is needed here.
        ExhibitClassId = exhibitClassId;
    }

    public void setExhibitDistance(double exhibitDistance)
    {
        ExhibitDistance = exhibitDistance;
    }

    public void setExhibitDistanceDesc(String exhibitDistanceDesc)
    {
        ExhibitDistanceDesc = exhibitDistanceDesc;
    }

    public void setExhibitId(Long exhibitId)
    {
        this.exhibitId = exhibitId;
    }

    public void setExhibitImage(String exhibitImage)
    {
        this.exhibitImage = exhibitImage;
    }

    public void setExhibitName(String exhibitName)
    {
        this.exhibitName = exhibitName;
    }

    public void setExhibitStartDate(Long exhibitStartDate)
    {
        this.exhibitStartDate = exhibitStartDate;
    }

    public void setFundsLimit(int fundsLimit)
    {
        FundsLimit = fundsLimit;
    }

    public void setInviteCount(int inviteCount)
    {
        this.inviteCount = inviteCount;
    }

    public void setIsPersonExhibit(int isPersonExhibit)
    {
        this.isPersonExhibit = isPersonExhibit;
    }

    public void setIsQualify(int isQualify)
    {
        this.isQualify = isQualify;
    }

    public void setPost(String post)
    {
        this.post = post;
    }

    public void setStarDate(String starDate)
    {
        this.starDate = starDate;
    }

    public void setUserAccount(Long userAccount)
    {
        this.userAccount = userAccount;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }
}
