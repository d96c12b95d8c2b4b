/*
 * Orders Message_Detail_Model objects ascending by message id, for sorting.
 */
package com.lorrodor.apps.yue.util;

import com.lorrodor.apps.yue.data_model.Message_Detail_Model;

import java.util.Comparator;

public class Comparable_Message implements Comparator {

	

	//根据消息ID字符串从小到大排序
	public int compareByMessageId(Message_Detail_Model myMessageBean1,Message_Detail_Model myMessageBean2){
		 // Each id must parse as an int or this throws NumberFormatException, even though the
		 // order below is taken from the strings.
		 int start = Integer.valueOf(myMessageBean1.getmyMessageId()).intValue();
		 int end = Integer.valueOf(myMessageBean2.getmyMessageId()).intValue();
		 
		 // Strings compare character by character, so "10" sorts before "9".
		 return myMessageBean1.getmyMessageId().compareTo(myMessageBean2.getmyMessageId());
	}
	

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByMessageId((Message_Detail_Model)lhs,(Message_Detail_Model)rhs);
	}
}
