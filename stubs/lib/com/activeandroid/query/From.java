// Replacement for ActiveAndroid's query.From (not served): the WHERE part of a Select or Delete, run on SQLite; values go as parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class From {
	private final TableInfo mTable;
	private final boolean mDelete;
	private final StringBuilder mWhere = new StringBuilder();
	private final List<Object> mArguments = new ArrayList<Object>();

	From(Class<? extends Model> table, boolean delete) {
		mTable = TableInfo.get(table);
		mDelete = delete;
	}

	public From where(String clause, Object... args) {
		mWhere.append(mWhere.length() > 0 ? " AND (" : "(").append(clause).append(')');
		Collections.addAll(mArguments, args);
		return this;
	}

	private String whereSql() {
		return mWhere.length() > 0 ? " WHERE " + mWhere : "";
	}

	public <T extends Model> List<T> execute() {
		return run("");
	}

	public <T extends Model> T executeSingle() {
		List<T> rows = run(" LIMIT 1");
		return rows == null || rows.isEmpty() ? null : rows.get(0);
	}

	private <T extends Model> List<T> run(String limit) {
		SQLiteDatabase db = mTable.db();
		if (mDelete) {
			Object[] args = new Object[mArguments.size()];
			for (int i = 0; i < args.length; i++) {
				args[i] = TableInfo.toSql(mArguments.get(i));
			}
			// Runs the delete only; ActiveAndroid also notifies the content resolver.
			db.execSQL("DELETE FROM " + mTable.getTableName() + whereSql(), args);
			return null;
		}
		String[] args = new String[mArguments.size()];
		for (int i = 0; i < args.length; i++) {
			Object v = TableInfo.toSql(mArguments.get(i));
			args[i] = v == null ? null : v.toString();
		}
		List<T> rows = new ArrayList<T>();
		Cursor cursor = db.rawQuery("SELECT * FROM " + mTable.getTableName() + whereSql() + limit, args);
		try {
			while (cursor.moveToNext()) {
				// A new object per row, where ActiveAndroid reuses its cached instance for an id
				// already loaded.
				rows.add(mTable.<T>load(cursor));
			}
		} finally {
			cursor.close();
		}
		return rows;
	}
}
