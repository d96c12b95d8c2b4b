package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.content.Context;

/** Choose one of up to three roles of an event; the listener gets 1, 2 or 3. */
public class Dialog_chang_down_id extends Dialog_photo {

	public interface Dialog_photoClickListener extends Dialog_photo.Dialog_photoClickListener {
	}

	public Dialog_chang_down_id(Context context, int theme, String title, String first,
			String second, String third) {
		super(context, theme, title, first, second, third);
	}
}
