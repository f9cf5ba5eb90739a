/*
 * Maps classes to SQLite tables through reflection. columns() picks the stored fields and idField
 * finds the @Id among them. open() runs CREATE TABLE IF NOT EXISTS before every operation, so a
 * table exists on first use. Writes turn fields into ContentValues through values(); executeQuery
 * reads rows back with read(), matching columns to fields by name.
 */
package org.kymjs.kjframe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.db.annotations.Id;
import org.kymjs.kjframe.db.annotations.Table;
import org.kymjs.kjframe.db.database.NameDBHelper;
import org.kymjs.kjframe.db.sql.Sql;

/**
 * Stores objects in the table their class names with @Table: one column for each field of a
 * plain type (numbers, boolean, String), the @Id field as primary key. Other fields (lists,
 * beans) are not stored.
 */
public class DBExecutor {
    private static final List<Class<?>> BOXED = Arrays.asList(Integer.class, Long.class,
            Short.class, Byte.class, Float.class, Double.class, Boolean.class);
    private static DBExecutor instance;
    private final Context context;

    private DBExecutor(Context context) {
        // Keeping the application context means the singleton does not hold on to the Activity it
        // was first given.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so that concurrent first calls create only one instance; later calls ignore the
     * context they pass.
     */
    public static synchronized DBExecutor getInstance(Context context) {
        if (instance == null) {
            instance = new DBExecutor(context);
        }
        return instance;
    }

    public <T> List<T> executeQuery(Sql<T> sql) {
        Class<T> clazz = sql.getClazz();
        SQLiteDatabase db = open(clazz);
        List<Field> fields = columns(clazz);
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(tableName(clazz), null, sql.getSelection(), sql.getSelectionArgs(),
                null, null, sql.getOrderBy());
        try {
            while (cursor.moveToNext()) {
                // Needs a no-argument constructor; a failure here or in field.set becomes an
                // IllegalStateException.
                T item = clazz.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    // A missing column or a NULL value leaves the field at its constructor
                    // default, e.g. 0 for an int.
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(item, read(cursor, index, field.getType()));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public boolean insert(Object object) {
        // SQLiteDatabase.insert returns -1 on failure, e.g. on a duplicate primary key.
        return open(object.getClass()).insert(tableName(object.getClass()), null,
                values(object)) != -1;
    }

    /**
     * Writes the row of object's id, replacing the stored one if there is one.
     */
    public boolean updateOrInsertById(Object object) {
        // replace deletes a row that conflicts on the primary key before inserting, so each id
        // keeps a single row.
        return open(object.getClass()).replace(tableName(object.getClass()), null,
                values(object)) != -1;
    }

    /**
     * updateOrInsertById for every item, in one transaction: all are written or none.
     */
    public boolean updateAllOrInsertById(List<?> list) {
        if (list.isEmpty()) {
            return true;
        }
        // The first item's class opens the database, and every item is written inside that
        // database's transaction.
        SQLiteDatabase db = open(list.get(0).getClass());
        db.beginTransaction();
        try {
            for (Object object : list) {
                if (!updateOrInsertById(object)) {
                    // Returning before setTransactionSuccessful makes endTransaction roll back the
                    // rows already written.
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public boolean deleteById(Class<?> clazz, long id) {
        // Matches rows on the @Id column; returns true only when at least one row was deleted.
        return open(clazz).delete(tableName(clazz), idField(clazz).getName() + " = ?",
                new String[]{String.valueOf(id)}) > 0;
    }

    private SQLiteDatabase open(Class<?> clazz) {
        SQLiteDatabase db = NameDBHelper.getCurrent(context).getDatabase();
        Field id = idField(clazz);
        // The table name is quoted, and column names are the field names. For example,
        // @Table(name="user") with @Id(autoIncrement=true) long id and String name yields CREATE
        // TABLE IF NOT EXISTS "user" (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT).
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(tableName(clazz)).append("\" (");
        List<Field> fields = columns(clazz);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            create.append(i == 0 ? "" : ", ").append(field.getName()).append(' ')
                    .append(columnType(field.getType()));
            if (field.equals(id)) {
                create.append(" PRIMARY KEY");
                if (id.getAnnotation(Id.class).autoIncrement()) {
                    create.append(" AUTOINCREMENT");
                }
            }
        }
        // An existing table is left as it is, so a field added to the class later gets no column.
        db.execSQL(create.append(')').toString());
        return db;
    }

    /**
     * An auto-increment id that is still 0 (or null) is left out, so the database numbers the row.
     */
    private ContentValues values(Object object) {
        Field id = idField(object.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(object.getClass())) {
                Object value = field.get(object);
                // For example, a new object whose id is 0 is inserted without an id, and SQLite
                // assigns the next rowid.
                if (field.equals(id) && id.getAnnotation(Id.class).autoIncrement()
                        && (value == null || ((Number) value).longValue() == 0)) {
                    continue;
                }
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0; read() turns any nonzero value back into
                    // true.
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    // Other values are stored as text; a column declared INTEGER or REAL converts
                    // numeric text when it is stored.
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        // Cursor has no byte getter, so the int is narrowed.
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        // Only boolean types reach this line, since columns() admits no other field types.
        return cursor.getInt(index) != 0;
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == float.class || type == Float.class || type == double.class
                || type == Double.class) return "REAL";
        return "INTEGER";
    }

    private static boolean isColumnType(Class<?> type) {
        // char is the only primitive left out. && binds before ||, so this reads as (primitive and
        // not char) or String or boxed.
        return type.isPrimitive() && type != char.class || type == String.class
                || BOXED.contains(type);
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Only the class's own declared fields count, not inherited ones. Static, transient and
        // synthetic fields are skipped.
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
                    && isColumnType(field.getType())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> clazz) {
        for (Field field : columns(clazz)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
        }
        // Returns null when no stored field has @Id; open then creates the table without a primary
        // key.
        return null;
    }

    private static String tableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        // Without @Table, the simple class name becomes the table name.
        return table != null ? table.name() : clazz.getSimpleName();
    }
}
