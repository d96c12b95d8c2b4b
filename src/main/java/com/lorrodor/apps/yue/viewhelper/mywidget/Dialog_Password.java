/*
 * Uses the input layout. The message is hidden when empty, typed text is masked as a password, and
 * a button label is replaced only by non-empty text. Both buttons pass their id and the trimmed
 * input to the listener and leave the dialog open; without a listener, either one dismisses.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;

/**
 * Asks for a password or code. The listener gets the clicked button's id (R.id.dialog_confirm or
 * R.id.dialog_cancel) and the text typed.
 */
public class Dialog_Password extends Dialog implements View.OnClickListener {

	public interface Dialog_Login_ForgetClickListener {
		void dialog_Login_ForgetClickListenerBtnOnClickListener(int id, String input);
	}

	private Dialog_Login_ForgetClickListener listener;
	/**
	 * Assigned only in the constructor.
	 */
	private EditText input;

	public Dialog_Password(Context context, int theme, String title, String message, String ok,
			String cancel) {
		super(context, theme);
		setContentView(R.layout.dialog_w_input);
		((TextView) findViewById(R.id.w_title)).setText(title);
		TextView messageView = (TextView) findViewById(R.id.w_message);
		messageView.setText(message);
		messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
		input = (EditText) findViewById(R.id.w_input);
		// The password variation masks characters only when combined with the text class bit, so
		// both flags are set.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		TextView okButton = (TextView) findViewById(R.id.dialog_confirm);
		TextView cancelButton = (TextView) findViewById(R.id.dialog_cancel);
		if (ok != null && ok.length() > 0) okButton.setText(ok);
		if (cancel != null && cancel.length() > 0) cancelButton.setText(cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public void setClickListener(Dialog_Login_ForgetClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The trimmed text is sent for cancel as well, so "  abc " arrives as "abc" and the
			// listener has to check the id before using it.
			listener.dialog_Login_ForgetClickListenerBtnOnClickListener(v.getId(),
					input.getText().toString().trim());
		} else {
			dismiss();
		}
	}
}
