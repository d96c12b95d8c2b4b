/*
 * Holds one entry's values: begin and end times, address and location, contact and phone, food,
 * star, stytle, photo and picture, url, ids, and a list of Schedule_Picture_Model items, all
 * filled and read through setters and getters. Several fields have two accessor pairs that differ
 * only in letter case, such as getAddress and getaddress. Both pairs read and write the same
 * field, so a value set through either spelling is visible through the other.
 */
package com.lorrodor.apps.yue.data_model;

import java.util.List;

public class Package_Coustom_Fragement_Model {
	/**
	 * comment is the only field with an initial value, ""; the other object fields start null, and
	 * click_type starts at 0.
	 */
	private String comment="";
	private String address;
	private String beginTime;
	private int click_type;
	private String contact;
	private String endTime;
	private String eventid;
	private String food;
	private String location;
	private String name;
	private String phone;
	private String photo;
	/**
	 * picture has only the lower-case accessors getpicture and setpicture; there is no getPicture.
	 */
	private String picture;
	private String schedualid;
	private String star;
	private String stytle;
	private String url;
	/**
	 * The list is stored as given, without a copy, so later changes to it by the caller are seen
	 * through getList.
	 */
	private List<Schedule_Picture_Model>list;
	
	public String getAddress() {
		return address;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public int getClick_type() {
		return click_type;
	}
	public String getComment() {
		return comment;
	}
	public String getContact() {
		return contact;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getEventid() {
		return eventid;
	}
	public String getFood() {
		return food;
	}
	public List<Schedule_Picture_Model> getList() {
		return list;
	}
	public String getLocation() {
		return location;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public String getPhoto() {
		return photo;
	}
	public String getSchedualid() {
		return schedualid;
	}
	public String getStar() {
		return star;
	}
	public String getStytle() {
		return stytle;
	}
	public String getUrl() {
		return url;
	}
	/**
	 * From here on, the lower-case getters return the same fields as the camel-case ones above;
	 * for example, after setAddress is called with a value, getaddress returns that same value.
	 */
	public String getaddress(){
		return address;
	}
	public int getclick_type(){
		return click_type;
	}
	public String getcomment(){
		return comment;
	}
	public String getfood(){
		return food;
	}
	public String getlocation() {
		return this.location;
	}
	public String getname(){
		return this.name;
	}
	public String getphone(){
		return this.phone;
	}
	public String getphoto(){
		return this.photo;
	}
	public String getpicture(){
		return picture;
	}
	public String getstar(){
		return star;
	}
	public String geturl(){
		return url;
	}
		
	public void setAddress(String address) {
		this.address = address;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public void setClick_type(int click_type) {
		this.click_type = click_type;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setEventid(String eventid) {
		this.eventid = eventid;
	}
	public void setFood(String food) {
		this.food = food;
	}
	public void setList(List<Schedule_Picture_Model> list) {
		this.list = list;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setSchedualid(String schedualid) {
		this.schedualid = schedualid;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public void setStytle(String stytle) {
		this.stytle = stytle;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * These lower-case setters overwrite the same fields as the camel-case setters above, so
	 * whichever setter runs last decides the value; for example, calling setName with one value
	 * and then setname with another leaves getName returning the second.
	 */
	public void setaddress(String address){
		this.address=address;
	}
	public void setclick_type(int click_type){
		this.click_type=click_type;
	}
	public void setcomment(String comment){
		this.comment=comment;
	}
	
	public void setfood(String food){
		this.food=food;
	}
	public void setlocation(String location) {
		this.location = location;
	}
	public void setname(String name){
		this.name=name;
	}
	public void setphone(String phone){
		this.phone=phone;
	}
	public void setphoto(String photo){
		this.photo=photo;
	}
	public void setpicture(String picture){
		this.picture=picture;
	}
	public void setstar(String star){
		this.star=star;
	}
	public void seturl(String url){
		this.url=url;
	}
}
