package com.lorrodor.apps.yue.util;

import android.text.Html;

/** Reduces an HTML text to plain text: tags dropped, entities decoded, line breaks kept. */
public class ReduceHtml2Text {

	public static String toPlainText(String html) {
		if (html == null) return "";
		String text = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "");
		return Html.fromHtml(text).toString().trim();
	}
}
