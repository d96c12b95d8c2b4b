/*
 * Sends login requests on a background task using HttpUtil's cookie-keeping GET. It returns the
 * raw reply, together with the parameters sent, to a listener. Both kinds of login build a
 * parameter map and go through the one private request method, and the loginWith methods are plain
 * aliases. The optional progress bar is shown before each request and hidden after it.
 */
package com.lorrodor.apps.yue.data;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

/** Login requests; a successful login stores the session cookie (HttpUtil.httpGetWithCookies). */
public class HttpRequestList_Login {
	private final Context context;
	private final HttpResult_LoginListener listener;
	private final ProgressBar progressBar;

	public HttpRequestList_Login(Context context, HttpResult_LoginListener listener, ProgressBar progressBar) {
		this.context = context;
		this.listener = listener;
		this.progressBar = progressBar;
	}

	/** Login with account id, phone number or e-mail and password. */
	public void login(String userAccount, String userPassword, String deviceToken) {
		// A fresh map for each call, because the task keeps it and returns it to the listener.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userAccount", userAccount);
		map.put("userPassword", userPassword);
		map.put("deviceToken", deviceToken);
		request("/ngoappserver/ngoapp/login.do", map);
	}

	public void loginWithPassword(String userAccount, String userPassword, String deviceToken) {
		login(userAccount, userPassword, deviceToken);
	}

	/** Login through Weibo ("0") or QQ ("1"); the server creates the user on first use. */
	public void thirdPartyLogin(String uid, String nickName, String avatarUrl, String gender, String description,
								String deviceToken, String loginWay) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("nickName", nickName);
		map.put("avatarUrl", avatarUrl);
		map.put("gender", gender);
		map.put("description", description);
		map.put("deviceToken", deviceToken);
		map.put("loginWay", loginWay);
		request("/ngoappserver/ngoapp/thirdPartyLogin.do", map);
	}

	public void loginWithThirdParty(String uid, String nickName, String avatarUrl, String gender, String description,
									String deviceToken, String loginWay) {
		thirdPartyLogin(uid, nickName, avatarUrl, gender, description, deviceToken, loginWay);
	}

	/**
	 * Each call starts its own AsyncTask, so calls made back to back run as separate requests.
	 * Path and map are final so the anonymous task can capture them.
	 */
	private void request(final String path, final Map<String, String> map) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected String doInBackground(Void... params) {
				return HttpUtil.httpGetWithCookies(Config.server() + path, map, context);
			}

			@Override
			protected void onPostExecute(String result) {
				if (progressBar != null) progressBar.setVisibility(View.GONE);
				// The listener's second parameter is named headers, but it receives the request
				// parameters that were sent.
				listener.onLoginResult(result, map);
			}
		}.execute();
	}

	public interface HttpResult_LoginListener {
		void onLoginResult(String result, Map<String, String> headers);
	}
}
