// Replacement for ActiveAndroid's query.Set (not served): the SET and WHERE parts of an Update; SQL fragments pass through, values go as parameters.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Set {
	private final TableInfo mTable;
	private final String mSet;
	private final List<Object> mSetArguments = new ArrayList<Object>();
	private final StringBuilder mWhere = new StringBuilder();
	private final List<Object> mWhereArguments = new ArrayList<Object>();

	Set(Class<? extends Model> table, String set, Object... args) {
		mTable = TableInfo.get(table);
		mSet = set;
		Collections.addAll(mSetArguments, args);
	}

	public Set where(String clause, Object... args) {
		// Each call ANDs its parenthesised clause onto the earlier ones and appends its arguments;
		// ActiveAndroid's where instead replaces the earlier clause and arguments.
		mWhere.append(mWhere.length() > 0 ? " AND (" : "(").append(clause).append(')');
		Collections.addAll(mWhereArguments, args);
		return this;
	}

	public void execute() {
		List<Object> all = new ArrayList<Object>(mSetArguments);
		all.addAll(mWhereArguments);
		Object[] args = new Object[all.size()];
		for (int i = 0; i < args.length; i++) {
			args[i] = TableInfo.toSql(all.get(i));
		}
		mTable.db().execSQL("UPDATE " + mTable.getTableName() + " SET " + mSet
				+ (mWhere.length() > 0 ? " WHERE " + mWhere : ""), args);
	}
}
