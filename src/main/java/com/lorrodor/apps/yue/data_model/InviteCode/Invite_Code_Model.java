/*
 * Turns one server JSON object into an invitation record: a list of Tickets plus exhibit, user,
 * balance and distance values, on top of the fields Connect_Result supplies. All parsing happens
 * in the JSON constructor. After that the object offers only plain getters and setters with no
 * validation. The no-argument constructor leaves every field null or zero, including the ticket
 * list.
 */
package com.lorrodor.apps.yue.data_model.InviteCode;

import com.lorrodor.apps.yue.data_model.Connect_Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Invite_Code_Model extends Connect_Result {
	private ArrayList<Tickets> tickets;
	private String exhibitImage;
	private String exhibitName;
	private Long exhibitId;
	private double balance;
	private String userName;
	private String distanceDes;
	private Long yuemeInviteId;
	private String userImage;
	private double distance;
	private Long userAccount;
	private String exhibitImageBig;
	private String bigImage;
	
	public Invite_Code_Model() {
		super();
	}

	/**
	 * Accepts tickets as an array or as a single object, and always ends with a non-null list.
	 * [{...},{...}] gives two Tickets, {...} gives one, and a missing key or non-object entries
	 * add nothing. Scalars use opt getters, so missing keys never throw.
	 */
	public Invite_Code_Model(JSONObject json) {
		super();
		this.tickets = new ArrayList<Tickets>();
		JSONArray ticketArray = json.optJSONArray("tickets");
		if(ticketArray!=null) {
			int len = ticketArray.length();
			for(int i=0;i<len;i++) {
				JSONObject item = ticketArray.optJSONObject(i);
				if(item!=null) {
					this.tickets.add(new Tickets(item));
				}
			}
		} else {
			JSONObject item = json.optJSONObject("tickets");
			if(item!=null) {
				this.tickets.add(new Tickets(item));
			}
		}
		this.exhibitImage = json.optString("exhibitImage");
		this.exhibitName = json.optString("exhibitName");
		this.exhibitId = json.optLong("exhibitId");
		// optDouble yields NaN, not 0, when the key is missing or not numeric, so balance and
		// distance can be NaN; test them with Double.isNaN rather than ==.
		this.balance = json.optDouble("balance");
		this.userName = json.optString("userName");
		this.distanceDes = json.optString("distanceDes");
		// The Long fields are boxed from optLong, so a missing id arrives as 0 rather than null.
		this.yuemeInviteId = json.optLong("yuemeInviteId");
		this.userImage = json.optString("userImage");
		this.distance = json.optDouble("distance");
		this.userAccount = json.optLong("userAccount");
		this.exhibitImageBig = json.optString("exhibitImageBig");
		this.bigImage = json.optString("bigImage");
	}

	public double getBalance() {
		return balance;
	}

	public String getBigImage() {
		return bigImage;
	}

	public double getDistance() {
		return distance;
	}

	public String getDistanceDes() {
		return distanceDes;
	}

	public Long getExhibitId() {
		return exhibitId;
	}

	public String getExhibitImage() {
		return exhibitImage;
	}

	public String getExhibitImageBig() {
		return exhibitImageBig;
	}

	public String getExhibitName() {
		return exhibitName;
	}

	/**
	 * Returns the list itself; changes made by the caller show up in this object.
	 */
	public ArrayList<Tickets> getTickets() {
		return tickets;
	}

	public Long getUserAccount() {
		return userAccount;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getUserName() {
		return userName;
	}

	public Long getYuemeInviteId() {
		return yuemeInviteId;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setBigImage(String bigImage) {
		this.bigImage = bigImage;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setDistanceDes(String distanceDes) {
		this.distanceDes = distanceDes;
	}

	public void setExhibitId(Long exhibitId) {
		this.exhibitId = exhibitId;
	}

	public void setExhibitImage(String exhibitImage) {
		this.exhibitImage = exhibitImage;
	}

	public void setExhibitImageBig(String exhibitImageBig) {
		this.exhibitImageBig = exhibitImageBig;
	}

	public void setExhibitName(String exhibitName) {
		this.exhibitName = exhibitName;
	}

	public void setTickets(ArrayList<Tickets> tickets) {
		this.tickets = tickets;
	}

	public void setUserAccount(Long userAccount) {
		this.userAccount = userAccount;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setYuemeInviteId(Long yuemeInviteId) {
		this.yuemeInviteId = yuemeInviteId;
	}
	
}
