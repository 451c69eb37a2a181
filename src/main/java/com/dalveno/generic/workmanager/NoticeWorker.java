/*
 * Checks in the background whether the notice board has updates and records a positive answer in
 * NotificationUpdatePrefs. doWork starts NoticeBoardUpdateCheckTask with progress display turned
 * off, and the task's callback passes the result to processNoticeResult.
 */
package com.dalveno.generic.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.common.CommonUtils;
import app.core.NotificationUpdatePrefs;
import app.log.Logger;
import app.network.Message;

import noticeboard.NoticeBoardUpdateCheckTask;

public class NoticeWorker extends Worker {
    private Context context;

    public NoticeWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Logger.log("doWork in NoticeWorker");
        NoticeBoardUpdateCheckTask task =
                new NoticeBoardUpdateCheckTask(
                        context,
                        result -> NoticeWorker.this.processNoticeResult(result));
        task.setShowProgress(false);
        task.fetchHasUpdate();
        return ListenableWorker.Result.success();
    }

    /**
     * Only a Boolean true sets the has-update flag. A false leaves any earlier true in place, and
     * a Message payload is treated as a failure whose stack trace is only printed.
     */
    private void processNoticeResult(app.network.Result result) {
        try {
            if (result.getData() instanceof Message) {
                throw new Exception();
            }
            if (result.getData() instanceof Boolean) {
                if (CommonUtils.isBooleanTrue((Boolean) result.getData())) {
                    NotificationUpdatePrefs.setHasUpdate(context, true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
