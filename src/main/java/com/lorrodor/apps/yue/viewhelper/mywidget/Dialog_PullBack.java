/*
 * Builds the message as one Spannable from lead, value and tail, with the value drawn in red. The
 * three buttons are set up by setButton, each shown only when its label is non-empty. Every click
 * reports the button id to the listener, and the dialog stays open; without a listener, a click
 * dismisses.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;

/**
 * Date cancel/refund confirm: title, a sentence made of a lead, a highlighted value and a tail,
 * ok and cancel, and an optional link button. The listener gets the clicked button's id:
 * R.id.delete_ok_btn, R.id.delete_cancel_btn or R.id.pullbackDialogBtn4.
 */
public class Dialog_PullBack extends Dialog implements View.OnClickListener {

	public interface Dialog_PullBackClickListener {
		void onButtonClicked(int id);
	}

	private Dialog_PullBackClickListener listener;

	public Dialog_PullBack(Context context, int theme, String title, String lead, String value,
			String tail, String ok, String cancel, String link) {
		super(context, theme);
		setContentView(R.layout.dialog_w_pullback);
		((TextView) findViewById(R.id.w_title)).setText(title);
		// A null lead becomes "", so the appends below always have a builder to work on.
		SpannableStringBuilder text = new SpannableStringBuilder(lead == null ? "" : lead);
		if (value != null && value.length() > 0) {
			// The start is taken before appending, so the span covers just the value; for example,
			// lead "Refund " (7 chars) plus value "50" colours chars 7 to 9.
			int start = text.length();
			text.append(value);
			// EXCLUSIVE_EXCLUSIVE keeps text added at either edge uncoloured, so the tail appended
			// next stays in the normal colour.
			text.setSpan(new ForegroundColorSpan(Color.RED), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// A null tail is skipped, so the message ends after the value.
		if (tail != null) {
			text.append(tail);
		}
		((TextView) findViewById(R.id.w_message)).setText(text);
		setButton(R.id.delete_ok_btn, ok);
		setButton(R.id.delete_cancel_btn, cancel);
		setButton(R.id.pullbackDialogBtn4, link);
	}

	/**
	 * Sets the label and visibility of one button and sends its clicks to this dialog's onClick.
	 */
	private void setButton(int id, String label) {
		TextView button = (TextView) findViewById(id);
		button.setText(label);
		// A null or "" label hides the button; this is how the optional link button is left out.
		button.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
		button.setOnClickListener(this);
	}

	public void setClickListener(Dialog_PullBackClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onButtonClicked(v.getId());
		} else {
			dismiss();
		}
	}
}
