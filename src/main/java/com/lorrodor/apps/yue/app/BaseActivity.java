/*
 * Base activity that hides the soft keyboard whenever a finger lifts anywhere in the window. It
 * can also find the first Toolbar in its content view and install it as the support action bar.
 * getActionBarToolbar only searches views already inflated, so it has nothing to find before
 * setContentView.
 */
package com.lorrodor.apps.yue.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public abstract class BaseActivity extends ActionBarActivity{

	/**
	 * 隐藏软键盘
	 */
	public void hideCurrentKeyBoard() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Nothing is hidden when no view has focus, because the window token comes from the
			// focused view.
			View currentFocus = this.getCurrentFocus();
			if (currentFocus != null) {
				// currentFocus.getWindowToken()获得当前View所绑定的视图
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}

		}
	}

	/**
	 * 手指抬起时隐藏软键盘
	 */

	 @Override
	 public boolean dispatchTouchEvent(MotionEvent ev) {

		 // This check runs before the event is passed on, so the keyboard is hidden on every
		 // touch-up whichever view consumes the event.
		 if (ev.getAction() == MotionEvent.ACTION_UP) {
			 hideCurrentKeyBoard();
		 }
		 return super.dispatchTouchEvent(ev);
	 } 
	
    public void hideKeyBoard(View v){
    	// v must be non-null; only its window token is used, so any view attached to this window
    	// works.
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	 	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);;
    	
   }

	/** The Toolbar of the current content view (the first one found), set as the action bar; or null. */
	protected Toolbar getActionBarToolbar() {
		// Each call repeats the search and calls setSupportActionBar again.
		Toolbar toolbar = findToolbar(findViewById(android.R.id.content));
		if (toolbar != null) setSupportActionBar(toolbar);
		return toolbar;
	}

	/**
	 * The search is depth-first, parent before children, so the first Toolbar in layout order
	 * wins; a null view or a tree without a Toolbar gives null.
	 */
	private static Toolbar findToolbar(View v) {
		if (v instanceof Toolbar) return (Toolbar) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Toolbar t = findToolbar(((ViewGroup) v).getChildAt(i));
				if (t != null) return t;
			}
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
