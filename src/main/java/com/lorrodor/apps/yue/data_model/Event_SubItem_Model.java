/*
 * Gathers two strings, one list of SubItem_Model and twenty-six named SubItem_Model slots into one
 * object, read and written through plain accessors with no logic. No field has an initializer, so
 * each getter returns null until a value is stored. The named slots and itemsList are separate:
 * placing an item in custom3 does not add it to the list, and adding to the list fills no slot.
 * The same SubItem_Model may sit in several slots at once, since nothing checks for duplicates.
 */
package com.lorrodor.apps.yue.data_model;

import java.util.ArrayList;

public class Event_SubItem_Model {
	/**
	 * Held by reference: getItemsList returns the very ArrayList given to setItemsList, so changes
	 * made through either caller show up here.
	 */
	private ArrayList<SubItem_Model> itemsList;
	/**
	 * Plain text identifier with no initializer, so getexhibitId returns null, not an empty
	 * string, on a new object.
	 */
	private String exhibitId;
	private String bigImageURL;

	public String getexhibitId() {
		return exhibitId;
	}

	public void setexhibitId(String exhibitId) {
		this.exhibitId = exhibitId;
	}

	public String getbigImageURL() {
		return bigImageURL;
	}
	// 基本信息
	private SubItem_Model brief;
	// 自定义模块（1-9）
	private SubItem_Model custom;
	/**
	 * custom and custom1 through custom9 are ten distinct slots; custom does not stand for
	 * custom1, and each one is set separately.
	 */
	private SubItem_Model custom1;
	private SubItem_Model custom2;
	private SubItem_Model custom3;
	private SubItem_Model custom4;
	private SubItem_Model custom5;
	private SubItem_Model custom6;
	private SubItem_Model custom7;
	private SubItem_Model custom8;
	private SubItem_Model custom9;
	private SubItem_Model device;
	// 餐饮
	private SubItem_Model dining;
	// 展商、展品
	private SubItem_Model exhibitor;
	// 嘉宾
	private SubItem_Model guest;
	// 酒店
	private SubItem_Model hotel;
	// 图片墙
	private SubItem_Model imageWall;
	// 物流
	private SubItem_Model logistics;
	// 地图
	private SubItem_Model map;
	// 媒体
	private SubItem_Model media;
	// 公告
	private SubItem_Model notice;
	// 电话本
	private SubItem_Model phoneBook;
	// 日程
	private SubItem_Model schedual;
	// 调查
	private SubItem_Model survey;
	// 门票
	private SubItem_Model ticket;
	// 交通
	private SubItem_Model traffic;

	/**
	 * The numbered getters and setters use an uppercase C, as in getCustom1, while the rest keep
	 * lowercase after get, as in getcustom; Java treats these as different names.
	 */
	public SubItem_Model getCustom1() {
		return custom1;
	}

	public SubItem_Model getCustom2() {
		return custom2;
	}

	public SubItem_Model getCustom3() {
		return custom3;
	}

	public SubItem_Model getCustom4() {
		return custom4;
	}

	public SubItem_Model getCustom5() {
		return custom5;
	}

	public SubItem_Model getCustom6() {
		return custom6;
	}

	public SubItem_Model getCustom7() {
		return custom7;
	}

	public SubItem_Model getCustom8() {
		return custom8;
	}

	public SubItem_Model getCustom9() {
		return custom9;
	}

	/**
	 * Returns null rather than an empty list if setItemsList was never called, so code iterating
	 * the result must check first.
	 */
	public ArrayList<SubItem_Model> getItemsList() {
		return itemsList;
	}

	public SubItem_Model getbrief() {
		return brief;
	}

	public SubItem_Model getcustom() {
		return custom;
	}

	public SubItem_Model getdevice() {
		return device;
	}

	public SubItem_Model getdining() {
		return dining;
	}

	public SubItem_Model getexhibitor() {
		return exhibitor;
	}

	public SubItem_Model getguest() {
		return guest;
	}

	public SubItem_Model gethotel() {
		return hotel;
	}

	public SubItem_Model getimageWall() {
		return imageWall;
	}

	public SubItem_Model getlogistics() {
		return logistics;
	}

	public SubItem_Model getmap() {
		return map;
	}

	public SubItem_Model getmedia() {
		return media;
	}

	public SubItem_Model getnotice() {
		return notice;
	}

	public SubItem_Model getphoneBook() {
		return phoneBook;
	}

	public SubItem_Model getschedual() {
		return schedual;
	}

	public SubItem_Model getsurvey() {
		return survey;
	}

	public SubItem_Model getticket() {
		return ticket;
	}

	public SubItem_Model gettraffic() {
		return traffic;
	}

	public void setCustom1(SubItem_Model custom1) {
		this.custom1 = custom1;
	}

	public void setCustom2(SubItem_Model custom2) {
		this.custom2 = custom2;
	}

	public void setCustom3(SubItem_Model custom3) {
		this.custom3 = custom3;
	}

	public void setCustom4(SubItem_Model custom4) {
		this.custom4 = custom4;
	}

	public void setCustom5(SubItem_Model custom5) {
		this.custom5 = custom5;
	}

	public void setCustom6(SubItem_Model custom6) {
		this.custom6 = custom6;
	}

	public void setCustom7(SubItem_Model custom7) {
		this.custom7 = custom7;
	}

	public void setCustom8(SubItem_Model custom8) {
		this.custom8 = custom8;
	}

	public void setCustom9(SubItem_Model custom9) {
		this.custom9 = custom9;
	}

	/**
	 * Stores the caller's list without copying; passing null makes later getItemsList calls return
	 * null.
	 */
	public void setItemsList(ArrayList<SubItem_Model> itemsList) {
		this.itemsList = itemsList;
	}

	/**
	 * Slot setters overwrite silently: calling setbrief twice keeps only the second SubItem_Model,
	 * and passing null empties the slot.
	 */
	public void setbrief(SubItem_Model brief) {
		this.brief = brief;
	}

	public void setcustom(SubItem_Model custom) {
		this.custom = custom;
	}

	public void setdevice(SubItem_Model device) {
		this.device = device;
	}

	public void setdining(SubItem_Model dining) {
		this.dining = dining;
	}

	public void setexhibitor(SubItem_Model exhibitor) {
		this.exhibitor = exhibitor;
	}

	public void setguest(SubItem_Model guest) {
		this.guest = guest;
	}

	public void sethotel(SubItem_Model hotel) {
		this.hotel = hotel;
	}

	public void setimageWall(SubItem_Model imageWall) {
		this.imageWall = imageWall;
	}

	public void setlogistics(SubItem_Model logistics) {
		this.logistics = logistics;
	}

	public void setmap(SubItem_Model map) {
		this.map = map;
	}

	public void setmedia(SubItem_Model media) {
		this.media = media;
	}

	public void setnotice(SubItem_Model notice) {
		this.notice = notice;
	}

	public void setphoneBook(SubItem_Model phoneBook) {
		this.phoneBook = phoneBook;
	}

	public void setschedual(SubItem_Model schedual) {
		this.schedual = schedual;
	}

	public void setsurvey(SubItem_Model survey) {
		this.survey = survey;
	}

	public void setticket(SubItem_Model ticket) {
		this.ticket = ticket;
	}

	public void settraffic(SubItem_Model traffic) {
		this.traffic = traffic;
	}

}
