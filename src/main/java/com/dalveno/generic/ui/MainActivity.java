/*
 * Launch screen that first asks for all permissions through PermissionHelper. When the helper
 * calls onGranted, it opens HomeActivity if an access token is stored, or LoginActivity if not,
 * and finishes itself either way. onRetry ends the whole process instead.
 */
package com.dalveno.generic.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalveno.generic.ui.dashboard.DashboardActivity;
import com.dalveno.generic.ui.login.LoginActivity;
import com.dalveno.linnex.R;

import app.core.PermissionHelper;
import app.core.PermissionListener;
import app.core.TokenPrefs;

public class MainActivity extends DalveNoBaseActivity implements PermissionListener {
    private PermissionHelper presenter;

    /**
     * A missing access token sends the user to login; any stored token goes straight to
     * HomeActivity.
     */
    private void routeToStartScreen(){
        String accessToken = TokenPrefs.getAccessToken(this);
        if(accessToken == null){
            openLogin();
        }else{
            openHome();
        }
    }


    private void initPresenter(){
        presenter = new PermissionHelper(this);
        presenter.requestAllPermissions(this);
    }

    private void openHome() {
        Intent dashboardActivity = new Intent(this, DashboardActivity.class);
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRetry() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onGranted() {
        routeToStartScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initPresenter();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        presenter.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
