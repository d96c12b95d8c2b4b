/*
 * Holds one schedule item: group and schedule IDs, title, content, address, start and end times, a
 * picture list, user name and account, group name and event id. It is Serializable, and
 * serializing an instance also serializes the pList contents, so those objects have to be
 * serializable too.
 */
package com.lorrodor.apps.yue.data_model;

import java.io.Serializable;
import java.util.List;

public class Schedual_Model implements Serializable{
	private static final long serialVersionUID = 1L;

	private String schedualGroupId;        //列表详情所在分组
    private String schedualId;             //日程ID
    private String title;        //活动标题
    private String content;      //活动内容
    /**
     * beginTime and endTime are boxed Long values, so they read null until set, and unboxing a
     * null value to long throws NullPointerException.
     */
    private Long beginTime;   //活动开始时间
    private Long endTime;    //活动结束时间
    private String address;      //活动地点
    /**
     * pList is stored by reference, with no copy.
     */
    private List<Schedule_Picture_Model> pList; //照片列表
    /**
     * userName and userAccount start as empty strings; every other object field starts null.
     */
    private String userName = "";
    private String userAccount = "";
    private String groupName;
    private String eventid;
	public String getAddress() {
		return address;
	}
	public Long getBeginTime() {
		return beginTime;
	}
	public String getContent() {
		return content;
	}
	public Long getEndTime() {
		return endTime;
	}
	public String getEventid() {
		return eventid;
	}
	public String getGroupName() {
		return groupName;
	}
	public String getSchedualGroupId() {
		return schedualGroupId;
	}
	public String getSchedualId() {
		return schedualId;
	}
	public String getTitle() {
		return title;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public String getUserName() {
		return userName;
	}
	public List<Schedule_Picture_Model> getpList() {
		return pList;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setBeginTime(Long beginTime) {
		this.beginTime = beginTime;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}
	public void setEventid(String eventid) {
		this.eventid = eventid;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setSchedualGroupId(String schedualGroupId) {
		this.schedualGroupId = schedualGroupId;
	}
	public void setSchedualId(String schedualId) {
		this.schedualId = schedualId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setpList(List<Schedule_Picture_Model> pList) {
		this.pList = pList;
	}
    
}
