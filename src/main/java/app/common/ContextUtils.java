package app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ContextUtils {

  /**
   * Whether the active network of the application context of the one given is connected. Never
   * null; a null context or no active network gives false.
   */
  public static Boolean getApplicationContext(Context context) {
    if (context == null) {
      return Boolean.FALSE;
    }
    Context appContext = context.getApplicationContext();
    if (appContext == null) {
      appContext = context;
    }
    ConnectivityManager connectivityManager =
        (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      return Boolean.FALSE;
    }
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    return networkInfo != null && networkInfo.isConnected();
  }
}
