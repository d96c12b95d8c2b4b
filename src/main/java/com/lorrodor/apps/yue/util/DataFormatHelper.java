/*
 * Static helpers that turn millisecond timestamps and date strings into Chinese display text,
 * compare times, format distances, remove duplicates from string lists and convert a map
 * coordinate. No state is shared: each call builds its own SimpleDateFormat or Calendar.
 * Millisecond values are formatted in the device time zone, while most methods that parse
 * "yyyy-MM-dd" or "yyyy-MM-dd HH:mm" strings parse them in GMT+08:00. formatRelativeTime and
 * formatDateWithWeekday build on formatTime, getCurrentDate and getWeekdayName.
 */
package com.lorrodor.apps.yue.util;

import android.annotation.SuppressLint;

import com.baidu.mapapi.model.LatLng;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint({ "SimpleDateFormat" })
public class DataFormatHelper {

	// The coordinate is converted in polar form: the radius and angle are perturbed, then fixed
	// offsets are added. The input longitude is used as x.
	public static LatLng gcjToBaidu(LatLng gcj) {
		double x = gcj.longitude, y = gcj.latitude;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
		double bd_lon = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		// LatLng takes latitude first, so the values are passed in the reverse of their x, y
		// order.
		return new LatLng(bd_lat, bd_lon);

	}

	// 当前日期
	public static String getCurrentDate() {

		Date date = new Date();
		// The date is formatted in the device time zone, the same as getDateOffsetDays, so
		// getDateOffsetDays(7) gives the same string.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String time = dateFormat.format(date);
		return time;
	}

