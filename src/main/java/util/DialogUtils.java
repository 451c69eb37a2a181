/*
 * Thin static wrapper that shows a message dialog from string resource ids by passing both ids to
 * UiHelper.messageRes.
 */
package util;

import android.content.Context;

import app.common.UiHelper;

public class DialogUtils {

    /**
     * A cancelable dialog with the given title and message and a single OK button that only closes
     * it.
     */
    public static void showDialog(Context context, int titleStrRes, int messageStrRes) {
        UiHelper.messageRes(context, titleStrRes, messageStrRes);
    }
}
