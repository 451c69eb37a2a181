/*
 * Refreshes OAuth tokens in the background. refreshToken reads the stored refresh token, returns
 * silently when it is empty, and otherwise enqueues a refresh_token grant. The response goes to
 * handleTokenResponse, which requires a body with no error and non-empty access and refresh tokens
 * before saveTokens stores the four values. If any of those checks fails, preferences are cleared
 * and LoginActivity starts in a fresh task, forcing a new sign-in. A network failure of the
 * refresh call only shows an error dialog and leaves stored tokens as they were. refreshToken
 * returns before the call completes, so callers cannot rely on the new token being saved when it
 * returns.
 */
package app.network;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.dalveno.generic.response.OAuthTokenResponse;
import com.dalveno.generic.ui.login.LoginActivity;
import com.dalveno.linnex.R;

import app.api.OAuthApi;
import auth.AuthTokenProvider;
import app.common.CommonUtils;
import app.common.PrefsHelper;
import app.core.ApiFactory;
import app.core.TokenPrefs;
import app.error.AuthException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SessionManager {
    private static String TAG = "j2.a";

    /**
     * handle oauth token response after refresh token call
     * @param context
     * @param response
     */
    private static void handleTokenResponse(Context context, OAuthTokenResponse response) {
        try {
            if (response == null) {
                throw new AuthException();
            }
            // A server error string becomes the exception message, which is only logged below.
            if (CommonUtils.isValidText(response.getError())) {
                throw new AuthException(response.getError());
            }
            if(CommonUtils.isEmptyTextFlag(response.getAccessToken())){
                throw new AuthException(
                        "Authentication Failed: Access Token"
                );
            }
            if(CommonUtils.isEmptyTextFlag(response.getRefreshToken())){
                throw new AuthException(
                        "Authentication Failed: Refresh Token"
                );
            }
            // Runs only after every check passes, so a rejected response never overwrites stored
            // tokens.
            saveTokens(context, response);
        } catch (AuthException ex) {
            Log.d(TAG, ex.getMessage());
            // Every AuthException from the checks above ends here and forces a logout.
            getRefreshTokenFailure(context);
        }
    }

    /**
     * get refresh token failed callback
     * @param context context
     */
    private static void getRefreshTokenFailure(Context context) {
        // force log out
        PrefsHelper.clear(context);
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK allows starting from a context that is not an Activity, and together with
        // CLEAR_TASK it removes the existing task, so back navigation cannot return to signed-in
        // screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * refresh token
     * @param context context
     */
    public static void refreshToken(Context context) {
        // get refresh token
        String refreshToken = TokenPrefs.getRefreshToken(context);
        // With no refresh token, no request is made and nothing is cleared; the caller carries on
        // with its own error handling.
        if(CommonUtils.isEmptyString(refreshToken)){
            return;
        }
        // create api
        Retrofit client = ApiFactory.createDefaultApi(context);
        // create service
        OAuthApi service = client.create(OAuthApi.class);
        // create auth header
        String authHeader = AuthTokenProvider.getAuthHeader();
        // set call
        Call<OAuthTokenResponse> apiCall = service.refreshToken(
                authHeader, "refresh_token", refreshToken
        );
        // add queue
        apiCall.enqueue(new Callback<OAuthTokenResponse>() {
            // Only a dialog is shown here; no logout happens and stored tokens remain.
            @Override
            public void onFailure(Call<OAuthTokenResponse> call, Throwable throwable) {
                // show error dialog
                new AlertDialog.Builder(context).setTitle(R.string.dialog_title_error)
                        .setMessage(throwable.getMessage())
                        .setCancelable(true)
                        .setPositiveButton(R.string.action_dialog_ok, null).create().show();
            }

            // A null body reaches handleTokenResponse, which treats it as an authentication
            // failure and logs out.
            @Override
            public void onResponse(Call<OAuthTokenResponse> call, Response<OAuthTokenResponse> response) {
                // handle response
                handleTokenResponse(context, response.body());
            }
        });
    }

    /**
     * save tokens
     * @param context context
     * @param response oauth token response
     */
    private static void saveTokens(Context context, OAuthTokenResponse response) {
        // Token type and expiry are saved as received, without the emptiness checks applied to the
        // two tokens.
        TokenPrefs.setAccessToken(context, response.getAccessToken());
        TokenPrefs.setTokenType(context, response.getTokenType());
        TokenPrefs.setRefreshToken(context, response.getRefreshToken());
        TokenPrefs.setExpiresIn(context, response.getExpiresIn());
    }

}
