/*
 * Reads typed settings keyed by SettingKey names and writes settings that arrive as name, value
 * and type strings, all through PrefsHelper. Getters return defaults when given a null context.
 * saveSetting picks the PrefsHelper setter from the value-type text.
 */
package app.core;

import android.content.Context;

import app.common.CommonUtils;
import app.common.PrefsHelper;
import app.enums.SettingKey;

public class SettingsPrefs {

  public static int getIntSetting(Context context, SettingKey settingKey) {
    int defaultValue = 0;
    try {
      // The default comes from the enum's text; a non-numeric default is printed and 0 is used
      // instead.
      defaultValue = Integer.parseInt(settingKey.getDefaultValue());
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    // A null context still yields the parsed default, unlike the boolean getters, which return
    // false.
    if (context == null) return defaultValue;
    return PrefsHelper.getInt(context, settingKey.getName(), defaultValue);
  }

  public static boolean getBooleanSetting(Context context, SettingKey settingKey) {
    if (context == null) return false;
    if (settingKey == null) return false;
    return PrefsHelper.getBoolean(context, settingKey.getName(), false);
  }

  /** Returns the stored boolean flag or the provided fallback when the preference is missing. */
  public static boolean getBooleanSettingOr(
      Context context, SettingKey settingKey, boolean defaultValue) {
    // A null context or key returns false whatever defaultValue is.
    if (context == null) return false;
    if (settingKey == null) return false;
    return PrefsHelper.getBoolean(context, settingKey.getName(), defaultValue);
  }

  public static void saveSetting(Context context, String name, String value, String valueType) {
    if (context == null) return;
    // An unrecognized value type is ignored. Boolean.parseBoolean never throws; any text other
    // than "true" (case-insensitive) stores false.
    if (CommonUtils.isMatchingText(valueType, "BOOLEAN")) {
      try {
        PrefsHelper.setBoolean(context, name, Boolean.parseBoolean(value));
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    } else if (CommonUtils.isMatchingText(valueType, "INTEGER")) {
      try {
        // A non-integer value prints the exception and leaves the stored setting untouched.
        PrefsHelper.setInt(context, name, Integer.parseInt(value));
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    } else if (CommonUtils.isMatchingText(valueType, "STRING")) {
      try {
        PrefsHelper.setString(context, name, value);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
  }
}
