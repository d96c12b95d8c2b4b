/*
 * Holds one bill entry: content, deal date and type, money, description and balance. All are
 * strings, with no parsing or validation.
 */
package com.lorrodor.apps.yue.data_model;

public class Bill_Model {

	/**
	 * No initial values, so every field is null until its setter runs. Callers that format amounts
	 * or dates must handle null.
	 */
	private String content;
	private String dealDate;
	private String dealType;
	private String money;
	private String dscr;
	private String balance;

	public String getBalance() {
		return balance;
	}

	public String getContent() {
		return content;
	}

	public String getDealDate() {
		return dealDate;
	}

	public String getDealType() {
		return dealType;
	}

	public String getDscr() {
		return dscr;
	}

	public String getMoney() {
		return money;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDealDate(String dealDate) {
		this.dealDate = dealDate;
	}

	public void setDealType(String dealType) {
		this.dealType = dealType;
	}

	public void setDscr(String dscr) {
		this.dscr = dscr;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}
