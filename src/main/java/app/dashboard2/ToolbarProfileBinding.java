/*
 * View binding for a toolbar layout. bind casts the given root to Toolbar, then looks up each
 * required child by id in a fixed order. Only when all seven are found does it build an instance
 * holding them. The first child that cannot be found stops the lookup and raises a
 * NullPointerException naming that id's resource name. It keeps no dirty flags and never rebinds;
 * it only holds view references.
 */
package app.dashboard2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.dalveno.linnex.R;

public final class ToolbarProfileBinding {

    @NonNull
    private final Toolbar root;

    @NonNull
    public final ImageView ivNotification;

    @NonNull
    public final ImageView ivSync;

    @NonNull
    public final ImageView ivUserProfile;

    @NonNull
    public final LinearLayout llProfile;

    @NonNull
    public final TextView tvDesignation;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNoticeBadge;

    private ToolbarProfileBinding(@NonNull Toolbar root, @NonNull Toolbar toolbar, @NonNull ImageView ivNotification,
                                  @NonNull ImageView ivSync, @NonNull ImageView ivUserProfile,
                                  @NonNull LinearLayout llProfile, @NonNull TextView tvDesignation,
                                  @NonNull TextView tvName, @NonNull TextView tvNoticeBadge) {
        this.root = root;
        this.ivNotification = ivNotification;
        this.ivSync = ivSync;
        this.ivUserProfile = ivUserProfile;
        this.llProfile = llProfile;
        this.tvDesignation = tvDesignation;
        this.tvName = tvName;
        this.tvNoticeBadge = tvNoticeBadge;
    }

    @NonNull
    public Toolbar getRoot() {
        return root;
    }

    @NonNull
    public static ToolbarProfileBinding bind(@NonNull View rootView) {
        // The cast fails with ClassCastException if rootView is not a Toolbar, before any child
        // lookup happens.
        Toolbar toolbar = (Toolbar) rootView;

        // id is declared outside the labeled block, so after a break it still holds the id whose
        // lookup failed.
        int id;
        // Each break jumps past the return to the error path below. Reaching the return means
        // every lookup succeeded.
        missingId: {
            id = R.id.iv_notification;
            ImageView ivNotification = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivNotification == null) {
                break missingId;
            }

            id = R.id.iv_sync;
            ImageView ivSync = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSync == null) {
                break missingId;
            }

            id = R.id.iv_user_profile;
            ImageView ivUserProfile = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivUserProfile == null) {
                break missingId;
            }

            id = R.id.ll_profile;
            LinearLayout llProfile = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llProfile == null) {
                break missingId;
            }

            id = R.id.tv_designation;
            TextView tvDesignation = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDesignation == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_notice_badge;
            TextView tvNoticeBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNoticeBadge == null) {
                break missingId;
            }

            // Passes the toolbar as both the root and the toolbar argument; only the root is kept,
            // and getRoot returns it.
            return new ToolbarProfileBinding(toolbar, toolbar, ivNotification, ivSync, ivUserProfile,
                    llProfile, tvDesignation, tvName, tvNoticeBadge);
        }
        // getResourceName turns the numeric id into its resource name, so the exception message
        // says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
