/*
 * Keeps the app in the foreground and saves the device location about every two minutes.
 * onStartCommand builds the Google API client once, refreshes the high-accuracy location request
 * and connects. onConnected then registers a fused-location callback on the main looper, which
 * writes each non-null fix's latitude and longitude through TrackingLocationRepository. A
 * STOP_SERVICE action ends the service instead, and onDestroy removes the callback and disconnects
 * the client. The request field is shared between onStartCommand and onConnected, so it must be
 * set before connect is called.
 */
package com.dalveno.generic.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dalveno.generic.ui.MainActivity;
import com.dalveno.linnex.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import app.sites.dao.TrackingLocationRepository;

import app.common.CommonUtils;

public class LocationMonitoringService extends Service implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static final String logTag = LocationMonitoringService.class.getSimpleName();
    /**
     * Built on the first start command and reused; each later start calls connect on it again.
     */
    GoogleApiClient apiClient;
    /**
     * Set in onStartCommand before connect, and read in onConnected when updates are requested.
     */
    LocationRequest locationRequest;
    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(logTag, "Connected to Google API");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Removing the old callback first keeps a reconnect from leaving two callbacks
            // registered, which would save every fix twice.
            if (locationClient != null && locationCallback != null) {
                locationClient.removeLocationUpdates(locationCallback);
            }
            locationClient = LocationServices.getFusedLocationProviderClient(this);
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                    // One result can carry several fixes; each non-null one is saved separately,
                    // in the order given.
                    for (Location location : locationResult.getLocations()) {
                        Log.d(logTag, "BizApp onLocationResult(): " + (location == null ? "null" : location.toString()));
                        if(location != null) {
                            TrackingLocationRepository repository = new TrackingLocationRepository(LocationMonitoringService.this);
                            repository.saveLatLng(location.getLatitude(), location.getLongitude());
                        }
                    }
                }
            };

            // Callbacks are delivered on the main looper, so the save call runs on the main
            // thread.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(logTag, "Failed to connect to Google API");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(logTag, "Connection suspended");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "onCreate()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "channel_biz_motion_location";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Location Notification Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Flags start at 0 and gain IMMUTABLE only from Android S, where mutability must be
            // stated.
            int flags = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, flags);
            Notification notification =
                    new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText("Running in Background")
                            .setSmallIcon(R.drawable.logo_company)
                            .setContentIntent(pendingIntent)
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setOngoing(true)
                            .build();
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy()");
        if (locationClient != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "onStartCommand()");
        if (intent != null && CommonUtils.isMatchingText(intent.getAction(), "STOP_SERVICE")) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        locationRequest = LocationRequest.create();
        // Both intervals are 120000 ms, that is 2 minutes, so fixes are neither requested nor
        // delivered more often than that.
        locationRequest.setInterval(120000);
        locationRequest.setFastestInterval(120000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        apiClient.connect();

        return START_STICKY;
    }
}
