// Replacement for ActiveAndroid's query.Update (not served): UPDATE a Model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {
	private final Class<? extends Model> mTable;

	public Update(Class<? extends Model> table) {
		mTable = table;
	}

	public Set set(String set, Object... args) {
		return new Set(mTable, set, args);
	}
}
