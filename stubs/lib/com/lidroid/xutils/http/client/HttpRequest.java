// Replacement for xUtils 2's HttpRequest (not served): only its HttpMethod names.
package com.lidroid.xutils.http.client;

public final class HttpRequest {
	private HttpRequest() {
	}

	public enum HttpMethod { GET, POST, PUT, DELETE }
}
