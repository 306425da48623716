/*
 * Keeps one SQLite table of package names, at most one row per package because the column is
 * UNIQUE, ordered by an autoincrement id. openDataBase must run before addRecent or getListRecent,
 * since both use the db field it sets.
 */
package com.ralrefen.openlauncher.core.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The launcher's database: the packages started most recently.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "launcher.db";
    private static final String TABLE_RECENT = "recent";

    private SQLiteDatabase db;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses them, so the newest insert always has
        // the highest id.
        db.execSQL("CREATE TABLE " + TABLE_RECENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Makes the tables if the database is new.
     */
    public void createDataBase() {
        // Opening a writable database runs onCreate on first use; the handle it returns is not
        // kept.
        getWritableDatabase();
    }

    public void openDataBase() {
        db = getWritableDatabase();
    }

    /**
     * Moves the package to the top of the recent list.
     */
    public void addRecent(String packageName) {
        // Deleting the old row first lets the insert get a fresh, highest id; a plain insert of an
        // existing name would be rejected by the UNIQUE column.
        db.delete(TABLE_RECENT, "packageName = ?", new String[]{packageName});
        ContentValues values = new ContentValues();
        values.put("packageName", packageName);
        db.insert(TABLE_RECENT, null, values);
    }

    /**
     * Recently started packages, newest first.
     */
    public ArrayList<String> getListRecent() {
        ArrayList<String> list = new ArrayList<>();
        // Sorting by _id in descending order puts the most recently added package first.
        Cursor cursor = db.query(TABLE_RECENT, new String[]{"packageName"}, null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
