/*
 * Shows a warning dialog as soon as the activity is created, saying that location GPS is turned
 * off, with the app name filled into the message text. The OK button finishes the activity.
 */
package com.dalveno.generic.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalveno.linnex.R;

public class BlankActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BlankActivity", "Activity onCreate()");
        // Any failure while building or showing the dialog is caught and printed, so onCreate
        // still completes and the activity stays open with no dialog.
        try {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_title_warning)
                    .setMessage(String.format(getResources().getString(R.string.location_gps_turned_off), getResources().getString(R.string.app_name)))
                    .setCancelable(true)
                    .setPositiveButton(R.string.action_dialog_ok, this::exitOnClick)
                    .create()
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void exitOnClick(DialogInterface dialog, int which) {
        finish();
    }
}
