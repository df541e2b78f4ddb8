// Stand-in for the afinal library's FinalDb (net.tsz.afinal), which no registry serves: a small
// object store on SQLite. Each model class is a table (named by @Table, or by its class name),
// its int field "id" the key; String, number, boolean (0/1) and Date (milliseconds) fields are
// columns. The table is made on first use.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Table;

public class FinalDb {

	public SQLiteDatabase db;

	private final Set<Class<?>> checked = new HashSet<Class<?>>();

	public static FinalDb create(Context context, String dir, String name) {
		FinalDb finalDb = new FinalDb();
		finalDb.db = SQLiteDatabase.openOrCreateDatabase(new File(dir, name), null);
		return finalDb;
	}

	/** One row of a raw query, read by column name. */
	public static class DbModel {
		private final HashMap<String, String> values = new HashMap<String, String>();

		public String getString(String column) {
			return values.get(column);
		}

		public int getInt(String column) {
			String value = values.get(column);
			return value == null ? 0 : Integer.parseInt(value);
		}
	}

	public void save(Object entity) {
		checkTable(entity.getClass());
		long rowId = db.insert(tableName(entity.getClass()), null, toValues(entity));
		try {
			// Unlike afinal, whose save leaves the entity's id untouched and whose saveBindId
			// fills it in, this stub always writes the inserted row id into the public int field
			// id. It throws when the class has no such field.
			entity.getClass().getField("id").setInt(entity, (int) rowId);
		} catch (Exception e) {
			throw new IllegalStateException("no int field id in " + entity.getClass(), e);
		}
	}

	public void update(Object entity) {
		checkTable(entity.getClass());
		try {
			int id = entity.getClass().getField("id").getInt(entity);
			db.update(tableName(entity.getClass()), toValues(entity), "id=?", new String[] { String.valueOf(id) });
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null, null);
	}

	public <T> List<T> findAll(Class<T> clazz, String where) {
		return findAllByWhere(clazz, where, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return findAllByWhere(clazz, where, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
		checkTable(clazz);
		ArrayList<T> list = new ArrayList<T>();
		Cursor cursor = db.query(tableName(clazz), null, where, null, null, null, orderBy);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field field : columns(clazz)) {
					setField(entity, field, cursor, cursor.getColumnIndex(field.getName()));
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The first row of the query, or null when it gives none. */
	public DbModel findDbModelBySQL(String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			DbModel model = new DbModel();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				model.values.put(cursor.getColumnName(i), cursor.isNull(i) ? null : cursor.getString(i));
			}
			return model;
		} finally {
			cursor.close();
		}
	}

	private static String tableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		return table != null ? table.name() : clazz.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> clazz) {
		ArrayList<Field> fields = new ArrayList<Field>();
		// Only public non-static fields become columns here, because getFields is used. Afinal
		// instead maps the class's declared fields, including private ones, through their getters
		// and setters.
		for (Field field : clazz.getFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				fields.add(field);
			}
		}
		return fields;
	}

	private void checkTable(Class<?> clazz) {
		if (checked.contains(clazz)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(clazz)
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(clazz)) {
			if (!field.getName().equals("id")) {
				sql.append(", ").append(field.getName());
			}
		}
		db.execSQL(sql.append(")").toString());
		checked.add(clazz);
	}

	private static ContentValues toValues(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(entity.getClass())) {
				Object value = field.get(entity);
				String name = field.getName();
				if (name.equals("id") || value == null) {
					continue;
				}
				if (value instanceof Date) {
					values.put(name, ((Date) value).getTime());
				} else if (value instanceof Boolean) {
					values.put(name, ((Boolean) value) ? 1 : 0);
				} else if (value instanceof Number) {
					values.put(name, ((Number) value).longValue());
				} else {
					values.put(name, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private static void setField(Object entity, Field field, Cursor cursor, int index)
			throws IllegalAccessException {
		if (index < 0 || cursor.isNull(index)) {
			return;
		}
		Class<?> type = field.getType();
		if (type == String.class) {
			field.set(entity, cursor.getString(index));
		} else if (type == int.class || type == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(entity, cursor.getInt(index) != 0);
		} else if (type == double.class || type == Double.class) {
			field.set(entity, cursor.getDouble(index));
		} else if (Date.class.isAssignableFrom(type)) {
			field.set(entity, new Date(cursor.getLong(index)));
		}
	}
}
