package com.lorrodor.apps.yue.view.main;

import com.lorrodor.apps.yue.data.HttpRequestList_Event;

class Fragment_Date$3 implements Runnable {
    final Fragment_Date fragment;

    Fragment_Date$3(Fragment_Date date) {
        this.fragment = date;
    }

    @Override
    public void run() {
        this.fragment.refreshLayout.setLoading(false);
        // isRefresh false makes the reply append. pageNumber was already advanced by the last
        // update.
        this.fragment.isRefresh = false;
        this.fragment.request = new HttpRequestList_Event(this.fragment.context, this.fragment, null);
        this.fragment.request.loadPrivateExhibitByInvite(String.valueOf(this.fragment.pageNumber));
    }
}
