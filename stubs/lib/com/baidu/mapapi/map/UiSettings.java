// Stand-in for the Baidu map SDK UiSettings: keeps the gesture setting.
package com.baidu.mapapi.map;

public class UiSettings {
    public boolean overlookingGesturesEnabled = true;

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }
}