	public static String calteDisToOtherUser(float dis) {
		String disTo = "";
		try {
			Float e = new Float(dis);
			// Values above 1 are shown in km with one decimal, so 1.5 gives "1.5km". Values up to
			// and including 1 are shown in metres, so 1 gives "1000m" and 0.25 gives "250m". 0
			// gives an empty string.
			if (e > (float) 1) {
				DecimalFormat e1 = new DecimalFormat("###.0");
				disTo = e1.format(e) + "km";

			} else if (e != (float) 0 && e != null) {
				DecimalFormat e1 = new DecimalFormat("###");
				disTo = e1.format(e * 1000) + "m";

			} else {
				disTo = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return disTo;

	}

	// 相对今天偏移 (offsetDays - 7) 天的日期
	public static String getDateOffsetDays(int offsetDays) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// For example, 7 gives today, 0 gives one week ago and 8 gives tomorrow.
		calendar.add(Calendar.DATE, offsetDays - 7);
		String nextBeginMonthday = sdf.format(calendar.getTime());
		return nextBeginMonthday;

	}

	public static String formatElapsedTime(Long startime, Long endtime) {
		String elapsedTime = "";
		Long todoEndTime = endtime;
		Long todoBeginTime = startime;
		// Both arguments must be non-null, because they are unboxed for the subtraction.
		Long todoDuration = todoEndTime - todoBeginTime;
		todoDuration = todoDuration / 1000;
		// Non-positive durations, including an end before the start, give all zeros.
		if (todoDuration <= 0) {
			elapsedTime = "0天0小时0分0秒";
		} else {
			// For example, 90,061,000 ms is 90,061 s, which splits into 1 day, 1 hour, 1 minute
			// and 1 second.
			Long days = todoDuration / (24 * 60 * 60);
			Long hours = (todoDuration % (24 * 60 * 60)) / (60 * 60);
			Long minutes = (todoDuration % (60 * 60)) / 60;
			Long seconds = todoDuration % 60;
			elapsedTime = days.toString() + "天" + hours.toString() + "小时"
					+ minutes.toString() + "分" + seconds.toString() + "秒";

		}
		return elapsedTime;
	}

	// long型时间处理（当日只显示时分）
	public static String showNewsTime(String createTime) {
		// 定义最终返回的结果字符串。
		String interval = "";
		try {
			Date d = new Date();
			d.setTime(Long.parseLong(createTime));
			Date now = new Date();
			long time = (now.getTime() - d.getTime()) / 1000; // 得到两者相差的秒数
			// The same calendar day in the device time zone shows only the time; Date's month is
			// 0-based.
			if (d.getYear() == now.getYear() && d.getMonth() == now.getMonth()
					&& d.getDate() == now.getDate()) {
				SimpleDateFormat dd = new SimpleDateFormat("HH:mm");
				interval = dd.format(d);
			} else if (d.getMonth() < 9) {
				SimpleDateFormat dd = new SimpleDateFormat("M月d日 HH:mm");
				interval = dd.format(d);
			} else {
				SimpleDateFormat dd = new SimpleDateFormat("MM月d日 HH:mm");
				interval = dd.format(d);
			}
		} catch (Exception e) {
			// An unparsable createTime leaves the result empty.
			e.printStackTrace();
		}

		return interval;
	}

	public static boolean isAfterNow(long timeTemp){
		Date now = new Date();
		long timenow = now.getTime();
		// A time equal to now counts as not after.
		if(timeTemp > timenow){
			return true;
		}else{
			return false;
		}

	}
	public static ArrayList<String> removeDuplicates(
			ArrayList<String> listString) {

		ArrayList<String> listStringNew = new ArrayList<String>();
		for (int i = 0; i < listString.size(); i++) {
			String getTag = listString.get(i);
			// indexOf uses equals, so the first occurrence of each string is kept in order: [a, b,
			// a] becomes [a, b]. The scan is quadratic in the list size.
			int indexOfLastTag = listStringNew.indexOf(getTag);
			if (indexOfLastTag == -1) {
				listStringNew.add(getTag);

			}
		}
		return listStringNew;

	}

	public static ArrayList<String> arrayToList(String[] arrayString) {
		ArrayList<String> listString = new ArrayList<String>(0);
		// A null array throws; the order is preserved.
		for (int i = 0; i < arrayString.length; i++) {
			String getTag = arrayString[i];
			listString.add(getTag);

		}
		return listString;
	}

	public static boolean isWithinFiveMinutes(String d1str, String d2str) {
		boolean isWithinFiveMinutes=false;
		Date d1 = new Date();
		Date d2 = new Date();
		// Both strings have minute precision and are parsed as UTC+8 wall time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		try {
			d1 = sdf.parse(d1str.toString());
			d2 = sdf.parse(d2str.toString());

		} catch (ParseException e) {

			// After a parse failure, any date not yet parsed keeps its initial value, the time
			// this method began.
			e.printStackTrace();
		}
		long diff = 0;
		if (null != d1 && null != d2) {
			diff = (d2.getTime() - d1.getTime()) / 1000;// 得到两者相差的秒数
			// Only d2 − d1 below 300 s counts, so 10:00 to 10:04 gives true and 10:00 to 10:05
			// gives false. A d2 before d1 gives a negative difference and also counts.
			if (diff < 5 * 60) {

				isWithinFiveMinutes=true;
			}
		}
		return isWithinFiveMinutes;

	}
	public static String formatHourMinute(long date){
		Date dataTmp = new Date(date);
		// Uses the device time zone.
		SimpleDateFormat dd = new SimpleDateFormat("HH:mm");
		String time=dd.format(dataTmp);

		return time;
	}
	public static String formatDate(String createDate){
		String createDateStr="";
		// Null or empty input returns null, while a non-numeric string returns the empty string.
		if(createDate!=null && !createDate.equals("")){
			try{
				Date d = new Date();
				d.setTime(Long.parseLong(createDate));
				SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd");
				createDateStr = dd.format(d);
			}catch(Exception e){
				e.printStackTrace();
			}

		}else{
			createDateStr = null;
		}

		return createDateStr;
	}

	public static boolean isLaterThan(String d1str, String d2str) {
		boolean isLaterThan=false;
		Date d1 = new Date();
		Date d2 = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		try {
			d1 = sdf.parse(d1str.toString());
			d2 = sdf.parse(d2str.toString());

		} catch (ParseException e) {

			e.printStackTrace();
		}
		long diff = 0;

		if (null != d1 && null != d2) {
			diff = (d2.getTime() - d1.getTime()) ;// 得到两者的毫秒数
			// Strictly later: equal times give false.
			if (diff > 0) {

				isLaterThan=true;
			}
		}
		return isLaterThan;

	}
	public static String formatDateTime(long date) {
		Date dataTmp = new Date(date);
		SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String time=dd.format(dataTmp);
		return time;
	}

	public static String formatYearMonth(String sourceDate) {
		String strTime="";
		// Null or empty input returns null; a non-numeric value leaves the empty string.
		if(sourceDate!=null && !sourceDate.equals("")){
			Date d = new Date();
			try{
				d.setTime(Long.parseLong(sourceDate));
				SimpleDateFormat dd = new SimpleDateFormat("yyyy年MM月");
				strTime = dd.format(d);
			}catch(Exception e){
				e.printStackTrace();
			}

		}else{
			strTime = null;
		}

		return strTime;
	}

