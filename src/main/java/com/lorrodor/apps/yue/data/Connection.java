/*
 * Runs one GET on a background thread and gives the reply to a listener on the main thread. An
 * optional progress bar is shown while it runs. AsyncTask calls onPreExecute, then doInBackground,
 * then onPostExecute, so the bar is always shown before the request and hidden before the listener
 * runs.
 */
package com.lorrodor.apps.yue.data;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.util.Map;

/** GET request off the main thread (HttpUtil.httpGet); the reply goes to the listener with the request's arguments. */
public class Connection extends AsyncTask<Void, Void, String> {
	private final Map<String, String> arguments;
	private final String url;
	private final OnDataLoadedListener listener;
	private final Context context;
	private final ProgressBar progressBar;

	public Connection(Map<String, String> arguments, String url, OnDataLoadedListener listener, Context context, ProgressBar progressBar) {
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
		// The same arguments map goes back with the reply, so one listener can tell apart the
		// replies of several requests. The result is passed on exactly as HttpUtil returned it,
		// with no check.
		listener.onDataLoaded(result, arguments);
	}

	public interface OnDataLoadedListener {
		void onDataLoaded(String result, Map<String, String> arguments);
	}
}
