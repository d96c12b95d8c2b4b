/*
 * Checks whether a phone number matches any contact. It queries the contacts provider's phone
 * filter URI and tests for at least one row.
 */
package com.lorrodor.apps.yue.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ContactUtil {
	
	/**
	 * @Title: isContactExists 
	 * @Description:  检查当前手机号是否存在于通讯录中
	 * @param context
	 * @param number
	 * @return
	 * @return: Boolean
	 */
	public static Boolean isContactExists(Context context, String number) {
		Boolean contactExists = false;
		try{
			// The number is appended as the last path segment, and the provider does the matching.
			Uri lookupUri = Uri.parse("content://com.android.contacts/data/phones/filter/" + number);
			String[] mPhoneNumberProjection = { "display_name" };
			
			Cursor contactsCursor = context.getContentResolver().query(lookupUri,
					mPhoneNumberProjection, null, null, null);
			// Any row means a match; the cursor is closed in both branches.
			if(contactsCursor.moveToFirst()) { 
		    	contactsCursor.close(); 
		    	contactExists = true;
		    } else {
		    	contactsCursor.close(); 
		    	contactExists = false;
		    }
			
		}catch(Exception e){
			// Any failure, such as a null cursor or a denied contacts permission, yields false.
			e.printStackTrace();
			contactExists = false;
		}
		return contactExists;
	}
}
