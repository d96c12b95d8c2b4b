/*
 * Builds a bottom-anchored dialog of scroll wheels for picking a time, and turns the wheels'
 * positions back into a "yyyy-MM-dd HH:mm" string. Each constructor inflates the layout and stores
 * it as contentView. It then sizes text from the screen height through initTextMetrics and fills
 * the wheels from the current Calendar time, through initWheels or, in input mode,
 * initWheelsWithInput. The init methods find every wheel and button inside contentView, so
 * setContentView must run first, and their change listeners rebuild the day wheel's range whenever
 * the year or month moves. getTimeString reads the current items back, choosing its format by the
 * day wheel's adapter type.
 */
package com.lorrodor.apps.yue.viewhelper.datetimepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.util.DataFormatHelper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class WheelMain {
	
	private Context context;
	/**
	 * Package-visible and reassigned by each init call; the listeners read these fields when they
	 * fire, so they use whichever wheels the latest init installed.
	 */
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private View contentView;
	/**
	 * Set to true by both constructors; when true the init methods hide the year and month wheels
	 * and show hour and minute.
	 */
	private boolean showTime;
	//基准字号
	public int textSize;
	/**
	 * Twice the rounded-up width of "0" at textSize; the wheel offsets are scaled from it.
	 */
	public float textWidth;//标准值宽度
	/**
	 * These statics are shared by every instance. The constructors overwrite them, and
	 * initTextMetrics reads screenHeight.
	 */
	public static int screenWidth=0;
	public static int screenHeight=0;
	/**
	 * Year wheel item i stands for year minYear + i, so item 0 is 1990 and maxYear 2100 is item
	 * 110.
	 */
	static int minYear=1990;//最小年份
	private static int maxYear=2100;//最大年份
	/**
	 * True only when the three-argument constructor gets fortest true; it then chooses
	 * initWheelsWithInput over initWheels.
	 */
	private boolean textMode=false;
	/**
	 * Created at the end of each constructor, so showDialog and the button handlers depend on
	 * construction having finished.
	 */
	public Dialog dialog;
	public Activity activity;
	public Typeface typeface;
	public Button cancelButton,confirmButton;
	public static String defaultDate="2013-01-01";
	/**
	 * Builds the picker without an input target: initWheels looks up the cancel and confirm
	 * buttons but attaches no click handlers, so the caller must.
	 */
	public WheelMain(Activity activity) {
		this.activity=activity;
		LayoutInflater inflater= LayoutInflater.from(activity);
		View view=inflater.inflate(R.layout.wheeltimetabhos, null);
		setContentView(view);
		// The screen size is copied into the statics before initTextMetrics, which derives
		// textSize from screenHeight.
		WheelMain.screenWidth=Global.screenWidth;
		WheelMain.screenHeight=Global.screenHeight;
		showTime=true;

		// Must run before initWheels, which copies textSize and textWidth into every wheel.
		initTextMetrics();
		Calendar calendar = Calendar.getInstance();
		
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based (January is 0), which matches the month wheel's item index
		// for its values 1 to 12.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour=calendar.get(Calendar.HOUR_OF_DAY);
		int minute=calendar.get(Calendar.MINUTE);
		// Loaded after initTextMetrics has measured, so it reaches the wheels through the init
		// method but not the width measurement.
		typeface=Typeface.createFromAsset(activity.getAssets(), "font/Kartika.ttf");
		initWheels(year,month,day,hour,minute);
		
		//适配
		LinearLayout whellLayout =(LinearLayout)view.findViewById(R.id.wheeltime_content);
		ViewGroup.LayoutParams p=whellLayout.getLayoutParams();
		// Stretches the wheel container to the full screen width so the bottom sheet spans the
		// display.
		p.width=Global.screenWidth;
		whellLayout.setLayoutParams(p);
		dialog =new Dialog(this.activity,R.style.ActionSheetDialogStyle);

		dialog.setContentView(contentView);
		dialog.getWindow().setGravity(Gravity.BOTTOM);//底部弹出
	}
	/**
	 * When fortest is true, the wheels are bound to input and the confirm button writes the chosen
	 * time into it. When it is false, this behaves like the one-argument constructor except that
	 * it does not record screenWidth.
	 */
	public WheelMain(Activity activity,final EditText input,boolean fortest){
		// Set first because it selects the init method below.
		this.textMode=fortest;
		this.activity=activity;
		this.context=activity;
		LayoutInflater inflater= LayoutInflater.from(activity);
		View view=inflater.inflate(R.layout.wheeltimetabhos, null);
		setContentView(view);
		WheelMain.screenHeight=Global.screenHeight;
		showTime=true;

		initTextMetrics();
		Calendar calendar = Calendar.getInstance();
		
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour=calendar.get(Calendar.HOUR_OF_DAY);
		int minute=calendar.get(Calendar.MINUTE);
		typeface=Typeface.createFromAsset(activity.getAssets(), "font/Kartika.ttf");
		if(textMode){
			initWheelsWithInput(input, year, month, day, hour, minute);

		}else
			initWheels(year,month,day,hour,minute);
		
		//适配
		LinearLayout whellLayout =(LinearLayout)view.findViewById(R.id.wheeltime_content);
		ViewGroup.LayoutParams p=whellLayout.getLayoutParams();
		// Width comes straight from Global.screenWidth, not from the static that this constructor
		// leaves unchanged.
		p.width=Global.screenWidth;
		whellLayout.setLayoutParams(p);
		dialog =new Dialog(this.activity,R.style.ActionSheetDialogStyle);

		dialog.setContentView(contentView);
		dialog.getWindow().setGravity(Gravity.BOTTOM);//底部弹出
	}
	//填充0
	public String padTwoDigits(int number){
		// For example, 7 gives "07" and 12 gives "12"; values of 10 or more pass through
		// unchanged, so a four-digit year stays intact.
		if(number<10) return "0"+number;
		else return number+"";
	}
	
	public void showDialog(){
		dialog.show();
	}
	
	/**
	 * month is zero-based as Calendar.MONTH returns it, and day is one-based; both become
	 * zero-based wheel items.
	 */
	public void initWheels(int year,int month,int day,int hour,int minute)
	{
		
		// Months with 31 and 30 days, held as strings and compared against String.valueOf(month +
		// 1); a month in neither list is February.
		final String[] longMonths={"1","3","5","7","8","10","12"};
		final String[] shortMonths={"4","6","9","11"};
		final List<String> longList=Arrays.asList(longMonths);
		final List<String> shortList=Arrays.asList(shortMonths);
		
		yearWheel = (WheelView) contentView.findViewById(R.id.year);
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(minYear,
				maxYear);
		yearWheel.setAdapter(yearAdapter);// 设置"年"的显示数据
		yearWheel.setCyclic(true);// 可循环滚动
		yearWheel.setLabel("年");// 添加文字
		// For example, 2024 - 1990 gives item 34.
		yearWheel.setCurrentItem(year - minYear);// 初始化时显示的数据
		
		monthWheel = (WheelView) contentView.findViewById(R.id.month);
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12);
		monthWheel.setAdapter(monthAdapter);
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		monthWheel.setCurrentItem(month);
		
		dayWheel = (WheelView) contentView.findViewById(R.id.day);
		dayWheel.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (longList.contains(String.valueOf(month + 1))) {
			
			NumericWheelAdapter dayAdapter1 = new NumericWheelAdapter(1, 31);
			dayWheel.setAdapter(dayAdapter1);
		} else if (shortList.contains(String.valueOf(month + 1))) {
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 30);
			dayWheel.setAdapter(dayAdapter);
		} else {
			// && binds tighter than ||, so this reads (divisible by 4 and not by 100) or divisible
			// by 400: 2024 and 2000 give 29 days, 1900 and 2023 give 28.
			if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 29);
				dayWheel.setAdapter(dayAdapter);
			} else {
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 28);
				dayWheel.setAdapter(dayAdapter);
			}
		}
		dayWheel.setLabel("日");
		// day is one-based and items start at 0, so day 1 is item 0.
		dayWheel.setCurrentItem(day - 1);
		
		hourWheel = (WheelView) contentView.findViewById(R.id.hour);
		minuteWheel = (WheelView) contentView.findViewById(R.id.minute);

		// Both constructors set showTime to true, so only the hour and minute wheels show,
		// although the date wheels are still filled and getTimeString still reads them.
		if(showTime){
			yearWheel.setVisibility(View.GONE);
			monthWheel.setVisibility(View.GONE);
			dayWheel.setVisibility(View.GONE);
			hourWheel.setVisibility(View.VISIBLE);
			minuteWheel.setVisibility(View.VISIBLE);
			
			NumericWheelAdapter hourAdapter = new NumericWheelAdapter(0, 23);
			hourWheel.setAdapter(hourAdapter);// 设置"时"的显示数据
			hourWheel.setCyclic(true);
			hourWheel.setLabel("");// 添加文字
			System.out.println("xiaoshi:"+hour);
			hourWheel.setCurrentItem(hour);// 初始化时显示的数据
			
			NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(0, 59);
			minuteWheel.setAdapter(minuteAdapter);// 设置"分"的显示数据
			minuteWheel.setCyclic(true);
			minuteWheel.setLabel("");// 添加文字
			minuteWheel.setCurrentItem(minute);// 初始化时显示的数据
		}else{
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
		}
			// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + minYear;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (longList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					NumericWheelAdapter dayAdapter_num = new NumericWheelAdapter(1,31);
					dayWheel.setAdapter(dayAdapter_num);
				} else if (shortList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					NumericWheelAdapter dayAdapter_num = new NumericWheelAdapter(1,30);
					dayWheel.setAdapter(dayAdapter_num);
				} else {
					if ((year_num % 4 == 0) && (year_num % 100 != 0)
							|| (year_num % 400 == 0)) {
						NumericWheelAdapter dayAdapter_num = new NumericWheelAdapter(
								1, 29);
						dayWheel.setAdapter(dayAdapter_num);
					} else {
						NumericWheelAdapter dayAdapter_num = new NumericWheelAdapter(
								1, 28);
						dayWheel.setAdapter(dayAdapter_num);
					}
				}
			}
		};
		
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (longList.contains(String.valueOf(month_num))) {
					NumericWheelAdapter dayAdapter_num = new NumericWheelAdapter(1,31);
					dayWheel.setAdapter(dayAdapter_num);
				} else if (shortList.contains(String.valueOf(month_num))) {
					NumericWheelAdapter dayAdapter_num = new NumericWheelAdapter(1,30);
					dayWheel.setAdapter(dayAdapter_num);
				} else {
					if (((yearWheel.getCurrentItem() + minYear) % 4 == 0)
							&& ((yearWheel.getCurrentItem() + minYear) % 100 != 0)
							|| ((yearWheel.getCurrentItem() + minYear) % 400 == 0)) {
						NumericWheelAdapter dayAdapter_num = new NumericWheelAdapter(
								1, 29);
						dayWheel.setAdapter(dayAdapter_num);
					} else {
						NumericWheelAdapter dayAdapter_num = new NumericWheelAdapter(
								1, 28);
						dayWheel.setAdapter(dayAdapter_num);
					}
				}
				
			}
		};
		
		// Added after the initial setCurrentItem calls, so those initial positions cannot reach
		// these handlers.
		yearWheel.addChangingListener(wheelListener_year);
		monthWheel.addChangingListener(wheelListener_month);
		
		// The typeface, valueTextSize, textLength and offset values are written straight into
		// WheelView fields.
		yearWheel.typeface = typeface;
		monthWheel.typeface = typeface;
		dayWheel.typeface = typeface;
		hourWheel.typeface=typeface;
		minuteWheel.typeface=typeface;
		yearWheel.valueTextSize=textSize;
		monthWheel.valueTextSize=textSize;
		dayWheel.valueTextSize=textSize;
		hourWheel.valueTextSize=textSize;
		minuteWheel.valueTextSize=textSize;
		//字长
		yearWheel.textLength=textSize/2;
		monthWheel.textLength=textSize/2;
		dayWheel.textLength=textSize/2;
		hourWheel.textLength=textSize/2;
		minuteWheel.textLength=textSize/2;
		//偏移量
		dayWheel.offset=(textWidth/100)*195-textWidth;
		monthWheel.offset=(textWidth/100)*195-textWidth;
		yearWheel.offset=(textWidth/100)*195-textWidth;
		hourWheel.offset=(textWidth/100)*40;
		minuteWheel.offset=(textWidth/100)*20;
		
		// The buttons are only looked up here; initWheels leaves their click handling to the
		// caller.
		cancelButton=(Button)contentView.findViewById(R.id.cancel);
		confirmButton=(Button)contentView.findViewById(R.id.confirm);
	}
	
	/**
	 * Must be called before either init method, since every wheel and button lookup goes through
	 * contentView.
	 */
	public void setContentView(View contentView){
		this.contentView = contentView;
	}
	
	//if click finish,set the value to input
	public void initWheelsWithInput(final EditText input,int year,int month,int day,int hour,int minute)
	{
		
		// Unlike initWheels, the day wheel here lists day offsets from a DayWheelAdapter instead
		// of days of a month, and both buttons get handlers bound to input.
		final String[] longMonths={"1","3","5","7","8","10","12"};
		final String[] shortMonths={"4","6","9","11"};
		final List<String> longList=Arrays.asList(longMonths);
		final List<String> shortList=Arrays.asList(shortMonths);
		
		yearWheel = (WheelView) contentView.findViewById(R.id.year);
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(minYear,
				maxYear);
		yearWheel.setAdapter(yearAdapter);// 设置"年"的显示数据
		yearWheel.setCyclic(true);// 可循环滚动
		yearWheel.setLabel("年");// 添加文字
		yearWheel.setCurrentItem(year - minYear);// 初始化时显示的数据
		
		monthWheel = (WheelView) contentView.findViewById(R.id.month);
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12);
		monthWheel.setAdapter(monthAdapter);
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		monthWheel.setCurrentItem(month);
		
		dayWheel = (WheelView) contentView.findViewById(R.id.day);	
		ViewGroup.LayoutParams p=dayWheel.getLayoutParams();
		// Widened to four sevenths of the screen with integer math: 1080 × 4 / 7 gives 617.
		p.width=Global.screenWidth*4/7;
		dayWheel.setLayoutParams(p);
		dayWheel.setAdapter(new DayWheelAdapter(0, 700));
		dayWheel.setLabel("");
		// Starts on item 7, the entry that getTimeString treats as today.
		dayWheel.setCurrentItem(7);
		
		hourWheel = (WheelView) contentView.findViewById(R.id.hour);
		minuteWheel = (WheelView) contentView.findViewById(R.id.minute);

		if(showTime){
			yearWheel.setVisibility(View.GONE);
			monthWheel.setVisibility(View.GONE);
			// The day wheel stays visible beside hour and minute because it carries the date in
			// this mode.
			dayWheel.setVisibility(View.VISIBLE);
			hourWheel.setVisibility(View.VISIBLE);
			minuteWheel.setVisibility(View.VISIBLE);
			
			NumericWheelAdapter hourAdapter = new NumericWheelAdapter(0, 23);
			hourWheel.setAdapter(hourAdapter);// 设置"时"的显示数据
			hourWheel.setCyclic(true);
			hourWheel.setLabel("");// 添加文字
			System.out.println("xiaoshi:"+hour);
			hourWheel.setCurrentItem(hour);// 初始化时显示的数据
			
			NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(0, 59);
			minuteWheel.setAdapter(minuteAdapter);// 设置"分"的显示数据
			minuteWheel.setCyclic(true);
			minuteWheel.setLabel("");// 添加文字
			minuteWheel.setCurrentItem(minute);// 初始化时显示的数据
		}else{
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
		}
			// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + minYear;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (longList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					NumericWheelAdapter dayAdapter_num = new NumericWheelAdapter(1,31);
					dayWheel.setAdapter(dayAdapter_num);
				} else if (shortList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					NumericWheelAdapter dayAdapter_num = new NumericWheelAdapter(1,30);
					dayWheel.setAdapter(dayAdapter_num);
				} else {
					if ((year_num % 4 == 0) && (year_num % 100 != 0)
							|| (year_num % 400 == 0)) {
						NumericWheelAdapter dayAdapter_num = new NumericWheelAdapter(
								1, 29);
						dayWheel.setAdapter(dayAdapter_num);
					} else {
						NumericWheelAdapter dayAdapter_num = new NumericWheelAdapter(
								1, 28);
						dayWheel.setAdapter(dayAdapter_num);
					}
				}
			}
		};
		
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (longList.contains(String.valueOf(month_num))) {
					NumericWheelAdapter dayAdapter_num = new NumericWheelAdapter(1,31);
					dayWheel.setAdapter(dayAdapter_num);
				} else if (shortList.contains(String.valueOf(month_num))) {
					NumericWheelAdapter dayAdapter_num = new NumericWheelAdapter(1,30);
					dayWheel.setAdapter(dayAdapter_num);
				} else {
					if (((yearWheel.getCurrentItem() + minYear) % 4 == 0)
							&& ((yearWheel.getCurrentItem() + minYear) % 100 != 0)
							|| ((yearWheel.getCurrentItem() + minYear) % 400 == 0)) {
						NumericWheelAdapter dayAdapter_num = new NumericWheelAdapter(
								1, 29);
						dayWheel.setAdapter(dayAdapter_num);
					} else {
						NumericWheelAdapter dayAdapter_num = new NumericWheelAdapter(
								1, 28);
						dayWheel.setAdapter(dayAdapter_num);
					}
				}
				
			}
		};
		
		yearWheel.addChangingListener(wheelListener_year);
		monthWheel.addChangingListener(wheelListener_month);
		
		// Two thirds of the base size with integer math: a textSize of 114 gives 76, and the
		// textLength below gives 114 × 3 / 4 = 85.
		dayWheel.valueTextSize=textSize*2/3;
		monthWheel.valueTextSize=textSize*2/3;
		yearWheel.valueTextSize=textSize*2/3;
		hourWheel.valueTextSize=textSize*2/3;
		minuteWheel.valueTextSize=textSize*2/3;
		//字长
		dayWheel.textLength=textSize*3/4;
		monthWheel.textLength=textSize*3/4;
		yearWheel.textLength=textSize*3/4;
		hourWheel.textLength=textSize*3/4;
		minuteWheel.textLength=textSize*3/4;
		//偏移量
		dayWheel.offset=(textWidth/100)*195-textWidth;
		// This overwrites the line above, so the day wheel ends up with 20% of textWidth, the same
		// as the minute wheel.
		dayWheel.offset=(textWidth/100)*20;
		monthWheel.offset=(textWidth/100)*195-textWidth;
		yearWheel.offset=(textWidth/100)*195-textWidth;
		hourWheel.offset=(textWidth/100)*40;
		minuteWheel.offset=(textWidth/100)*20;
		
		cancelButton=(Button)contentView.findViewById(R.id.cancel);
		confirmButton=(Button)contentView.findViewById(R.id.confirm);
		cancelButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Cancel closes the dialog and leaves input unchanged.
				dialog.cancel();
			}
			
		});
		confirmButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The text is written before the dialog closes, so it reflects the wheels at the
				// moment of the tap.
				input.setText(getTimeString());
				dialog.cancel();
			}
			
		});
	}
	
	/**
	 * Builds "yyyy-MM-dd HH:mm" from the wheel indexes. For example, year item 34, month item 0,
	 * day item 4, hour 9 and minute 5 give "2024-01-05 09:05". While the day wheel holds
	 * initWheelsWithInput's DayWheelAdapter, its item is a day offset (item 7 is today) and gives
	 * the date alone.
	 */
	public String getTimeString(){
		StringBuffer sb = new StringBuffer();
		// The day wheel's adapter type decides the format, not textMode: here DataFormatHelper
		// turns the offset into a date and " HH:mm" follows.
		if (dayWheel.getAdapter() instanceof DayWheelAdapter) {
			return sb.append(DataFormatHelper.getDateOffsetDays(dayWheel.getCurrentItem())).append(" ")
					.append(padTwoDigits(hourWheel.getCurrentItem())).append(":")
					.append(padTwoDigits(minuteWheel.getCurrentItem())).toString();
		}

		// Each part adds back its wheel's base: minYear for the year and 1 for month and day,
		// while hour and minute items equal their values.
		sb.append(padTwoDigits(yearWheel.getCurrentItem() + minYear)).append(
				"-").append(padTwoDigits(monthWheel.getCurrentItem() + 1))
				.append("-").
			append(padTwoDigits(dayWheel.getCurrentItem() + 1)).append(" ")
				.append(padTwoDigits(hourWheel.getCurrentItem())).append(
						":").append(padTwoDigits(minuteWheel.getCurrentItem()));
		
		return sb.toString();
	}
	
	public void initTextMetrics(){
		//计算分辨率有关的参数
		//高
		textSize=(WheelMain.screenHeight/100)*6;
		System.out.println("screenheight"+screenHeight+"textSize:"+textSize);
		//宽
		String tempString="0";
		TextPaint textPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		// In both constructors typeface has not been assigned yet when this runs, so the paint
		// receives the field's initial null.
		textPaint.setTypeface(typeface);
		textPaint.setTextSize(textSize);
		// The width of a single "0" is rounded up and then doubled to cover a two-digit value: a
		// measured 27.3 becomes 28, then 56.
		textWidth=(float) Math.ceil(Layout.getDesiredWidth(tempString, textPaint));
		textWidth*=2;
		System.out.println("textWidth:"+textWidth);
	}




}
