package com.lorrodor.apps.yue.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.io.File;

/** Like SQLiteOpenHelper, but the database file lives in a folder of the app's storage card space. */
public abstract class ToSDCardSQLiteOpenHelper {
	private final Context context;
	private final String folder;
	private final String name;
	private final CursorFactory factory;
	private final int version;

	public ToSDCardSQLiteOpenHelper(Context context, String folder, String name, CursorFactory factory, int version) {
		this.context = context;
		this.folder = folder;
		this.name = name;
		this.factory = factory;
		this.version = version;
	}

	/** Opens (creating if needed) the database, then creates or upgrades it to this helper's version. */
	public synchronized SQLiteDatabase getWritableDatabase() {
		File dir = new File(context.getExternalFilesDir(null), folder);
		dir.mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, name).getPath(), factory);
		int current = db.getVersion();
		if (current != version) {
			db.beginTransaction();
			try {
				if (current == 0) {
					onCreate(db);
				} else {
					onUpgrade(db, current, version);
				}
				db.setVersion(version);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		return db;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
