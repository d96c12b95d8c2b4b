/*
 * Extends UserModel with a price, an invite order id and an inmycard string for one competitor
 * entry.
 */
package com.lorrodor.apps.yue.data_model;

public class Competitor_Model extends UserModel {

	/**
	 * price and inviteOrderId are boxed Longs, so they are null until set.
	 */
	private Long price;
	private Long inviteOrderId;
	private String inmycard;

	public Long getInviteOrderId() {
		return inviteOrderId;
	}

	public Long getPrice() {
		return price;
	}

	public String getinmycard() {
		return inmycard;
	}

	public void setInviteOrderId(Long inviteOrderId) {
		this.inviteOrderId = inviteOrderId;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public void setinmycard(String inmycard) {
		this.inmycard = inmycard;
	}

}
