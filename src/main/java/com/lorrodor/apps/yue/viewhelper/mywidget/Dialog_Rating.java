/*
 * Shows a star bar under an optional title. Confirm with a listener sends the rounded star count
 * as a string, together with the item id, and leaves the dialog open. Cancel, or confirm without a
 * listener, dismisses.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;

/** Star rating for an item; ok gives the listener the stars chosen and the item's id. */
public class Dialog_Rating extends Dialog implements View.OnClickListener {

	public interface Dialog_RatingClickListener {
		void onRatingConfirmed(String score, String itemId);
	}

	private Dialog_RatingClickListener listener;
	/**
	 * Passed back unchanged, so the listener knows which item was rated.
	 */
	private final String itemId;
	private final RatingBar ratingBar;

	public Dialog_Rating(Context context, int theme, String title, String itemId) {
		super(context, theme);
		this.itemId = itemId;
		setContentView(R.layout.dialog_w_rating);
		TextView titleView = (TextView) findViewById(R.id.w_title);
		titleView.setText(title);
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		ratingBar = (RatingBar) findViewById(R.id.w_rating);
		findViewById(R.id.dialog_confirm).setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	public void setClickListener(Dialog_RatingClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_confirm && listener != null) {
			// Math.round turns the float rating into a whole number, so 3.5 gives "4" and 0 gives
			// "0".
			listener.onRatingConfirmed(String.valueOf(Math.round(ratingBar.getRating())), itemId);
		} else {
			dismiss();
		}
	}
}
