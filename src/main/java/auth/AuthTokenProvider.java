/*
 * Static helpers for the two Authorization schemes. The Bearer value reads the access token from
 * TokenPrefs on every call, so a newly saved token is used at once. The Basic value is built from
 * the client constants declared here.
 */
package auth;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import app.core.TokenPrefs;

/**
 * Builds the Authorization header values: the bearer token for API calls and the client
 * credential for the token endpoint.
 */
public class AuthTokenProvider {

    /** This app's client id and secret at the OAuth server, sent as HTTP Basic. */
    private static final String CLIENT_ID = "linnex-android";
    private static final String CLIENT_SECRET = "linnex-android-secret";

    /**
     * "Bearer " followed by the stored access token. Only meaningful while a token is stored.
     */
    public static String getAuthorizationHeader(Context context) {
        return "Bearer " + TokenPrefs.getAccessToken(context);
    }

    /** "Basic " followed by base64 of "client_id:client_secret", for oauth/token. */
    public static String getAuthHeader() {
        String credentials = CLIENT_ID + ":" + CLIENT_SECRET;
        // NO_WRAP keeps the base64 text on one line. The default flags add a line break, which
        // would break the header value.
        return "Basic " + Base64.encodeToString(
                credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
