/*
 * Shared executors: a fixed pool for background network work and an executor that runs tasks on
 * the main thread.
 */
package com.chinaums.jnsmartcity.app;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池：网络任务线程与主线程
 */
public class AppExecutors {
    /**
     * At most 3 network tasks run at once; further tasks wait in the pool's queue.
     */
    private static final ExecutorService NETWORK_IO = Executors.newFixedThreadPool(3);
    private static final Executor MAIN_THREAD = new MainThreadExecutor();

    public static Executor networkIO() {
        return NETWORK_IO;
    }

    public static Executor mainThread() {
        return MAIN_THREAD;
    }

    /**
     * Posts every task to the main looper's handler, so a task runs later even when submitted from
     * the main thread.
     */
    private static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
