/*
 * Bean for one exhibit's details: descriptive strings, sponsor and organization fields, venue
 * fields with coordinates, rating counters, version strings, and lists of pictures, comments,
 * notices and joined friends. Scalar fields start as "" or 0, so they can be read before any
 * setter runs; the list fields start null. pictures is the exception, because its getter creates
 * and keeps an empty list on first read. Setters store the passed value or reference as given,
 * with no parsing or validation.
 */
package com.lorrodor.apps.yue.data_model;

import java.util.ArrayList;

public class Event_Brief_Model {
    private String content = "";

    public String getcontent() {
        return content;
    }

    public void setcontent(String new_content) {
        this.content = new_content;
    }

    private String exhibitName = "";

    public String getexhibitName() {
        return exhibitName;
    }

    public void setexhibitName(String new_exhibitName) {
        this.exhibitName = new_exhibitName;
    }

    private String bigImageURL = "";

    public String getbigImageURL() {
        return bigImageURL;
    }

    public void setbigImageURL(String new_bigImageURL) {
        this.bigImageURL = new_bigImageURL;
    }

    private String sponsorName = "";

    public String getsponsorName() {
        return sponsorName;
    }

    public void setsponsorName(String new_sponsorName) {
        this.sponsorName = new_sponsorName;
    }

    /**
     * Kept as a string, unlike the Long exhibitId in Date_Model, so matching the two needs a
     * conversion.
     */
    private String exhibitId = "";

    public String getexhibitId() {
        return exhibitId;
    }

    public void setexhibitId(String new_exhibitId) {
        this.exhibitId = new_exhibitId;
    }

    /**
     * A count held as text; nothing here keeps it equal to the size of pictures or pictureList.
     */
    private String pictureCount = "";

    public String getpictureCount() {
        return pictureCount;
    }

    public void setpictureCount(String new_pictureCount) {
        this.pictureCount = new_pictureCount;
    }

    private String sponsor = "";

    public String getsponsor() {
        return sponsor;
    }

    public void setsponsor(String new_sponsor) {
        this.sponsor = new_sponsor;
    }

    /**
     * begintime and endtime are free text that is never parsed, so their format is whatever the
     * setter was given.
     */
    private String begintime = "";

    public String getbegintime() {
        return begintime;
    }

    public void setbegintime(String new_begintime) {
        this.begintime = new_begintime;
    }

    private String endtime = "";

    public String getendtime() {
        return endtime;
    }

    public void setendtime(String new_endtime) {
        this.endtime = new_endtime;
    }

    private String location = "";

    public String getlocation() {
        return location;
    }

    public void setlocation(String new_location) {
        this.location = new_location;
    }

    /**
     * gradeNumber, gradeCount and stargrade are independent ints; none is derived from another
     * here, and an unset instance reports 0 for each.
     */
    private int gradeNumber = 0;

    public int getgradeNumber() {
        return gradeNumber;
    }

    public void setgradeNumber(int new_gradeNumber) {
        this.gradeNumber = new_gradeNumber;
    }

    private int gradeCount = 0;

    public int getgradeCount() {
        return gradeCount;
    }

    public void setgradeCount(int new_gradeCount) {
        this.gradeCount = new_gradeCount;
    }

    private int commentNumber = 0;

    public int getcommentNumber() {
        return commentNumber;
    }

    public void setcommentNumber(int new_commentNumber) {
        this.commentNumber = new_commentNumber;
    }

    private int stargrade = 0;

    public int getstargrade() {
        return stargrade;
    }

    public void setstargrade(int new_stargrade) {
        this.stargrade = new_stargrade;
    }

    /**
     * Kept as a string, so callers test it by comparing text; the "" default is a third state
     * beside any set values.
     */
    private String isFollowed = "";

    public String getisFollowed() {
        return isFollowed;
    }

    public void setisFollowed(String new_isFollowed) {
        this.isFollowed = new_isFollowed;
    }

    private String organizationNo = "";

    public String getorganizationNo() {
        return organizationNo;
    }

    public void setorganizationNo(String new_organizationNo) {
        this.organizationNo = new_organizationNo;
    }

    private String url = "";

    public String geturl() {
        return url;
    }

    public void seturl(String new_url) {
        this.url = new_url;
    }

    private String city = "";

    public String getcity() {
        return city;
    }

    public void setcity(String new_city) {
        this.city = new_city;
    }

    private String exhibitCenter = "";

    public String getexhibitCenter() {
        return exhibitCenter;
    }

    public void setexhibitCenter(String new_exhibitCenter) {
        this.exhibitCenter = new_exhibitCenter;
    }

    private String exhibitionCenterId = "";

    public String getexhibitionCenterId() {
        return exhibitionCenterId;
    }

    public void setexhibitionCenterId(String new_exhibitionCenterId) {
        this.exhibitionCenterId = new_exhibitionCenterId;
    }

    private String exhibitCenterLogo = "";

    public String getexhibitCenterLogo() {
        return exhibitCenterLogo;
    }

    public void setexhibitCenterLogo(String new_exhibitCenterLogo) {
        this.exhibitCenterLogo = new_exhibitCenterLogo;
    }

