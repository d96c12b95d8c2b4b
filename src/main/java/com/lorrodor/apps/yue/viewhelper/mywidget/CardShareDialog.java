package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.content.Context;

/** The QR name card under the name the personal card screen uses. */
public class CardShareDialog extends Dialog_Qrcard {

	public CardShareDialog(Context context, int theme, String name, String info, String avatarUrl,
			String userId) {
		super(context, theme, name, info, avatarUrl, userId);
	}
}
