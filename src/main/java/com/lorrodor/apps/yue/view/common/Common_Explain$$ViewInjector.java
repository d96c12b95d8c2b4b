/*
 * Binds the explain screen's views. inject finds three required views in the source by id, casts
 * them and stores them in the activity's package-private fields, then attaches the listener that
 * opens the website to the detail layout. The description strings name the field in the error
 * raised when a required view is absent. reset clears the same fields, so the activity must not
 * use them afterwards.
 */
package com.lorrodor.apps.yue.view.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Injector;

public class Common_Explain$$ViewInjector<T extends Common_Explain> implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    target.explainLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, 2131624079, "field 'll_explain'"), 2131624079, "field 'll_explain'"));
    View view = (View)finder.findRequiredView(source, 2131624080, "field 'll_detail' and method 'webDetail'");
    target.detailLayout = ((LinearLayout)finder.castView(view, 2131624080, "field 'll_detail'"));
    view.setOnClickListener(new Common_Explain$$ViewInjector$1(this, target));
    target.explainLinkText = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131624081, "field 'tv_explainlink'"), 2131624081, "field 'tv_explainlink'"));
  }
  
  @Override
  public void reset(T target)
  {
    target.explainLayout = null;
    target.detailLayout = null;
    target.explainLinkText = null;
  }
}
