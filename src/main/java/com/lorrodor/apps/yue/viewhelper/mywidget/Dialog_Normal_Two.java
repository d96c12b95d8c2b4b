/*
 * Shows only a message and the ok button, with the title and cancel hidden. Since the dialog is
 * not cancelable, it closes only through the listener or when there is no listener to receive ok.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;

/** A message with an ok button; ok reports R.id.assure. */
public class Dialog_Normal_Two extends Dialog implements View.OnClickListener {

	public interface Dialog_Normal_TwoClickListener {
		void onButtonClicked(int id);
	}

	private Dialog_Normal_TwoClickListener listener;

	public Dialog_Normal_Two(Context context, int theme, String message) {
		super(context, theme);
		setContentView(R.layout.dialog_w_normal);
		findViewById(R.id.w_title).setVisibility(View.GONE);
		((TextView) findViewById(R.id.w_message)).setText(message);
		findViewById(R.id.close).setVisibility(View.GONE);
		findViewById(R.id.assure).setOnClickListener(this);
		// The back key and outside touches are ignored, so unless the listener calls dismiss the
		// dialog stays on screen.
		setCancelable(false);
	}

	public void setClickListener(Dialog_Normal_TwoClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Only assure has a click listener, so the id passed is always R.id.assure.
			listener.onButtonClicked(v.getId());
		} else {
			dismiss();
		}
	}
}
