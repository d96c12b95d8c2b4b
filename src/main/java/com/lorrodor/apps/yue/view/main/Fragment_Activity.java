/*
 * Hosts a tabbed pager of three child fragments, in the order SMS, message and date pages.
 * onCreateView inflates the layout and calls setupViews. setupViews builds the fragment list that
 * Fragment_Activity$MyPagerAdapter reads by position and binds the pager to the tab strip. The
 * page-change callbacks are registered on the tab strip but do nothing.
 */
package com.lorrodor.apps.yue.view.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyViewPager;
import com.lorrodor.apps.yue.viewhelper.mywidget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Activity extends Fragment implements ViewPager.OnPageChangeListener {
    private MyViewPager viewPager;
    private View rootView;
    private PagerSlidingTabStrip tabStrip;
    private FragmentActivity activity;
    private Context context;
    private Toolbar toolbar;
    /**
     * Read directly by the pager adapter; its order fixes each fragment's page index, and it needs
     * an entry for every title.
     */
    List<Fragment> fragments;
    public Fragment_Activity$MyPagerAdapter pagerAdapter;

    protected void setupViews() {

        tabStrip = (PagerSlidingTabStrip) rootView
                .findViewById(R.id.mainFragment_library_tab);
        viewPager = (MyViewPager) rootView
                .findViewById(R.id.mainFragment_library_pager);
        fragments = new ArrayList<Fragment>();
        Fragment fragment_SMS = new Fragment_SMS();
        fragments.add(fragment_SMS);
        Fragment fragment_Message = new Fragment_Message();
        fragments.add(fragment_Message);
        Fragment fragment_Date = new Fragment_Date();

        fragments.add(fragment_Date);
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new Fragment_Activity$MyPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps two pages on each side alive, so with three pages every page stays
        // created while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(0);
        tabStrip.setViewPager(viewPager, 1);
        tabStrip.setOnPageChangeListener(this);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast to YueMain means this fragment only works inside that activity; another host
        // throws ClassCastException.
        context = (YueMain) getActivity();
        activity = (FragmentActivity) context;
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Any failure while inflating or setting up is printed, and rootView, possibly null, is
        // still returned.
        try {
            rootView = inflater.inflate(R.layout.fragment_activity_default,
                    container, false);
            // Inflated with attachToRoot false, so no parent is expected; if one exists, the view
            // is detached before it is returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            toolbar = (Toolbar) getActivity().findViewById(R.id.widget_toolbar);
            setupViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }
}
