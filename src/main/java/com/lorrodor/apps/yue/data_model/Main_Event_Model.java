/*
 * Mutable, serializable record of one event. It holds descriptive strings such as name, address,
 * times, images, sponsor, city, score, price and others, plus the booleans is_select, is_download
 * and is_snyc, an int progress and a string tv_progress. Every accessor reads or writes exactly
 * one field directly, with no checks and no derived values. String fields start as "", booleans as
 * false and progress as 0, so a freshly built instance returns null only after a setter has been
 * passed null.
 */
package com.lorrodor.apps.yue.data_model;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written and read with Java object streams; every
 * field is a String, boolean or int, all of which serialize without extra work.
 */
public class Main_Event_Model implements Serializable {

	/**
	 * ObjectInputStream compares this id with the one recorded in the stream. Changing it makes
	 * bytes written before the change fail with InvalidClassException. Keeping it lets a stream
	 * written before a field was added still be read, with the missing field left at its Java
	 * default.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Field initializers do not run during deserialization, so a field absent from an older stream
	 * comes back null, 0 or false instead of the "" shown here.
	 */
	private String content = "";
	private String defaultSchedualID = "";
	private String exhibitName = "";
	private String address = "";
	private String exhibitId = "";
	private String eventSponsor = "";
	private String beginTime = "";
	private String smallImage = "";
	private String endTime = "";
	private String bigImage = "";

	private boolean is_select = false;
	private boolean is_download = false;
	private String versionId = "";
	/**
	 * progress is an int while tv_progress is a separate String; setting one never updates the
	 * other, so code that shows both must set both.
	 */
	private int progress = 0;
	private String snycId = "";
	private String tv_progress = "";
	private String exhibitCity = "";
	private String exhibitScore = "";
	private String exhibitCenter = "";
	private String exhibitPrice = "";
	private String exhibitRecommend = "";
	private String exhibitNews = "";
	private String exhibitWeibo = "";
	private String myEventID = "";
	private String filePath = "";
	private String period = "";
	/**
	 * is_snyc has no initializer, so it starts false like the other booleans. Its getter uses the
	 * is prefix (isIs_snyc), while is_select and is_download use getis_select and getis_download.
	 */
	private boolean is_snyc;

	public String getExhibitCenter() {
		return exhibitCenter;
	}

	public String getExhibitCity() {
		return exhibitCity;
	}

	public String getExhibitNews() {
		return exhibitNews;
	}

	public String getExhibitPrice() {
		return exhibitPrice;
	}

	public String getExhibitRecommend() {
		return exhibitRecommend;
	}

	public String getExhibitScore() {
		return exhibitScore;
	}

	public String getExhibitWeibo() {
		return exhibitWeibo;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getMyEventID() {
		return myEventID;
	}

	public String getPeriod() {
		return period;
	}

	public String getSnycId() {
		return snycId;
	}

	/**
	 * Accessor names keep the field's own case after get or set (getaddress, setbeginTime), so any
	 * code that finds these methods by name must use that exact spelling.
	 */
	public String getaddress() {
		return address;
	}

	public String getbeginTime() {
		return beginTime;
	}

	public String getbigImage() {
		return bigImage;
	}

	public String getcontent() {
		return content;
	}

	public String getdefaultSchedualID() {
		return defaultSchedualID;
	}

	public String getendTime() {
		return endTime;
	}

	public String geteventSponsor() {
		return eventSponsor;
	}

	public String getexhibitId() {
		return exhibitId;
	}

	public String getexhibitName() {
		return exhibitName;
	}

	public boolean getis_download() {
		return is_download;
	}

	public boolean getis_select() {
		return is_select;
	}

	public int getprogress() {
		return progress;
	}

	public String getsmallImage() {
		return smallImage;
	}

	public String gettv_progress() {
		return tv_progress;
	}

	public String getversionId() {
		return versionId;
	}

	public boolean isIs_snyc() {
		return is_snyc;
	}

	public void setExhibitCenter(String exhibitCenter) {
		this.exhibitCenter = exhibitCenter;
	}

	public void setExhibitCity(String exhibitCity) {
		this.exhibitCity = exhibitCity;
	}

	public void setExhibitNews(String exhibitNews) {
		this.exhibitNews = exhibitNews;
	}

	public void setExhibitPrice(String exhibitPrice) {
		this.exhibitPrice = exhibitPrice;
	}

	public void setExhibitRecommend(String exhibitRecommend) {
		this.exhibitRecommend = exhibitRecommend;
	}

	public void setExhibitScore(String exhibitScore) {
		this.exhibitScore = exhibitScore;
	}

	public void setExhibitWeibo(String exhibitWeibo) {
		this.exhibitWeibo = exhibitWeibo;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setIs_snyc(boolean is_snyc) {
		this.is_snyc = is_snyc;
	}

	public void setMyEventID(String myEventID) {
		this.myEventID = myEventID;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setSnycId(String snycId) {
		this.snycId = snycId;
	}

	public void setaddress(String address) {
		this.address = address;
	}

	public void setbeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setbigImage(String bigImage) {
		this.bigImage = bigImage;
	}

	public void setcontent(String content) {
		this.content = content;
	}

	public void setdefaultSchedualID(String defaultSchedualID) {
		this.defaultSchedualID = defaultSchedualID;
	}

	public void setendTime(String endTime) {
		this.endTime = endTime;
	}

	public void seteventSponsor(String eventSponsor) {
		this.eventSponsor = eventSponsor;
	}

	public void setexhibitId(String exhibitId) {
		this.exhibitId = exhibitId;
	}

	public void setexhibitName(String exhibitName) {
		this.exhibitName = exhibitName;
	}

	public void setis_download(boolean is_download) {
		this.is_download = is_download;
	}

	public void setis_select(boolean is_select) {
		this.is_select = is_select;
	}

	public void setprogress(int progress) {
		this.progress = progress;
	}

	public void setsmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public void settv_progress(String tv_progress) {
		this.tv_progress = tv_progress;
	}

	public void setversionId(String versionId) {
		this.versionId = versionId;
	}

}
