/*
 * Persists statistics events in the stat table and reads them back. insert maps a StatEvent's
 * fields onto the table's columns, and query rebuilds events from rows by column position. The two
 * delete methods remove rows either by a raw condition or by insert time. Every method logs and
 * swallows exceptions, returning -1, an empty list or 0 in their place.
 */
package cn.alletia.nga.library.statstore;

import android.content.ContentValues;
import android.database.Cursor;

import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.library.stat.StatEvent;
import cn.alletia.nga.library.stat.StatStorageFactory;
import cn.alletia.nga.library.storage.db.StatDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计数据持久化
 */
public class StatStore {

    private StatDatabase database;

    /**
     * Private, but InstanceProvider.getInstance can still build it because it makes the declared
     * no-argument constructor accessible. StatStorageFactory is initialized before its database is
     * fetched.
     */
    private StatStore() {
        StatStorageFactory.initialize();
        database = StatStorageFactory.getDatabase();
    }

    public final long insert(StatEvent event) {
        // -1 matches SQLiteDatabase.insert's own failure value, so callers get the same result
        // whether the database rejected the row or building the values threw.
        long result = -1l;
        try {
            ContentValues content = new ContentValues();
            content.put("data", event.payload);
            content.put("priority", event.priority);
            content.put("insert_time", event.timestamp);
            // status and extra are stored in the generic extend1 and extend2 columns, which query
            // reads back at positions four and five.
            content.put("extend1", event.status);
            content.put("extend2", event.extra);
            result = database.insert(content);
        } catch (Exception e) {
            Logger.e(e.toString());
        } catch (OutOfMemoryError e) {
            Logger.e(e.toString());
        }

        return result;
    }

    public final List<StatEvent> query(String selection, String[] args) {
        Cursor cursor = null;
        List<StatEvent> events = new ArrayList<StatEvent>();
        try {
            // A null projection returns all columns in table order, and the positional reads below
            // depend on it: _id, data, priority, insert_time, extend1, extend2.
            cursor = database.query(null, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // extract data
                    int index = 0;
                    int id = cursor.getInt(index++);
                    byte[] payload = cursor.getBlob(index++);
                    int priority = cursor.getInt(index++);
                    long time = cursor.getLong(index++);
                    int status = cursor.getInt(index++);
                    String extra = cursor.getString(index++);
                    events.add(new StatEvent(id, payload, priority, time, status, extra));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    public final int deleteWhere(final String where) {
        int result = 0;
        try {
            result = database.delete("" + where, null);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return result;
    }

    public final int deleteBefore(final long timestamp) {
        int result = 0;
        try {
            // For example, timestamp 1000 gives the clause insert_time<1000, which removes every
            // row stored strictly before that time.
            final String whereClause = "insert_time" + "<" + timestamp;
            result = database.delete(whereClause, null);
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        return result;

    }
}
