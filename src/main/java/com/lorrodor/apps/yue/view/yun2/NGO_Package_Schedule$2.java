package com.lorrodor.apps.yue.view.yun2;

import android.support.v4.view.ViewPager;
import android.util.Log;

// viewpager changed listener
class NGO_Package_Schedule$2 implements ViewPager.OnPageChangeListener {

    final NGO_Package_Schedule schedule;

    NGO_Package_Schedule$2(NGO_Package_Schedule schedule) {
        super();
        this.schedule = schedule;
    }

    final public void onPageSelected(final int position) {
        String posStr = "position: " + position;
        Log.i("MainActivity", posStr);
        if(this.schedule.tabGroup != null) {
            // performClick checks the matching radio button, which runs the tab listener to move
            // the indicator and strip. position must be a valid child index.
            this.schedule.tabGroup.getChildAt(position).performClick();
            final NGO_Package_Schedule_Fragement fragement = (NGO_Package_Schedule_Fragement)this.schedule.fragments.get(position);
            // Called on every selection of the page, not only the first.
            fragement.loadDataOnce();
        }
    }

    final public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    final public void onPageScrollStateChanged(final int state) {
    }
}
