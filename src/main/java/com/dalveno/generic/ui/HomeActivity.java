/*
 * Hosts the signed-in screen: a navigation graph with a bottom bar and toolbar. On creation it
 * sets up the application object, repeating alarms for location and notification pulls,
 * WorkManager jobs for notices, background pulls and app updates, and Firebase token registration.
 * An app update arrives through onResult(boolean), and DownloadManager then fetches the APK. A
 * main-thread poll runs once a second, pushes the byte count through ValueViewModel's LiveData
 * into a progress dialog, and a completion broadcast dismisses the dialog and starts the
 * installer. Location settings are re-checked on each focus change, guarded by
 * locationDialogShowing, and onLogout tears down everything scheduled here before returning to
 * login.
 */
package com.dalveno.generic.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.OrganizationDTO;
import com.dalveno.generic.receiver.BackgroundPullerBroadcastReceiver;
import com.dalveno.generic.receiver.LocationBroadcastReceiver;
import com.dalveno.generic.service.LocationMonitoringService;
import com.dalveno.generic.ui.login.LoginActivity;
import com.dalveno.generic.workmanager.AppUpdateWorker;
import com.dalveno.generic.workmanager.BackgroundPullerWorker;
import com.dalveno.generic.workmanager.NoticeWorker;
import com.dalveno.linnex.R;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.messaging.FirebaseMessaging;

import app.core.AttendancePrefs;
import app.core.BooleanListener;
import app.core.FilePicker;
import app.core.PermissionChecker;
import app.core.PrefsStore;
import app.core.ResultListener;
import app.core.SettingsPrefs;
import app.core.UserPrefs;

import app.binding.ValueViewModel;
import app.common.CommonUtils;
import app.common.PrefsHelper;
import app.common.UiHelper;
import app.error.MissingFieldException;
import app.firebase.FirebaseInfoSaver;
import home.HomeCallback;
import app.log.Logger;
import app.network.Message;
import app.network.Result;
import enums.Permission;
import app.enums.SettingKey;
import menu.NavItem;

import java.io.File;

/**
 * The two onResult overloads serve different callers: the boolean one starts the update download,
 * the Result one confirms that the Firebase token was saved.
 */
public class HomeActivity extends AppCompatActivity implements HomeCallback, ResultListener, BooleanListener, app.network.ResultListener {

    /**
     * Static, so it is shared by every HomeActivity instance and readable from other classes;
     * handleMiddlewareIntent overwrites it on each creation from the AS_MIDDLEWARE extra, and it
     * becomes false when that extra is absent.
     */
    public static boolean middlewareMode = false;
    /**
     * Assigned only in schedulePullAlarm during onCreate; ensureLocationTracking, onToggled,
     * checkLocationSettings2 and onActivityResult all dereference it and rely on that having run
     * first.
     */
    private DalveNoApplication app;

    /**
     * Requested with code 1 by requestStoragePermission.
     */
    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Requested with code 666 by checkStoragePermissions, whose grant is checked again in
     * onRequestPermissionsResult.
     */
    public static final String[] requiredStoragePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    // Trigger location every 5 minutes via AlarmManager
    private AlarmManager locationAlarmManager;
    /**
     * Kept after cancelLocationAlarm so the same alarm can be cancelled again; cancelling only
     * works once startLocationAlarm has filled these in for this instance.
     */
    private PendingIntent locationPendingIntent;
    private AlarmManager pullAlarmManager;
    /**
     * Set in schedulePullAlarm and cancelled in onLogout; request code 3002 keeps it apart from
     * the location alarm's 3001.
     */
    private PendingIntent pullPendingIntent;
    private DownloadManager downloadManager;
    /**
     * Timestamped name chosen by startApkDownload; installDownloadedApk rebuilds the file path
     * from it, so it must stay the same between enqueue and completion.
     */
    private String apkFileName = "";
    /**
     * Non-null only while an update download is on screen; updateDownloadProgress draws nothing
     * without it, and the size checker stops polling an unknown total once it is null.
     */
    private AlertDialog progressDialog;
    /**
     * Carries the downloaded byte count from DownloadSizeChecker to the observer set up in
     * observeDownloadStatus.
     */
    private ValueViewModel viewModel;

