package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;

/** Details dialog; its one caller only keeps a field of this type. */
public class Dialog_Detail extends Dialog {

	public Dialog_Detail(Context context, int theme) {
		super(context, theme);
	}
}
