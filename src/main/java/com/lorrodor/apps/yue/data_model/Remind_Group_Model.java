/*
 * Represents a group row with a user's id, name and photo, a selection flag, and a list of
 * Remind_Child_Model children, all set and read through plain accessors.
 */
package com.lorrodor.apps.yue.data_model;

import java.util.ArrayList;

public class Remind_Group_Model {
	private ArrayList<Remind_Child_Model>child;
	/**
	 * is_select starts false and child starts null until their setters are called.
	 */
	private boolean is_select;
	private String photo;
	private String userid;
	private String username;
	
	public ArrayList<Remind_Child_Model> getchild(){
		return child;
	}
	
	public boolean getis_select(){
		return is_select;
	}
	
	public String getphoto(){
		return photo;
	}
	
	public String getuserid(){
		return userid;
	}
	
	public String getusername(){
		return username;
	}
	
	public void setchild(ArrayList<Remind_Child_Model>child){
		this.child=child;
	}
	public void setis_select(boolean is_select){
		this.is_select=is_select;
	}
	
	public void setphoto(String photo){
		this.photo=photo;
	}
	
	public void setuserid(String userid){
		this.userid=userid;
	}
	
	public void setusername(String username){
		this.username=username;
	}
	

}
