package com.lorrodor.apps.yue.view.yun2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class NGO_Package_Notice$TabFragmentPagerAdapter extends FragmentPagerAdapter {

    final NGO_Package_Notice activity;

    public NGO_Package_Notice$TabFragmentPagerAdapter(NGO_Package_Notice notice, FragmentManager fm) {
        super(fm);
        this.activity = notice;
    }

    /**
     * Reads the activity's list on every call, so notifyDataSetChanged must follow any change to
     * it.
     */
    final public Fragment getItem(int position) {
        return (Fragment) this.activity.fragments.get(position);
    }

    final public int getCount() {
        return this.activity.fragments.size();
    }

    /**
     * Pages leave the list as they are handled, so each is known by its message index rather than
     * its place, and a page no longer in the list is dropped.
     */
    @Override
    public long getItemId(int position) {
        return ((Fragment) this.activity.fragments.get(position)).getArguments().getInt("index");
    }

    @Override
    public int getItemPosition(Object object) {
        int position = this.activity.fragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }
}
