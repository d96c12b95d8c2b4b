package com.lorrodor.apps.yue.data;

import android.content.Context;
import android.widget.ProgressBar;

import java.util.Map;

/** GET request whose reply may be a JSON or an HTML page (HttpUtil.httpGet); delivered to the listener. */
public class Connection_Html extends Connection {

	public Connection_Html(Map<String, String> arguments, String url, OnDataLoaded_HtmlListener listener, Context context, ProgressBar progressBar) {
		super(arguments, url, listener::onDataLoaded_Html, context, progressBar);
	}

	public interface OnDataLoaded_HtmlListener {
		void onDataLoaded_Html(String result, Map<String, String> arguments);
	}
}
