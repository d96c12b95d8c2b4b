/*
 * Holds one description string and three ints: the class's own id, a parent class id and a count.
 * None is initialised, so a new instance reports 0 for the ints and null for the description until
 * the setters run. Nothing here checks that the parent id matches any existing class id.
 */
package com.lorrodor.apps.yue.data_model;

public class EventTypesBean_Model {
    private String eventsClassDesc;
    private int eventsClassId;
    private int eventsCount;
    private int eventsParentClassId;

    public String getEventsClassDesc() {
        return eventsClassDesc;
    }

    public void setEventsClassDesc(String eventsClassDesc) {
        this.eventsClassDesc = eventsClassDesc;
    }

    public int getEventsClassId() {
        return eventsClassId;
    }

    public void setEventsClassId(int eventsClassId) {
        this.eventsClassId = eventsClassId;
    }

    public int getEventsCount() {
        return eventsCount;
    }

    public void setEventsCount(int eventsCount) {
        this.eventsCount = eventsCount;
    }

    public int getEventsParentClassId() {
        return eventsParentClassId;
    }

    public void setEventsParentClassId(int eventsParentClassId) {
        this.eventsParentClassId = eventsParentClassId;
    }


}
