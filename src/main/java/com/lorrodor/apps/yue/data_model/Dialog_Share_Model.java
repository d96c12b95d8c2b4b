/*
 * Pairs an int image_id with a name; they start as 0 and null and change only through the setters.
 */
package com.lorrodor.apps.yue.data_model;

public class Dialog_Share_Model {
    private int image_id;

    public int getimage_id() {
        return image_id;
    }

    public void setimage_id(int imageId) {
        this.image_id = imageId;
    }

    private String name;

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }


}
