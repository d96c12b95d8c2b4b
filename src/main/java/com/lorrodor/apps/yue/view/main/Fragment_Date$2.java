package com.lorrodor.apps.yue.view.main;

import com.lorrodor.apps.yue.data.HttpRequestList_Event;

class Fragment_Date$2 implements Runnable {
    final Fragment_Date fragment;

    Fragment_Date$2(Fragment_Date date) {
        this.fragment = date;
    }

    @Override
    public void run() {
        // Stops the spinner, then reloads from page 1 with isRefresh set so the reply replaces the
        // list.
        this.fragment.refreshLayout.setRefreshing(false);
        this.fragment.pageNumber = 1;
        this.fragment.isRefresh = true;
        this.fragment.request = new HttpRequestList_Event(this.fragment.context, this.fragment, null);
        this.fragment.request.loadPrivateExhibitByInvite(String.valueOf(this.fragment.pageNumber));
    }
}
