/*
 * Same flow as Connection, but the query is a list of maps, so a key can appear more than once. It
 * is a separate AsyncTask rather than a subclass because the argument type differs. The progress
 * bar, if there is one, is shown before the request and hidden after it. The listener then gets
 * the reply together with the same list.
 */
package com.lorrodor.apps.yue.data;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.util.List;
import java.util.Map;

/** GET request whose arguments may repeat a key (HttpUtil.httpGetList); delivered to the listener. */
public class Connection_List extends AsyncTask<Void, Void, String> {
	private final List<Map<String, String>> arguments;
	private final String url;
	private final OnDataLoaded_ListListener listener;
	private final Context context;
	private final ProgressBar progressBar;

	public Connection_List(List<Map<String, String>> arguments, String url, OnDataLoaded_ListListener listener, Context context, ProgressBar progressBar) {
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
		return HttpUtil.httpGetList(url, arguments, context);
	}

	@Override
	protected void onPostExecute(String result) {
		if (progressBar != null) progressBar.setVisibility(View.GONE);
		// Runs on the main thread after the bar is hidden, so the listener may update views.
		listener.onDataLoaded_List(result, arguments);
	}

	public interface OnDataLoaded_ListListener {
		void onDataLoaded_List(String result, List<Map<String, String>> arguments);
	}
}