	public static String formatMonthDay(String sourceDate) {
		String strTime="";
		
		try{
			Date d = new Date();
			// Null or non-numeric input makes parseLong throw, which is caught and leaves the
			// empty string. The same holds for the formatters below that have no empty check.
			d.setTime(Long.parseLong(sourceDate));
			SimpleDateFormat dd = new SimpleDateFormat("MM月dd日");
			strTime = dd.format(d);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return strTime;
	}
	public static String formatSlashMonthDay(String sourceDate) {
		String strTime="";
		
		try{
			Date d = new Date();
			d.setTime(Long.parseLong(sourceDate));
			SimpleDateFormat dd = new SimpleDateFormat("MM/dd");
			strTime = dd.format(d);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return strTime;
	}
	public static String formatTime(String sourceDate) {
		String strTime="";
		try{
			Date d = new Date();
			// formatRelativeTime uses this for the clock part of its output.
			d.setTime(Long.parseLong(sourceDate));
			SimpleDateFormat dd = new SimpleDateFormat("HH:mm");
			strTime = dd.format(d);
		}catch(Exception e){
			e.printStackTrace();
		}

		return strTime;
	}


	public static String formatFullDateTime(String sourceDate) {
		String strTime="";
		try {
			Date d = new Date();
			d.setTime(Long.parseLong(sourceDate));
			SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			strTime = dd.format(d);
		}catch(Exception e){
			e.printStackTrace();
		}
		return strTime;
	}

	public static String formatChineseDateTime(String sourceDate) {
		String strTime="";
		try {
			Date d = new Date();
			d.setTime(Long.parseLong(sourceDate));
			SimpleDateFormat dd = new SimpleDateFormat("yyyy年M月d日 HH:mm");
			strTime = dd.format(d);
		}catch(Exception e){
			e.printStackTrace();
		}
		return strTime;
	}

	public static String formatRelativeTime(String sourceDate) {
		Date today = new Date();
		Long todayLong=today.getTime();
		// sourceDate must be a millisecond string; a bad value throws NumberFormatException,
		// because nothing here catches it.
		Long sourcebTime = Long.parseLong(sourceDate);
		Calendar cal=Calendar.getInstance();
		cal.setTimeInMillis(sourcebTime);
		// Moves to the midnight that begins the day after the source time, in the device zone; the
		// lenient Calendar rolls a month-end day into the next month.
		cal.set(Calendar.DATE,cal.get(Calendar.DATE)+1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		Date tomorrow=cal.getTime();
		Long tomorrowLong=tomorrow.getTime();

		Long subcaltime=null;
		String createTimeStr=null;
		if(sourcebTime!=null && today!=null && tomorrowLong!=null){
			subcaltime = (todayLong - sourcebTime) / 1000;// 得到两者相差的秒数
			// tomorrowTime is the number of seconds from the source time to that midnight. Elapsed
			// seconds below it mean now is still on the source's day, and each further 86,400 s
			// steps back one more day.
			Long tomorrowTime=(tomorrowLong - sourcebTime) / 1000;// 得到两者相差的秒数

			String strTime="";
			if (subcaltime < 60 * 60) {// 小于一小时
				long minute = subcaltime / 60;
				strTime=minute+"分钟前";
			} else if (subcaltime < tomorrowTime) {// 大于1小时小于今天
				strTime="今天 " + DataFormatHelper.formatTime(sourceDate);
			} else if (subcaltime < tomorrowTime + 24 * 60 * 60) {// 昨天
				strTime="昨天 "
						+ DataFormatHelper.formatTime(sourceDate);

			} else if (subcaltime < 48 * 60 * 60 + tomorrowTime) {
				strTime="前天 "
						+ DataFormatHelper.formatTime(sourceDate);
			} else {
				// Three days later at 09:00, elapsed is 219,600 s, and (219,600 − 14,400) / 86,400
				// = 2. day + 1 is added as a number before the text, giving "3天前20:00".
				long day = (subcaltime - tomorrowTime) / (24 * 60 * 60);
 				strTime=day+1+"天前"+ DataFormatHelper.formatTime(sourceDate);
			}
			return strTime;

		}else{
			return createTimeStr;
		}
	}

	public static String formatRelativeStart(String sourceDate) {
		Date today = new Date();
		Date source = new Date();
		// The date parses to the midnight that begins that day in UTC+8; a null sourceDate throws
		// NullPointerException, which the ParseException catch does not handle.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		try {
			source = sdf.parse(sourceDate);

		} catch (ParseException e) {

			e.printStackTrace();
		}
		Long subcaltime=null;
		String startingTimeStr=null;
		if(source!=null && today!=null){
			subcaltime = (today.getTime() - source.getTime()) / 1000;// 得到两者相差的秒数
			// A negative value means the start is in the future; both remaining future branches
			// print whole days.
			if (subcaltime < 0) {// 未开始
				subcaltime = (source.getTime() - today.getTime()) / 1000;// 得到两者相差的秒数
				if (subcaltime < 60 * 60) {// 未开始
					long minute = subcaltime / 60;
					// Minutes and hours are padded to two digits, so 5 minutes gives "05分后开始".
					if(minute<10){
						startingTimeStr="0"+minute+"分后开始";
					}else
						startingTimeStr=minute+"分后开始";
				} else if (subcaltime < 24 * 60 * 60) {// 未开始
					long hours = subcaltime / 60 / 60;
					if(hours<10){
						startingTimeStr="0"+hours+"时后开始";
					}else
						startingTimeStr=hours+"时后开始";
				} else if (subcaltime < 7 * 24 * 60 * 60) {// 未开始
					long days = subcaltime /60/ 60/24;
					startingTimeStr=days+"天后开始";
				} else {
					long days = subcaltime /60/ 60/24;
					startingTimeStr=days+"天后开始";
				}
			}else {// 已开始
			 if (subcaltime < 60 * 60) {// 小于一小时
				long minute = subcaltime / 60;
				if(minute<10){
					startingTimeStr="0"+minute+"分前";
				}else
					startingTimeStr=minute+"分前";
			} else if (subcaltime < 24 * 60 * 60) {// 小于一天
				long hours = subcaltime / 60 /60;
				if(hours<10){
					startingTimeStr="0"+hours+"时前";
				}else
					startingTimeStr=hours+"时前";
			} else if (subcaltime < 7 * 24 * 60 * 60) {// 七天内
				long days = subcaltime / 60 /60/24;
				startingTimeStr=days+"天前";
			} else {
				startingTimeStr = "已结束";
			}
			}
			return startingTimeStr;

		}else{
			return startingTimeStr;
		}
	}

	public static String formatDateWithWeekday(String sourceDate) {
		String strTime="";
		String dayofweek=getWeekdayName(sourceDate);
		// The string is compared with today's date in the device time zone.
		if(getCurrentDate().equals(sourceDate)){
			strTime="今天";
			return strTime;
			}

		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		try {
			d = sdf.parse(sourceDate);

		} catch (ParseException e) {

			e.printStackTrace();
		}

		// Calendar.MONTH is 0-based, and month and day are both zero-padded to two digits.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		cal.setTime(d);
		int moth = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		if (moth < 10) {
			if (day < 10) {
				// For example, month 3 day 7 gives "03月07日" followed by the weekday name.
				strTime = "0" + moth + "月0" + day + "日" + dayofweek;
			} else {
				strTime = "0" + moth + "月" + day + "日" + dayofweek;
			}
		} else {
			if (day < 10) {
				strTime =moth + "月0" + day + "日" +  dayofweek;
			} else {
				strTime = moth+ "月" + day + "日" +  dayofweek;
			}
		}

		return strTime;
	}

	public static String getWeekdayName(String s) {
		String weekDayName = "周";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();

		try {
			calendar.setTime(formatter.parse(s));
		} catch (ParseException e) {
			e.printStackTrace();

		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. If the parse fails, the calendar
		// keeps the current time, so today's weekday is returned.
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case 1: {

				weekDayName +="日";
				break;
			}
			case 2: {

				weekDayName +="一";
				break;
			}
			case 3: {

				weekDayName +="二";
				break;
			}
			case 4: {

				weekDayName +="三";
				break;
			}
			case 5: {

				weekDayName +="四";
				break;
			}
			case 6: {

				weekDayName +="五";
				break;
			}
			case 7: {

				weekDayName +="六";
				break;
			}
		}
		return weekDayName;
	}


	/** Milliseconds of a millisecond timestamp string; 0 when it is not a number. */
	public static long parseTime(String time) {
		try {
			return Long.parseLong(time);
		} catch (Exception e) {
			return 0;
		}
	}

	/** Whether the later time is less than five minutes after the earlier one. */
	public static boolean isWithinInterval(long earlier, long later) {
		// A later value before the earlier one gives a negative difference and counts as within;
		// 299,999 ms is within and 300,000 is not.
		return later - earlier < 5 * 60 * 1000;
	}
}
