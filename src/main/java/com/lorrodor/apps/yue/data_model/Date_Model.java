/*
 * Holds one record read from a JSON object: strings, ints, boxed longs and doubles, one boolean,
 * and two lists of Date_Item entries. The JSON constructor assigns each field in a single pass
 * through the org.json opt accessors, so a missing or mistyped key gives a default and does not
 * throw. The no-argument constructor leaves the fields unset for the setters to fill. Getters and
 * setters pass stored references through unchanged, so the two lists are shared with callers, not
 * copied.
 */
package com.lorrodor.apps.yue.data_model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Date_Model {

    private String money;
    private int myCreditLevel;
    private String url;
    /**
     * The boxed Long and Double fields are null after the no-argument constructor but are never
     * null after the JSON constructor, because optLong and optDouble always return a value.
     */
    private Long exhibitId;
    private String userGender;
    private int creditLevel;
    /**
     * Read straight from JSON and not derived from competitors.size(), so nothing here keeps the
     * two in step.
     */
    private int competitorCount;
    private String userImage;
    private Long endDate;
    private int state;
    private Long userAccount;

    private String exhibitName;
    private boolean eventFinish;
    /**
     * Null until it is set or the JSON constructor runs; that constructor always assigns a list,
     * which may be empty.
     */
    private ArrayList<Date_Item> inviteFrom;


    private ArrayList<Date_Item> competitors;
    private String exhibitImage;
    private Long startDate;//开始时间
    private String startAfter;//倒计时
    private String userName;
    private String result;
    private String phoneNumber;
    private String creaditLevalInc;
    private String creaditLevalDec;
    /**
     * After the JSON constructor, giftValue, value and topPay hold NaN, not 0, when their key is
     * missing or not numeric, so test with Double.isNaN before doing arithmetic.
     */
    private Double giftValue;
    private String gift;
    private String giftName;
    private String giftDscr;
    private Double value;
    private String picture;
    private String failMessage;
    private Double topPay;

    /**
     * Reference fields, including both lists and the boxed numbers, stay null here; the int fields
     * read 0 and eventFinish reads false.
     */
    public Date_Model() {

    }

    /**
     * Each opt call falls back to a default: "" for strings, 0 for int and long, false for
     * boolean, NaN for double. A number under a string key comes back as its text, for example
     * "money": 12 gives "12".
     */
    public Date_Model(JSONObject jsonObject) {

        money = jsonObject.optString("money");
        myCreditLevel = jsonObject.optInt("myCreditLevel");
        url = jsonObject.optString("url");
        exhibitId = jsonObject.optLong("exhibitId");
        userGender = jsonObject.optString("userGender");
        creditLevel = jsonObject.optInt("creditLevel");
        competitorCount = jsonObject.optInt("competitorCount");
        userImage = jsonObject.optString("userImage");
        endDate = jsonObject.optLong("endDate");
        state = jsonObject.optInt("state");
        userAccount = jsonObject.optLong("userAccount");
        exhibitName = jsonObject.optString("exhibitName");
        eventFinish = jsonObject.optBoolean("eventFinish");
        // "inviteFrom" may be an array or a single object
        inviteFrom = new ArrayList<Date_Item>();
        // optJSONArray returns null when the key is absent or does not hold an array, which sends
        // control to the single-object branch.
        JSONArray inviteFrom_array = jsonObject.optJSONArray("inviteFrom");
        if (inviteFrom_array != null) {
            int inviteFrom_size = inviteFrom_array.length();
            for (int j = 0; j < inviteFrom_size; j++) {
                JSONObject json_receiveborader = inviteFrom_array.optJSONObject(j);
                // Elements that are not objects are skipped, so {"inviteFrom":[{…}, 5, {…}]}
                // yields a two-item list.
                if (json_receiveborader != null)
                    inviteFrom.add(new Date_Item(json_receiveborader));
            }
        } else {
            // A lone object becomes a one-item list; a missing key or any other value type leaves
            // the list empty.
            JSONObject json_receiveborader = jsonObject.optJSONObject("inviteFrom");
            if (json_receiveborader != null)
                inviteFrom.add(new Date_Item(json_receiveborader));
        }
        // "competitors" may be an array or a single object
        competitors = new ArrayList<Date_Item>();
        // Same array-or-single-object handling as inviteFrom: {"competitors":{…}} yields one item
        // and a missing key yields an empty list.
        JSONArray competitors_array = jsonObject.optJSONArray("competitors");
        if (competitors_array != null) {
            int competitors_size = competitors_array.length();
            for (int j = 0; j < competitors_size; j++) {
                JSONObject json_receiveborader = competitors_array.optJSONObject(j);
                if (json_receiveborader != null)
                    competitors.add(new Date_Item(json_receiveborader));
            }
        } else {
            JSONObject json_receiveborader = jsonObject.optJSONObject("competitors");
            if (json_receiveborader != null)
                competitors.add(new Date_Item(json_receiveborader));
        }
        exhibitImage = jsonObject.optString("exhibitImage");
        // startDate and endDate are kept as the raw longs from JSON, with 0 for a missing key; no
        // unit conversion happens here.
        startDate = jsonObject.optLong("startDate");
        startAfter = jsonObject.optString("startAfter");
        userName = jsonObject.optString("userName");
        result = jsonObject.optString("result");
        phoneNumber = jsonObject.optString("phoneNumber");
        creaditLevalInc = jsonObject.optString("creaditLevalInc");
        creaditLevalDec = jsonObject.optString("creaditLevalDec");
        giftValue = jsonObject.optDouble("giftValue");
        gift = jsonObject.optString("gift");
        giftName = jsonObject.optString("giftName");
        giftDscr = jsonObject.optString("giftDscr");
        value = jsonObject.optDouble("value");
        picture = jsonObject.optString("picture");
        failMessage = jsonObject.optString("failMessage");
        topPay = jsonObject.optDouble("topPay");

    }

    public int getCompetitorCount() {
        return competitorCount;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this model.
     */
    public ArrayList<Date_Item> getCompetitors() {
        return competitors;
    }

    public String getCreaditLevalDec() {
        return creaditLevalDec;
    }

    public String getCreaditLevalInc() {
        return creaditLevalInc;
    }

    public int getCreditLevel() {
        return creditLevel;
    }

    public Long getEndDate() {
        return endDate;
    }

    public boolean getEventFinish() {
        return eventFinish;
    }

    public Long getExhibitId() {
        return exhibitId;
    }

    public String getExhibitImage() {
        return exhibitImage;
    }

    public String getExhibitName() {
        return exhibitName;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public String getGift() {
        return gift;
    }

    public String getGiftDscr() {
        return giftDscr;
    }

    public String getGiftName() {
        return giftName;
    }

    public Double getGiftValue() {
        return giftValue;
    }

    public ArrayList<Date_Item> getInviteFrom() {
        return inviteFrom;
    }

    public String getMoney() {
        return money;
    }

    public int getMyCreditLevel() {
        return myCreditLevel;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPicture() {
        return picture;
    }

    public String getResult() {
        return result;
    }

    public String getStartAfter() {
        return startAfter;
    }

    public Long getStartDate() {
        return startDate;
    }

    public int getState() {
        return state;
    }

    public Double getTopPay() {
        return topPay;
    }

    public String getUrl() {
        return url;
    }

    public Long getUserAccount() {
        return userAccount;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public Double getValue() {
        return value;
    }

    public void setCompetitorCount(int competitorCount) {
        this.competitorCount = competitorCount;
    }

    /**
     * Keeps the caller's reference; passing null makes getCompetitors return null afterwards.
     */
    public void setCompetitors(ArrayList<Date_Item> competitors) {
        this.competitors = competitors;
    }

    public void setCreaditLevalDec(String creaditLevalDec) {
        this.creaditLevalDec = creaditLevalDec;
    }

    public void setCreaditLevalInc(String creaditLevalInc) {
        this.creaditLevalInc = creaditLevalInc;
    }

    public void setCreditLevel(int creditLevel) {
        this.creditLevel = creditLevel;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }


    public void setEventFinish(boolean eventFinish) {
        this.eventFinish = eventFinish;
    }

    public void setExhibitId(Long exhibitId) {
        this.exhibitId = exhibitId;
    }

    public void setExhibitImage(String exhibitImage) {
        this.exhibitImage = exhibitImage;
    }

    public void setExhibitName(String exhibitName) {
        this.exhibitName = exhibitName;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setGiftDscr(String giftDscr) {
        this.giftDscr = giftDscr;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftValue(Double giftValue) {
        this.giftValue = giftValue;
    }

    public void setInviteFrom(ArrayList<Date_Item> inviteFrom) {
        this.inviteFrom = inviteFrom;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMyCreditLevel(int myCreditLevel) {
        this.myCreditLevel = myCreditLevel;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStartAfter(String startAfter) {
        this.startAfter = startAfter;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTopPay(Double topPay) {
        this.topPay = topPay;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserAccount(Long userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setValue(Double value) {
        this.value = value;
    }


}
