/*
 * Binds and unbinds the two views of Fragment_Message. inject finds the swipe-refresh layout and
 * the list by resource id in the given source and casts each to its field type, with ButterKnife's
 * required-view lookup. reset sets both fields back to null so the fragment drops its view
 * references.
 */
package com.lorrodor.apps.yue.view.main;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;

public class Fragment_Message$$ViewInjector<T extends Fragment_Message> implements Injector<T> {

  @Override public void inject(Finder finder, final T target, Object source) {
    target.swipeRefresh = ((SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'"), R.id.swiperefresh, "field 'swiperefresh'"));
    target.listContent = ((ListView) finder.castView((View) finder.findRequiredView(source, R.id.list_content, "field 'list_content'"), R.id.list_content, "field 'list_content'"));
  }

  @Override public void reset(T target) {
    target.swipeRefresh = null;
    target.listContent = null;
  }
}
