/*
 * Uses the update layout with the given name as its title. Yes, with a listener set, passes the
 * clicked View to it and leaves the dialog open. Cancel, or yes without a listener, dismisses.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;

/** Asks whether to update the named event package; the listener gets the clicked button. */
public class Dialog_Share_pack extends Dialog implements View.OnClickListener {

	public interface Dialog_Share_Pack_ClickListener {
		/**
		 * Receives the View itself rather than its id.
		 */
		void dialog_ShareBtnOnClickListener(View view);
	}

	private Dialog_Share_Pack_ClickListener listener;

	public Dialog_Share_pack(Context context, int theme, String name) {
		super(context, theme);
		setContentView(R.layout.dialog_w_update);
		((TextView) findViewById(R.id.w_title)).setText(name);
		findViewById(R.id.c_yes).setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	public void setClickListener(Dialog_Share_Pack_ClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only c_yes can reach the listener, so the View passed is always that button.
		if (listener != null && v.getId() == R.id.c_yes) {
			listener.dialog_ShareBtnOnClickListener(v);
		} else {
			dismiss();
		}
	}
}
