/*
 * Writes a fixed debug log line each time WorkManager runs it and reports success. As a
 * ResultListener it also logs, with the current formatted time, any delivered result whose code
 * matches LeaveBase.tag and whose payload is not a Message.
 */
package com.dalveno.generic.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.common.CommonUtils;
import app.common.DateUtils;
import app.leave.LeaveBase;
import app.network.Message;
import app.network.ResultListener;

import java.util.Calendar;

/**
 * Worker that only logs. doWork starts no request, so onResult does nothing unless results are
 * delivered to this instance.
 */
public class TestWorker extends Worker implements ResultListener {

    public TestWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Log.d("asdLeave", "Leave added");
        return ListenableWorker.Result.success();
    }

    @Override
    public void onResult(@Nullable app.network.Result result) {
        if (result == null) {
            return;
        }
        // A null result or one with another code is dropped. A Message payload is treated as a
        // failure, and only its stack trace is printed.
        if (CommonUtils.isIntegerEqual(result.getCode(), LeaveBase.tag)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                Log.d("asdLeaveAdd", "Leave Added " + DateUtils.formatCalendar(Calendar.getInstance()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
