/*
 * Holds several string properties as a plain bean whose getters and setters use lowercase-prefixed
 * names. Each field starts as an empty string rather than null, so a new instance can be read
 * without null checks. The setters store whatever they are given, null included.
 */
package com.lorrodor.apps.yue.data_model;

public class Dialog_Change_Model {
    private String company = "";

    public String getcompany() {
        return company;
    }

    public void setcompany(String new_company) {
        this.company = new_company;
    }

    private String contactId = "";

    public String getcontactId() {
        return contactId;
    }

    public void setcontactId(String new_contactId) {
        this.contactId = new_contactId;
    }

    private String contactType = "";

    public String getcontactType() {
        return contactType;
    }

    public void setcontactType(String new_contactType) {
        this.contactType = new_contactType;
    }

    private String friendID = "";

    public String getfriendID() {
        return friendID;
    }

    public void setfriendID(String new_friendID) {
        this.friendID = new_friendID;
    }

    /**
     * Kept as text rather than a boolean, so callers must compare strings to test it.
     */
    private String isAdded = "";

    public String getisAdded() {
        return isAdded;
    }

    public void setisAdded(String new_isAdded) {
        this.isAdded = new_isAdded;
    }


    private String name = "";

    public String getname() {
        return name;
    }

    public void setname(String new_name) {
        this.name = new_name;
    }

    private String picture = "";

    public String getpicture() {
        return picture;
    }

    public void setpicture(String new_picture) {
        this.picture = new_picture;
    }

    private String post = "";

    public String getpost() {
        return post;
    }

    public void setpost(String new_post) {
        this.post = new_post;
    }
}
