/*
 * Maps the token reply for Gson using its snake_case keys. It does not extend BaseResponse, so
 * none of the envelope fields exist here. Each String the reply leaves out stays null, so a reply
 * that carries only error gives null tokens.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of oauth/token in the OAuth2 shape, not the usual envelope: the tokens, their type, the
 * seconds until the access token expires, and on failure the OAuth2 error code (such as
 * "invalid_grant").
 */
public class OAuthTokenResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * This is a primitive int, so a reply without expires_in gives 0, not null.
     */
    @SerializedName("expires_in")
    private int expiresIn;

    @SerializedName("error")
    private String error;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getError() {
        return error;
    }
}
