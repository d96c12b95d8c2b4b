/*
 * Binds Fragment_Gift's list view and no-data layout from the root view by resource id when inject
 * is called, failing if either is absent, and sets both fields back to null in reset.
 */
package com.lorrodor.apps.yue.view.main;

import android.view.View;

import butterknife.ButterKnife;

public class Fragment_Gift$$ViewInjector<T extends com.lorrodor.apps.yue.view.main.Fragment_Gift> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624502, "field 'lv_gifts'");
    target.giftList = finder.castView(view, 2131624502, "field 'lv_gifts'");
    view = finder.findRequiredView(source, 2131624237, "field 'rl_nodata'");
    target.noDataLayout = finder.castView(view, 2131624237, "field 'rl_nodata'");
  }

  @Override public void reset(T target) {
    target.giftList = null;
    target.noDataLayout = null;
  }
}
