/*
 * Asks for a code in the input layout with the title and message hidden; the listener is fixed at
 * construction. Confirm calls a callback with no arguments and leaves the dialog open, so the
 * listener reads the text through getInviteCode. Cancel, or confirm with a null listener,
 * dismisses.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.lorrodor.apps.yue.R;

/** Asks for an event invite code; ok tells the listener, which reads getInviteCode(). */
public class Dialog_Invite_Code extends Dialog implements View.OnClickListener {

	public interface Dialog_CodeClickListener {
		void dialog_CodeClickListener();
	}

	private final Dialog_CodeClickListener listener;
	private final EditText input;

	public Dialog_Invite_Code(Context context, int theme, Dialog_CodeClickListener listener) {
		super(context, theme);
		this.listener = listener;
		setContentView(R.layout.dialog_w_input);
		findViewById(R.id.w_title).setVisibility(View.GONE);
		findViewById(R.id.w_message).setVisibility(View.GONE);
		input = (EditText) findViewById(R.id.w_input);
		findViewById(R.id.dialog_confirm).setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	public String getInviteCode() {
		// Reads the field as it is at call time, trimmed, so "  AB12 " gives "AB12".
		return input.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_confirm && listener != null) {
			listener.dialog_CodeClickListener();
		} else {
			dismiss();
		}
	}
}
