// Stand-in for the Baidu map SDK BitmapDescriptor: names the drawable resource or the view a marker is drawn from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    public final int resourceId;
    public View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    public void recycle() {
        view = null;
    }
}
