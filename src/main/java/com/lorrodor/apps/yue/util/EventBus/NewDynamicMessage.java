/*
 * A plain holder for a dynamic-message count and a refresh flag, set in one go by the constructor
 * and changeable through the setters.
 */
package com.lorrodor.apps.yue.util.EventBus;

public class NewDynamicMessage {
    private int DynamicMessageCount;

    /**
     * This is a boxed Boolean, so it can be null, and unboxing the result of getIsRefresh() into a
     * boolean would then throw.
     */
    private Boolean isRefresh;

    public NewDynamicMessage(int messageCount, Boolean isRefresh) {
        this.DynamicMessageCount = messageCount;
        this.isRefresh = isRefresh;
    }

    public int getDynamicMessageCount() {
        return DynamicMessageCount;
    }

    public Boolean getIsRefresh() {
        return isRefresh;
    }

    public void setDynamicMessageCount(int dynamicMessageCount) {
        DynamicMessageCount = dynamicMessageCount;
    }

    public void setIsRefresh(Boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

}
