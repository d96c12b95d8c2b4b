/*
 * Schedules and cancels one wake-up broadcast to AlarmReceiver, set to fire a number of minutes
 * before an event's start. Every intent has the same target and request code 0, and Android
 * matches PendingIntents without comparing extras. So each setAlarm replaces the previous alarm,
 * and cancelAlarm removes it whatever title is passed.
 */
package com.lorrodor.apps.yue.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorrodor.apps.yue.service.AlarmReceiver;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AlarmUtil {
	private Context context;
	private AlarmManager alarmManager;
	
	public AlarmUtil(Context context){
		this.context = context;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
	
	public void cancelAlarm(String title,String myEventTOPushId){
		Intent intent = new Intent(context,AlarmReceiver.class);
		intent.putExtra("title", title);
		// The "time" extra carries the minute offset, as in setAlarm, so both methods build the
		// same intent.
		intent.putExtra("time", myEventTOPushId);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		alarmManager.cancel(sender);
	}
	public void setAlarm(String title,String startTime,String myEventTOPushId){
		Intent intent = new Intent(context,AlarmReceiver.class);
		intent.putExtra("title", title);
		intent.putExtra("time", myEventTOPushId);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Calendar calendar = Calendar.getInstance();
		// Both strings must be decimal longs, startTime in epoch milliseconds and the offset in
		// minutes, or parseLong throws.
		long beginTime = Long.parseLong(startTime);
		long offset = Long.parseLong(myEventTOPushId);
		// For example, a start of 1,000,000,000 ms with offset 10 fires at 1,000,000,000 − 600,000
		// = 999,400,000 ms; the time zone set below does not move this instant.
		Date date = new Date(beginTime - offset * 60 * 1000);
		calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
		calendar.clear();
		calendar.setTime(date);
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	}
}
