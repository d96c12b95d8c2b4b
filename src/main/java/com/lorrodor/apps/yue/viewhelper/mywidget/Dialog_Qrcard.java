/*
 * Shows a user card with the name, the info line, an avatar fetched with Picasso when a URL is
 * given, and a QR code of the user id. It has no buttons or listener and closes on an outside
 * touch.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.viewhelper.qrcode.EncodingHandler;
import com.squareup.picasso.Picasso;

/** A user's card: avatar, name, company and post, and a QR code of the user's id. */
public class Dialog_Qrcard extends Dialog {

	public Dialog_Qrcard(Context context, int theme, String name, String info, String avatarUrl,
			String userId) {
		super(context, theme);
		setContentView(R.layout.dialog_w_card);
		setCanceledOnTouchOutside(true);
		((TextView) findViewById(R.id.w_title)).setText(name);
		((TextView) findViewById(R.id.w_message)).setText(info);
		if (avatarUrl != null && avatarUrl.length() > 0) {
			Picasso.with(context).load(avatarUrl).into((ImageView) findViewById(R.id.w_avatar));
		}
		// Converts 220 dp to pixels; a density of 2.0 gives 440 px and 1.5 gives 330 px.
		int size = Math.round(220 * context.getResources().getDisplayMetrics().density);
		try {
			((ImageView) findViewById(R.id.w_qr)).setImageBitmap(EncodingHandler.createQRCode(userId, size));
		} catch (WriterException e) {
			// If encoding fails the QR view is left empty and the rest of the card still shows.
			e.printStackTrace();
		}
	}
}
