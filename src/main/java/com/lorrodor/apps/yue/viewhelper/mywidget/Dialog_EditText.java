/*
 * Puts a full-width input bar at the bottom of the screen and asks for the soft keyboard. On send
 * it trims the text, ignores a blank entry, dismisses, and then passes the text and the flag given
 * at construction to the listener. In the listener's defaults onTextConfirmed forwards to
 * sendReply, so an implementation may override either one.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.lorrodor.apps.yue.R;

/** A text box at the bottom with a send button; send gives the listener the text and the flag. */
public class Dialog_EditText extends Dialog implements View.OnClickListener {

	/** Screens name the callback onTextConfirmed or sendReply. */
	public interface Dialog_EditTextListener {
		/**
		 * An implementation that overrides this method bypasses sendReply entirely.
		 */
		default void onTextConfirmed(String text, int flag) {
			sendReply(text, flag);
		}

		default void sendReply(String text, int flag) {
		}
	}

	private Dialog_EditTextListener listener;
	private final EditText input;
	/**
	 * This value is returned unchanged with every send, so one listener can tell which of its
	 * dialogs sent the text.
	 */
	private final int flag;

	public Dialog_EditText(Context context, int theme, String hint, int flag) {
		super(context, theme);
		this.flag = flag;
		setContentView(R.layout.dialog_w_edit);
		// BOTTOM gravity together with a MATCH_PARENT width draws the dialog as a bar across the
		// foot of the screen.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// SOFT_INPUT_STATE_VISIBLE asks the system to show the keyboard once the window gains
		// focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		input = (EditText) findViewById(R.id.w_input);
		input.setHint(hint);
		findViewById(R.id.w_send).setOnClickListener(this);
		setCanceledOnTouchOutside(true);
	}

	public void setClickListener(Dialog_EditTextListener listener) {
		this.listener = listener;
	}

	public void setDialogEditTextListener(Dialog_EditTextListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		String text = input.getText().toString().trim();
		// An entry of "   " trims to "", so a blank send does nothing and the dialog stays open.
		if (text.length() == 0) {
			return;
		}
		// The dialog is dismissed before the callback runs. With no listener set, the text is
		// thrown away.
		dismiss();
		if (listener != null) {
			listener.onTextConfirmed(text, flag);
		}
	}
}
