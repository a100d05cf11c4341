/*
 * Stand-in for xUtils 2's DbUtils: keeps plain entities in SQLite, one table per class (the class
 * name with '.' turned to '_'), one column per field, the int field "id" as the auto-increment key
 * and booleans as 0/1. One instance per database file.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final HashMap<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context) {
        return create(context.getDatabasePath("xUtils.db"), 1, null);
    }

    public static DbUtils create(Context context, String dbDir, String dbName, int dbVersion,
            DbUpgradeListener dbUpgradeListener) {
        return create(new File(dbDir, dbName), dbVersion, dbUpgradeListener);
    }

    /**
     * When the stored version differs, the listener is called even for a newly created file whose
     * version is 0. With no listener, every table is kept. xUtils 2 skips the listener for a new
     * file and drops all tables when no listener is set.
     */
    private static synchronized DbUtils create(File file, int version, DbUpgradeListener listener) {
        DbUtils dbUtils = INSTANCES.get(file.getAbsolutePath());
        if (dbUtils == null) {
            file.getParentFile().mkdirs();
            dbUtils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            INSTANCES.put(file.getAbsolutePath(), dbUtils);
        }
        int oldVersion = dbUtils.database.getVersion();
        if (oldVersion != version) {
            if (listener != null) {
                listener.onUpgrade(dbUtils, oldVersion, version);
            }
            dbUtils.database.setVersion(version);
        }
        return dbUtils;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(entityType))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(entityType)) {
            Class<?> type = field.getType();
            if (field.getName().equals("id")) continue;
            sql.append(", ").append(field.getName()).append(type == String.class ? " TEXT"
                    : type == double.class || type == float.class ? " REAL" : " INTEGER");
        }
        try {
            database.execSQL(sql.append(")").toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> entityType = selector.getEntityType();
        if (!tableExists(entityType)) return null;
        String sql = "SELECT * FROM " + tableName(entityType)
                + (selector.getOrderBy() == null ? "" : " ORDER BY " + selector.getOrderBy()) + " LIMIT ? OFFSET ?";
        String limit = String.valueOf(selector.getLimit() > 0 ? selector.getLimit() : -1);
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[] { limit, String.valueOf(selector.getOffset()) });
            while (cursor.moveToNext()) {
                Object entity = entityType.newInstance();
                for (Field field : columns(entityType)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) continue;
                    Class<?> type = field.getType();
                    if (type == String.class) field.set(entity, cursor.getString(index));
                    else if (type == boolean.class) field.setBoolean(entity, cursor.getInt(index) == 1);
                    else if (type == int.class) field.setInt(entity, cursor.getInt(index));
                    else if (type == long.class) field.setLong(entity, cursor.getLong(index));
                    else if (type == double.class) field.setDouble(entity, cursor.getDouble(index));
                    else if (type == float.class) field.setFloat(entity, cursor.getFloat(index));
                }
                result.add((T) entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /** Inserts the entity as a new row, leaving the id to the database. */
    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        try {
            database.insertOrThrow(tableName(entity.getClass()), null, values(entity, false));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Inserts an entity whose id is 0 and writes the new id back; otherwise replaces the row with its id. */
    public void saveOrUpdate(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        try {
            // The id is found only as a field named "id". xUtils also takes an @Id annotation or a
            // field named "_id".
            Field idField = entity.getClass().getDeclaredField("id");
            idField.setAccessible(true);
            if (((Number) idField.get(entity)).longValue() == 0) {
                long rowId = database.insertOrThrow(tableName(entity.getClass()), null, values(entity, false));
                idField.setInt(entity, (int) rowId);
            } else {
                database.replaceOrThrow(tableName(entity.getClass()), null, values(entity, true));
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            if (tableExists(entityType)) {
                database.delete(tableName(entityType), null, null);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(Class<?> entityType) throws DbException {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[] { tableName(entityType) });
            return cursor.moveToFirst();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private static String tableName(Class<?> entityType) {
        return entityType.getName().replace('.', '_');
    }

    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : entityType.getDeclaredFields()) {
            if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())
                    || Modifier.isTransient(field.getModifiers())) continue;
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    private static ContentValues values(Object entity, boolean withId) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            Object value = field.get(entity);
            if (!withId && field.getName().equals("id")) continue;
            if (value == null) values.putNull(field.getName());
            else if (value instanceof Boolean) values.put(field.getName(), (Boolean) value ? 1 : 0);
            else if (value instanceof Double || value instanceof Float) values.put(field.getName(), ((Number) value).doubleValue());
            else if (value instanceof Number) values.put(field.getName(), ((Number) value).longValue());
            else values.put(field.getName(), value.toString());
        }
        return values;
    }
}
