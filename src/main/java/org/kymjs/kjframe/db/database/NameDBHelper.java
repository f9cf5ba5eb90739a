package org.kymjs.kjframe.db.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a named database. Tables are made from the stored classes when first used, so the
 * database starts empty; an upgrade drops them all, to be made again from the current classes.
 * The last helper made is the database DBExecutor works on.
 */
public class NameDBHelper extends SQLiteOpenHelper {
    private static final String DEFAULT_NAME = "kjframe.db";
    private static NameDBHelper current;

    public NameDBHelper(Context context, String name, int version) {
        super(context.getApplicationContext(), name, null, version);
        current = this;
    }

    public static synchronized NameDBHelper getCurrent(Context context) {
        if (current == null) {
            new NameDBHelper(context, DEFAULT_NAME, 1);
        }
        return current;
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        List<String> tables = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
        }
    }
}
