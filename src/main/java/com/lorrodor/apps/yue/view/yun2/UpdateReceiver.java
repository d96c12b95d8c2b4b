/*
 * Handles the update broadcast registered in initView. It dismisses any wait dialog and reloads
 * the activity's data with initData. When changeType is 1 a role switch is finishing, so it first
 * rereads the event's stored role id into exhibitRoleId. Otherwise it treats the broadcast as a
 * package update and shows a toast only when auto_update is false.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

class UpdateReceiver
  extends BroadcastReceiver
{
  private final NGO_Downloaded_Package activity;

  UpdateReceiver(NGO_Downloaded_Package activity) {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals(Utils.updateAction))
    {
      if (this.activity.dialog_wait != null) {
        this.activity.dialog_wait.dismiss();
      }
      if (this.activity.changeType == 1)
      {
        MyToast.showSuccessToast(this.activity, "切换身份包成功");
        this.activity.exhibitRoleId = DataBaseHelper.queryRoleId(this.activity, this.activity.eventid);
        this.activity.initData();
      }
      else
      {
        if (!this.activity.auto_update) {
          MyToast.showSuccessToast(this.activity, "更新成功");
        }
        this.activity.initData();
      }
    }
  }
}
