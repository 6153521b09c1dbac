package cn.alletia.nga.library.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The name of the thread created by this class consists of the prefix "TaskExecutor #"
 * and a number that increases sequentially.以1开始，加上前缀"TaskExecutor #"
 */
final class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(0);

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "TaskExecutor #" + threadCount.incrementAndGet());
    }
}
