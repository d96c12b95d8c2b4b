/*
 * Serves the schedule screen's group pages to its ViewPager by reading the fragments list held by
 * NGO_Package_Schedule. The page count comes from groupNames instead and is zero while that list
 * is null, so getItem works only while both lists are the same size.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class NGO_Package_Schedule$TabFragmentPagerAdapter extends FragmentPagerAdapter {

    final NGO_Package_Schedule schedule;

    public NGO_Package_Schedule$TabFragmentPagerAdapter(NGO_Package_Schedule schedule, FragmentManager fm) {
        super(fm);
        this.schedule = schedule;
    }

    final public Fragment getItem(final int position) {
        return (Fragment) this.schedule.fragments.get(position);
    }

    final public int getCount() {
        int count = 0;
        if(this.schedule.groupNames != null) {
            count = this.schedule.groupNames.size();
        }
        return count;
    }
}
