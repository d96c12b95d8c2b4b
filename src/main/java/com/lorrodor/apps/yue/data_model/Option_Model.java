/*
 * Groups a set of OptionItem_Model entries under one optionId and name, with a string marking
 * multi-selection. mList stays null until setmList is called.
 */
package com.lorrodor.apps.yue.data_model;

import java.io.Serializable;
import java.util.ArrayList;

public class Option_Model implements Serializable {
	/**
	 * Serialization version; changing it stops previously serialized instances from being read
	 * back into this class.
	 */
	private static final long serialVersionUID = 2528738660264740107L;
	private String optionId; //选项ID
    private String optionName;//选项Name
    private String multiOption;//是否多选
    /**
     * Stored by reference: the list passed to setmList is the same one getmList returns.
     */
    private ArrayList<OptionItem_Model> mList;
    
	public String getMultiOption() {
		return multiOption;
	}
	public String getOptionId() {
		return optionId;
	}
	public String getOptionName() {
		return optionName;
	}
	public ArrayList<OptionItem_Model> getmList() {
		return mList;
	}
	public void setMultiOption(String multiOption) {
		this.multiOption = multiOption;
	}
	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}
	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}
	public void setmList(ArrayList<OptionItem_Model> mList) {
		this.mList = mList;
	}
}
