/*
 * Uses the normal layout and hides the title and the message separately whenever either is null or
 * empty. A button label is replaced only by non-empty text. Both buttons report their view id to
 * the listener and the dialog stays open; without a listener, either one dismisses. Both setters
 * write the same field.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;

/**
 * Title, question and two buttons with the given labels. The listener gets the clicked
 * button's id: R.id.assure (confirm) or R.id.close (cancel).
 */
public class Dialog_Normal_NoMessage extends Dialog implements View.OnClickListener {

	public interface Dialog_Normal_NoMessageClickListener {
		void dialog_Normal_NoMessageClickListenerBtnOnClickListener(int id);
	}

	private Dialog_Normal_NoMessageClickListener listener;

	public Dialog_Normal_NoMessage(Context context, int theme, String title, String message,
			String ok, String cancel) {
		super(context, theme);
		setContentView(R.layout.dialog_w_normal);
		TextView titleView = (TextView) findViewById(R.id.w_title);
		titleView.setText(title);
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		TextView messageView = (TextView) findViewById(R.id.w_message);
		messageView.setText(message);
		// For example, passing message "" leaves only the title and the two buttons visible.
		messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
		TextView okButton = (TextView) findViewById(R.id.assure);
		TextView cancelButton = (TextView) findViewById(R.id.close);
		// A null or empty label keeps the text already in the layout.
		if (ok != null && ok.length() > 0) okButton.setText(ok);
		if (cancel != null && cancel.length() > 0) cancelButton.setText(cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public void setClickListener(Dialog_Normal_NoMessageClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Same effect as setClickListener; the setter called last decides.
	 */
	public void setNoMessageClickListener(Dialog_Normal_NoMessageClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The dialog is not closed here, so the listener must dismiss it when it is done.
			listener.dialog_Normal_NoMessageClickListenerBtnOnClickListener(v.getId());
		} else {
			dismiss();
		}
	}
}