    private TextView downloadedSizeText;
    private TextView totalSizeText;
    private TextView percentageText;
    private LinearProgressIndicator downloadProgressBar;
    private RelativeLayout progressLayout;
    /**
     * Total size reported by DownloadManager, refreshed on every poll; zero or negative means it
     * is not known yet.
     */
    private int totalApkSize;
    /**
     * User code from UserPrefs, set near the end of onCreate and used as the base name of the
     * downloaded APK.
     */
    private String appName;
    /**
     * Keeps checkLocationSettings2 from stacking a second settings request while one is pending or
     * its resolution dialog is open.
     */
    private boolean locationDialogShowing = false;
    /**
     * Becomes true at the end of onCreate; onResult(boolean) asks for permissions only while it is
     * still false.
     */
    private boolean isCreated = false;

    // Listen for download completion
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // only the app update's download: other screens' downloads (a notice's files) end here too
            if (downloadId == null || id != downloadId) {
                return;
            }
            // Dismissing and nulling the dialog also ends the size checker's unknown-total branch,
            // which keeps polling only while the dialog exists.
            if(progressDialog != null){
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Logging runs before installing, and its errors are swallowed so they cannot block
            // the install.
            logDownloadedFile(id);
            Logger.log("Download Completed");
            installDownloadedApk();
        }
    };

    /**
     * Called by the LiveData observer for each polled byte count; it skips zero counts and unknown
     * totals, so nothing divides by zero. Example: 4,000,000 of 10,000,000 bytes shows 4.0 MB,
     * 10.0 MB and 40 percent.
     */
    private void updateDownloadProgress(int fileSize) {
        if (progressDialog != null && fileSize > 0 && totalApkSize > 0) {
            int percentage = toPercent(fileSize);
            double downloadedMb = CommonUtils.formatDoubleWithPattern((double) fileSize / 1E06, "0.0");
            double totalMb = CommonUtils.formatDoubleWithPattern((double) totalApkSize / 1E06, "0.0");

            downloadedSizeText.setVisibility(View.VISIBLE);
            totalSizeText.setVisibility(View.VISIBLE);
            percentageText.setVisibility(View.VISIBLE);
            downloadProgressBar.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);

            downloadedSizeText.setText(UiHelper.formatResourceWithString(this, R.string.download_size_tv, String.valueOf(downloadedMb)));
            totalSizeText.setText(UiHelper.formatResourceWithString(this, R.string.download_size_tv, String.valueOf(totalMb)));
            percentageText.setText(UiHelper.formatResource(this ,R.string.progressed_tv,percentage));
            downloadProgressBar.setProgress(percentage);


        }
    }

    /**
     * Returns true when location tracking should be started. That is always the case when 24/7
     * tracking is on; otherwise it happens only after an attendance IN today that no matching OUT
     * has closed.
     */
    private boolean isLocationSetupIncomplete() {
        // Check user setting
        if (SettingsPrefs.getBooleanSettingOr(this, SettingKey.TRACK_LOCATION_FOR_24_7, false)) {
            return true;
        }

        // Check attendance condition
        if (AttendancePrefs.isInToday(this)) {
            // Each stored record is comma-separated, with the status in its third field. The
            // defaults IN and Out stand when a record is null or has fewer than three fields,
            // because the index error is caught and only printed.
            String attendanceIn = PrefsStore.getLastAttendanceInTime(this);
            String attendanceOut = PrefsStore.getLastAttendanceOutTime(this);
            String inStatus = "IN";

            if(attendanceIn != null){
                try{
                    String[] splittedAttendanceIn = attendanceIn.split(",");
                    try{
                        if(splittedAttendanceIn.length > 0){
                            inStatus = splittedAttendanceIn[2];
                        }
                    }catch (Exception exp){
                        exp.printStackTrace();
                    }
                }catch (Exception exp){
                    exp.printStackTrace();
                }
            }
            String outStatus = "Out";
            if(attendanceOut != null){
                try{
                    String[] splittedAttendanceIn = attendanceOut.split(",");
                    try{
                        if(splittedAttendanceIn.length > 0){
                            outStatus = splittedAttendanceIn[2];
                        }
                    }catch (Exception exp){
                        exp.printStackTrace();
                    }
                }catch (Exception exp){
                    exp.printStackTrace();
                }
            }
            // Example: IN today and OUT today, with statuses that isMatchingName accepts, gives
            // false; with no OUT today the result is true whatever the statuses.
            return !(AttendancePrefs.isOutToday(this) && CommonUtils.isMatchingName(inStatus, outStatus));
        }

        return false;
    }

    public String firebaseToken;

    /**
     * Opens a non-cancellable progress dialog, enqueues the APK into the public Downloads folder
     * and starts the one-second polling loop. The dialog's views can only be looked up after
     * show(), because AlertDialog builds its content at that point.
     */
    private void startApkDownload(Context context, String downloadUrl){
        Log.d("asdDownUrl", downloadUrl);
        progressDialog = new AlertDialog.Builder(HomeActivity.this)
                .setView(R.layout.alert_dialogue_with_progress_bar)
                .setCancelable(false)
                .create();
        progressDialog.show();

        totalSizeText = progressDialog.findViewById(R.id.tv_total_size);
        downloadedSizeText = progressDialog.findViewById(R.id.tv_packet_downloaded);
        percentageText = progressDialog.findViewById(R.id.tv_percentage);
        downloadProgressBar = progressDialog.findViewById(R.id.download_progress_bar);
        progressLayout = progressDialog.findViewById(R.id.rl_progress);

        downloadProgressBar.setTrackCornerRadius(20);

        // The notification title uses appName.apk, while the saved file gets a seconds timestamp
        // so repeated downloads never share a name; appName U12 at second 42 gives U12_42.apk.
        String fileName = appName + ".apk";
        String currTimeInt = Long.toString(System.currentTimeMillis() /1000);
        apkFileName = appName +"_" + currTimeInt + ".apk";
        Logger.log("fileName: " + fileName);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl))
                .setTitle(fileName)
                .setDescription(context.getString(R.string.downloading))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS
                        , apkFileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // The MIME type is guessed from the .apk extension; when none is found, the request keeps
        // DownloadManager's default.
        String mimeType = FilePicker.getMimeType(fileName);
        if (mimeType != null) {
            request.setMimeType(mimeType);
        }

        // Start download
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager != null) {
            // downloadId is set before polling starts, because queryDownloadBytes filters on it
            // and the completion receiver compares against it.
            downloadId = downloadManager.enqueue(request);
            scheduleDownloadSizeCheck();
            Logger.log("File Download Id: " + downloadId);
        }

    }

    private BottomNavigationView bottomNav;
    private NavController navController;
    private AppBarConfiguration appBarConfig;
    /**
     * finish() removes this screen, so Back from login does not return to it.
     */
    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sends a STOP_SERVICE action through startService instead of calling stopService, which
     * leaves the shutdown to the service's handling of that action.
     */
    private void stopLocationService() {
        Intent stopIntent = new Intent(this, LocationMonitoringService.class);
        stopIntent.setAction("STOP_SERVICE");
        startService(stopIntent);
    }

    /**
     * The observation is tied to this activity's lifecycle, so values reach the dialog only while
     * the activity is started.
     */
    private void observeDownloadProgress(LiveData<Integer> progress){
        progress.observe(this, progressData -> {
            int fileSize = progressData;
            updateDownloadProgress(fileSize);
        });
    }

    private void observeDownloadStatus(){
        LiveData<Integer> progress = viewModel.getValue();
        observeDownloadProgress(progress);

    }

    /**
     * Polls DownloadManager once per run and reschedules itself while the download is unfinished.
     * It goes on when the size is known and fileSize < totalApkSize (3 MB of 10 MB), or when the
     * total is unknown but the dialog is still up. It stops once the bytes reach the total, or
     * once the total is unknown and the dialog is gone.
     */
    class DownloadSizeChecker implements Runnable {

        @Override
        public void run() {
            // The total is read first so the comparison below and toPercent use this poll's value.
            totalApkSize = queryDownloadBytes(false);
            int fileSize = queryDownloadBytes(true);
            if((totalApkSize <= 0 && progressDialog != null) || fileSize < totalApkSize)
            {
                viewModel.setValue(fileSize);
                rescheduleDownloadCheck();
            }
            Log.d("asdTotalApkSize",String.valueOf(totalApkSize));
            Log.d("asdFileSize",String.valueOf(fileSize));
        }

    }

    /**
     * The first poll comes one second after enqueue, posted on the main looper so the UI and
     * fields are touched only from the main thread.
     */
    private void scheduleDownloadSizeCheck() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new DownloadSizeChecker(), 1000);

    }

    /**
     * Looks for the file under the name chosen at enqueue time. From API 24 a FileProvider content
     * URI with a read grant is needed, because file URIs may not be shared with other apps there;
     * older versions pass a file URI to ACTION_VIEW with the APK MIME type. The installer's result
     * comes back under 6541 in onActivityResult.
     */
    private void installDownloadedApk() {
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
                + File.separator + apkFileName;
        File file = new File(filePath);
        if (file.exists() && !file.isDirectory()) {
            Uri contentUri;
            Intent intent;
            int flag;
            if (Build.VERSION.SDK_INT >= 24) {
                // The authority must match the provider declared for this app, or getUriForFile
                // throws.
                contentUri = FileProvider.getUriForFile(this, "com.dalveno.linnex.provider", file);
                intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(contentUri);
                flag = Intent.FLAG_GRANT_READ_URI_PERMISSION;
            } else {
                contentUri = Uri.fromFile(file);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(contentUri,"application/vnd.android.package-archive");
                flag = Intent.FLAG_ACTIVITY_NEW_TASK;
            }
            // setFlags replaces any existing flags with the single one chosen above.
            intent.setFlags(flag);
            try {
                startActivityForResult(intent, 6541);
            } catch (Exception exp) {
                exp.printStackTrace();
                UiHelper.showToastRes(this, R.string.error_in_install);
                Log.e("asdInstall", "File exist but installation error");
            }
        } else {
            Log.e("asdInstall", "File not exist");
            UiHelper.showToastRes(this, R.string.error_in_install);
        }
    }

    /**
     * Diagnostic only: any failure, such as a path that cannot be resolved, is caught and printed.
     */
    private void logDownloadedFile(long id) {
        try {
            Logger.log("download uri: " + downloadManager.getUriForDownloadedFile(id));
            Logger.log("download uri mime type: " + downloadManager.getMimeTypeForDownloadedFile(id));
            String path = FilePicker.getPath(this, downloadManager.getUriForDownloadedFile(id));
            Logger.log("download path: " + path);
            File file = new File(path);
            Logger.log("saved file path: " + file.getPath());
            Logger.log("saved file path(absolute): " + file.getAbsolutePath());
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Uses the same one-second delay as the first check; each run posts at most one successor.
     */
    public void rescheduleDownloadCheck(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new DownloadSizeChecker(), 1000);
    }

    private void setBottomNavVisibility(int visibility){
        bottomNav.setVisibility(visibility);
    }

    /**
     * True on every version below M, and otherwise true when WRITE_EXTERNAL_STORAGE is not
     * granted.
     */
    private boolean isStoragePermissionDenied() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Does nothing when no organization is stored; otherwise it downloads the organization's
     * Android app URL.
     */
    private void downloadAppUpdate() {
        OrganizationDTO organizationDTO = UserPrefs.getOrganization(this);
        if(organizationDTO != null) {
            startApkDownload(this, organizationDTO.getAndroidAppUrl());
        }
    }

    /**
     * Null until the first enqueue; boxed so the receiver can tell "no update download" apart from
     * any real id.
     */
    private Long downloadId;

    /**
     * Reads one column from the row for downloadId: bytes so far when the flag is true, total size
     * otherwise. It returns 0 when the row is missing, and the cursor is closed in every case.
     */
    private int queryDownloadBytes( boolean getDownloadedBytes) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        int bytes_downloaded = 0;
        try {
            if (cursor.moveToFirst()) {
                bytes_downloaded = cursor.getInt(cursor.getColumnIndex(getDownloadedBytes == true
                        ?DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR
                        :DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            }else{
                Log.d("asdDownloadManager","download list is empty");
            }
        } finally {
            cursor.close();
        }
        return bytes_downloaded;
    }

    /**
     * Integer percent, or 100 when the total is zero; 2,500,000 of 10,000,000 gives 25.
     */
    private int toPercent(int fileSize) {
        return totalApkSize != 0 ? (fileSize * 100) / totalApkSize : 100;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // appBarConfig was built from the whole graph, so only its start destination counts as a
        // root that shows no up arrow.
        return NavigationUI.navigateUp(navController, appBarConfig);
    }

    /**
     * Public so hosted screens can toggle the bar; onResume always shows it again.
     */
    public void showBottomNavigation(){
        setBottomNavVisibility(View.VISIBLE);
    }
    /**
     * Resolves the string resource and delegates, so both setters share the null action bar check.
     */
    public void setToolbarTitleRes(@StringRes int title) {
        setToolbarTitle(getString(title));
    }

    /**
     * Does nothing when there is no support action bar.
     */
    public void setToolbarTitle(String title) {
        ActionBar appBar = getSupportActionBar();
        if (appBar != null) {
            appBar.setTitle(title);
        }
    }

    /**
     * Puts back the theme's own up indicator, which screens such as More replace with
     * ic_back_black.
     */
    public void resetToolbar() {
        ActionBar appBar = getSupportActionBar();
        if (appBar != null) {
            appBar.setHomeAsUpIndicator(null);
        }
    }

    public void hideBottomNavigation(){
        setBottomNavVisibility(View.GONE);
    }

    /**
     * One-off update check that needs a network. REPLACE under the unique name means each onCreate
     * drops a still-pending check and queues a fresh one.
     */
    private void scheduleAppUpdateWorker(Context context) {
        androidx.work.Constraints constraints = new androidx.work.Constraints.Builder()
                .setRequiredNetworkType(androidx.work.NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AppUpdateWorker.class)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(context)
                .enqueueUniqueWork("app_update_worker", ExistingWorkPolicy.REPLACE, request);
    }


    /**
     * Relies on app having been set by schedulePullAlarm, which onCreate calls first. It starts
     * both the application's location updates and the five-minute alarm.
     */
    private void ensureLocationTracking() {
        if (isLocationSetupIncomplete()) {
            app.startLocationUpdates();
            startLocationAlarm();
        }
    }

    /**
     * Method responsible for handling redirection for middleware
     */
    private void handleMiddlewareIntent() {
        // Reads the launch extras; with no extras, or no AS_MIDDLEWARE flag, the mode resets to
        // false.
        NavItem navItem = null;
        boolean asMiddleware = false;
        Bundle tempBundle = getIntent().getExtras();
        if(tempBundle != null) {
            asMiddleware = tempBundle.getBoolean("AS_MIDDLEWARE", false);
            navItem = (NavItem) tempBundle.getSerializable("MIDDLEWARE_BUNDLE");
        }
        middlewareMode = asMiddleware;
        if(middlewareMode) {
            if(navItem != null) {
                NavController navController = Navigation.findNavController(findViewById(R.id.my_nav_host_fragment));
                // navItem.getOrder() is passed as the destination id, and the item's extras as its
                // arguments.
                navController.navigate(navItem.getOrder(), navItem.getExtras());
            }
        }
    }

    /**
     * Method responsible for scheduling background pull alarm for notification
     */
    private void schedulePullAlarm() {
        // Besides the alarm, this sets up the application object and runs its setup in this order;
        // later steps in onCreate, focus handling and the location callbacks all use app.
        app = (DalveNoApplication) getApplication();
        app.initialize();
        app.loadConfiguration();
        app.setCurrentActivity(this);
        app.startServices();
        app.prepareServices();
        pullAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent pullIntent = new Intent(this, BackgroundPullerBroadcastReceiver.class);
        // FLAG_IMMUTABLE is required from Android S; request code 3002 keeps this PendingIntent
        // separate from the location one.
        pullPendingIntent = PendingIntent.getBroadcast(
                this,
                3002,
                pullIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0
        );
        // The alarm repeats only when the user holds the pull permission; the PendingIntent is
        // still created so onLogout can cancel it.
        if (pullAlarmManager != null && PermissionChecker.hasPermission(this, Permission.PULL_FOR_NOTIFICATIONS)) {
            int interval = SettingsPrefs.getIntSetting(this, SettingKey.PULL_FOR_NOTIFICATIONS_INTERVAL);
            // A stored 0 means unset and falls back to 15 minutes.
            if(interval == 0) {
                interval = 15;
            }
            // Minutes to milliseconds: 15 gives 900,000 ms. The first trigger is immediate, since
            // it starts at the current elapsed time.
            long intervalMillis = interval * 60 * 1000;
            pullAlarmManager.setRepeating(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime(),
                    intervalMillis,
                    pullPendingIntent
            );
        }
    }


    /**
     * Methods responsible for scheduling work for notice and background pull
     */
    private void scheduleBackgroundWork() {
        // Schedule Notice Worker
        if (PermissionChecker.hasPermission(this, Permission.VIEW_NOTICE)) {
            // Hourly, network-bound notice job; KEEP leaves an existing job and its schedule
            // untouched when the screen is recreated.
            PeriodicWorkRequest noticeRequest = new PeriodicWorkRequest.Builder(
                    NoticeWorker.class, 1, java.util.concurrent.TimeUnit.HOURS)
                    .setConstraints(new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .build();

            WorkManager.getInstance(this)
                    .enqueueUniquePeriodicWork("notice_has_update", ExistingPeriodicWorkPolicy.KEEP, noticeRequest);
        }

        // Scheduling Background Pull
        if (PermissionChecker.hasPermission(this, Permission.PULL_FOR_NOTIFICATIONS)) {
            // 15 minutes is WorkManager's minimum periodic interval, and REPLACE restarts this job
            // on every creation. onLogout cancels both unique names.
            PeriodicWorkRequest backgroundPullRequest = new PeriodicWorkRequest.Builder(
                    BackgroundPullerWorker.class, 15, java.util.concurrent.TimeUnit.MINUTES)
                    .setConstraints(new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .build();

            WorkManager.getInstance(this)
                    .enqueueUniquePeriodicWork("background_puller", ExistingPeriodicWorkPolicy.REPLACE, backgroundPullRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        setSupportActionBar(toolbar);
        bottomNav = findViewById(R.id.bottom_nav_view);
        // The nav controller must exist before the bottom bar and action bar are wired to it.
        navController = Navigation.findNavController(findViewById(R.id.my_nav_host_fragment));
        appBarConfig = new AppBarConfiguration.Builder(navController.getGraph()).build();
        NavigationUI.setupWithNavController(bottomNav, navController);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfig);
        // The activity-scoped ViewModel is observed at once, so polls posted later reach the
        // dialog.
        viewModel  = new ViewModelProvider(this).get(ValueViewModel.class);
        observeDownloadStatus();
        // The token fetch is asynchronous. The token goes to the server only while
        // PREF_IS_NOTIFICATION_THROWN is still false, and onResult(Result) sets that flag after a
        // confirmed save.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        firebaseToken = task.getResult();
                        if(CommonUtils.isBooleanFalse(PrefsHelper
                                .getBoolean(getApplicationContext(), "PREF_IS_NOTIFICATION_THROWN", false))) {
                            sendTokenNotification(firebaseToken);
                        }
                    }
                });
        // Registered before anything can start a download, and unregistered in onDestroy.
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Order matters: schedulePullAlarm assigns app, which ensureLocationTracking uses next.
        handleMiddlewareIntent();
        schedulePullAlarm();
        ensureLocationTracking();
        scheduleBackgroundWork();
        scheduleAppUpdateWorker(this);

        isCreated = true;
        // Names the downloaded APK in startApkDownload.
        appName = UserPrefs.getUserCode(this);

        // Team menu item is shown only for users with subordinates
        MenuItem termItem = bottomNav.getMenu().findItem(R.id.dest_team);
        termItem.setVisible(UserPrefs.hasSubordinates(this));
    }

    /**
     * FirebaseInfoSaver reports back to this activity's onResult(Result), matched there by its
     * requestId.
     */
    private void sendTokenNotification(String token) {
        FirebaseInfoSaver saver = new FirebaseInfoSaver(this, this);
        saver.setUser(UserPrefs.getUser(this));
        saver.setToken(token);
        saver.saveFirebaseInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(downloadCompleteReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items whose ids match destinations navigate there; any other item falls through to
        // the default handling.
        return NavigationUI.onNavDestinationSelected(item, navController) || super.onOptionsItemSelected(item);
    }

    /**
     * Runs the write, all-files, storage and unknown-sources requests in sequence, each guarded by
     * its own version or grant check.
     */
    private void requestRequiredPermissions() {
        if (!isStoragePermissionDenied()) {
            requestWritePermission();
        }
        requestAllFilesAccess();
        requestStoragePermission();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            requestUnknownSourcesPermission();
        }
    }
    /**
     * From Android R, when the app is not yet an external storage manager, opens the all-files
     * access settings page for this package.
     */
    private void  requestAllFilesAccess(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            Intent intent;
            if(Environment.isExternalStorageManager()){
                intent = new Intent(HomeActivity.this, HomeActivity.class);
            }else{
                intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.fromParts("package", HomeActivity.this.getPackageName(), null);
                intent.setData(uri);
            }
            startActivity(intent);
        }
    }

    /**
     * Asks for both read and write, but only when write is missing.
     */
    public void requestStoragePermission(){
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,storagePermissions,1);
        }
    }

    /**
     * Reports whether both storage permissions are held. When they are not, it asks for them under
     * 666 and returns false at once, because the answer only arrives later in
     * onRequestPermissionsResult.
     */
    public boolean checkStoragePermissions(){
        if(Build.VERSION.SDK_INT < 16){
            return true;
        }
        int storagePermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int saveFilePermResult =  ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        boolean result = storagePermissionResult == PackageManager.PERMISSION_GRANTED
                && saveFilePermResult == PackageManager.PERMISSION_GRANTED;
        if(!result){
            requestPermissions(requiredStoragePermissions, 666);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bottom bar comes back on every resume, undoing a hideBottomNavigation left behind by
        // an earlier screen.
        showBottomNavigation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && locationDialogShowing) {
            locationDialogShowing = false;
        }
        checkLocationSettings2();
    }

    @Override
    public void onLogout() {
        if(app != null){
            app.release();
        }
        cancelLocationAlarm();
        if (pullAlarmManager != null && pullPendingIntent != null) {
            pullAlarmManager.cancel(pullPendingIntent);
        }
        stopLocationService();
        WorkManager.getInstance(this).cancelUniqueWork("notice_has_update");
        WorkManager.getInstance(this).cancelUniqueWork("background_puller");
        PrefsHelper.clearPreferences(this);
        goToLogin();
    }

    @Override
    public void onToggled(boolean enabled) {
        if (enabled) {
            app.startLocationUpdates();
            startLocationAlarm();
        } else {
            if (!SettingsPrefs.getBooleanSettingOr(this, SettingKey.TRACK_LOCATION_FOR_24_7, false)) {
                cancelLocationAlarm();
                stopLocationService();
            }
        }
    }


    /**
     * On O and above, opens the install-unknown-apps settings page for this package when installs
     * are not yet allowed; the APK installer needs that grant.
     */
    private void requestUnknownSourcesPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager pm = getPackageManager();
            boolean isAllowed = pm.canRequestPackageInstalls();
            if (!isAllowed) {
                startActivityForResult(new Intent()
                        .setAction(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        .setData(Uri.parse(String.format("package:%s", getPackageName()))), 4567);
            }
        }
    }

    /**
     * Asked under 786, which onRequestPermissionsResult answers with a toast when granted.
     */
    private void requestWritePermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 786);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 786 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission granted", Toast.LENGTH_LONG).show();
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 666) {
                checkStoragePermissions();
            }
        }
    }

    /**
     * Asks Play services whether the device settings satisfy the application's LocationRequest,
     * always showing the dialog. Success clears the guard, and RESOLUTION_REQUIRED launches the
     * system dialog under 2001, whose answer comes to onActivityResult. Any other failure leaves
     * the guard set until window focus returns.
     */
    private void checkLocationSettings2() {
        if (locationDialogShowing) return;
        locationDialogShowing = true;
        LocationRequest locationRequest = app.getLocationRequest();
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    locationDialogShowing = false;
                } catch (ApiException exception) {
                    if (exception.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) exception;
                            resolvable.startResolutionForResult(HomeActivity.this, 2001);
                        } catch (IntentSender.SendIntentException | ClassCastException e) {
                            // Ignore
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001 is the location resolution started in checkLocationSettings2: OK notifies the
        // application, and cancel shows the mandatory-location warning.
        if (requestCode == 2001) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Location is ON
                    app.onConnected(null);
                    break;
                case Activity.RESULT_CANCELED:
                    // User refused to enable location — show a warning dialog
                    UiHelper.messageRes(this, R.string.dialog_title_warning, R.string.dashboard_location_mandatory);
                    break;
            }
        }
        // 6541 is the installer launched by installDownloadedApk; the outcome is only logged.
        if (requestCode == 6541) {
            if (resultCode == RESULT_OK) {
                Log.e("asdApk", "Package Installation Success");
            } else {
                Log.e("asdParsing", "Parsing failed");
            }
        }
    }

    /**
     * Builds the PendingIntent with request code 3001 on each call, and setRepeating with an equal
     * PendingIntent replaces the earlier alarm rather than adding one. It first fires immediately,
     * then every 300,000 ms.
     */
    public void startLocationAlarm() {
        locationAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, LocationBroadcastReceiver.class);
        locationPendingIntent = PendingIntent.getBroadcast(
                this,
                3001,
                intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0
        );

        if (locationAlarmManager != null) {
            // Repeat every 5 minutes
            locationAlarmManager.setRepeating(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime(),
                    5 * 60 * 1000,
                    locationPendingIntent
            );
        }
    }

    /**
     * Depends on startLocationAlarm having run in this instance, since it cancels through the
     * stored PendingIntent.
     */
    public void cancelLocationAlarm() {
        if (locationAlarmManager != null && locationPendingIntent != null) {
            locationAlarmManager.cancel(locationPendingIntent);
            // Do not set locationAlarmManager and locationPendingIntent to null here.
        }
    }

    @Override
    public void onResult(boolean isSuccess) {
        if(isSuccess) {
            if(!isCreated) {
                requestRequiredPermissions();
            }
            downloadAppUpdate();
        }
    }



    @Override
    public void onResult(Result result) {
        if ( result == null) return;

        // A Message payload or a null id counts as failure and is thrown into the catch, as is a
        // non-Long payload through the cast. Only a non-null Long id marks the token as sent, so
        // the next onCreate skips sending it.
        if (CommonUtils.isIntegerEqual(result.getCode(), FirebaseInfoSaver.requestId)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                if (((Long) result.getData()) == null) {
                    throw new MissingFieldException("Id");
                }

                PrefsHelper.setPreference(this, "PREF_IS_NOTIFICATION_THROWN", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
