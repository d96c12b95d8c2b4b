/*
 * Shows an alert dialog with an icon, title and message, and one button with no listener, so
 * tapping it only closes the dialog.
 */
package com.lorrodor.apps.yue.alipay;

import android.app.Activity;
import android.app.AlertDialog;

/** Alipay helpers: the pay result dialog. */
public class BaseHelper {

	public static void showDialog(Activity context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
