/*
 * Holds one city record with ids, description, postcode, prefix character, hot priority, and event
 * and organization counts. All are strings, behind lower-camel accessors such as getcityId.
 */
package com.lorrodor.apps.yue.data_model;

public class City_Model {

    /**
     * hotPriority and the two count fields are text, so comparing them as strings puts "10" before
     * "9". Parse them before ordering numerically.
     */
    private String hotPriority;
    private String provinceId;
    private String cityDesc;
    private String eventsCount;
    private String organizationCount;
    private String cityId;
    private String cityPostcode;
    /**
     * prefixChar is a String, not a char, so it can hold zero or several characters; the empty
     * default holds none.
     */
    private String prefixChar;
    private String cityWid;

    /**
     * Sets each of the nine fields to an empty string so no getter returns null on a new object.
     * The order of these assignments differs from the declarations, which has no effect.
     */
    public City_Model(){
        super();
        this.hotPriority = "";
        this.provinceId = "";
        this.eventsCount = "";
        this.organizationCount = "";
        this.cityId = "";
        this.prefixChar = "";
        this.cityDesc = "";
        this.cityWid = "";
        this.cityPostcode = "";
    }

    public String getcityDesc(){
        return cityDesc;
    }

    public String getcityId(){
        return cityId;
    }

    public String getcityPostcode(){
        return cityPostcode;
    }

    public String getcityWid(){
        return cityWid;
    }

    public String geteventsCount(){
        return eventsCount;
    }

    public String gethotPriority(){
        return hotPriority;
    }

    public String getorganizationCount(){
        return organizationCount;
    }

    public String getprefixChar(){
        return prefixChar;
    }

    public String getprovinceId(){
        return provinceId;
    }

    public void setcityDesc(String cityDesc){
        this.cityDesc = cityDesc;
    }

    public void setcityId(String cityId){
        this.cityId = cityId;
    }

    public void setcityPostcode(String cityPostcode){
        this.cityPostcode = cityPostcode;
    }
    public void setcityWid(String cityWid){
        this.cityWid = cityWid;
    }
    public void seteventsCount(String eventsCount){
        this.eventsCount = eventsCount;
    }
    public void sethotPriority(String hotPriority){
        this.hotPriority = hotPriority;
    }

    public void setorganizationCount(String organizationCount){
        this.organizationCount = organizationCount;
    }
    public void setprefixChar(String prefixChar){
        this.prefixChar = prefixChar;
    }
    public void setprovinceId(String provinceId){
        this.provinceId = provinceId;
    }

}
