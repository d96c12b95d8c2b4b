/*
 * Feeds the gift and ticket pages to the pager. The page count comes from the two tab icons, the
 * titles from a string array resource, and each page is the fragment at the same index in the
 * activity's fragments list. The list, the icons and the titles must therefore keep the same order
 * and length.
 */
package com.lorrodor.apps.yue.view.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorrodor.apps.yue.viewhelper.mywidget.PagerSlidingTabStrip;

public class Common_Gift_and_Ticket$MyPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTitleProvider
{
  final Common_Gift_and_Ticket activity;
  private final int[] tabIcons = { 
        2130839053, 2130839058 };
  private final String[] tabTitles;
  
  public Common_Gift_and_Ticket$MyPagerAdapter(Common_Gift_and_Ticket activity, FragmentManager fragmentManager)
  {
    super(fragmentManager);
    this.activity = activity;
    this.tabTitles = activity.getResources().getStringArray(2131492872);
  }
  
  @Override
  public Fragment getItem(int position)
  {
    return this.activity.fragments.get(position);
  }
  
  @Override
  public int getCount()
  {
    return this.tabIcons.length;
  }
  
  @Override
  public int getPageIconResId(int position)
  {
    return this.tabIcons[position];
  }
  
  @Override
  public CharSequence getPageTitle(int position)
  {
    return this.tabTitles[position];
  }
}
