/*
 * Uses the normal layout with cancel hidden, so ok is the only button. With a listener set, ok
 * calls onOkClicked and the dialog stays open; without one, ok dismisses it.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;

/** Failed sign-in/registration notice: a title, a message and an ok button. */
public class Dialog_Register extends Dialog implements View.OnClickListener {

	/** Ok was clicked; screens name the callback onOkClicked or onRegisterDialogClick. */
	public interface Dialog_RegisterClickListener {
		/**
		 * The default forwards here, so an implementation may override either name.
		 */
		default void onOkClicked() {
			onRegisterDialogClick();
		}

		default void onRegisterDialogClick() {
		}
	}

	private Dialog_RegisterClickListener listener;

	public Dialog_Register(Context context, int theme, String title, String message) {
		super(context, theme);
		setContentView(R.layout.dialog_w_normal);
		TextView titleView = (TextView) findViewById(R.id.w_title);
		titleView.setText(title);
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		((TextView) findViewById(R.id.w_message)).setText(message);
		// Only assure is wired, so every click that reaches onClick comes from ok.
		findViewById(R.id.close).setVisibility(View.GONE);
		findViewById(R.id.assure).setOnClickListener(this);
	}

	public void setClickListener(Dialog_RegisterClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onOkClicked();
		} else {
			dismiss();
		}
	}
}
