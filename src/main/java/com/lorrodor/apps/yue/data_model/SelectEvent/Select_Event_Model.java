/*
 * Parses a JSON response for choosing events into two counters, two lists of Events and a file
 * path. Both lists follow one rule. An array key gives one Events per object element, and a
 * single-object key gives a one-entry list. Otherwise the list is empty. The counters come from
 * their own keys and are never derived from list sizes.
 */
package com.lorrodor.apps.yue.data_model.SelectEvent;

import com.lorrodor.apps.yue.data_model.Connect_Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Select_Event_Model extends Connect_Result
{
    /**
     * Both counters are read as given and may disagree with the sizes of events and
     * participateEvents.
     */
    private int interestEventsCount;
    private int attendedEventsCount;
    private ArrayList<Events> events;
    /**
     * Filled from the separate key "participateEvents". An event present under both keys becomes
     * two distinct Events objects.
     */
    private ArrayList<Events> participateEvents;
    private String filePath;

    /**
     * Leaves both lists null, unlike the JSON constructor.
     */
    public Select_Event_Model()
    {

    }

    public Select_Event_Model(JSONObject jsonObject)
    {
        interestEventsCount = jsonObject.optInt("interestEventsCount");
        attendedEventsCount = jsonObject.optInt("attendedEventsCount");

        // Created before parsing, so a JSON-built model never has a null list.
        events = new ArrayList<>();
        // One loop index serves both loops. The second for resets it to 0, so the loops stay
        // independent.
        int i;
        JSONArray jsonArray = jsonObject.optJSONArray("events");
        if (jsonArray != null) {

            int length = jsonArray.length();
            for (i = 0; i < length; i++) {

                JSONObject jsonItem = jsonArray.optJSONObject(i);
                // Elements that are not objects are skipped. [{...}, "x"] gives one event.
                if (jsonItem != null) {

                    Events event = new Events(jsonItem);
                    events.add(event);
                }
            }
        }
        else
        {
            // Single-object fallback for "events".
            JSONObject jsonObject1 = jsonObject.optJSONObject("events");
            if (jsonObject1 != null) {
                Events event = new Events(jsonObject1);
                events.add(event);
            }
        }

        // Parsed independently of the first list. A missing or odd "events" value does not affect
        // this one.
        participateEvents = new ArrayList<>();

        JSONArray jsonArray1 = jsonObject.optJSONArray("participateEvents");
        if (jsonArray1 != null) {

            int length1 = jsonArray1.length();
            for (i = 0; i < length1; i++) {

                JSONObject jsonItem = jsonArray1.optJSONObject(i);
                if (jsonItem != null) {

                    Events event = new Events(jsonItem);
                    participateEvents.add(event);
                }
            }
        }
        else
        {
            // Single-object fallback for "participateEvents".
            JSONObject jsonObject1 = jsonObject.optJSONObject("participateEvents");
            if (jsonObject1 != null) {
                Events event = new Events(jsonObject1);
                participateEvents.add(event);
            }
        }

        // Gives "" when the key is missing.
        filePath = jsonObject.optString("filePath");

    }

    public int getAttendedEventsCount() {
        return attendedEventsCount;
    }

    /**
     * Returns the live list; caller changes affect the model.
     */
    public ArrayList<Events> getEvents() {
        return events;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getInterestEventsCount() {
        return interestEventsCount;
    }

    public ArrayList<Events> getParticipateEvents() {
        return participateEvents;
    }

    public void setAttendedEventsCount(int attendedEventsCount) {
        this.attendedEventsCount = attendedEventsCount;
    }

    /**
     * Replaces the whole list. Null is accepted and stored.
     */
    public void setEvents(ArrayList<Events> events) {
        this.events = events;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setInterestEventsCount(int interestEventsCount) {
        this.interestEventsCount = interestEventsCount;
    }

    public void setParticipateEvents(ArrayList<Events> participateEvents) {
        this.participateEvents = participateEvents;
    }
}
