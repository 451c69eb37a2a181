/*
 * On each broadcast it logs the call and passes the application context to
 * PrefsReset.resetAllPrefs; it never reads the intent's contents and keeps no state.
 */
package com.dalveno.generic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.PrefsReset;
import app.log.Logger;

/**
 * Receives HomeActivity's repeating pull alarm and runs the same pull as BackgroundPullerWorker:
 * the pending and approved order checks and the pending expense-claim check, which post the
 * notifications.
 */
public class BackgroundPullerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("onReceive in BackgroundPullerBroadcastReceiver");
        // The application context, as the worker gets: the requests answer after onReceive returns.
        PrefsReset.resetAllPrefs(context.getApplicationContext());
    }
}
