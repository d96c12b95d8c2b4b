/*
 * Holds one entry's values, including times, place, contact, food, star, an event id, a schedule
 * id, and two separate Schedule_Picture_Model lists, list and pictureList. As in the custom
 * package model, most fields have both a camel-case and a lower-case accessor pair that share one
 * field, so either spelling reads or writes the same value.
 */
package com.lorrodor.apps.yue.data_model;

import java.util.List;

public class Package_Schedule_Fragement_Model {
	/**
	 * No field has an initial value: strings and lists start null, and click_type starts at 0.
	 */
	private String comment;
	private String address;
	private String beginTime;
	private int click_type;
	private String endTime;
	private String eventid;
	private String food;
	private String location;
	private String name;
	private String phone;
	private String photo;
	/**
	 * schedualid, eventid and the other ids are kept as strings, with no format checks.
	 */
	private String schedualid;
	private String star;
	private String url;
	/**
	 * list and pictureList are independent fields: setList does not fill pictureList or the other
	 * way round, and each getter returns null until its own setter runs.
	 */
	private List<Schedule_Picture_Model>list;
	/**
	 * Stored by reference, so the caller's list and the one getPictureList returns are the same
	 * object.
	 */
	private List<Schedule_Picture_Model>pictureList;//图片列表
	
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
	public List<Schedule_Picture_Model> getPictureList() {
		return pictureList;
	}
	public String getSchedualid() {
		return schedualid;
	}
	public String getStar() {
		return star;
	}
	public String getUrl() {
		return url;
	}
	/**
	 * The lower-case getters below return the same fields as the camel-case ones above; for
	 * example, getfood and getFood both return food.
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
	public String getlocation(){
		return location;
	}
	public String getname(){
		return name;
	}
	public String getphone(){
		return phone;
	}
	public String getphoto(){
		return photo;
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
	public void setPictureList(List<Schedule_Picture_Model> pictureList) {
		this.pictureList = pictureList;
	}
	public void setSchedualid(String schedualid) {
		this.schedualid = schedualid;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * The lower-case setters write the same fields as the camel-case setters, so the last call
	 * through either name wins.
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
	public void setlocation(String location){
		this.location=location;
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
	public void setstar(String star){
		this.star=star;
	}
	public void seturl(String url){
		this.url=url;
	}
	
}
