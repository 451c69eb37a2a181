/*
 * Application object holding app-wide singletons that are built lazily on first use: the Room
 * database, the Google API client and the location request. Location tracking uses two channels
 * that both start LocationUpdateService. The first is fused-provider fixes, requested once the API
 * client connects (startServices, then onConnected, then startLocationUpdates). The second is a
 * repeating alarm set by scheduleLocationAlarm. release and onLogout undo both, finding the
 * pending intents again through their request codes.
 */
package com.dalveno.generic;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.room.Room;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.service.LocationUpdateService;
import com.dalveno.generic.ui.BlankActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The application object. It holds the Room database, the Google API client used for location and
 * the location request, and drives the background location updates: fused-location fixes and a
 * repeating alarm are both delivered to LocationUpdateService.
 */
public class DalveNoApplication extends Application implements GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = DalveNoApplication.class.getSimpleName();
    private static final String DATABASE_NAME = "linnex.db";
    // Two minutes, the same interval LocationMonitoringService asks for.
    private static final long LOCATION_INTERVAL_MILLIS = 2 * 60 * 1000L;
    // Five minutes, the period of the location alarms the screens set.
    private static final long LOCATION_ALARM_INTERVAL_MILLIS = 5 * 60 * 1000L;
    /**
     * The request codes keep the three pending intents apart. The update intent and the alarm
     * intent start the same service, so with the same code they would be one PendingIntent and the
     * later flags would replace the earlier ones.
     */
    private static final int REQUEST_CODE_LOCATION_UPDATES = 4001;
    private static final int REQUEST_CODE_LOCATION_ALARM = 4002;
    private static final int REQUEST_CODE_GPS_OFF = 4003;

    /**
     * Set in onCreate, so getInstance and d return null before the application has been created.
     */
    private static DalveNoApplication instance;

    /**
     * Volatile, so the double-checked locking in getDatabase publishes a fully built database to
     * other threads.
     */
    private volatile AppDatabase database;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    /**
     * Weak, so keeping the current screen here does not hold a finished activity in memory.
     */
    private WeakReference<Activity> currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static DalveNoApplication getInstance() {
        return instance;
    }

    /** Same as getInstance. */
    public static DalveNoApplication d() {
        return instance;
    }

    /**
     * The app's Room database, built on first use. Some callers read and write it on the main
     * thread (the saved engagements), so main-thread queries are allowed.
     */
    public AppDatabase getDatabase() {
        // The first check avoids taking the lock once the database exists. The second check,
        // inside the lock, stops two threads that both saw null from building two databases.
        if (database == null) {
            synchronized (this) {
                if (database == null) {
                    database = Room.databaseBuilder(this, AppDatabase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return database;
    }

    /** Same as getDatabase. */
    public AppDatabase getAppDatabase() {
        return getDatabase();
    }

    /** Builds the Google API client for the location services, once. */
    public void initialize() {
        getGoogleApiClient();
    }

    /** Builds the location request, once. */
    public void loadConfiguration() {
        getLocationRequest();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /** Connects the Google API client; onConnected then starts the location updates. */
    public void startServices() {
        GoogleApiClient client = getGoogleApiClient();
        // Skipping connect while the client is connected or connecting avoids a second connection
        // attempt. onConnected is called only when a connection succeeds.
        if (!client.isConnected() && !client.isConnecting()) {
            client.connect();
        }
    }

    /** Nothing needs preparing beyond what initialize, loadConfiguration and startServices do. */
    public void prepareServices() {
    }

    /** Stops the location updates and disconnects the Google API client. */
    public void release() {
        try {
            // Removal finds the request by the same pending intent that startLocationUpdates used.
            // A failure here is only logged, so the disconnect below still runs.
            LocationServices.getFusedLocationProviderClient(this)
                    .removeLocationUpdates(getLocationUpdatePendingIntent());
        } catch (Exception e) {
            Log.d(TAG, "Failed to remove location updates", e);
        }
        if (googleApiClient != null && (googleApiClient.isConnected() || googleApiClient.isConnecting())) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Asks the fused location provider to deliver fixes to LocationUpdateService. Without the fine
     * or coarse location permission nothing is requested.
     */
    public void startLocationUpdates() {
        // Nothing retries the request from here. Once permission is granted, startLocationUpdates
        // or onConnected has to be called again.
        if (!hasLocationPermission()) {
            return;
        }
        // requestLocationUpdates can throw, for example a SecurityException. The error is only
        // logged, and tracking simply does not start.
        try {
            LocationServices.getFusedLocationProviderClient(this)
                    .requestLocationUpdates(getLocationRequest(), getLocationUpdatePendingIntent());
        } catch (Exception e) {
            Log.d(TAG, "Failed to request location updates", e);
        }
    }

    /** High accuracy, one fix every two minutes at most. */
    public LocationRequest getLocationRequest() {
        if (locationRequest == null) {
            // Interval and fastest interval are equal, so this app gets a fix at most every two
            // minutes, even when other apps ask for faster updates.
            locationRequest = LocationRequest.create();
            locationRequest.setInterval(LOCATION_INTERVAL_MILLIS);
            locationRequest.setFastestInterval(LOCATION_INTERVAL_MILLIS);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
        return locationRequest;
    }

    /** Called when the client connects, and by the screens once location is switched on. */
    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "Google API connection suspended: " + cause);
    }

    /** The Google API client with the location services, built on first use. */
    public GoogleApiClient getGoogleApiClient() {
        if (googleApiClient == null) {
            // Registers this object as the connection callback, which is how a successful connect
            // leads to onConnected and then to the location request.
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        return googleApiClient;
    }

    /** Same as getGoogleApiClient. */
    public GoogleApiClient getApiClient() {
        return getGoogleApiClient();
    }

    /**
     * Repeats every five minutes: LocationUpdateService then records the last known location, as
     * the alarm's intent carries no fix.
     */
    public void scheduleLocationAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // ELAPSED_REALTIME_WAKEUP counts time since boot and wakes the device. The first run
            // is 300000 ms from now, and later runs follow every 300000 ms. Scheduling again
            // replaces the earlier alarm, because the pending intent is the same. From KitKat on,
            // the system may shift repeating alarms.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + LOCATION_ALARM_INTERVAL_MILLIS,
                    LOCATION_ALARM_INTERVAL_MILLIS, getLocationAlarmPendingIntent());
        }
    }

    /** The user is kept in UserPrefs after sign-in; nothing more is saved here. */
    public void saveUserInfo() {
    }

    /** The organization is kept in UserPrefs after sync; nothing more is saved here. */
    public void saveCompanyInfo() {
    }

    /** Enables the app's receivers of the boot broadcast, so tracking can resume after a reboot. */
    public void enableBootReceiver(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // setPackage limits the query to this app's own receivers. MATCH_DISABLED_COMPONENTS is
        // needed because the disabled receivers are exactly the ones to find.
        Intent bootIntent = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName());
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(bootIntent, PackageManager.MATCH_DISABLED_COMPONENTS);
        for (ResolveInfo receiver : receivers) {
            // DONT_KILL_APP keeps the running process alive while the component state changes.
            packageManager.setComponentEnabledSetting(
                    new ComponentName(receiver.activityInfo.packageName, receiver.activityInfo.name),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    /** When the GPS provider is off, an alarm opens the GPS-off warning (BlankActivity). */
    public void scheduleGpsOffAlarm() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Returns early when GPS is on or the service is unavailable, so the alarm is set only if
        // GPS is off at the time of the call. The alarm fires once, straight away, because it is
        // set for the current time.
        if (locationManager == null || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), getGpsOffPendingIntent());
        }
    }

    /**
     * Connects the Google API client, which the screens' location settings check (the dialog that
     * asks to switch GPS on) goes through.
     */
    public void enableGps() {
        startServices();
    }

    /** Stops the location updates and cancels the alarms set here. */
    public void onLogout() {
        // release runs first, so fixes stop before the alarms are cancelled. cancel matches
        // pending intents by request code and intent, so it finds the ones scheduled by this
        // class.
        release();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(getLocationAlarmPendingIntent());
            alarmManager.cancel(getGpsOffPendingIntent());
        }
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    // The fused provider adds the fix to this intent, so from Android S on it must be mutable.
    private PendingIntent getLocationUpdatePendingIntent() {
        // FLAG_UPDATE_CURRENT keeps a single pending intent for this request code and refreshes
        // its extras.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Below S, pending intents are mutable by default, so no extra flag is needed there.
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        return PendingIntent.getService(this, REQUEST_CODE_LOCATION_UPDATES,
                new Intent(this, LocationUpdateService.class), flags);
    }

    private PendingIntent getLocationAlarmPendingIntent() {
        return PendingIntent.getService(this, REQUEST_CODE_LOCATION_ALARM,
                new Intent(this, LocationUpdateService.class), immutableFlags());
    }

    private PendingIntent getGpsOffPendingIntent() {
        // NEW_TASK is required because the activity is started from a pending intent outside any
        // existing activity task.
        Intent intent = new Intent(this, BlankActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(this, REQUEST_CODE_GPS_OFF, intent, immutableFlags());
    }

    private static int immutableFlags() {
        // FLAG_IMMUTABLE exists only from API 23 (M), so below that only FLAG_UPDATE_CURRENT is
        // used. The alarm and GPS-off intents receive no data from whoever sends them, so they can
        // be immutable.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
