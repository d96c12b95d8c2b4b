package com.lorrodor.apps.yue.data;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.util.Map;

/** GET request whose reply may be a JSON or an HTML page (HttpUtil.httpGet); delivered to the listener. */
public class Connection_Html extends AsyncTask<Void, Void, String> {
	private final Map<String, String> arguments;
	private final String url;
	private final OnDataLoaded_HtmlListener listener;
	private final Context context;
	private final ProgressBar progressBar;

	public Connection_Html(Map<String, String> arguments, String url, OnDataLoaded_HtmlListener listener, Context context, ProgressBar progressBar) {
		this.arguments = arguments;
		this.url = url;
		this.listener = listener;
		this.context = context;
		this.progressBar = progressBar;
	}

	@Override
	protected void onPreExecute() {
		if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtil.httpGet(url, arguments, context);
	}

	@Override
	protected void onPostExecute(String result) {
		if (progressBar != null) progressBar.setVisibility(View.GONE);
		listener.onDataLoaded_Html(result, arguments);
	}

	public interface OnDataLoaded_HtmlListener {
		void onDataLoaded_Html(String result, Map<String, String> arguments);
	}
}
