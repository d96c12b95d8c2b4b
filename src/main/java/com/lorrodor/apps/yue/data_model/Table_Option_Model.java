/*
 * Mutable holder for one form question and its answer items. Values pass through setters and
 * getters unchanged.
 */
package com.lorrodor.apps.yue.data_model;

import java.util.ArrayList;

/** A question of a package form: inputType 2 single, 3 multiple choice, else text. */
public class Table_Option_Model {
	private String customGroupContentId;
	private String customGroupTableItemId;
	/**
	 * inputType is text, so callers tell single from multiple choice by comparing it with the
	 * strings "2" and "3", not with numbers.
	 */
	private String inputType;
	private String name;
	/**
	 * itemList is null until setItemList runs. getItemList returns that same list, so changes to
	 * its items, such as setChecked, are visible through this question.
	 */
	private ArrayList<Table_OptionItem_Model> itemList;

	public String getCustomGroupTableItemId() {
		return customGroupTableItemId;
	}

	public String getInputType() {
		return inputType;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Table_OptionItem_Model> getItemList() {
		return itemList;
	}

	public void setCustomGroupContentId(String customGroupContentId) {
		this.customGroupContentId = customGroupContentId;
	}

	public void setCustomGroupTableItemId(String customGroupTableItemId) {
		this.customGroupTableItemId = customGroupTableItemId;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setItemList(ArrayList<Table_OptionItem_Model> itemList) {
		this.itemList = itemList;
	}
}
