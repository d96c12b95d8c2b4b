// Stand-in for the Baidu map SDK OverlayOptions: describes an overlay BaiduMap.addOverlay creates.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
