/*
 * Static helpers that show a toast of the given text, passing the context and text straight to
 * Toast.makeText. All variants lead into show, which uses the short duration, except showWarning
 * and a, which use the long one.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.content.Context;
import android.widget.Toast;

/** Short toasts; the named variants are the callers' names for the same toast. */
public class MyToast {

	public static void show(Context context, String text) {
		// Every show-named variant other than showWarning ends here.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Warning for a field left unfilled. */
	public static void a(Context context, String text) {
		// Goes through showWarning, so unlike b this toast uses the long duration.
		showWarning(context, text);
	}

	/** Success after a submit. */
	public static void b(Context context, String text) {
		showSuccess(context, text);
	}

	public static void showError(Context context, String text) {
		show(context, text);
	}

	public static void showFailure(Context context, String text) {
		show(context, text);
	}

	public static void showHint(Context context, String text) {
		show(context, text);
	}

	public static void showInfo(Context context, String text) {
		show(context, text);
	}

	public static void showMessage(Context context, String text) {
		show(context, text);
	}

	public static void showSuccess(Context context, String text) {
		show(context, text);
	}

	public static void showSuccessToast(Context context, String text) {
		show(context, text);
	}

	public static void showText(Context context, String text) {
		show(context, text);
	}

	public static void showTip(Context context, String text) {
		show(context, text);
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}

	public static void showWarning(Context context, String text) {
		// The only place in this class that uses LENGTH_LONG.
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
