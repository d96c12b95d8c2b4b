/*
 * Orders Comment_Detail_Model objects by comment id, highest first, for sorting.
 */
package com.lorrodor.apps.yue.util;

import com.lorrodor.apps.yue.data_model.Comment_Detail_Model;

import java.util.Comparator;

public class Comparable_Comment implements Comparator {

		//根据评论ID从大到小排序
		public int compareByCommentId(Comment_Detail_Model myCommentBean1,Comment_Detail_Model myCommentBean2){
			// The arguments are swapped to reverse the natural order; a null id or an argument of
			// another type throws.
			return myCommentBean2.getcommentID().compareTo(myCommentBean1.getcommentID());
		}
		
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareByCommentId((Comment_Detail_Model)lhs,(Comment_Detail_Model)rhs);
		}
}
