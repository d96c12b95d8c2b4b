/*
 * Fills the four view fields of a My_Gift_Adapter$ViewHolder from a row through ButterKnife's
 * Finder, and reset clears them again. findRequiredView fails with the quoted field description
 * when an id is missing from the row, and castView checks the found view against the field's type.
 */
package com.lorrodor.apps.yue.view_model;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Injector;

import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

public class My_Gift_Adapter$ViewHolder$$ViewInjector<T extends My_Gift_Adapter$ViewHolder>
    implements ButterKnife.Injector<T>
{

    @Override
    public void inject(ButterKnife.Finder finder, T viewholder, Object obj)
    {
        viewholder.giftImage = (CircularImage)finder.castView((View)finder.findRequiredView(obj, 2131624726, "field 'ci_gift'"), 2131624726, "field 'ci_gift'");
        viewholder.titleText = (TextView)finder.castView((View)finder.findRequiredView(obj, 2131624728, "field 'tv_titile'"), 2131624728, "field 'tv_titile'");
        viewholder.expiredText = (TextView)finder.castView((View)finder.findRequiredView(obj, 2131624729, "field 'tv_expired'"), 2131624729, "field 'tv_expired'");
        viewholder.exchangeButton = (Button)finder.castView((View)finder.findRequiredView(obj, 2131624727, "field 'btn_exchange'"), 2131624727, "field 'btn_exchange'");
    }

    @Override
    public void reset(T viewholder)
    {
        // Nulling the fields drops the holder's references to the row's views.
        viewholder.giftImage = null;
        viewholder.titleText = null;
        viewholder.expiredText = null;
        viewholder.exchangeButton = null;
    }
}
