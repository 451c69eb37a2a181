/*
 * Tests the screen that replaces a customer's shop picture, opened from Corner Store's details.
 * The first test registers a camera activity for the image-capture intent, taps capture, finds the
 * capture intent among the started activities, writes a photo to the path PrefsStore gives,
 * returns RESULT_OK and uploads; customers row 10 must then carry a JPEG image. The second test
 * uploads with no photo and expects a validation toast, no image on the row and the screen still
 * open.
 */
package com.dalveno.generic.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.core.PrefsStore;

/**
 * The shop picture of a customer, taken with the camera from the customer's details. There is no
 * camera here: a camera app is registered for the capture intent and its photo is a JPEG the test
 * writes where the app asked for it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCustomerImageTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Signs in, opens Corner Store from the customer list and taps "update shop picture". */
    private UpdateCustomerImageActivity openFromDetails() {
        CustomerDetailsActivity details = PartySteps.customer(HomeSteps.home(app, "fieldofficer"), "Corner Store");
        // Returns the activity started by the details screen's update-picture action.
        return PartySteps.action(details, details.getString(R.string.menu_update_customer_image),
                UpdateCustomerImageActivity.class);
    }

    @Test
    public void thePhotoTakenBecomesTheCustomersImage() throws Exception {
        // The component is only declared to the shadow package manager; no such app runs.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter takesPictures = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit intents match only filters that carry CATEGORY_DEFAULT, so without it the
        // capture intent would find no handler.
        takesPictures.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(camera, takesPictures);
        UpdateCustomerImageActivity screen = openFromDetails();

        screen.findViewById(R.id.iv_capture).performClick();
        // Other screens' starts are passed over, as AppRule.follow does.
        Intent capture;
        // Started activities are queued in order; the loop pulls each one until the capture
        // intent, as other screens may be started first.
        do {
            capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()));
        // The app must name an output location in the intent, since the photo comes back through a
        // file, not through the result.
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A blank 1600 by 1200 RGB image is written as JPEG to the path PrefsStore gives for this
        // screen, before the result arrives.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(PrefsStore.getImagePath(screen)));
        // The result carries an empty intent, so the app can only pick the photo up from the file
        // written above.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());

        screen.findViewById(R.id.btn_update_location_image).performClick();
        AppRule.waitUntil(() -> AppRule.dialogShows(screen.getString(R.string.customer_image_updated_successfully)));
        JsonObject customer = app.server.store().find("customers", 10);
        assertEquals("JPEG", customer.get("ImageType").getAsString());
        // The stored image only has to be non-empty; its encoding is not checked.
        assertFalse(customer.get("Image").getAsString().isEmpty());
    }

    @Test
    public void withoutAPhotoNothingIsSent() {
        UpdateCustomerImageActivity screen = openFromDetails();
        screen.findViewById(R.id.btn_update_location_image).performClick();
        AppRule.waitUntil(() -> true);
        assertEquals(screen.getString(R.string.customer_validation_image), ShadowToast.getTextOfLatestToast());
        // The row gets no Image property at all, not merely an empty one.
        assertNull(app.server.store().find("customers", 10).get("Image"));
        assertTrue(!screen.isFinishing());
    }
}
