/*
 * Wraps one SharedPreferences file in static getters and setters, with several alias methods that
 * forward to the same few bodies. Every read checks the context first, then asks for the key, and
 * turns the ClassCastException thrown when the key holds another type into the default. Writes go
 * through edit() and apply(), which updates memory at once and disk later, so a read in the same
 * process already sees the value. Objects are stored as Gson JSON strings and parsed back into a
 * requested class.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The app's one preference file. Values are read back with the type they were written with; a key
 * holding another type, a missing key or a null context reads as the default. Writes with a null
 * context are dropped.
 */
public class PrefsHelper {

  /**
   * The name is the package name plus "_preferences", the same name Android's default shared
   * preferences use, so both refer to one file; MODE_PRIVATE keeps it to this app.
   */
  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(
        context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
  }

  public static String getString(Context context, String key, String defaultValue) {
    if (context == null) {
      return defaultValue;
    }
    try {
      // SharedPreferences throws ClassCastException when the key holds a non-String, such as an
      // int written by setInt, and that case reads as the default.
      return prefs(context).getString(key, defaultValue);
    } catch (ClassCastException e) {
      return defaultValue;
    }
  }

  /** Same as getString. */
  public static String getStringPreference(Context context, String key, String defaultValue) {
    return getString(context, key, defaultValue);
  }

  /** Same as getString. */
  public static String getPreference(Context context, String key, String defaultValue) {
    return getString(context, key, defaultValue);
  }

  /** A null value removes the key. */
  public static void setString(Context context, String key, String value) {
    if (context == null) {
      return;
    }
    prefs(context).edit().putString(key, value).apply();
  }

  /** Same as setString. */
  public static void saveString(Context context, String key, String value) {
    setString(context, key, value);
  }

  /** Same as setString. */
  public static void putString(Context context, String key, String value) {
    setString(context, key, value);
  }

  public static boolean getBoolean(Context context, String key, boolean defaultValue) {
    if (context == null) {
      return defaultValue;
    }
    try {
      return prefs(context).getBoolean(key, defaultValue);
    } catch (ClassCastException e) {
      return defaultValue;
    }
  }

  public static void setBoolean(Context context, String key, boolean value) {
    if (context == null) {
      return;
    }
    prefs(context).edit().putBoolean(key, value).apply();
  }

  /** Same as setBoolean. */
  public static void putBoolean(Context context, String key, boolean value) {
    setBoolean(context, key, value);
  }

  /** Same as setBoolean. */
  public static void setPreference(Context context, String key, boolean value) {
    setBoolean(context, key, value);
  }

  public static int getInt(Context context, String key, int defaultValue) {
    if (context == null) {
      return defaultValue;
    }
    try {
      return prefs(context).getInt(key, defaultValue);
    } catch (ClassCastException e) {
      return defaultValue;
    }
  }

  public static void setInt(Context context, String key, int value) {
    if (context == null) {
      return;
    }
    prefs(context).edit().putInt(key, value).apply();
  }

  public static long getLong(Context context, String key, long defaultValue) {
    if (context == null) {
      return defaultValue;
    }
    try {
      return prefs(context).getLong(key, defaultValue);
    } catch (ClassCastException e) {
      return defaultValue;
    }
  }

  /** A null value removes the key, so it reads as the default again. */
  public static void setLong(Context context, String key, Long value) {
    if (context == null) {
      return;
    }
    // The boxed Long lets callers clear the value, because putLong takes only a primitive.
    if (value == null) {
      remove(context, key);
    } else {
      prefs(context).edit().putLong(key, value).apply();
    }
  }

  /** Stores the object as Gson JSON; a null object removes the key. */
  public static void setObject(Context context, String key, Object value) {
    // A new Gson is made on each call, and the JSON string goes through setString, so a null
    // object reaches putString(null) and removes the key.
    setString(context, key, value == null ? null : new Gson().toJson(value));
  }

  /** Reads JSON written by setObject as a customer; missing or unreadable JSON gives the default. */
  public static CustomerDTO getCustomer(Context context, String key, CustomerDTO defaultValue) {
    return getObject(context, key, CustomerDTO.class, defaultValue);
  }

  /** As getCustomer, read as a distributor. */
  public static DistributorDTO getDistributor(
      Context context, String key, DistributorDTO defaultValue) {
    return getObject(context, key, DistributorDTO.class, defaultValue);
  }

  private static <T> T getObject(Context context, String key, Class<T> type, T defaultValue) {
    // The read uses a null default, so a missing key, a key holding a non-String and a null
    // context all return defaultValue here.
    String json = getString(context, key, null);
    if (json == null) {
      return defaultValue;
    }
    try {
      T value = new Gson().fromJson(json, type);
      // fromJson returns null for empty JSON text, and that also gives the default.
      return value != null ? value : defaultValue;
    } catch (JsonParseException e) {
      e.printStackTrace();
      return defaultValue;
    }
  }

  public static void remove(Context context, String key) {
    if (context == null) {
      return;
    }
    prefs(context).edit().remove(key).apply();
  }

  /** Same as remove. */
  public static void removeValue(Context context, String key) {
    remove(context, key);
  }

  /** Same as remove. */
  public static void removeEntry(Context context, String key) {
    remove(context, key);
  }

  /** Removes every stored value: tokens, user, permissions, settings and app state. */
  public static void clear(Context context) {
    if (context == null) {
      return;
    }
    // Empties every key in the file, whatever type it holds.
    prefs(context).edit().clear().apply();
  }

  /** Same as clear. */
  public static void clearAll(Context context) {
    clear(context);
  }

  /** Same as clear. */
  public static void clearPreferences(Context context) {
    clear(context);
  }
}
