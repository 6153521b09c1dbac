/*
 * initialize opens the database on SdkManager's application context, so it must run after that
 * context is set. Until then, getDatabase returns null.
 */
package cn.alletia.nga.library.stat;

import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.library.storage.db.StatDatabase;

/**
 * Holds the one stat database of the process, opened on the SDK's application context.
 */
public final class StatStorageFactory {
    private static StatDatabase database;

    /**
     * synchronized so two callers cannot open two databases. Every call after the first does
     * nothing.
     */
    public static synchronized void initialize() {
        if (database == null) {
            database = new StatDatabase(SdkManager.getInstance().getAppContext());
        }
    }

    public static StatDatabase getDatabase() {
        return database;
    }
}
