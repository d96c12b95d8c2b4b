/*
 * Shows a title and a message, hiding the title when it is empty. With a listener set, ok calls
 * onOkClicked and leaves the dialog open. Cancel, or ok without a listener, dismisses.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;

/** Notice with a title, a message and an ok button (and cancel unless told not to show it). */
public class Dialog_Normal extends Dialog implements View.OnClickListener {

	/** Ok was clicked; screens name the callback onOkClicked or onConfirmClick. */
	public interface Dialog_NormalClickListener {
		/**
		 * The default forwards here, so an implementation that overrides only onConfirmClick still
		 * receives the click.
		 */
		default void onOkClicked() {
			onConfirmClick();
		}

		default void onConfirmClick() {
		}
	}

	private Dialog_NormalClickListener listener;

	public Dialog_Normal(Context context, int theme, String title, String message) {
		// The short form always shows the cancel button.
		this(context, theme, title, message, Boolean.TRUE);
	}

	/**
	 * showCancel must not be null, because unboxing a null Boolean when setting visibility throws
	 * NullPointerException.
	 */
	public Dialog_Normal(Context context, int theme, String title, String message, Boolean showCancel) {
		super(context, theme);
		setContentView(R.layout.dialog_w_normal);
		TextView titleView = (TextView) findViewById(R.id.w_title);
		titleView.setText(title);
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		((TextView) findViewById(R.id.w_message)).setText(message);
		findViewById(R.id.assure).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		// When cancel is hidden, ok is the only button the user can press.
		findViewById(R.id.close).setVisibility(showCancel ? View.VISIBLE : View.GONE);
	}

	public void setClickListener(Dialog_NormalClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.assure && listener != null) {
			listener.onOkClicked();
		} else {
			dismiss();
		}
	}
}
