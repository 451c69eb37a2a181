/*
 * Base activity that subclasses extend to get a fixed initialization sequence, response checking,
 * a counted progress dialog and many alert and visibility helpers. A subclass calls
 * initializeScreen, which runs empty hook methods in a set order that subclasses override. Child
 * and parent activities pass a refresh request through a result Intent carrying COMMAND=REFRESH:
 * the finishWithRefresh listeners set it, and onActivityResult reacts to it by calling onRefresh.
 * showProgress and hideProgress share progressCount, so nested loads keep one dialog on screen.
 */
package com.dalveno.generic.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalveno.generic.response.BaseResponse;
import com.dalveno.linnex.R;

import java.net.HttpURLConnection;

import app.common.CommonUtils;
import app.core.PermissionChecker;
import app.error.ApiException2;
import app.error.AuthException;
import app.error.MissingFieldException;
import app.network.SessionManager;
import enums.Permission;

/**
 * Base activity providing shared dialog, progress and visibility helpers.
 */
public class DalveNoBaseActivity extends AppCompatActivity {
    /**
     * Number of showProgress calls not yet matched by hideProgress; the dialog is created on the 0
     * to 1 step and dismissed on the 1 to 0 step.
     */
    private int progressCount = 0;
    /**
     * Assigned only in prepareInit, so it is null until initializeScreen has run.
     */
    protected Context context;

    private ProgressDialog progressDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose extras hold COMMAND=REFRESH triggers onRefresh; other results, a
        // null Intent or missing extras are ignored.
        if (resultCode == RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null &&
                    CommonUtils.isEqualText(
                            extras.getString("COMMAND"),
                            "REFRESH")
            ) {
                onRefresh();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass gets this base layout unless it calls setContentView again after
        // super.onCreate.
        setContentView(R.layout.activity_biz_motion_base);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up-navigation behaves like the back button; returning true marks the event as handled.
        onBackPressed();
        return true;
    }

    protected void bindViews() {
    }