    /**
     * centerLat and centerlng are strings, so a caller must parse them, for example
     * Double.parseDouble("31.2"), and handle the "" default separately.
     */
    private String centerLat = "";

    public String getcenterLat() {
        return centerLat;
    }

    public void setcenterLat(String new_centerLat) {
        this.centerLat = new_centerLat;
    }

    private String centerlng = "";

    public String getcenterlng() {
        return centerlng;
    }

    public void setcenterlng(String new_centerlng) {
        this.centerlng = new_centerlng;
    }

    private String organizationLogo = "";

    public String getorganizationLogo() {
        return organizationLogo;
    }

    public void setorganizationLogo(String new_organizationLogo) {
        this.organizationLogo = new_organizationLogo;
    }

    private String organizationSimpleName = "";

    public String getorganizationSimpleName() {
        return organizationSimpleName;
    }

    public void setorganizationSimpleName(String new_organizationSimpleName) {
        this.organizationSimpleName = new_organizationSimpleName;
    }

    private String organizationFullName = "";

    public String getorganizationFullName() {
        return organizationFullName;
    }

    public void setorganizationFullName(String new_organizationFullName) {
        this.organizationFullName = new_organizationFullName;
    }

    /**
     * A count held as text and never derived from other fields.
     */
    private String countexhibitbyorgan = "";

    public String getcountexhibitbyorgan() {
        return countexhibitbyorgan;
    }

    public void setcountexhibitbyorgan(String new_countexhibitbyorgan) {
        this.countexhibitbyorgan = new_countexhibitbyorgan;
    }

    /**
     * Unlike the other list fields, this one is created on demand by its getter.
     */
    private ArrayList<String> pictures;

    public ArrayList<String> getpictures() {
        // The first read of a null field stores a new empty list, so this getter never returns
        // null and a caller's add() on the result lands in this model. After setpictures(null),
        // the next read creates a fresh list again.
        if (pictures == null) {
            pictures = new ArrayList<String>();
        }
        return pictures;
    }

    /**
     * Stores the reference as given; the next getpictures returns that same list object.
     */
    public void setpictures(ArrayList<String> new_pictures) {

        this.pictures = new_pictures;
    }

    private ArrayList<Comment_Detail_Model> commentlist;

    /**
     * Returns null until setcommentlist is called, unlike getpictures.
     */
    public ArrayList<Comment_Detail_Model> getcommentlist() {
        return commentlist;
    }

    public void setcommentlist(ArrayList<Comment_Detail_Model> newcommentlist) {
        commentlist = newcommentlist;
    }

    private ArrayList<News_Model> noticelist;

    public ArrayList<News_Model> getnoticelist() {
        return noticelist;
    }

    public void setnoticelist(ArrayList<News_Model> newnoticelist) {
        noticelist = newnoticelist;
    }

    private String contentImage = "";

    public String getcontentImage() {
        return contentImage;
    }

    public void setcontentImage(String new_contentImage) {
        this.contentImage = new_contentImage;
    }

    /**
     * Separate from pictures: that list holds plain strings and this one holds
     * Schedule_Picture_Model entries, and neither setter touches the other.
     */
    private ArrayList<Schedule_Picture_Model> pictureList;

    public ArrayList<Schedule_Picture_Model> getPictureList() {
        return pictureList;
    }

    public void setPictureList(ArrayList<Schedule_Picture_Model> newpictureList) {
        pictureList = newpictureList;
    }

    private String keyWord = "";

    public String getkeyWord() {
        return keyWord;
    }

    public void setkeyWord(String new_keyWord) {
        this.keyWord = new_keyWord;
    }

    private String price = "";

    public String getprice() {
        return price;
    }

    public void setprice(String new_price) {
        this.price = new_price;
    }

    /**
     * Not derived from joinedFriends, so both must be set for them to agree.
     */
    private int numJoinFriend = 0;

    public int getnumJoinFriend() {
        return numJoinFriend;
    }

    public void setnumJoinFriend(int new_numJoinFriend) {
        this.numJoinFriend = new_numJoinFriend;
    }

    private ArrayList<String> joinedFriends;

    /**
     * Returns null until setjoinedFriends is called.
     */
    public ArrayList<String> getjoinedFriends() {
        return joinedFriends;
    }

    public void setjoinedFriends(ArrayList<String> new_joinedFriends) {
        this.joinedFriends = new_joinedFriends;
    }

    /**
     * versionId and the three *Version fields are strings stored and returned unchanged; no
     * comparison or ordering of them happens here.
     */
    private String versionId = "";

    public String getversionId() {
        return versionId;
    }

    public void setversionId(String new_versionId) {
        versionId = new_versionId;
    }

    private String noticeVersion = "";

    public String getnoticeVersion() {
        return noticeVersion;
    }

    public void setnoticeVersion(String new_noticeVersion) {
        noticeVersion = new_noticeVersion;
    }

    private String priceVersion = "";

    public String getpriceVersion() {
        return priceVersion;
    }

    public void setpriceVersion(String new_priceVersion) {
        priceVersion = new_priceVersion;
    }

    private String picturesVersion = "";

    public String getpicturesVersion() {
        return picturesVersion;
    }

    public void setpicturesVersion(String new_picturesVersion) {
        picturesVersion = new_picturesVersion;
    }
}
