/*
 * Each run logs its start, passes the worker's context to PrefsReset.resetAllPrefs and then
 * reports success to WorkManager. No input data or output data is used.
 */
package com.dalveno.generic.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.core.PrefsReset;
import app.log.Logger;

public class BackgroundPullerWorker extends Worker {
    private Context context;

    public BackgroundPullerWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Logger.log("doWork in BackgroundPullerWorker");
        PrefsReset.resetAllPrefs(context);
        return ListenableWorker.Result.success();
    }
}
