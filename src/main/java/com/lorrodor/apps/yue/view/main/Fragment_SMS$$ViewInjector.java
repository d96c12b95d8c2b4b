/*
 * Binds Fragment_SMS's swipe container and list from the inflated layout through ButterKnife's
 * Finder, which fails with the quoted field name if an id is missing. reset nulls both fields so
 * the fragment keeps no views after its view is destroyed.
 */
package com.lorrodor.apps.yue.view.main;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Injector;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;

public class Fragment_SMS$$ViewInjector<T extends Fragment_SMS> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T t, Object source) {
        t.refreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'"), R.id.swiperefresh, "field 'swiperefresh'");
        t.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list_content, "field 'list_content'"), R.id.list_content, "field 'list_content'");
    }

    @Override
    public void reset(T t) {
        t.refreshLayout = null;
        t.listView = null;
    }
}
