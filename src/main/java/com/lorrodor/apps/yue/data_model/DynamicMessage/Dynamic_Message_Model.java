/*
 * Extends Connect_Result and turns the reply's "dynamicMessage" key into a list of DynamicMessage
 * objects held in one field.
 */
package com.lorrodor.apps.yue.data_model.DynamicMessage;

import com.lorrodor.apps.yue.data_model.Connect_Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dynamic_Message_Model extends Connect_Result {

	private ArrayList<DynamicMessage> dynamicMessage;


	/**
	 * Leaves the list null; only the JSON constructor and setDynamicMessage give it a value.
	 */
	public Dynamic_Message_Model() {
		super();
	}

	/**
	 * Accepts an array or a single object under "dynamicMessage". Array elements that are not
	 * objects are skipped, and a lone object becomes a one-element list. Any other value leaves
	 * the list empty but non-null.
	 */
	public Dynamic_Message_Model(JSONObject jb) {
		dynamicMessage = new ArrayList<DynamicMessage>();
		JSONArray m_dynamicMessage=jb.optJSONArray("dynamicMessage");
		if(m_dynamicMessage!=null)
		{
			DynamicMessage dynamicMessage_Model;
			JSONObject dynamicMessage_Object;
			int count=m_dynamicMessage.length();
			for (int position = 0; position < count; position++) {
				dynamicMessage_Object = m_dynamicMessage.optJSONObject(position);
				if (dynamicMessage_Object!=null)
				{

					dynamicMessage_Model= new DynamicMessage(dynamicMessage_Object);
					this.dynamicMessage.add(dynamicMessage_Model);
				}

			}
		}
		else
		{
			JSONObject user_Object = jb.optJSONObject("dynamicMessage");
			if(user_Object!=null)
			{
				DynamicMessage user_Model= new DynamicMessage(user_Object);
				this.dynamicMessage.add(user_Model);
			}
		}
	}

	public ArrayList<DynamicMessage> getDynamicMessage() {
		return dynamicMessage;
	}





	public void setDynamicMessage(
			ArrayList<DynamicMessage> dynamicMessage) {
		this.dynamicMessage = dynamicMessage;
	}



}
