// Replacement for xUtils 2's HttpUtils (not served): sends a request with a multipart/form-data body on a background thread, callbacks on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each send starts its own thread, uses HttpURLConnection and returns nothing, whereas the library
 * runs requests as tasks on its own executor through Apache HttpClient and returns an HttpHandler
 * that can cancel them.
 */
public class HttpUtils {
	private static final int TIMEOUT = 15 * 1000;

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final int[] status = new int[1];
					@SuppressWarnings("unchecked")
					final T body = (T) request(method, url, params, callBack, main, status);
					main.post(new Runnable() {
						@Override
						public void run() {
							if (status[0] < 300) {
								callBack.onSuccess(new ResponseInfo<T>(body));
							} else {
								String msg = status[0] + " " + body;
								callBack.onFailure(new HttpException(msg), msg);
							}
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), e.getMessage());
						}
					});
				}
			}
		}, "HttpUtils").start();
	}

	private static String request(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<?> callBack, Handler main, int[] status) throws IOException {
		StringBuilder target = new StringBuilder(url);
		if (params != null) {
			for (Map.Entry<String, String> p : params.getQueryStringParams().entrySet()) {
				target.append(target.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(p.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(target.toString()).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			if (params != null && !params.getBodyFiles().isEmpty()) {
				String boundary = "----xutils" + System.currentTimeMillis();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				Map<String, byte[]> heads = new LinkedHashMap<String, byte[]>();
				byte[] end = ("--" + boundary + "--\r\n").getBytes("UTF-8");
				long total = 0, length = end.length;
				for (Map.Entry<String, File> part : params.getBodyFiles().entrySet()) {
					File f = part.getValue();
					String type = URLConnection.guessContentTypeFromName(f.getName());
					byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
							+ "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: "
							+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8");
					heads.put(part.getKey(), head);
					total += f.length();
					length += head.length + f.length() + 2;
				}
				conn.setFixedLengthStreamingMode(length);
				long current = 0;
				OutputStream out = conn.getOutputStream();
				byte[] buf = new byte[8192];
				for (Map.Entry<String, File> part : params.getBodyFiles().entrySet()) {
					out.write(heads.get(part.getKey()));
					InputStream in = new FileInputStream(part.getValue());
					try {
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
							current += n;
						}
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
					final long t = total, c = current;
					// Progress is reported once after each whole file part; the library reports
					// upload progress repeatedly at the callback's rate.
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onLoading(t, c, true);
						}
					});
				}
				out.write(end);
				out.close();
			}
			status[0] = conn.getResponseCode();
			InputStream in = status[0] < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
				in.close();
			}
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
