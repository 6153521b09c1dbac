/*
 * Wraps a writable SQLite database opened through StatDbHelper and runs inserts, deletes and
 * queries against the stat table only.
 */
package cn.alletia.nga.library.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class StatDatabase {
    private StatDbHelper dbHelper;
    private SQLiteDatabase database;

    public StatDatabase(Context context) {
        dbHelper = new StatDbHelper(context);
        // The database is opened in the constructor, so creating this object may create the file
        // and run the helper's onCreate.
        database = dbHelper.getWritableDatabase();
    }

    public final long insert(ContentValues values) {
        return database.insert("stat", null, values);
    }

    public final int delete(String whereClause, String[] whereArgs) {
        return database.delete("stat", whereClause, whereArgs);
    }

    public final Cursor query(String[] proj, String selection, String[] selectionArgs, String orderBy) {
        // No grouping or having clause is applied, and a null proj selects every column.
        return database.query("stat", proj,selection, selectionArgs,null,null,orderBy);
    }
}
