/*
 * Activity base that hides the soft keyboard on every touch-up and finishes itself on back.
 * hideKeyBoard() uses the focused view's window, and hideKeyBoard(View) uses the window of any
 * view passed in.
 */
package com.lorrodor.apps.yue.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class BaseFragment extends ActionBarActivity {
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
        // This runs before the event reaches any view, so a tap anywhere dismisses the keyboard.
        if(ev.getAction() == MotionEvent.ACTION_UP)  
        {  
        	hideKeyBoard();
        }  
        return super.dispatchTouchEvent(ev);
	}
	/**
	 * 隐藏软键盘
	 */
	public void hideKeyBoard() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			View currentFocus = this.getCurrentFocus();
			if (currentFocus != null) {
				// currentFocus.getWindowToken()获得当前View所绑定的视图
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}

		}
	}
	public void exit(){
		finish();
	}
	public void onBackPressed(){
		
		super.onBackPressed();
		// finish() runs after the default back handling, so back always ends this activity.
		finish();
	}
    public void hideKeyBoard(View v){
    	// v must be non-null; only its window token is used.
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	 	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);;
    	
   }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
