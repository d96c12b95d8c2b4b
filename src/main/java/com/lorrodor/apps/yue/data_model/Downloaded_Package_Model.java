/*
 * Plain bean for one entry with string id, name, price, url and style, an int image id and an int
 * order number. No field is initialised, so the strings read null and the ints read 0 until set.
 * Setters store values as given.
 */
package com.lorrodor.apps.yue.data_model;

public class Downloaded_Package_Model {
    private String style;
    private String foodid;
    private int foodimageid;
    private String foodname;
    /**
     * The price is stored as text with no parsing or checking, so any arithmetic on it needs
     * parsing by the caller.
     */
    private String foodprice;
    private String foodurl;
    private int ordernumber;

    public String getStyle() {
        return style;
    }

    public void setStyle(String newStyle) {
        this.style = newStyle;
    }

    public String getfoodid() {
        return foodid;
    }

    public void setfoodid(String newfoodid) {
        this.foodid = newfoodid;
    }

    public int getfoodimageid() {
        return foodimageid;
    }

    public void setfoodimageid(int newfoodimageid) {
        this.foodimageid = newfoodimageid;
    }

    public String getfoodname() {
        return foodname;
    }

    public void setfoodname(String newfoodname) {
        this.foodname = newfoodname;
    }

    public String getfoodprice() {
        return foodprice;
    }

    public void setfoodprice(String newfoodprice) {
        this.foodprice = newfoodprice;
    }

    public String getfoodurl() {
        return foodurl;
    }

    public void setfoodurl(String newfoodurl) {
        this.foodurl = newfoodurl;
    }

    public int getordernumber() {
        return ordernumber;
    }

    public void setordernumber(int newordernumber) {
        this.ordernumber = newordernumber;
    }


}