    /**
     * The checks run in order: null, then the invalid_token error, then the status code, so an
     * invalid_token response throws AuthException even when its status is 200. The method returns
     * normally only for a non-null response without that error and with status 200; for example,
     * status 500 with an empty message throws ApiException2 carrying the internal server error
     * text.
     */
    protected void checkResponse(BaseResponse response) throws AuthException, ApiException2 {
        if (response == null) {
            throw new MissingFieldException();
        } else if (CommonUtils.isEqualText(response.getError(), "invalid_token")) {
            // refresh token and throw exception
            SessionManager.refreshToken(this);
            throw new AuthException(getResources().getString(R.string.common_refresh_token_updated));
        } else if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
            String statusMessage = response.getStatusMessage();
            if (CommonUtils.isEmptyString(statusMessage)) {
                statusMessage = getResources().getString(R.string.common_internal_server_error);
            }
            throw new ApiException2(statusMessage);
        }
    }

    private void exitOnClick(DialogInterface dialog, int which) {
        finish();
    }

    private void exitOnDismiss(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Sets the result that onActivityResult reads in the activity that launched this one.
     */
    private void finishWithRefresh(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("COMMAND", "REFRESH");
        setResult(RESULT_OK, intent);
        finish();
    }

    private void finishWithRefreshOnDismiss(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("COMMAND", "REFRESH");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Not cancelable, so the dialog closes only through OK, which runs the given listener.
     */
    protected void showAlertDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.action_dialog_ok, listener)
                .create();
        dialog.show();
    }

    protected void showTitledMessageDialog(String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_dialog_ok, null)
                .create();
        dialog.show();
    }

    protected void showMessageAndExit(int title, int message) {
        // Not cancelable, so the activity finishes only when the user presses OK.
        showCancelableTitledDialog(title, getResources().getString(message), false, this::exitOnClick);
    }

    protected void showTitledMessageAndExit(int title, String message) {
        showCancelableTitledDialog(title, message, false, this::exitOnDismiss);
    }

    protected void showMessageAndRefresh(int title, int message) {
        // OK returns the refresh result to the launching activity and finishes.
        showCancelableDialog(title, message, false, this::finishWithRefresh);
    }

    protected void showTitledMessageAndRefresh(int title, String message) {
        // This dialog is cancelable: dismissing it with back leaves the activity open with no
        // result set; only OK sets the refresh result and finishes.
        showTitledMessageWithAction(title, message, this::finishWithRefreshOnDismiss);
    }

    protected void showToastRes(int message) {
        showToast(getResources().getString(message));
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Example: two overlapping loads call this twice, so the count goes 0 to 1 and shows the
     * dialog, then 1 to 2 and does nothing. The dialog is indeterminate and cannot be cancelled by
     * the user.
     */
    protected void showProgress() {
        if (progressCount == 0) {
            progressDialog = ProgressDialog.show(this, "",
                    getResources().getString(R.string.progress_dialog_message), true, false);
        }
        progressCount++;
    }

    protected void hideProgress() {
        // Each call must match one earlier showProgress. Only the call that brings the count back
        // to zero dismisses the dialog, and only if it is still showing.
        progressCount--;
        if (progressCount == 0 && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void onReady() {
    }

    /**
     * onCreate does not call this, so subclasses must invoke it. prepareInit binds views and
     * restores state before extras and listeners are set up. onRefresh runs last, and it is the
     * same hook that a refresh result later triggers.
     */
    protected void initializeScreen() {
        prepareInit();
        initExtras();
        setupListeners();
        loadData();
        onReady();
        onAfterInit();
        onRefresh();
    }

    protected void loadData() {
    }

    protected void setupListeners() {
    }

    protected void restoreState() {
    }

    protected void onRefresh() {
    }

    /**
     * initDependencies runs before bindViews and restoreState, so views and restored state can use
     * dependencies; context is assigned last and is still null inside those hooks.
     */
    protected void prepareInit() {
        initDependencies();
        bindViews();
        restoreState();
        context = this;
    }

    protected void initDependencies() {
    }

    protected void initExtras() {
    }

    /**
     * Only delegates, so an override that skips super also skips onPostInit.
     */
    protected void onAfterInit() {
        onPostInit();
    }

    protected void onPostInit() {
    }

    protected void setViewVisibility(View view,int visibility){
        view.setVisibility(visibility);
    }

    protected void setViewVisible(View view, boolean visible){
        // false maps to GONE rather than INVISIBLE, so a hidden view also gives up its layout
        // space.
        setViewVisibility(view,visible?View.VISIBLE:View.GONE);
    }

    protected void setVisibilityByPermission(View view, Permission permission) {
        // The view is shown only when PermissionChecker reports the permission for this activity.
        setViewVisible(view,PermissionChecker.hasPermission(this,permission));
    }

    protected void setVisibilityByPermissionAnd(View view, Permission permission,boolean value) {
        setViewVisible(view,PermissionChecker.hasPermission(this,permission) && value);
    }

    protected void setVisibilityByAnyPermission(View view, Permission permission,Permission permission1) {
        setViewVisible(view,(PermissionChecker.hasPermission(this,permission)|| PermissionChecker.hasPermission(this,permission1)));
    }

    protected void setVisibilityByAnyPermissionAnd(View view, Permission permission,Permission permission1,boolean value) {
        // Visible when either permission is granted and value is also true; value false always
        // hides the view.
        setViewVisible(view,(PermissionChecker.hasPermission(this,permission)|| PermissionChecker.hasPermission(this,permission1)) && value);
    }

    protected void showTitledMessage(int title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_dialog_ok, null)
                .create();
        dialog.show();
    }

    protected void showTitledMessageRes(int title, int message) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_dialog_ok, null)
                .create();
        dialog.show();
    }

    protected void showTitledMessageWithAction(int title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_dialog_ok, listener)
                .create();
        dialog.show();
    }

    /**
     * Same as showTitledMessageWithAction but takes the message as a string resource id.
     */
    protected void showTitledMessageWithListener(int title, int message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_dialog_ok, listener)
                .create();
        dialog.show();
    }

    /**
     * Cancelable, so dismissing with back calls neither ok nor cancel.
     */
    protected void showYesNoDialog(int title, int message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_dialog_yes, ok)
                .setNegativeButton(R.string.action_dialog_no, cancel)
                .create();
        dialog.show();
    }

    /**
     * When cancelable is false, OK is the only way to close the dialog, so ok is certain to run
     * before it closes.
     */
    protected void showCancelableDialog(int title, int message, boolean cancelable, DialogInterface.OnClickListener ok) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.action_dialog_ok, ok)
                .create();
        dialog.show();
    }

    protected void showCancelableTitledDialog(int title, String message, boolean cancelable, DialogInterface.OnClickListener ok) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.action_dialog_ok, ok)
                .create();
        dialog.show();
    }

    protected void showTitledYesNoDialog(int title, String message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_dialog_yes, ok)
                .setNegativeButton(R.string.action_dialog_no, cancel)
                .create();
        dialog.show();
    }
}
