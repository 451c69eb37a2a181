/*
 * Runs the main screen for a signed-in user. onCreate hides the action bar and calls
 * initializeScreen, which starts a five-minute repeating location broadcast and enqueues periodic
 * notice and puller work, each gated by a permission. After init, the screen shows the profile,
 * builds the menu grid, and may prompt for attendance or new notices. Notice update results arrive
 * through onResult and set a stored flag that drives the new-notice dialog. Each window focus
 * change re-runs a location settings check, guarded by resolvingLocation, and the resolution
 * answer returns through onActivityResult with code 101.
 */
package com.dalveno.generic.ui.dashboard;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.ExistingPeriodicWorkPolicy;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.receiver.LocationBroadcastReceiver;
import com.dalveno.generic.service.LocationMonitoringService;
import com.dalveno.generic.ui.DalveNoBaseActivity;
import com.dalveno.generic.ui.login.LoginActivity;
import com.dalveno.generic.ui.notice.NoticeListActivity;
import com.dalveno.generic.ui.profile.ProfileInfoActivity;
import com.dalveno.generic.workmanager.BackgroundPullerWorker;
import com.dalveno.generic.workmanager.NoticeWorker;
import com.dalveno.linnex.R;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.squareup.picasso.Picasso;

import app.common.CircleTransformation;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.PrefsHelper;
import app.common.UiHelper;

import app.core.DashboardMenuBuilder;
import app.core.NotificationUpdatePrefs;
import app.core.PermissionChecker;
import app.core.PrefsStore;
import app.core.UserPrefs;

import menu.NavItem;

import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import noticeboard.NoticeBoardUpdateCheckTask;

import enums.Permission;

import androidx.work.Constraints;
import androidx.work.WorkManager;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import androidx.core.content.ContextCompat;

public class DashboardActivity extends DalveNoBaseActivity implements ResultListener {

    private ImageView profileImage;
    private TextView nameView;
    private TextView designationView;
    private LinearLayout profileLayout;
    private ImageView signOutView;
    private GridView gridView;

    /**
     * Keeps the new-notice dialog to one showing per initializeScreen call. It is reset there and
     * set right after the dialog is shown.
     */
    private boolean newNoticeDialogShown = false;
    /**
     * True while a location settings check is pending or its resolution dialog is open, and
     * checkLocationSettings returns early while it is set. It is cleared on SUCCESS or when the
     * window regains focus.
     */
    private boolean resolvingLocation = false;

