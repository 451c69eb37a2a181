/*
 * Supplies the app's version name and code as strings. Each public field is filled with a fixed
 * default the first time it is read while empty, so a value assigned to it beforehand is returned
 * instead.
 */
package app.common;

import java.util.Locale;

public class AppVersion {
  public static String versionName = "";
  public static String versionCode = "";

  public static String getVersionCode() {
    if (CommonUtils.isEmptyString(versionCode)) {
      versionCode = String.format(Locale.US, "%d", 414);
    }
    return versionCode;
  }

  public static String getVersionName() {
    if (CommonUtils.isEmptyString(versionName)) {
      versionName = "2.29.1";
    }
    return versionName;
  }
}
