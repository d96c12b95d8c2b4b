/*
 * Mutable holder for one survey: its id, version, texts, picture, prize, result and a list of
 * Option_Model entries. Setters store values as given and getters return them unchanged.
 */
package com.lorrodor.apps.yue.data_model;

import java.util.ArrayList;

/** A survey of an event: its texts, prize and questions. */
public class Survey_Model {
	private String surveyId;
	private String versionId;
	private String title;
	private String publisher;
	private String picture;
	private String prizeName;
	private String prizeDescribe;
	private String result;
	/**
	 * mList is null until setmList runs. getmList returns that same list object, so changes a
	 * caller makes to it are seen through this survey too.
	 */
	private ArrayList<Option_Model> mList;

	public String getTitle() {
		return title;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getPicture() {
		return picture;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public String getPrizeDescribe() {
		return prizeDescribe;
	}

	public ArrayList<Option_Model> getmList() {
		return mList;
	}

	public void setSurveyId(String surveyId) {
		this.surveyId = surveyId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public void setPrizeDescribe(String prizeDescribe) {
		this.prizeDescribe = prizeDescribe;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setmList(ArrayList<Option_Model> mList) {
		this.mList = mList;
	}
}
