/*
 * Click listener for the explain screen's detail layout: each click that the debouncing base class
 * lets through calls the activity's openWebsite, which opens the browser screen.
 */
package com.lorrodor.apps.yue.view.common;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class Common_Explain$$ViewInjector$1
  extends DebouncingOnClickListener
{
  final Common_Explain$$ViewInjector injector;
  final Common_Explain explainActivity;

  Common_Explain$$ViewInjector$1(Common_Explain$$ViewInjector injector, Common_Explain explainActivity)
  {
    this.injector = injector;
    this.explainActivity = explainActivity;
  }
  
  @Override
  public void doClick(View view)
  {
    this.explainActivity.openWebsite();
  }
}
