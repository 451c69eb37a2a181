/*
 * Uploads pending visit engagements saved on the device. doWork loads them from
 * LocationServiceStarter into pendingEngagements and gathers each field's value into fieldValues.
 * resolveFieldValues then uploads non-numeric image, camera and file values one at a time, and
 * each upload callback re-enters it until none are left. Only then does submitEngagements post
 * each engagement, and a successful post removes it from local storage. Both collections are
 * shared state built in doWork, which must create fieldValues before loadEngagements fills it.
 */
package com.dalveno.generic.workmanager;

import androidx.work.WorkManager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.common.CommonUtils;
import app.sites.dao.LocationServiceStarter;
import app.visit2.EngagementSelection;
import app.log.Logger;
import app.network.Message;
import app.network.ResultListener;
import app.invoice.upload.InvoiceFileUploadPresenter;
import app.visit.AddEngagementTask;
import constants.FieldDataType;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.VisitFieldDTO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitWorker extends Worker implements ResultListener {

    private Context context;
    /**
     * Maps each visit field to its current value. An uploaded file replaces its path with the
     * returned id, both here and on the field itself.
     */
    private Map<VisitFieldDTO, String> fieldValues;
    private List<EngagementSelection> pendingEngagements;

    public VisitWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Logger.log("doWork in VisitWorker");
        fieldValues = new HashMap<>();
        pendingEngagements = loadEngagements();
        resolveFieldValues();
        // Success is returned whatever the uploads and posts later report.
        return ListenableWorker.Result.success();
    }

    private List<EngagementSelection> loadEngagements() {
        LocationServiceStarter locationServiceStarter = new LocationServiceStarter(context);
        List<EngagementSelection> selections = locationServiceStarter.getPendingEngagements();
        if (selections != null) {
            Gson gson = new Gson();
            for (EngagementSelection selection : selections) {
                // Each selection's name holds the engagement as JSON, and its code holds the visit
                // type, which is copied into visitFor for submission.
                EngagementDTO engagement = gson.fromJson(selection.getName(), new TypeToken<EngagementDTO>() {
                }.getType());
                engagement.setVisitFor(selection.getCode());
                selection.setEngagement(engagement);
                // load fieldValues
                if (engagement.getVisitInfo() != null) {
                    if (engagement.getVisitInfo().getFieldList() != null) {
                        for (VisitFieldDTO field : engagement.getVisitInfo().getFieldList()) {
                            fieldValues.put(field, field.getValue());
                        }
                    }
                }
            }
        }
        return selections;
    }

    private void submitEngagements() {
        if (pendingEngagements != null) {
            for (EngagementSelection selection : pendingEngagements) {
                if (selection.getEngagement() != null) {
                    EngagementDTO engagement = selection.getEngagement();
                    if (selection.getParentId() != null) {
                        // parentId is used as a millisecond timestamp: one taken 90,000 ms ago
                        // gives an age of 90 seconds.
                        engagement.setAgeBeforeRequest((System.currentTimeMillis() - selection.getParentId()) / 1000);
                    }
                    AddEngagementTask task = new AddEngagementTask(
                            context,
                            result -> onEngagementPosted(selection, result)
                    );
                    task.setVisitType(engagement.getVisitFor());
                    task.setShowProgress(false);
                    task.submitEngagement(engagement);
                }
            }
        } else {
            // When nothing is loaded there is nothing to send, so all work tagged visit_add_worker
            // is cancelled.
            WorkManager.getInstance(context).cancelAllWorkByTag("visit_add_worker");
        }
    }

    // Uploads field values that are not yet numeric ids one at a time, then submits the engagements
    private void resolveFieldValues() {
        String fieldValue;
        if (fieldValues != null) {
            for (VisitFieldDTO field : fieldValues.keySet()) {
                if (field != null) {
                    fieldValue = field.getValue();
                    String dataType = field.getField() == null ? null : field.getField().getDataType();
                    // Only image, camera and file fields hold paths that may need an upload.
                    boolean holdsPath = CommonUtils.isMatchingName(dataType, FieldDataType.IMAGE.getName())
                            || CommonUtils.isMatchingName(dataType, FieldDataType.CAMERA.getName())
                            || CommonUtils.isMatchingName(dataType, FieldDataType.FILE.getName());
                    if (holdsPath && !CommonUtils.isEmptyTextFlag(fieldValue)) {
                        try {
                            // A value that parses as a long is already an uploaded id and is
                            // skipped. Any other text is taken as a local path and uploaded.
                            Long.parseLong(fieldValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                            new InvoiceFileUploadPresenter(
                                    context,
                                    result -> onFieldIdResolved(field, result)
                            ).setCancelable2(false)
                                    .setCompressImages(true)
                                    .uploadFile(fieldValue);
                            // Returning stops the scan after one upload. onFieldIdResolved re-runs
                            // the scan, and the field it just set is now numeric, so the next path
                            // is found. Example: two image paths cause two uploads and three
                            // scans, and the third scan ends in submitEngagements.
                            return;
                        }
                    }
                }
            }
        }
        submitEngagements();
    }

    @Override
    public void onResult(@Nullable app.network.Result result) {
        if (result == null) {
            return;
        }
        // Only upload results are checked here, and a Message payload only has its stack trace
        // printed.
        if (CommonUtils.isIntegerEqual(result.getCode(), InvoiceFileUploadPresenter.requestId)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void onFieldIdResolved(VisitFieldDTO field, app.network.Result result) {
        try {
            if (result.getData() instanceof Message) {
                throw new Exception();
            }
            // A successful upload is expected to return the new file id as a Long. Any other
            // payload type makes the cast throw into the catch.
            Long id = (Long) result.getData();
            field.setValue(id.toString());
            fieldValues.put(field, id.toString());
            // The scan continues only after a successful upload. A Message or a wrong payload ends
            // the chain, so no engagement is submitted in this run.
            resolveFieldValues();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onEngagementPosted(EngagementSelection selection, app.network.Result result) {
        try {
            if (result.getData() instanceof Message) {
                throw new Exception();
            }
            LocationServiceStarter locationServiceStarter = new LocationServiceStarter(context);
            // A Message payload skips this removal, which leaves the engagement stored for a later
            // run.
            locationServiceStarter.removeEngagement(selection.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
