package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.content.Context;

/** The confirm dialog under the name some screens use. */
public class DeleteDialog extends Dialog_Delete {

	public DeleteDialog(Context context, int theme, String title, String ok, String cancel) {
		super(context, theme, title, ok, cancel);
	}
}
