/*
 * Binds the picture browser's pager and toolbar. inject finds each required view by resource id
 * and casts it into its field, failing with the quoted field name if the view is absent. reset
 * sets both fields back to null.
 */
package com.lorrodor.apps.yue.view.common;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

public class Common_Picture_Browser$$ViewInjector<T extends Common_Picture_Browser> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624364, "field 'vp_picturewall'");
    target.viewPager = (ViewPager) finder.castView(view, 2131624364, "field 'vp_picturewall'");
    view = finder.findRequiredView(source, 2131624955, "field 'mToolbar'");
    target.toolbar = (Toolbar) finder.castView(view, 2131624955, "field 'mToolbar'");
  }

  @Override public void reset(T target) {
    target.viewPager = null;
    target.toolbar = null;
  }
}
