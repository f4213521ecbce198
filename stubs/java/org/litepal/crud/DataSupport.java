/**
 * Stand-in for LitePal's DataSupport (LitePal is not served from Maven): the base of a model
 * class, stored in the app's SQLite database as LitePalDatabase describes (one table per model
 * class, one column per simple field, plus an automatic id). The model needs a no-argument
 * constructor. Runs on the calling thread; database errors come out as runtime exceptions.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {

    /** The row id, 0 until the first save(). */
    private long baseObjId;

    /**
     * Inserts the object, or updates its row if it was saved or loaded before. True on success.
     */
    public boolean save() {
        Class<?> modelClass = getClass();
        SQLiteDatabase db = LitePalDatabase.open(modelClass);
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePalDatabase.columns(modelClass)) {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof String) {
                    values.put(field.getName(), (String) value);
                } else {
                    values.put(field.getName(), ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = LitePalDatabase.tableName(modelClass);
        if (baseObjId > 0) {
            return db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(table, null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /**
     * The rows with the given ids, or every row when no id is given; in id order.
     */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, null);
        }
        StringBuilder where = new StringBuilder("id IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            args[i] = String.valueOf(ids[i]);
        }
        where.append(")");
        return query(modelClass, where.toString(), args);
    }

    /**
     * where("name = ?", name): the SQL WHERE clause, then the values for its placeholders.
     */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static <T> List<T> query(Class<T> modelClass, String selection, String[] args) {
        SQLiteDatabase db = LitePalDatabase.open(modelClass);
        List<Field> fields = LitePalDatabase.columns(modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(LitePalDatabase.tableName(modelClass), null, selection, args, null, null, "id");
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : fields) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column < 0 || cursor.isNull(column)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(model, cursor.getString(column));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(model, cursor.getInt(column));
                    } else if (type == long.class || type == Long.class) {
                        field.set(model, cursor.getLong(column));
                    } else {
                        field.set(model, cursor.getInt(column) != 0);
                    }
                }
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
