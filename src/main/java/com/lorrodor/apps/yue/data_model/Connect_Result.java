/*
 * Holds a request's result string and failure message, which subclasses such as
 * Advertisement_Model inherit. Both start null.
 */
package com.lorrodor.apps.yue.data_model;

public class Connect_Result
{

	private String result;
	private String failMessage;

	public String getFailMessage()
	{
		return failMessage;
	}

	public String getResult()
	{
		return result;
	}

	public void setFailMessage(String failMessage)
	{
		this.failMessage = failMessage;
	}

	public void setResult(String result)
	{
		this.result = result;
	}

}
