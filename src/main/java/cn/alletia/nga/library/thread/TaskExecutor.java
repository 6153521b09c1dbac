/*
 * executeTask runs work on a cached pool that reuses idle threads and adds a new one whenever all
 * are busy, with no upper limit. runTaskOnUiThread posts to the main looper, so the task runs
 * after the current main-thread work even when called from the main thread.
 */
package cn.alletia.nga.library.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs SDK tasks on a shared pool whose threads come from TaskThreadFactory, or on the UI thread.
 */
public final class TaskExecutor {
    /**
     * Created when the class loads. Its threads are never shut down here.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool(new TaskThreadFactory());
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static void executeTask(Runnable task) {
        pool.execute(task);
    }

    public static void runTaskOnUiThread(Runnable task) {
        uiHandler.post(task);
    }
}
