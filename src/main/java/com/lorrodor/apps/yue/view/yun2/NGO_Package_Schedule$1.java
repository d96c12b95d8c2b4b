package com.lorrodor.apps.yue.view.yun2;

import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class NGO_Package_Schedule$1 implements RadioGroup.OnCheckedChangeListener {

    final NGO_Package_Schedule schedule;

    NGO_Package_Schedule$1(NGO_Package_Schedule schedule) {
        super();
        this.schedule = schedule;
    }

    final public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        Log.i("MainActivity", "checkedId:" + checkedId);
        this.schedule.tabGroup.check(checkedId);

        int indOffset = this.schedule.indicatorOffset;
        // checkedId works as a child index because tab ids were set to their positions.
        int groupLeft = ((RadioButton) this.schedule.tabGroup.getChildAt(checkedId)).getLeft();
        // Slides from the last offset to the chosen tab over 300 ms. fillAfter keeps the indicator
        // there, since the view itself is not moved.
        TranslateAnimation anim = new TranslateAnimation((float)indOffset, (float)groupLeft, 0.0f, 0.0f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(300);
        anim.setFillAfter(true);
        this.schedule.indicator.startAnimation(anim);

        this.schedule.indicatorOffset = this.schedule.tabGroup.getChildAt(checkedId).getLeft();
        this.schedule.viewPager.setCurrentItem(checkedId);

        // 让选中的tab滚动到第二个tab的位置
        int start = 0;
        if(checkedId > start) {
            start = ((RadioButton) this.schedule.tabGroup.getChildAt(checkedId)).getLeft();
        }
        int first = 1;
        // Puts the chosen tab where tab 1 sits. For example, with 360 px tabs, choosing tab 3
        // scrolls to 1080-360=720. getChildAt(1) needs at least two tabs.
        int end = start-((RadioButton) this.schedule.tabGroup.getChildAt(first)).getLeft();
        this.schedule.tabScroll.smoothScrollTo(end, 0);
    }
}
