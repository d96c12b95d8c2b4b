/*
 * Measures the default display and the status bar and stores the results in Global. dpToPx
 * converts dp to pixels using the display density.
 */
package com.lorrodor.apps.yue.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.lorrodor.apps.yue.data.Global;

import java.lang.reflect.Field;

public class DevicesUtil {    
	public static void initScreenSize(Context context)    
	{       
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();       
		int screenWidth = display.getWidth();      
		int screenHeight = display.getHeight();    

		int statusBarHeight = 0;    
		try    
		{           
			// The status bar height is read by reflection from the platform's internal dimension
			// resource. If any step fails it stays 0, so Global.screenHeight becomes the full
			// display height.
			Class<?> c = Class.forName("com.android.internal.R$dimen");            
			Object obj = c.newInstance();            
			Field field = c.getField("status_bar_height");            
			int x = Integer.parseInt(field.get(obj).toString());           
			statusBarHeight = context.getResources().getDimensionPixelSize(x);     
		}    
		catch (Exception e)    
		{            
			e.printStackTrace();   
		}      
		Global.screenWidth = screenWidth;      
		Global.screenHeight = screenHeight - statusBarHeight;     
		Global.statusBarHeight = statusBarHeight; 

	} 
	public static int dpToPx(Context context, double dp) {
		final float scale = context.getResources().getDisplayMetrics().density;

		// Adding 0.5 before the cast rounds to the nearest pixel: 10.3 dp at density 2.0 is 20.6 +
		// 0.5 = 21.1, giving 21.
		return (int) (dp * scale + 0.5);
	
	}
}
