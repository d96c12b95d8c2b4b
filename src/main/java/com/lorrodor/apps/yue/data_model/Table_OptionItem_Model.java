/*
 * Mutable holder for one answer item. Setters and getters pass values through unchanged, and the
 * String fields are null until set.
 */
package com.lorrodor.apps.yue.data_model;

/** One answer item of a form question; checked marks the chosen ones. */
public class Table_OptionItem_Model {
	private String id;
	private String customGroupTableItemId;
	/**
	 * inputType is kept as text, just as in Table_Option_Model.
	 */
	private String inputType;
	private String option;
	/**
	 * checked defaults to false, so a new item starts unchosen. setChecked changes the selection
	 * state that isChecked reports.
	 */
	private boolean checked;

	public String getId() {
		return id;
	}

	public String getCustomGroupTableItemId() {
		return customGroupTableItemId;
	}

	public String getInputType() {
		return inputType;
	}

	public String getOption() {
		return option;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCustomGroupTableItemId(String customGroupTableItemId) {
		this.customGroupTableItemId = customGroupTableItemId;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
