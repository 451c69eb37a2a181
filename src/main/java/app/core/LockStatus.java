package app.core;

import android.content.Context;

import com.dalveno.linnex.R;

/** Maps lock state to display strings. */
public class LockStatus {
  /** Returns a localized status label: locked for true, unlocked for false or unknown. */
  public static String lockStatusText(Context context, Boolean locked) {
    // A null locked value counts as unlocked, so an unknown state shows the unlocked label.
    if (locked != null && locked) {
      return context.getResources().getString(R.string.common_status_locked);
    } else {
      return context.getResources().getString(R.string.common_status_unlocked);
    }
  }

  /**
   * Returns the actual lock status only when password-visible is set and forces-password is not;
   * otherwise reports locked.
   */
  public static String lockStatusWithFlags(
      Context context, Boolean locked, boolean passwordVisible, boolean forcesPassword) {
    // The real state shows only for this one flag combination; every other combination reports
    // locked.
    if (!forcesPassword && passwordVisible) {
      return lockStatusText(context, locked);
    }
    return context.getResources().getString(R.string.common_status_locked);
  }
}
