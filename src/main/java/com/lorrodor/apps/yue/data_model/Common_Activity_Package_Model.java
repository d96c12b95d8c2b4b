/*
 * Holds one activity package entry: name, photo, address, info, URL and an integer click_type,
 * with lowercase accessors.
 */
package com.lorrodor.apps.yue.data_model;

public class Common_Activity_Package_Model {

	private String name;
	private String photo;
	private String address;
	private String info;
    private  String url;
    /**
     * click_type is an int and defaults to 0, and the class gives its values no meaning. The
     * string fields default to null.
     */
    private int click_type;

	public String getaddress() {
		return address;
	}

    public int getclick_type(){
        return click_type;
    }

	public String getinfo() {
		return info;
	}

	public String getname() {
		return name;
	}

	public String getphoto() {
		return photo;
	}

    public String geturl(){return  url;}

	public void setaddress(String address) {
		this.address = address;
	}

    public void setclick_type(int click_type){
        this.click_type = click_type;
    }

	public void setinfo(String info) {
		this.info = info;
	}

	public void setname(String name) {
		this.name = name;
	}

	public void setphoto(String photo) {
		this.photo = photo;
	}

    public void seturl(String url){this.url = url;}

}
