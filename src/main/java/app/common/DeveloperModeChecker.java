/*
 * Collects device facts (a stable client id, the OS release, make and model, battery level and GPS
 * state) and the developer-options flag. Each call reads from Android again, and nothing is
 * cached. The text getters pass their result through headerSafe. getBatteryStatus builds only
 * digits with a percent sign or a fixed word, so it needs no filtering. A null context gives
 * false, "unknown" or the fallback id instead of an exception.
 */
package app.common;

import android.content.Context;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device facts sent with every request, and the developer-options check. Every text is plain
 * printable ASCII and never null, as OkHttp requires of header values.
 */
public class DeveloperModeChecker {

  public static boolean isDeveloperModeOn(Context context) {
    if (context == null) {
      return false;
    }
    // Some devices do not have this setting, so the default 0 reads as off; any non-zero value
    // counts as on.
    return Settings.Global.getInt(
            context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)
        != 0;
  }

  /**
   * The device's ANDROID_ID; without one, a UUID derived from the build fingerprint, manufacturer
   * and model, so it stays the same across calls.
   */
  public static String getClientUuid(Context context) {
    String id = null;
    if (context != null) {
      id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    if (CommonUtils.isEmptyString(id)) {
      // The same build gives the same seed text, and nameUUIDFromBytes hashes it (MD5, version 3)
      // into the same UUID on every call.
      String seed = Build.FINGERPRINT + "|" + Build.MANUFACTURER + "|" + Build.MODEL;
      id = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
    return headerSafe(id);
  }

  /** Android release, e.g. "15"; the SDK level when the release is not known. */
  public static String getOsVersion() {
    String release = Build.VERSION.RELEASE;
    if (CommonUtils.isEmptyString(release)) {
      release = String.valueOf(Build.VERSION.SDK_INT);
    }
    return headerSafe(release);
  }

  /** Manufacturer and model, e.g. "Google Pixel 7". */
  public static String getDeviceInfo() {
    return headerSafe(Build.MANUFACTURER + " " + Build.MODEL);
  }

  /** Charge level in percent, e.g. "85%"; "unknown" when the device does not report it. */
  public static String getBatteryStatus(Context context) {
    if (context != null) {
      BatteryManager batteryManager =
          (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
      if (batteryManager != null) {
        int level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // Any value outside 0 to 100, including an error value the property reports, falls through
        // to "unknown".
        if (level >= 0 && level <= 100) {
          return level + "%";
        }
      }
    }
    return "unknown";
  }

  public static boolean isGpsEnabled(Context context) {
    if (context == null) {
      return false;
    }
    try {
      LocationManager locationManager =
          (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      return locationManager != null
          && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    } catch (Exception e) {
      // a provider that cannot be queried counts as off
      return false;
    }
  }

  // Header values may hold only tab and printable ASCII; anything else becomes '?'.
  private static String headerSafe(String text) {
    if (text == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      builder.append((c == '\t' || (c >= 0x20 && c < 0x7f)) ? c : '?');
    }
    // trim runs after the replacement, so leading and trailing tabs and spaces are cut: " Pixel 7
    // Pró " becomes "Pixel 7 Pr?". Each UTF-16 char is tested alone, so one emoji becomes "??".
    return builder.toString().trim();
  }
}
