/*
 * Each alarm builds a new LocationServiceStarter on the receiving context and calls start; any
 * exception is logged at debug level and dropped, so a refused start neither crashes the receiver
 * nor is retried before the next alarm.
 */
package com.dalveno.generic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.sites.dao.LocationServiceStarter;

/**
 * Receives the five-minute location alarm that runs while the user is checked in (or tracked all
 * day) and starts LocationMonitoringService again if the system stopped it. A running service
 * only reconnects. Check-out cancels the alarm and stops the service.
 */
public class LocationBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = LocationBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            new LocationServiceStarter(context).start();
        } catch (Exception e) {
            // From Android 12 the system may refuse a foreground start from the background.
            Log.d(TAG, "Failed to start location tracking", e);
        }
    }
}
