package com.lorrodor.apps.yue.util;

import android.graphics.Bitmap;

/** Shared flags, broadcast actions and small text, colour and file-name helpers. */
public class Utils {

	/** Sent by Download_service when it is done; the package page reloads on it. */
	public static final String completeAction = "com.lorrodor.apps.yue.action.DOWNLOAD_COMPLETE";
	public static final String updateAction = completeAction;

	/** Set at launch once the tables are ready (see NGO_Launch); the card list asks the server only then. */
	public static boolean isReady;
	/** Set by the login path or screen that ran last (1-6); only written. */
	public static int type;
	/** Position in the package list being browsed. */
	public static int status;

	/** Turns \\uXXXX escapes (emoji sent escaped) back into characters. */
	public static String decodeUnicode(String text) {
		if (text == null) return null;
		StringBuilder out = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '\\' && i + 6 <= text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2)) {
				out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
				i += 6;
			} else {
				out.append(c);
				i++;
			}
		}
		return out.toString();
	}

	private static boolean isHex(String text, int from) {
		for (int i = from; i < from + 4; i++) {
			if (Character.digit(text.charAt(i), 16) < 0) return false;
		}
		return true;
	}

	public static String formatMessage(String message) {
		return decodeUnicode(message);
	}

	public static String formatText(String text) {
		return decodeUnicode(text);
	}

	/** Where value lies between start and end: 0 at start, 1 at end (not clamped). */
	public static float fraction(int value, int start, int end) {
		return (float) (value - start) / (end - start);
	}

	/** The colour with its alpha set to alpha (0..1). */
	public static int withAlpha(int color, float alpha) {
		return (color & 0x00FFFFFF) | (Math.round(alpha * 255) << 24);
	}

	/** The last path segment of path. */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** The text after the last dot of the file name, "" when there is none. */
	public static String getFileExtension(String path) {
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	public static boolean isValidPhoto(Bitmap bitmap) {
		return bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
	}
}
