package com.dalveno.generic.ui.visit;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.dalveno.generic.dto.ApproveDTO;
import com.dalveno.generic.service.AudioRecordingService;
import com.dalveno.linnex.R;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import app.common.PrefsHelper;
import app.common.UiHelper;
import app.core.PrefsStore;
import app.core.SettingsPrefs;
import app.enums.AudioRecordingState;
import app.enums.SettingKey;

/**
 * Starts and ends a visit at a customer or distributor. The check-in record is kept under
 * "PREF_ENGAGEMENT" in the comma-separated parts that VisitAddActivity, the dashboard's reminder
 * and AudioRecordingService read: visit-for, party id, check-in millis, longitude, latitude, the
 * visit's key (its Xid and the recording's file prefix) and the engagement millis, which the end
 * of the visit sets.
 */
public final class VisitCheckIn {

    /** The request code of the visit form, which turns back a visit that is not started. */
    public static final int REQUEST_VISIT = 61;

    private static final String PREF_ENGAGEMENT = "PREF_ENGAGEMENT";

    private VisitCheckIn() {
    }

    /**
     * Checks in at the party from the last known position, and starts recording the conversation
     * when the setting gives it minutes. Without a position nothing is kept.
     */
    public static void start(Context context, String visitFor, ApproveDTO party) {
        Location location = lastKnownLocation(context);
        if (location == null) {
            UiHelper.showToastRes(context, R.string.user_attendance_location_validation);
            return;
        }
        String now = String.valueOf(System.currentTimeMillis());
        PrefsHelper.setString(context, PREF_ENGAGEMENT, TextUtils.join(",", Arrays.asList(visitFor,
                party.getId(), now, location.getLongitude(), location.getLatitude(), UUID.randomUUID(), now)));
        PrefsStore.setVisitFor(context, visitFor);
        PrefsStore.setVisitDetails(context, party);
        boolean record = SettingsPrefs.getIntSetting(context,
                SettingKey.AUTO_START_AUDIO_RECORDING_DURING_VISIT_RECORD_FOR_MINUTES) > 0;
        PrefsStore.setAudioRecordingState(context,
                (record ? AudioRecordingState.RECORDING : AudioRecordingState.NOT_STARTED).name());
        if (record) {
            recording(context, "START_AUDIO_RECORDING_SERVICE");
        }
        UiHelper.showToastRes(context, R.string.snackbar_visit_remaining);
    }

    /**
     * Ends the conversation of a started visit: the record takes the engagement time and the
     * recording stops. Does nothing when no visit is started.
     */
    public static void end(Context context) {
        String record = PrefsHelper.getString(context, PREF_ENGAGEMENT, null);
        if (record == null) {
            return;
        }
        List<String> parts = Arrays.asList(record.split(","));
        parts.set(6, String.valueOf(System.currentTimeMillis()));
        PrefsHelper.setString(context, PREF_ENGAGEMENT, TextUtils.join(",", parts));
        if (AudioRecordingState.RECORDING.name().equals(PrefsStore.getAudioRecordingState(context))) {
            recording(context, "STOP_AUDIO_RECORDING_SERVICE");
        }
    }

    private static void recording(Context context, String action) {
        context.startService(new Intent(context, AudioRecordingService.class).setAction(action));
    }

    /**
     * The phone's last fix from the GPS or, failing that, the network; null when there is none or
     * no permission.
     */
    public static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
