/*
 * Fills the delete layout, hiding the title when it is null or empty, and replaces a button's
 * label only when non-empty text is given. Both buttons report their view id through one onClick.
 * The four setters all write the same listener field.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;

/**
 * Confirm dialog: a question with an ok and a cancel button. The listener gets the clicked
 * button's id, R.id.dialog_confirm or R.id.dialog_cancel; the caller dismisses.
 */
public class Dialog_Delete extends Dialog implements View.OnClickListener {

	/**
	 * Declares no methods of its own, so any implementation of it can be passed to the setters
	 * that take DeleteClickListener.
	 */
	public interface Dialog_DeleteClickListener extends DeleteClickListener {
	}

	private DeleteClickListener listener;

	public Dialog_Delete(Context context, int theme, String title, String ok, String cancel) {
		super(context, theme);
		setContentView(R.layout.dialog_w_delete);
		TextView titleView = (TextView) findViewById(R.id.w_title);
		titleView.setText(title);
		// For example, a title of "" sets GONE, so the title takes no space and the layout closes
		// up.
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		Button okButton = (Button) findViewById(R.id.dialog_confirm);
		Button cancelButton = (Button) findViewById(R.id.dialog_cancel);
		// A null or empty label leaves the text already in the layout.
		if (ok != null && ok.length() > 0) okButton.setText(ok);
		if (cancel != null && cancel.length() > 0) cancelButton.setText(cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * All four setters are interchangeable; the one called last sets the listener.
	 */
	public void setClickListener(DeleteClickListener listener) {
		this.listener = listener;
	}

	public void setDeleteClickListener(DeleteClickListener listener) {
		this.listener = listener;
	}

	public void setDialogDeleteClickListener(DeleteClickListener listener) {
		this.listener = listener;
	}

	public void setOnDialogDeleteClickListener(DeleteClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.dialog_DeleteClickListenerBtnOnClickListener(v.getId());
		} else {
			// Without a listener, either button only closes the dialog.
			dismiss();
		}
	}
}
