// Stand-in for the iFlytek android framework's DbHelper (no registry serves it): stores @Entity classes in SQLite.
package com.iflytek.android.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the fields marked @Column are stored, as text. In a where clause ":field" names the column of
 * that field, e.g. ":userId=?"; the values are bound as parameters.
 */
public class DbHelper {

    private Context context;
    private SQLiteDatabase db;

    public DbHelper(Context context) {
        this.context = context;
    }

    public void init(String dbName, int version) {
        db = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public void checkOrCreateTable(Class<?> clazz) {
        StringBuilder sql = new StringBuilder("create table if not exists " + table(clazz) + " (");
        List<Field> fields = columns(clazz);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            sql.append(i == 0 ? "" : ", ").append(field.getName()).append(" text");
            if (field.getAnnotation(Column.class).pk()) {
                sql.append(" primary key");
            }
        }
        db.execSQL(sql.append(")").toString());
    }

    public long save(Object entity) {
        return db.insert(table(entity.getClass()), null, values(entity));
    }

    public int update(Object entity) {
        for (Field field : columns(entity.getClass())) {
            if (field.getAnnotation(Column.class).pk()) {
                return db.update(table(entity.getClass()), values(entity), field.getName() + "=?",
                        new String[]{String.valueOf(get(field, entity))});
            }
        }
        return 0;
    }

    public <T> T queryFrist(Class<T> clazz, String where, Object... selectionArgs) {
        List<T> list = queryList(clazz, where, selectionArgs);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> queryList(Class<T> clazz, String where, Object... selectionArgs) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery("select * from " + table(clazz) + clause(where), args(selectionArgs));
        try {
            while (cursor.moveToNext()) {
                T entity = clazz.newInstance();
                for (Field field : columns(clazz)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        field.set(entity, cursor.getString(index));
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public long queryCount(Class<?> clazz, String where, Object... selectionArgs) {
        Cursor cursor = db.rawQuery("select count(*) from " + table(clazz) + clause(where), args(selectionArgs));
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private static String clause(String where) {
        return where == null || where.trim().length() == 0 ? "" : " where " + where.replaceAll(":(\\w+)", "$1");
    }

    private static String[] args(Object[] selectionArgs) {
        String[] args = new String[selectionArgs == null ? 0 : selectionArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(selectionArgs[i]);
        }
        return args;
    }

    private static String table(Class<?> clazz) {
        Entity entity = clazz.getAnnotation(Entity.class);
        return entity != null ? entity.table() : clazz.getSimpleName();
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            if (field.getAnnotation(Column.class) != null) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            Object value = get(field, entity);
            values.put(field.getName(), value == null ? null : value.toString());
        }
        return values;
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
