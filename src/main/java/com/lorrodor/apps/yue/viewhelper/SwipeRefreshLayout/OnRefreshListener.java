package com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout;

/** Told when the user pulls a SwipeRefreshLayout down far enough to refresh. */
public interface OnRefreshListener {
    void onRefresh();
}
