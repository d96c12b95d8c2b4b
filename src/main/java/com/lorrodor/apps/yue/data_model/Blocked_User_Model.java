/*
 * Pairs a result string with the list of blocked users, each held as a Near_User_Model. Both stay
 * null until set.
 */
package com.lorrodor.apps.yue.data_model;

import java.util.ArrayList;

public class Blocked_User_Model {

	private String result;
	private ArrayList<Near_User_Model> blockedUsers;

	public ArrayList<Near_User_Model> getBlockedUsers() {
		return blockedUsers;
	}

	public String getResult() {
		return result;
	}

	public void setBlockedUsers(ArrayList<Near_User_Model> blockedUsers) {
		this.blockedUsers = blockedUsers;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
