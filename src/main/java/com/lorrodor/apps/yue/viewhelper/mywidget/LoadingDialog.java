package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.content.Context;

/** The progress dialog under the name some screens use. */
public class LoadingDialog extends Dialog_Waitting {

	public LoadingDialog(Context context, int theme, String message) {
		super(context, theme, message);
	}
}
