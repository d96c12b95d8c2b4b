package com.lorrodor.apps.yue.data_model;

/**
 * Reply wrapper of the order calls: responseCode (10003 = log in again), responseDescription
 * ("true" on success) and the result object.
 */
public class ApiResponse<T> {

	private int responseCode;
	private String responseDescription;
	private T result;

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseDescription() {
		return responseDescription;
	}

	public T getResult() {
		return result;
	}
}