    private AlarmManager alarmManager;
    private PendingIntent locationAlarmIntent;
    /**
     * A broadcast PendingIntent built with the same request code and intent matches the one made
     * here, so the cancel in logout targets this alarm.
     */
    private static final int REQUEST_CODE_LOCATION_ALARM = 3001;
    /**
     * Set only in startLocationAlarm. checkLocationSettings, onActivityResult and logout
     * dereference it, so they depend on that method having run.
     */
    private DalveNoApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        initializeScreen();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Allow the location settings check to run again once the window has focus back
        if (hasFocus && resolvingLocation) {
            resolvingLocation = false;
        }
        // Runs on every focus change, including loss of focus, and relies on the flag to avoid
        // overlapping checks.
        checkLocationSettings();
    }

    @Override
    protected void initializeScreen() {
        super.initializeScreen();
        // Reset so that a fresh screen init can show the new-notice dialog again.
        newNoticeDialogShown = false;
        // Must run before anything that uses the app field, alarmManager or locationAlarmIntent,
        // because they are assigned here.
        startLocationAlarm();
        scheduleWorkers();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        profileLayout.setOnClickListener(view -> onProfileClick(view));
        signOutView.setOnClickListener(view -> onSignOutClick(view));
        signOutView.setOnLongClickListener(view -> onSignOutLongClick(view));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // The task is asynchronous, and its answer comes back through onResult because this
        // activity is passed as the listener.
        checkNoticeUpdate();
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        profileImage = findViewById(R.id.iv_user_profile);
        nameView = findViewById(R.id.tv_name);
        designationView = findViewById(R.id.tv_designation);
        profileLayout = findViewById(R.id.ll_profile);
        signOutView = findViewById(R.id.iv_sign_out);
        gridView = findViewById(R.id.gridView);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        loadUserInfo();
        setupTeamGrid();
        checkAttendanceReminder();
        showNewNoticeDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check GPS Local user response i.e. Agree or DisAgree case.
        if (requestCode == 101) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // All required changes were successfully made
                    app.onConnected(null);
                    // The last location is requested only when fine or coarse permission is
                    // granted, and the returned value is discarded.
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        LocationServices.FusedLocationApi.getLastLocation(app.getGoogleApiClient());
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    // The user was asked to change settings, but chose not to
                    showMessageAndExit(R.string.dialog_title_warning, R.string.dashboard_location_mandatory);
                    break;
            }
        }
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        }
        // Only results whose code equals the update-check task's event id are handled, and all
        // others are ignored.
        if (CommonUtils.isIntegerEqual(result.getCode(), NoticeBoardUpdateCheckTask.eventId)) {
            try {
                // A Message payload is treated as a failure: the thrown exception is caught below,
                // so showNewNoticeDialog is skipped.
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                else if (result.getData() instanceof Boolean) {
                    // Only true sets the stored flag, and false leaves any earlier true in place.
                    // The dialog below then shows whenever the stored flag is set, whatever this
                    // result was.
                    if (CommonUtils.isBooleanTrue((Boolean) result.getData())) {
                        NotificationUpdatePrefs.setHasUpdate(this, true);
                    }
                }
                showNewNoticeDialog();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onSignOutClick(View v) {
        confirmLogout();
    }

    /**
     * Consumes the long press with no action. Returning true means the click listener does not
     * also fire after a long press.
     */
    private boolean onSignOutLongClick(View v) {
        return true;
    }

    private void onProfileClick(View v) {
        openProfile();
    }

    private void confirmLogout() {
        showYesNoDialog(
                R.string.dialog_title_warning,
                R.string.dashboard_logout_message,
                (dialogInterface, i) -> logout(dialogInterface, i),
                null
        );
    }

    private void startLocationAlarm() {
        // The local variable shadows the field and is then stored in it for the other methods.
        DalveNoApplication app = (DalveNoApplication) getApplication();
        this.app = app;
        app.scheduleLocationAlarm();
        app.saveUserInfo();
        app.saveCompanyInfo();
        app.enableBootReceiver(this);
        app.scheduleGpsOffAlarm();
        app.enableGps();
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, LocationBroadcastReceiver.class);
        // Android 12 and later require an explicit mutability flag, so FLAG_IMMUTABLE is used
        // there and 0 on older versions.
        locationAlarmIntent = PendingIntent.getBroadcast(this, REQUEST_CODE_LOCATION_ALARM, alarmIntent,  Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
        if (alarmManager != null) {
            // Repeat every 5 minutes
            alarmManager.setRepeating(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime(),
                    5 * 60 * 1000L,
                    locationAlarmIntent
            );
        }
    }

    private void scheduleWorkers() {
        if (PermissionChecker.hasPermission(this, Permission.VIEW_NOTICE)) {
            // Hourly notice check that runs only while a network connection is available.
            PeriodicWorkRequest noticeWork =
                    new PeriodicWorkRequest.Builder(NoticeWorker.class, 1, TimeUnit.HOURS)
                            .setConstraints(new Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build())
                            .build();
            // KEEP leaves an existing schedule untouched, so repeated dashboard inits do not
            // restart the hourly period.
            WorkManager.getInstance(this).enqueueUniquePeriodicWork("notice_has_update", ExistingPeriodicWorkPolicy.KEEP, noticeWork);
        }
        if (PermissionChecker.hasPermission(this, Permission.PULL_FOR_NOTIFICATIONS)) {
            // Fifteen minutes is the shortest interval WorkManager accepts for periodic work.
            PeriodicWorkRequest puller =
                    new PeriodicWorkRequest.Builder(BackgroundPullerWorker.class, 15, TimeUnit.MINUTES)
                            .setConstraints(new Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build())
                            .build();
            // REPLACE cancels and re-enqueues the puller on each call, so its 15-minute timing
            // restarts on every dashboard init.
            WorkManager.getInstance(this).enqueueUniquePeriodicWork("background_puller", ExistingPeriodicWorkPolicy.REPLACE, puller);
        }
    }

    private void logout(DialogInterface dialogInterface, int i) {
        if(app != null) {
            app.onLogout();
        }
        // Cancel alarm
        alarmManager.cancel(locationAlarmIntent);
        Intent intent = new Intent(this, LocationMonitoringService.class);
        // The stop request is delivered as an intent action through startService, and the service
        // is expected to act on it.
        intent.setAction("STOP_SERVICE");
        startService(intent);
        // The notice work is cancelled by the same unique name used in scheduleWorkers.
        WorkManager.getInstance(this).cancelUniqueWork("notice_has_update");
        // Preferences are cleared after app.onLogout and before the login screen opens.
        PrefsHelper.clearAll(this);
        navigateToLogin();
    }

    private void onAttendanceConfirm(DialogInterface di, int v) {
        openProfile();
    }

    private void openProfile() {
        startActivity(new Intent(this, ProfileInfoActivity.class));
    }

    private void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes the dashboard from the back stack, so Back from login does not return
        // here.
        finish();
    }

    private void checkLocationSettings() {

        if (resolvingLocation) {
            return;
        }

        // Set before the asynchronous request, so focus events that arrive during the check do not
        // start a second one.
        resolvingLocation = true;

        LocationSettingsRequest.Builder builder =
                new LocationSettingsRequest.Builder()
                        .addLocationRequest(app.getLocationRequest());

        // Asks Play services to always show the resolution dialog when settings need changing.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        app.getGoogleApiClient(),
                        builder.build()
                );

        result.setResultCallback(
                new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {

                        Status status = result.getStatus();
                        // SUCCESS clears the flag. RESOLUTION_REQUIRED launches the system dialog
                        // with code 101 and leaves the flag set until focus returns. Any other
                        // status code also leaves the flag set.
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:
                                resolvingLocation = false;
                                break;

                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    status.startResolutionForResult(
                                            DashboardActivity.this,
                                            101
                                    );
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                });
    }

    private void onNewNoticeConfirm(DialogInterface di, int v) {
        openNotices();
    }

    private void openNotices() {
        // The stored update flag is cleared before the list opens, so the new-notice dialog stays
        // hidden until another update is found.
        NotificationUpdatePrefs.setHasUpdate(this, false);
        startActivity(new Intent(this, NoticeListActivity.class));
    }

    private void loadUserInfo() {
        loadProfileImage();
        String value = UserPrefs.getUserName(this);
        // A null name or designation leaves whatever text the layout already shows.
        if (value != null) {
            nameView.setText(value);
        }
        value = UserPrefs.getUserDesignation(this);
        if (value != null) {
            designationView.setText(value);
        }
    }

    private void loadProfileImage() {
        try {
            // Picasso loads asynchronously, showing the user icon while loading and on failure,
            // and crops the result to a circle. Only exceptions raised while building the request
            // are caught here.
            Picasso.get()
                    .load(UserPrefs.getUserImageUrl(this))
                    .placeholder(getResources().getDrawable(R.drawable.ic_user))
                    .error(getResources().getDrawable(R.drawable.ic_user))
                    .transform(new CircleTransformation())
                    .into(profileImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTeamGrid() {
        List<NavItem> items = DashboardMenuBuilder.buildMenuItems(this);
        // The grid items come from DashboardMenuBuilder, which is given this activity as its
        // context.
        TeamAdapter adapter = new TeamAdapter(this, items);
        gridView.setAdapter(adapter);
    }

    private void checkNoticeUpdate() {
        new NoticeBoardUpdateCheckTask(this, this).fetchHasUpdate();
    }

    private void showNewNoticeDialog() {
        // Both the stored update flag and the per-init guard must allow the dialog before it is
        // shown.
        if (!NotificationUpdatePrefs.hasNoticeUpdate(this)) {
            return;
        }
        if (newNoticeDialogShown) {
            return;
        }
        UiHelper.showYesNoDialogRes(
                this,
                R.string.dialog_title_message,
                R.string.new_notice_available,
                (dialogInterface, i) -> onNewNoticeConfirm(dialogInterface, i),
                null
        );
        // Set as soon as the dialog is shown, whichever button is later pressed.
        newNoticeDialogShown = true;
    }

    private void checkAttendanceReminder() {
        if (!PermissionChecker.hasPermission(this, Permission.SUBMIT_ATTENDANCE)) {
            return;
        }
        // The stored value is comma-separated, and its first token is read as milliseconds. For
        // example, "12345,x" yields 12345.
        String value = PrefsStore.getLastAttendanceTime(this);
        // Stays 0 when the value is missing or unparsable. Time 0 is never the current day, so the
        // reminder then shows.
        long timeInMillis = 0L;
        if (value != null) {
            try {
                String[] tokens = value.split(",");
                try {
                    timeInMillis = Long.valueOf(tokens[0]);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        // The reminder is suppressed only when the last submission falls on the same calendar day
        // as now.
        Calendar calLastSubmit = DateUtils.toCalendar(timeInMillis);
        Calendar calNow = Calendar.getInstance();
        if (!DateUtils.isSameDay(calNow, calLastSubmit)) {
            // OK opens the profile screen through onAttendanceConfirm, and Later just dismisses
            // the dialog.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_title_message)
                    .setMessage(R.string.attendance_submit_request)
                    .setCancelable(true)
                    .setPositiveButton(R.string.action_dialog_ok, (dialogInterface, i) -> onAttendanceConfirm(dialogInterface, i))
                    .setNegativeButton(R.string.action_dialog_later, null)
                    .create()
                    .show();
        }
    }

}
