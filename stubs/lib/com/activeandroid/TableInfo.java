// Replacement for ActiveAndroid's TableInfo (not served): reads a Model class's @Table/@Column, creates its table and converts values.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TableInfo {
	public static final String ID = "Id";
	private static final Map<Class<?>, TableInfo> sInfos = new HashMap<Class<?>, TableInfo>();

	private final Class<? extends Model> mType;
	private final String mName;
	private final Map<String, Field> mColumns = new LinkedHashMap<String, Field>();

	private TableInfo(Class<? extends Model> type) {
		mType = type;
		Table table = type.getAnnotation(Table.class);
		mName = table != null ? table.name() : type.getSimpleName();
		for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Column column = f.getAnnotation(Column.class);
				if (column != null) {
					f.setAccessible(true);
					mColumns.put(column.name().length() > 0 ? column.name() : f.getName(), f);
				}
			}
		}
	}

	public static synchronized TableInfo get(Class<? extends Model> type) {
		TableInfo info = sInfos.get(type);
		if (info == null) {
			info = new TableInfo(type);
			sInfos.put(type, info);
		}
		return info;
	}

	public String getTableName() {
		return mName;
	}

	/** The database, with this table created if it does not exist yet. */
	public SQLiteDatabase db() {
		SQLiteDatabase db = ActiveAndroid.getDatabase();
		synchronized (ActiveAndroid.sCreatedTables) {
			if (!ActiveAndroid.sCreatedTables.contains(mName)) {
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mName)
						.append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
				for (Map.Entry<String, Field> e : mColumns.entrySet()) {
					sql.append(", ").append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
					Column column = e.getValue().getAnnotation(Column.class);
					if (column.unique()) {
						sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
					}
				}
				db.execSQL(sql.append(')').toString());
				ActiveAndroid.sCreatedTables.add(mName);
			}
		}
		return db;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class || t == char.class || t == Character.class) {
			return "TEXT";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		// Enum fields also fall through to INTEGER in this stub, though toSql stores them as their
		// names, whereas ActiveAndroid declares enum columns as TEXT.
		return "INTEGER";
	}

	/** A value as SQLite stores it: models by their row id, booleans as 1/0. */
	public static Object toSql(Object value) {
		if (value instanceof Model) {
			return ((Model) value).getId();
		}
		if (value instanceof Boolean) {
			return (Boolean) value ? 1L : 0L;
		}
		if (value instanceof Character || value instanceof Enum) {
			return value.toString();
		}
		return value;
	}

	ContentValues values(Model model) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Map.Entry<String, Field> e : mColumns.entrySet()) {
			Object v = toSql(e.getValue().get(model));
			if (v == null) {
				values.putNull(e.getKey());
			} else if (v instanceof Double || v instanceof Float) {
				values.put(e.getKey(), ((Number) v).doubleValue());
			} else if (v instanceof Number) {
				values.put(e.getKey(), ((Number) v).longValue());
			} else {
				values.put(e.getKey(), v.toString());
			}
		}
		return values;
	}

	/** Builds a model from the cursor's current row; referenced models are loaded eagerly. */
	@SuppressWarnings("unchecked")
	public <T extends Model> T load(Cursor cursor) {
		try {
			Model model = mType.getDeclaredConstructor().newInstance();
			model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
			for (Map.Entry<String, Field> e : mColumns.entrySet()) {
				int i = cursor.getColumnIndex(e.getKey());
				Field f = e.getValue();
				Class<?> t = f.getType();
				if (i < 0 || cursor.isNull(i)) {
					if (!t.isPrimitive()) {
						f.set(model, null);
					}
					continue;
				}
				Object v;
				if (t == String.class) {
					v = cursor.getString(i);
				} else if (t == long.class || t == Long.class) {
					v = cursor.getLong(i);
				} else if (t == int.class || t == Integer.class) {
					v = cursor.getInt(i);
				} else if (t == boolean.class || t == Boolean.class) {
					v = cursor.getInt(i) != 0;
				} else if (t == double.class || t == Double.class) {
					v = cursor.getDouble(i);
				} else if (t == float.class || t == Float.class) {
					v = cursor.getFloat(i);
				} else if (t == short.class || t == Short.class) {
					v = cursor.getShort(i);
				} else if (Model.class.isAssignableFrom(t)) {
					// This makes a fresh instance for each referenced row, while ActiveAndroid
					// first looks the row up in its entity cache.
					v = new Select().from((Class<? extends Model>) t).where(ID + "=?", cursor.getLong(i)).executeSingle();
				} else {
					// Fields of other types, enums among them, keep their constructor value here,
					// while ActiveAndroid reads enums back with Enum.valueOf.
					continue;
				}
				f.set(model, v);
			}
			return (T) model;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
