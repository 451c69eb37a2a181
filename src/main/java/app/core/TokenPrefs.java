/*
 * Stores token fields in PrefsHelper under fixed key names. Access and refresh tokens read back as
 * null when unset; the expiry and token type are only written here.
 */
package app.core;

import android.content.Context;

import app.common.PrefsHelper;

/** Token preference wrapper that centralizes token key names and access patterns. */
public class TokenPrefs {
  private static final String PREF_ACCESS_TOKEN = "PREF_ACCESS_TOKEN";
  private static final String PREF_REFRESH_TOKEN = "PREF_REFRESH_TOKEN";
  /**
   * Stored as an int by setExpiresIn; no getter in this class reads it back.
   */
  private static final String PREF_EXPIRES_IN = "PREF_EXPIRES_IN";
  /**
   * Written by setTokenType; no getter in this class reads it back.
   */
  private static final String PREF_TOKEN_TYPE = "PREF_TOKEN_TYPE";

  /** Returns the stored access token. */
  public static String getAccessToken(Context context) {
    // Returns null when no token has been stored.
    return PrefsHelper.getString(context, PREF_ACCESS_TOKEN, null);
  }

  /** Returns the stored refresh token. */
  public static String getRefreshToken(Context context) {
    return PrefsHelper.getString(context, PREF_REFRESH_TOKEN, null);
  }

  public static void setAccessToken(Context context, String value) {
    PrefsHelper.setString(context, PREF_ACCESS_TOKEN, value);
  }

  public static void setExpiresIn(Context context, int value) {
    PrefsHelper.setInt(context, PREF_EXPIRES_IN, value);
  }

  public static void setRefreshToken(Context context, String value) {
    PrefsHelper.setString(context, PREF_REFRESH_TOKEN, value);
  }

  public static void setTokenType(Context context, String value) {
    PrefsHelper.setString(context, PREF_TOKEN_TYPE, value);
  }
}
