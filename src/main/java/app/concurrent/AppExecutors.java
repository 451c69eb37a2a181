/*
 * Creates the app's executors: a single-thread executor, a pool of three threads and one that
 * posts tasks to the Android main looper. All three are passed to the private constructor.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * アプリ全体のExecutorsを保持
 */
public class AppExecutors {

    private AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
    }

    public AppExecutors() {
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3),
                new MainThreadExecutor());
    }

    private static class MainThreadExecutor implements Executor {
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    }
}
