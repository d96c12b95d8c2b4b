// Replacement for xUtils 2's RequestParams (not served): query-string parameters and multipart body files of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> queryStringParams = new LinkedHashMap<String, String>();
	private final Map<String, File> bodyFiles = new LinkedHashMap<String, File>();

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.put(name, value);
	}

	public void addBodyParameter(String key, File file) {
		bodyFiles.put(key, file);
	}

	public Map<String, String> getQueryStringParams() {
		return queryStringParams;
	}

	public Map<String, File> getBodyFiles() {
		return bodyFiles;
	}
}
