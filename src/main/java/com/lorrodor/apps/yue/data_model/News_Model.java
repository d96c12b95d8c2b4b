/*
 * Carries one notice for the notice page as a set of strings plus an int click type, filled
 * through setters and read back through getters. Identity comes only from noticeID: equals
 * compares that field and nothing else.
 */
package com.lorrodor.apps.yue.data_model;

/**
 * 通知页面Model
 */
public class News_Model {

	/**
	 * Every String field starts as an empty string rather than null, so a getter returns "" for
	 * any field never set.
	 */
	private String content = "";// 展示通知内容
	private String sendTime = "";// 发送时间
	private String sender = "";// 发送人
	private String title = ""; //展示消息首标题
	private String noticeID = ""; //通知ID
	private String noticeType = ""; //通知类型
	private String picture = ""; //展示图片URL
	private String source = ""; //来源
	private String noticeClass = ""; //消息类型
	private String publisher = ""; //发布方
	private String url = ""; //链接URL
	private String comment = ""; //评论
	/**
	 * The only field without an initial value, so it stays 0 until setclick_type is called.
	 */
	private int click_type; //点击类型
	
	/**
	 * Two notices with the same noticeID are equal even if their titles or content differ; for
	 * example, models with noticeID "42" and different titles compare equal. Any other kind of
	 * object falls back to the inherited Object comparison.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof News_Model) {
			News_Model m = (News_Model) o;
			return noticeID.equals(m.getnoticeID());
		}
		return super.equals(o);
	}
	
	public String getNoticeClass() {
		return noticeClass;
	}
	public String getSource() {
		return source;
	}
	public int getclick_type(){
		return click_type;
		}
	public String getcomment(){
		return comment;
		}
	public String getcontent() {
		return content;
	}
	public String getnoticeID() {
		return noticeID;
	}
	public String getnoticeType() {
		return noticeType;
	}
	public String getpicture() {
		return picture;
	}
	public String getpublisher() {
		return publisher;
	}
	public String getsendTime() {
		return sendTime;
	}
	public String getsender() {
		return sender;
	}
	public String gettitle() {
		return title;
	}
	public String geturl(){
		return url;
	}
	
	public void setNoticeClass(String noticeClass) {
		this.noticeClass = noticeClass;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	public void setclick_type(int click_type){
		this.click_type=click_type;
	}
	public void setcomment(String comment){
		this.comment=comment;
	}
	public void setcontent(String content) {
		this.content = content;
	}
	public void setnoticeID(String noticeID) {
		this.noticeID = noticeID;
	}
	public void setnoticeType(String noticeType) {
		this.noticeType = noticeType;
	}
	public void setpicture(String picture) {
		this.picture = picture;
	}
	public void setpublisher(String publisher) {
		this.publisher = publisher;
	}
	public void setsendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public void setsender(String sender) {
		this.sender = sender;
	}
	public void settitle(String title) {
		this.title = title;
	}
	public void seturl(String url) {
		this.url = url;
	}

}
