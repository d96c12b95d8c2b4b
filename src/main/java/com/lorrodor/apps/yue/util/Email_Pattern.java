/*
 * Static format checks that match a whole string against patterns compiled once. isEmail just
 * delegates to isValidEmail.
 */
package com.lorrodor.apps.yue.util;

import java.util.regex.Pattern;

/** Format checks for e-mail addresses and passwords. */
public class Email_Pattern {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	// 只能为0-9和英文字母的6位以上的密码
	private static final Pattern PASSWORD = Pattern.compile("^[0-9A-Za-z]{6,}$");

	public static boolean isEmail(String email) {
		return isValidEmail(email);
	}

	public static boolean isValidEmail(String email) {
		return EMAIL.matcher(email).matches();
	}

	public static boolean isValidPassword(String password) {
		return PASSWORD.matcher(password).matches();
	}
}
