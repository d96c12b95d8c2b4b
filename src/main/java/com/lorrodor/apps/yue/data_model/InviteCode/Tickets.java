/*
 * Holds one ticket option parsed from a JSON object. The JSON constructor is its only logic and
 * leaves price NaN, ticketId 0 and spec an empty string when their keys are missing.
 */
package com.lorrodor.apps.yue.data_model.InviteCode;

import org.json.JSONObject;

public class Tickets {
	private double price;
	private Long ticketId;
	private String spec;
	
	public Tickets () {
		super();
	}
	
	public Tickets(JSONObject json) {
		super();
		this.price = json.optDouble("price");
		this.ticketId = json.optLong("ticketId");
		this.spec = json.optString("spec");
	}

	public double getPrice() {
		return price;
	}

	public String getSpec() {
		return spec;
	}

	public Long getTicketId() {
		return ticketId;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}
}
