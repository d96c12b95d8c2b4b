/*
 * Turns an alarm broadcast into an alert screen by copying its "title" and "time" extras onto an
 * intent that starts Common_AlarmAlert.
 */
package com.lorrodor.apps.yue.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrodor.apps.yue.view.common.Common_AlarmAlert;

public class AlarmReceiver extends BroadcastReceiver {
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("title");
		String time = intent.getStringExtra("time");
		this.context = context;
		Intent i = new Intent(context, Common_AlarmAlert.class);
		// A receiver's context has no activity task of its own, so starting an activity from it
		// needs FLAG_ACTIVITY_NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("title", title);
		i.putExtra("time", time);
		context.startActivity(i);
	}
}
