/*
 * Holds one selectable item in an option group, linked to its group by optionId, along with a
 * checked flag. It is Serializable, and Option_Model keeps a list of these, so the two can be
 * serialized together.
 */
package com.lorrodor.apps.yue.data_model;

import java.io.Serializable;

public class OptionItem_Model implements Serializable {
	private static final long serialVersionUID = 1L;
	private String optionItemId;     //选项Id
    private String optionItemName;	 //选项Name
    private String optionId;		//选项分组ID
    private String multiOption;      //是否是多选
	/**
	 * Starts false and changes only through setChecked; it is saved with the object when
	 * serialized.
	 */
	private boolean isChecked = false; //当前选项是否被勾选
	
	public String getMultiOption() {
		return multiOption;
	}
	public String getOptionId() {
		return optionId;
	}
	public String getOptionItemId() {
		return optionItemId;
	}
	public String getOptionItemName() {
		return optionItemName;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public void setMultiOption(String multiOption) {
		this.multiOption = multiOption;
	}
	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}
	public void setOptionItemId(String optionItemId) {
		this.optionItemId = optionItemId;
	}
	public void setOptionItemName(String optionItemName) {
		this.optionItemName = optionItemName;
	}

}
