/*
 * Builds a progress dialog from a layout, shows the given message in its text view, and keeps the
 * dialog open when the user touches outside it.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;

/** Progress dialog with a message; touching outside does not close it. */
public class Dialog_Waitting extends Dialog {

	public Dialog_Waitting(Context context, int theme, String message) {
		super(context, theme);
		setContentView(R.layout.dialog_w_wait);
		TextView text = (TextView) findViewById(R.id.w_wait_text);
		text.setText(message);
		// A null or empty message hides the text row, leaving only the progress part.
		text.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
		setCanceledOnTouchOutside(false);
	}
}
