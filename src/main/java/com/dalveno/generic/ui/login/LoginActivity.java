/*
 * Checks the two fields, sends them with device and app details as a token request, and on a reply
 * carrying both tokens stores them and moves on to SyncActivity. login is the only way in and is
 * reached from the button. The asynchronous reply goes to onTokenResponse, which is the single
 * place that writes the tokens and leaves the screen. Progress is shown before the call and hidden
 * on both outcomes of the callback.
 */
package com.dalveno.generic.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.dalveno.generic.response.OAuthTokenResponse;
import com.dalveno.generic.ui.DalveNoBaseActivity;
import com.dalveno.generic.ui.sync.SyncActivity;
import com.dalveno.linnex.R;

import app.api.OAuthApi;
import app.common.AppVersion;
import app.common.CommonUtils;
import app.common.DeveloperModeChecker;
import app.core.ApiFactory;
import app.core.TokenPrefs;
import auth.AuthTokenProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs the user in with a user name and password (OAuth2 password grant), keeps the tokens and
 * opens the first sync, which downloads the user and the lists before the home screen.
 */
public class LoginActivity extends DalveNoBaseActivity {

    private EditText userNameEdit;
    private EditText passwordEdit;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initializeScreen();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        userNameEdit = findViewById(R.id.et_user_name);
        passwordEdit = findViewById(R.id.et_password);
        loginButton = findViewById(R.id.btn_login);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        loginButton.setOnClickListener(v -> login());
    }

    private void login() {
        // Only the user name is trimmed. The password is sent exactly as typed, so leading or
        // trailing spaces stay part of it.
        String userName = userNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Each check marks its field and returns, so only the first missing field is flagged and
        // no request is sent.
        if (CommonUtils.isEmptyString(userName)) {
            userNameEdit.setError(getString(R.string.login_user_name_required));
            return;
        }
        if (CommonUtils.isEmptyString(password)) {
            passwordEdit.setError(getString(R.string.login_password_required));
            return;
        }
        showProgress();
        OAuthApi api = ApiFactory.createDefaultApi(this).create(OAuthApi.class);
        // The grant type and the client kind and platform literals are fixed. The remaining
        // arguments identify this device and this build of the app alongside the credentials.
        api.requestToken(AuthTokenProvider.getAuthHeader(), "password", userName, password, "MOBILE",
                DeveloperModeChecker.getClientUuid(this), "Android", DeveloperModeChecker.getOsVersion(),
                AppVersion.getVersionCode(), AppVersion.getVersionName())
                .enqueue(new Callback<OAuthTokenResponse>() {
                    @Override
                    public void onResponse(Call<OAuthTokenResponse> call, Response<OAuthTokenResponse> response) {
                        hideProgress();
                        // Retrofit calls onResponse for any HTTP reply, including error statuses
                        // whose body is null. onTokenResponse treats that null like a refused
                        // sign-in.
                        onTokenResponse(response.body());
                    }

                    @Override
                    public void onFailure(Call<OAuthTokenResponse> call, Throwable t) {
                        hideProgress();
                        // Network or conversion failures land here and show the throwable's own
                        // message.
                        showTitledMessage(R.string.dialog_title_error, t.getMessage());
                    }
                });
    }

    /** A reply without both tokens (a refused sign-in) keeps the user here. */
    private void onTokenResponse(OAuthTokenResponse token) {
        if (token == null || CommonUtils.isValidText(token.getError())
                || CommonUtils.isEmptyTextFlag(token.getAccessToken())
                || CommonUtils.isEmptyTextFlag(token.getRefreshToken())) {
            showTitledMessageRes(R.string.dialog_title_error, R.string.login_failed_message);
            return;
        }
        // Token type and expiry are stored as they arrive, without the checks that the two tokens
        // get.
        TokenPrefs.setAccessToken(this, token.getAccessToken());
        TokenPrefs.setTokenType(this, token.getTokenType());
        TokenPrefs.setRefreshToken(this, token.getRefreshToken());
        TokenPrefs.setExpiresIn(this, token.getExpiresIn());
        Intent intent = new Intent(this, SyncActivity.class);
        // The flag tells SyncActivity that this sync follows a sign-in. finish then removes the
        // login screen, so Back does not return to it.
        intent.putExtra("IS_FIRST_SYNC", true);
        startActivity(intent);
        finish();
    }
}
