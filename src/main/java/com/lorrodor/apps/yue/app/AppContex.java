package com.lorrodor.apps.yue.app;

import android.content.Context;

/** Holds the launch activity's context for app-wide use. */
public class AppContex {
	public static Context context;
}
