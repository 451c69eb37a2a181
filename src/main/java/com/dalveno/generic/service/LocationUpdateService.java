/*
 * Handles one location per incoming intent on the IntentService worker thread and passes it to
 * LocationHelper.handleLocation. The location comes from the intent's extras when there are any.
 * Otherwise the last known fused location is used, provided the application's Google API client is
 * connected and location permission is granted. Any exception is logged, and that intent is
 * dropped.
 */
package com.dalveno.generic.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.dalveno.generic.DalveNoApplication;
import com.google.android.gms.location.LocationServices;

import app.core.LocationHelper;

/**
 * This service collects the location and send the collected location for further processing
 */
public class LocationUpdateService extends IntentService {

    private static String logTag = LocationUpdateService.class.getName();

    public LocationUpdateService() {
        // The string names the worker thread that runs onHandleIntent.
        super("Biz-Motion");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            Location location = null;
            Bundle extras = intent != null ? intent.getExtras() : null;
            final DalveNoApplication application = (DalveNoApplication) this.getApplication();
            if (extras != null) {
                // Extras without a location under this key leave location null, and nothing is
                // handled.
                location = (Location) extras.get("com.google.android.location.LOCATION");
                Log.d(logTag, "Location: " + (location == null ? "null" : location.toString()));
            }
            // Without extras, fall back to the last known location
            else if (application.getApiClient() != null && application.getApiClient().isConnected()) {
                Log.d(logTag, "Going with last location");
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Without fine or coarse permission, location stays null and nothing is passed
                    // on.
                    location = LocationServices.FusedLocationApi.getLastLocation(application.getApiClient());
                }
                if (location != null) {
                    Log.d(logTag, "Location: " + location.toString());
                }
            }
            if (location != null) {
                LocationHelper.handleLocation(location);
            }
        } catch (Exception e) {
            Log.d(logTag,"Failed to upload last location",e);
        }
    }

}
