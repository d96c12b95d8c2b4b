/*
 * Hides the activity's info scroll view when its slide-out animation ends, so the panel stays on
 * screen while it animates and leaves the layout only afterwards. Start and repeat events are
 * ignored.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.view.View;
import android.view.animation.Animation;

class InfoAnimationListener
  implements Animation.AnimationListener
{
  private final NGO_Downloaded_Package activity;

  InfoAnimationListener(NGO_Downloaded_Package activity) {
    this.activity = activity;
  }
  
  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.activity.sv_info.setVisibility(View.GONE);
  }
  
  @Override
  public void onAnimationRepeat(Animation animation) {}
  
  @Override
  public void onAnimationStart(Animation animation) {}
}
