/*
 * Adds six plain values to the inherited UserModel fields, each read and written only through its
 * getter and setter with no checks or conversion.
 */
package com.lorrodor.apps.yue.data_model;

public class Near_User_Model extends UserModel {
	private String lastest;
	/**
	 * match is an int, so it reads 0 until setMatch is called, while the String fields read null
	 * until set; inviteCount behaves the same way as match.
	 */
	private int match;
	private String state1;
	private String state2;
	private String canInvite;
	private int inviteCount;
	
	public String getLastest() {
		return lastest;
	}
	public int getMatch(){
		return match;
	}
	public String getState1() {
		return state1;
	}
	
	public String getState2() {
		return state2;
	}
	
	public String getcanInvite(){
		return canInvite;
	}
	public int getinviteCount(){
		return inviteCount;
	}
	
	
	public void setLastest(String lastest) {
		this.lastest = lastest;
	}
	public void setMatch(int match){
		this.match=match;
	}
	public void setState1(String state1) {
		this.state1 = state1;
	}
	public void setState2(String state2) {
		this.state2 = state2;
	}
	public void setcanInvite(String canInvite){
		this.canInvite=canInvite;
	}
	
	public void setinviteCount(int inviteCount){
		this.inviteCount=inviteCount;
	}
}
