/*
 * Checks the organization record fetched from the server for a newer Android app version and posts
 * at most one update notification per new version. doWork starts the fetch with this worker as the
 * listener. onResult compares the server version with the locally stored organization, saves the
 * new record and keeps a persisted flag that stops repeat notifications. showUpdateNotification
 * builds a notification that opens the dashboard destination of HomeActivity.
 */
package com.dalveno.generic.workmanager;

import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.navigation.NavDeepLinkBuilder;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.common.CommonUtils;
import app.common.PrefsHelper;
import app.core.NotificationChannels;
import app.core.UserPrefs;
import app.network.Message;
import app.network.ResultListener;
import app.organization.OrganizationInfoPresenter;

import com.dalveno.generic.dto.OrganizationDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.linnex.R;

public class AppUpdateWorker extends Worker implements ResultListener {
    private Context context;

    public AppUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // The organization code stored in UserPrefs selects which organization is fetched, and the
        // result comes back through onResult.
        new OrganizationInfoPresenter(
                context,
                this
        ).fetchOrganization(UserPrefs.getOrganizationCode(context));
        return ListenableWorker.Result.success();
    }

    @Override
    public void onResult(@Nullable app.network.Result result) {
        if (result == null) {
            return;
        }
        // Results from other requests are ignored. A Message payload is the failure case and goes
        // to the catch, so nothing is saved.
        if (CommonUtils.isIntegerEqual(result.getCode(), OrganizationInfoPresenter.requestTag)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                OrganizationDTO newOrganization = (OrganizationDTO) result.getData();
                String serverVersion = newOrganization.getAndroidAppVersion();
                // This is read before setOrganization below replaces it, because the reset check
                // needs the previously stored version.
                OrganizationDTO localOrganization = UserPrefs.getOrganization(context);
                boolean isNotificationThrown = PrefsHelper.getBoolean(context, "PREF_IS_NOTIFICATION_THROWN", false);
                // a newer server version than the stored one allows a new notification
                if (localOrganization != null) {
                    if (CommonUtils.compareVersions(serverVersion, localOrganization.getAndroidAppVersion()) == 1) {
                        isNotificationThrown = false;
                    }
                }
                UserPrefs.setOrganization(context, newOrganization);
                // Example: a stored 3.0.0 and a server 3.1.0 reset the flag, so one notification
                // is shown; on the next run both are 3.1.0, the flag stays true and nothing is
                // shown again. The server version must also compare higher than 2.29.1.
                if (CommonUtils.compareVersions(serverVersion, "2.29.1") == 1 && !isNotificationThrown) {
                    showUpdateNotification();
                    isNotificationThrown = true;
                }
                PrefsHelper.setBoolean(context, "PREF_IS_NOTIFICATION_THROWN", isNotificationThrown);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void showUpdateNotification() {
        // Casting the millisecond clock to int keeps its low 32 bits, so each call usually gets a
        // fresh id and earlier update notifications are not replaced.
        int notificationId = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = new NavDeepLinkBuilder(context)
                .setComponentName(HomeActivity.class)
                .setGraph(R.xml.navigation_graph)
                .setDestination(R.id.dest_dashboard)
                .createPendingIntent();
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "BACKGROUND_PULLER")
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle("Check Update")
                        .setContentText("New Update is available. Please check in setting page")
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setVibrate(new long[] {1000L})
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
        // The channel is set up before notify so the notification has a channel to post to.
        NotificationChannels.createBackgroundChannel(
                context);
        NotificationManagerCompat.from(context).notify(notificationId, builder.build());
    }
}
