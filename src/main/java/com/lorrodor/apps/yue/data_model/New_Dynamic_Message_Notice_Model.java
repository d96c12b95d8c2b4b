package com.lorrodor.apps.yue.data_model;

/** Reply of fetchNewMessageCount: result/failMessage and the number of new dynamic messages. */
public class New_Dynamic_Message_Notice_Model extends Connect_Result {
	private int count;

	public int getCount() {
		return count;
	}
}
