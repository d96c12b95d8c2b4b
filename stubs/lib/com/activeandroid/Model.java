// Replacement for ActiveAndroid's Model (not served): a row of the class's @Table, saved by insert or update.
package com.activeandroid;

import com.activeandroid.query.Select;

import java.util.List;

public abstract class Model {
	private Long mId;

	public Model() {
	}

	public final Long getId() {
		return mId;
	}

	final void setId(Long id) {
		mId = id;
	}

	/**
	 * Only writes the row; ActiveAndroid's save also notifies the content resolver of the change.
	 */
	public final Long save() {
		TableInfo info = TableInfo.get(getClass());
		try {
			if (mId == null) {
				mId = info.db().insert(info.getTableName(), null, info.values(this));
			} else {
				info.db().update(info.getTableName(), info.values(this), TableInfo.ID + "=?", new String[] { mId.toString() });
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return mId;
	}

	protected <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
		return new Select().from(type).where(TableInfo.get(type).getTableName() + "." + foreignKey + "=?", getId()).execute();
	}
}
