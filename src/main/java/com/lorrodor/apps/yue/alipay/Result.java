package com.lorrodor.apps.yue.alipay;

/**
 * The Alipay result string "resultStatus={9000};memo={...};result={...}" taken apart.
 * A part that is missing reads as "".
 */
public class Result {

	private final String resultStatus;
	private final String memo;

	public Result(String raw) {
		resultStatus = getValue(raw, "resultStatus");
		memo = getValue(raw, "memo");
	}

	private static String getValue(String raw, String key) {
		String prefix = key + "={";
		int start = raw.indexOf(prefix);
		if (start < 0) return "";
		start += prefix.length();
		int end = raw.indexOf("}", start);
		return end < start ? "" : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}
