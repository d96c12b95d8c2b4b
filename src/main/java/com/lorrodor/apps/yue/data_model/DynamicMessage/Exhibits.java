/*
 * Represents one row of the "Exhibits" table, tied to a parent row through its dynamicMessageId
 * column, which DynamicMessage.exhibits() queries through getMany. Instances come from the
 * six-argument constructor or from a JSON object, and each column has a getter and a setter.
 */
package com.lorrodor.apps.yue.data_model.DynamicMessage;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.json.JSONObject;

@Table(name = "Exhibits")
public class Exhibits extends Model {

	@Column(name = "exhibitStartDate")
	public Long exhibitStartDate;
	@Column(name = "exhibitId")
	public Long exhibitId;
	@Column(name = "exhibitName")
	public String exhibitName;
	@Column(name = "exhibitEndDate")
	public Long exhibitEndDate;
	@Column(name = "exhibitIntroduceImage")
	public String exhibitIntroduceImage;

	/**
	 * Link column to the parent row. Only the six-argument constructor and setDynamicMessageId
	 * assign it, so objects built from JSON start with it null. A null value matches no equality
	 * query, so such objects stay out of DynamicMessage.exhibits() until it is set.
	 */
	@Column(name = "dynamicMessageId")
	public Long dynamicMessageId;

	public Exhibits() {
		super();
	}

	public Exhibits(Long exhibitStartDate, Long exhibitId, String exhibitName,
			Long exhibitEndDate, String exhibitIntroduceImage,
			Long dynamicMessageId) {
		super();
		this.exhibitStartDate = exhibitStartDate;
		this.exhibitId = exhibitId;
		this.exhibitName = exhibitName;
		this.exhibitEndDate = exhibitEndDate;
		this.exhibitIntroduceImage = exhibitIntroduceImage;
		this.dynamicMessageId = dynamicMessageId;
	}


	/**
	 * Reads five keys with opt* lookups: a missing date or id becomes 0L and a missing name or
	 * image becomes an empty string. A null item throws NullPointerException.
	 */
	public Exhibits(JSONObject item) {
		this.exhibitStartDate = item.optLong("exhibitStartDate");
		this.exhibitId =item.optLong("exhibitId");
		this.exhibitName = item.optString("exhibitName");
		this.exhibitEndDate = item.optLong("exhibitEndDate");
		this.exhibitIntroduceImage =item.optString("exhibitIntroduceImage");
	}
	public Long getDynamicMessageId() {
		return dynamicMessageId;
	}

	public Long getExhibitEndDate() {
		return exhibitEndDate;
	}

	public Long getExhibitId() {
		return exhibitId;
	}

	public String getExhibitIntroduceImage() {
		return exhibitIntroduceImage;
	}

	public String getExhibitName() {
		return exhibitName;
	}

	public Long getExhibitStartDate() {
		return exhibitStartDate;
	}

	public void setDynamicMessageId(Long dynamicMessageId) {
		this.dynamicMessageId = dynamicMessageId;
	}

	public void setExhibitEndDate(Long exhibitEndDate) {
		this.exhibitEndDate = exhibitEndDate;
	}

	public void setExhibitId(Long exhibitId) {
		this.exhibitId = exhibitId;
	}

	public void setExhibitIntroduceImage(String exhibitIntroduceImage) {
		this.exhibitIntroduceImage = exhibitIntroduceImage;
	}

	public void setExhibitName(String exhibitName) {
		this.exhibitName = exhibitName;
	}

	public void setExhibitStartDate(Long exhibitStartDate) {
		this.exhibitStartDate = exhibitStartDate;
	}

}
