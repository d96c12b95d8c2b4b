/*
 * Turns a reply's dynamicMessage entry into a list of DynamicMessage objects, accepting either an
 * array or a single object. No other key of the reply is read.
 */
package com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage;

import com.lorrodor.apps.yue.data_model.Connect_Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dynamic_Message_Model extends Connect_Result
{
    private ArrayList<DynamicMessage> dynamicMessage;

    public Dynamic_Message_Model()
    {
    }

    public Dynamic_Message_Model(JSONObject json)
    {
        // The list is created first, so it is empty rather than null when the key is missing or
        // holds no objects.
        dynamicMessage = new ArrayList<DynamicMessage>();

        JSONArray jsonArray = json.optJSONArray("dynamicMessage");
        if (jsonArray != null)
        {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++)
            {
                // Elements that are not objects are skipped. Each object is parsed in full,
                // including its nested picture wall and exhibits.
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj != null)
                {
                    dynamicMessage.add(new DynamicMessage(obj));
                }
            }
        }
        else
        {
            JSONObject obj = json.optJSONObject("dynamicMessage");
            if(obj != null)
            {
                dynamicMessage.add(new DynamicMessage(obj));
            }
        }
    }

    /**
     * Returns the field itself, not a copy.
     */
    public ArrayList<DynamicMessage> getDynamicMessage()
    {
        return dynamicMessage;
    }

    public void setDynamicMessage(ArrayList<DynamicMessage> dynamicMessage)
    {
        this.dynamicMessage = dynamicMessage;
    }
}
