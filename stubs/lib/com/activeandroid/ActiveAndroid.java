// Replacement for ActiveAndroid (not served): opens the app's SQLite database, lazily on first use, and runs transactions.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
	private static Context sContext;
	private static SQLiteOpenHelper sHelper;
	static final Set<String> sCreatedTables = new HashSet<String>();

	private ActiveAndroid() {
	}

	public static synchronized void initialize(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sHelper != null && sContext == app) {
			return;
		}
		if (sHelper != null) {
			sHelper.close();
		}
		sContext = app;
		sCreatedTables.clear();
		// The file name and version are fixed here, and onCreate makes no tables because
		// TableInfo.db() creates each table on first use; ActiveAndroid instead reads AA_DB_NAME
		// and AA_DB_VERSION from the manifest meta-data.
		sHelper = new SQLiteOpenHelper(app, "Application.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** Opens the database of the running application (initializing on first use or when the application changed). */
	public static synchronized SQLiteDatabase getDatabase() {
		Context app = currentApplication();
		if (sHelper == null || (app != null && app != sContext)) {
			if (app == null) {
				throw new IllegalStateException("ActiveAndroid: no application context");
			}
			initialize(app);
		}
		return sHelper.getWritableDatabase();
	}

	public static void beginTransaction() {
		getDatabase().beginTransaction();
	}

	public static void setTransactionSuccessful() {
		getDatabase().setTransactionSuccessful();
	}

	public static void endTransaction() {
		getDatabase().endTransaction();
	}

	private static Context currentApplication() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}
}
