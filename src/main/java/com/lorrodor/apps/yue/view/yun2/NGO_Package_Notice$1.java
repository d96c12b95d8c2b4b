package com.lorrodor.apps.yue.view.yun2;

import android.support.v4.view.ViewPager;

class NGO_Package_Notice$1 implements ViewPager.OnPageChangeListener {

    final NGO_Package_Notice activity;

    NGO_Package_Notice$1(NGO_Package_Notice notice) {
        super();
        this.activity = notice;
    }

    /**
     * Marks the fragment at the given position as entered. Position indexes the activity's
     * fragments list.
     */
    final public void onPageSelected(final int position) {
        final NGO_Package_Notice_Fragment fragement = (NGO_Package_Notice_Fragment) this.activity.fragments.get(position);
        fragement.onBecomeVisible();
    }

    final public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    final public void onPageScrollStateChanged(final int state) {
    }
}
