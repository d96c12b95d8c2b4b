package com.lorrodor.apps.yue.viewhelper.mywidget;

/** Told which button of a confirm dialog was clicked (its view id). */
public interface DeleteClickListener {
	void dialog_DeleteClickListenerBtnOnClickListener(int id);
}
