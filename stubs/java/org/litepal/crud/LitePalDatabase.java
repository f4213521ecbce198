/**
 * Part of the stand-in for LitePal (LitePal is not served from Maven): the app's SQLite database
 * file "driverclient.db". It reads no litepal.xml: a model's table is made on first use, named
 * after the class's simple name in lower case, with an "id INTEGER PRIMARY KEY AUTOINCREMENT"
 * column and one column per non-static, non-transient field of type String, int, long or boolean
 * (boxed too; booleans as 0/1) declared in the model and its superclasses below DataSupport.
 * Fields of other types are not stored. A table made earlier is not altered when fields change.
 */
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class LitePalDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "driverclient.db";

    private static LitePalDatabase instance;
    private static final Set<String> madeTables = new HashSet<>();

    private LitePalDatabase() {
        super(LitePalApplication.getContext(), DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The writable database, with the model's table made if it is not there yet.
     */
    static synchronized SQLiteDatabase open(Class<?> modelClass) {
        if (instance == null) {
            instance = new LitePalDatabase();
        }
        SQLiteDatabase db = instance.getWritableDatabase();
        String table = tableName(modelClass);
        if (!madeTables.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(field.getName())
                        .append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
            sql.append(")");
            db.execSQL(sql.toString());
            madeTables.add(table);
        }
        return db;
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    /**
     * The stored fields, made accessible.
     */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || !isStored(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isStored(Class<?> type) {
        return type == String.class
                || type == int.class || type == Integer.class
                || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class;
    }
}
