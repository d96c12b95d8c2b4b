/*
 * Parses a reply of offline messages. The results entry becomes a list of Results, each of which
 * parses its own nested DynamicMessage. Four counters are read from the same reply alongside the
 * list.
 */
package com.lorrodor.apps.yue.data_model.OfflineMessage;

import com.lorrodor.apps.yue.data_model.Connect_Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Offline_Message_Model extends Connect_Result
{
    private int ticketCount;
    private int friendNumber;
    private int blackCount;
    private int messageCount;
    private ArrayList<Results> results;
    public Offline_Message_Model()
    {
    }
    public Offline_Message_Model(JSONObject json)
    {
        // The list is always created, so getResults returns an empty list, never null, when
        // results is absent.
        results = new ArrayList<Results>();
        JSONArray jsonArray = json.optJSONArray("results");
        if(jsonArray != null)
        {
            int length = jsonArray.length();

            for(int i = 0; i < length; i++)
            {
                // Entries that are not objects are skipped, so [{...}, "x"] gives one Results.
                JSONObject obj = jsonArray.optJSONObject(i);
                if(obj != null)
                {
                    results.add(new Results(obj));
                }
            }
        }
        else
        {
            // A single object in place of an array gives a one-element list.
            JSONObject obj = json.optJSONObject("results");
            if(obj != null)
            {
                results.add(new Results(obj));
            }
        }
        // The counters are stored as sent, and missing ones become 0. None of them is checked
        // against the size of results, so messageCount can differ from getResults().size().
        blackCount = json.optInt("blackCount");
        ticketCount = json.optInt("ticketCount");
        friendNumber = json.optInt("friendNumber");
        messageCount = json.optInt("messageCount");
    }

    public int getBlackCount()
    {
        return blackCount;
    }

    public int getFriendNumber()
    {
        return friendNumber;
    }

    public int getMessageCount()
    {
        return messageCount;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this model.
     */
    public ArrayList<Results> getResults()
    {
        return results;
    }

    public int getTicketCount()
    {
        return ticketCount;
    }

    public void setBlackCount(int blackCount)
    {
        this.blackCount = blackCount;
    }

    public void setFriendNumber(int friendNumber)
    {
        this.friendNumber = friendNumber;
    }

    public void setMessageCount(int messageCount)
    {
        this.messageCount = messageCount;
    }

    public void setResults(ArrayList<Results> results)
    {
        this.results = results;
    }

    public void setTicketCount(int ticketCount)
    {
        this.ticketCount = ticketCount;
    }
}
