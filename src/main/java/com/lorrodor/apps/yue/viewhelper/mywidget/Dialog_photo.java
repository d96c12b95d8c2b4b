/*
 * Shows a titled menu of up to three options from one layout and reports which option was clicked.
 * The constructor fills the three rows in order from the labels and sends every row and Cancel to
 * the same onClick, which maps a view id back to its place in OPTIONS.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;

/**
 * A title and up to three choices (an empty label hides its row). The listener gets the number
 * of the choice clicked: 1, 2 or 3. Cancel only closes the dialog.
 */
public class Dialog_photo extends Dialog implements View.OnClickListener {

	public interface Dialog_photoClickListener {
		void dialog_photoBtnOnClickListener(int id);
	}

	/**
	 * The position in this array sets the number reported, so index 0 gives 1.
	 */
	private static final int[] OPTIONS = { R.id.w_option1, R.id.w_option2, R.id.w_option3 };
	private Dialog_photoClickListener listener;

	public Dialog_photo(Context context, int theme, String title, String first, String second) {
		// An empty third label hides the third row, leaving two choices.
		this(context, theme, title, first, second, "");
	}

	Dialog_photo(Context context, int theme, String title, String first, String second, String third) {
		super(context, theme);
		setContentView(R.layout.dialog_w_choice);
		((TextView) findViewById(R.id.w_title)).setText(title);
		String[] labels = { first, second, third };
		for (int i = 0; i < OPTIONS.length; i++) {
			TextView option = (TextView) findViewById(OPTIONS[i]);
			option.setText(labels[i]);
			option.setVisibility(labels[i] == null || labels[i].length() == 0 ? View.GONE : View.VISIBLE);
			option.setOnClickListener(this);
		}
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	public void setPhotoClickListener(Dialog_photoClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < OPTIONS.length; i++) {
			if (v.getId() == OPTIONS[i] && listener != null) {
				// The dialog stays open here, so closing it is up to the listener.
				listener.dialog_photoBtnOnClickListener(i + 1);
				return;
			}
		}
		// Reached for Cancel, and also for any option when no listener is set.
		dismiss();
	}
}
