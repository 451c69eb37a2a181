/*
 * Shows the profile from UserPrefs and replaces the photo through a chain of callbacks. A tap
 * opens the camera through CameraImagePicker, onActivityResult loads the saved image, and the
 * picker's onImageLoaded starts uploadPicture. The upload's file id goes to ProfilePictureTask,
 * and that task's result calls onRefresh to redraw everything from UserPrefs. initExtras must
 * create the picker before the photo can be tapped or a camera result arrives.
 */
package com.dalveno.generic.ui.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveno.generic.ui.dashboard.TeamAdapter;
import com.dalveno.linnex.R;
import com.squareup.picasso.Picasso;

import app.binding.ToolbarActivity;
import app.common.CircleTransformation;
import app.common.CommonUtils;
import app.core.CameraImagePicker;
import app.core.ImageCallback;
import app.core.UserPrefs;
import app.invoice.upload.InvoiceFileUploadPresenter;
import app.user.request.ProfilePictureTask;

/**
 * The signed-in user's profile, opened from DashboardActivity's header: photo, name and
 * designation, and the profile menu of UserPrefs.menuItemsFor (change password, update or view the
 * attendance location). Tapping the photo takes a new one with the camera and makes it the
 * profile picture.
 */
public class ProfileInfoActivity extends ToolbarActivity {

    private ImageView profileImage;
    private TextView nameView;
    private TextView designationView;
    private GridView menuView;
    /**
     * Created in initExtras and kept for the whole chain, because uploadPicture takes the photo's
     * path from it.
     */
    private CameraImagePicker imagePicker;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_profile_info);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        profileImage = findViewById(R.id.iv_user_profile);
        nameView = findViewById(R.id.tv_name);
        designationView = findViewById(R.id.tv_designation);
        menuView = findViewById(R.id.gridView);
        imagePicker = new CameraImagePicker(this, new ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                uploadPicture();
            }

            @Override
            public void onFileDetails(String fileName, String mimeType, String imagePath) {
            }
        });
        profileImage.setOnClickListener(v -> imagePicker.openCamera());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 901 is the image picker's camera request
        if (requestCode == 901 && resultCode == RESULT_OK) {
            // Only a confirmed capture is loaded; a cancelled camera leaves the profile unchanged.
            imagePicker.loadSavedImage();
        }
    }

    /** Uploads the photo taken, then makes the uploaded file the profile picture and shows it. */
    private void uploadPicture() {
        new InvoiceFileUploadPresenter(this, uploaded -> {
            // Only a Long result, used as the uploaded file's id, moves on; any other result ends
            // the change silently.
            if (uploaded.getData() instanceof Long) {
                // The callback ignores what the task reports and always redraws the screen.
                new ProfilePictureTask(this, changed -> onRefresh()).updateProfilePicture((Long) uploaded.getData());
            }
        }).uploadFile(imagePicker.getImagePath());
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Everything is read back from UserPrefs, so a new photo appears only once those prefs
        // hold its URL.
        nameView.setText(UserPrefs.getUserName(this));
        designationView.setText(UserPrefs.getUserDesignation(this));
        String imageUrl = UserPrefs.getUserImageUrl(this);
        if (CommonUtils.isNotBlankString(imageUrl)) {
            // The default user icon stands in while loading and if loading fails, and the image is
            // cropped to a circle.
            Picasso.get().load(CommonUtils.normalizeText(imageUrl))
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .transform(new CircleTransformation())
                    .into(profileImage);
        } else {
            profileImage.setImageResource(R.drawable.ic_user);
        }
        // The menu is rebuilt on each refresh for the current user's id.
        menuView.setAdapter(new TeamAdapter(this, UserPrefs.menuItemsFor(this, UserPrefs.getUserId(this))));
    }
}
