/*
 * Opens the phone dialer with a number filled in, or shows a toast when the number is blank.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalveno.linnex.R;

import app.common.CommonUtils;
import app.common.UiHelper;

/**
 * Utility class for opening the phone dialer
 */

public class PhoneDialer {

    /**
     * ACTION_DIAL only fills in the number and the user places the call, so no call permission is
     * needed. A null context returns silently.
     */
    public static void dialPhone(Context context, String phone) {
        if (context == null) return;
        if (CommonUtils.isNotBlankString(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        }
        else {
            UiHelper.showToastRes(context,R.string.invalid_number_dial);
        }
    }
}
