/*
 * Reads and writes boolean feature flags in preferences. A module counts as on only when the flag
 * stored under its getName() key is true.
 */
package app.core;

import android.content.Context;

import app.common.CommonUtils;
import app.common.PrefsHelper;
import enums.ModuleType;

public class FeatureUtils {

    public static boolean isFeatureEnabled(Context context, ModuleType moduleType) {
        // A null context and a flag that was never written both count as disabled.
        if (context == null) return false;
        boolean isFeatureEnabled = PrefsHelper.getBoolean(context, moduleType.getName(), false);
        return isFeatureEnabled;
    }

    public static void setFlag(Context context, String key, Boolean flag) {
        // An empty key is ignored and a null flag is stored as false, so setFlag(ctx,
        // ModuleType.KPI.getName(), null) turns KPI off.
        if (context == null || CommonUtils.isEmptyString(key)) return;
        if (flag == null) flag = Boolean.FALSE;
        PrefsHelper.setBoolean(context, key, flag);
    }
}
