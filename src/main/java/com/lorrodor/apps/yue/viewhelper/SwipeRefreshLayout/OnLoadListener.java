package com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout;

/** Told when the user pulls a SwipeRefreshLayout up at the end of its list to load more. */
public interface OnLoadListener {
    void onLoad();
}
