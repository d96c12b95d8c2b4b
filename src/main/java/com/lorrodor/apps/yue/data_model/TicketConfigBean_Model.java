package com.lorrodor.apps.yue.data_model;

/** A buyer detail asked for by a ticket (Gson from "config"): label, required ("true"), value. */
public class TicketConfigBean_Model {
	private String fieldLabel;
	private String required;
	private String value;

	public String getFieldLabel() {
		return fieldLabel;
	}

	public String getRequired() {
		return required;
	}

	public String getValue() {
		return value;
	}
}
