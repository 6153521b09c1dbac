/*
 * Opens the nmall_provider.db file at schema version 6 and creates the stat table that
 * StatDatabase reads and writes.
 */
package cn.alletia.nga.library.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class StatDbHelper extends SQLiteOpenHelper {
    public StatDbHelper(Context context) {
        super(context, "nmall_provider.db", null, 6);
    }

    /**
     * Runs only when the database file is first created; IF NOT EXISTS keeps a repeated run from
     * failing on an existing table.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append("stat").append("(");
        sb.append("_id").append(" integer primary key AUTOINCREMENT,");
        sb.append("data").append(" blob,");
        sb.append("priority").append(" int,");
        sb.append("insert_time").append(" long,");
        sb.append("extend1").append(" int,");
        sb.append("extend2").append(" text)");
        db.execSQL(sb.toString());
    }

    /**
     * Version changes leave the existing table and its rows as they are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Overriding onDowngrade replaces SQLiteOpenHelper's default, which throws when a file with a
     * newer version is opened.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
