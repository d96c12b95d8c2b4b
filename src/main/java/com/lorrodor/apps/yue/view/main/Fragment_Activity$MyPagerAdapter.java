/*
 * Supplies the pages and tab titles for Fragment_Activity's pager. Pages are read from the
 * parent's fragments list by position, and the page count is the length of the title string array,
 * so that list must hold at least as many fragments as there are titles. refreshPage lets the
 * parent trigger a one-time load on the third page.
 */
package com.lorrodor.apps.yue.view.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorrodor.apps.yue.R;

public class Fragment_Activity$MyPagerAdapter extends FragmentStatePagerAdapter {
    final Fragment_Activity parent;
    private final String[] titles;

    public Fragment_Activity$MyPagerAdapter(Fragment_Activity fragment_Activity, FragmentManager fm) {
        super(fm);
        this.parent = fragment_Activity;
        this.titles = fragment_Activity.getResources().getStringArray(R.array.Fragment_Activity_Titles);
    }

    @Override
    public Fragment getItem(int position) {
        return this.parent.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    /**
     * 刷新Fragment
     */
    public void refreshPage(int position) {
        // Position 2 is cast to Fragment_Date, which matches the order in which setupViews adds
        // the pages; other positions do nothing.
        Fragment fragment = this.parent.fragments.get(position);
        if (fragment != null) {
            switch (position) {
                case 2:
                    ((Fragment_Date) fragment).ensureLoaded();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }
}
