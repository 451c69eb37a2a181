package com.dalveno.generic.ui.engagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.generic.ui.imageViewer.ImageViewerActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A pending engagement opened from Pending, approved or rejected by a superior, its fields,
 * image and file shown and opened, its recording played, and its place opened on the map screen
 * (Google's map itself cannot draw here).
 */
@RunWith(RobolectricTestRunner.class)
public class EngagementDetailsTest {

    @Rule
    public final AppRule app = new AppRule();

    private EngagementDetailsActivity openPending(int button) {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        EngagementOptionActivity option = FieldSteps.openPending(home, EngagementOptionActivity.class);
        option.findViewById(button).performClick();
        EngagementListActivity list = AppRule.follow(option, EngagementListActivity.class);
        ListView rows = list.findViewById(R.id.list_engagement);
        FieldSteps.waitForRows(rows, 1);
        FieldSteps.tapRow(rows, 0);
        EngagementDetailsActivity details = AppRule.follow(list, EngagementDetailsActivity.class);
        AppRule.waitUntil(() -> details.findViewById(R.id.btn_approve).getVisibility() == View.VISIBLE);
        return details;
    }

    @Test
    public void aCustomerEngagementIsApproved() {
        EngagementDetailsActivity details = openPending(R.id.btn_customer_engagement);
        assertEquals("Corner Store", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        details.findViewById(R.id.btn_approve).performClick();
        FieldSteps.confirm(details.getString(R.string.approve_successful));
        assertEquals(true, app.server.store().find("customerEngagements", 770).get("IsApproved").getAsBoolean());
        AppRule.waitUntil(() -> details.findViewById(R.id.btn_approve).getVisibility() == View.GONE);
    }

    @Test
    public void aDistributorEngagementIsRejected() {
        EngagementDetailsActivity details = openPending(R.id.btn_distributor_engagement);
        assertEquals("North Distribution", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        details.findViewById(R.id.btn_reject).performClick();
        FieldSteps.confirm(details.getString(R.string.reject_successful));
        assertEquals(false, app.server.store().find("distributorEngagements", 771).get("IsApproved").getAsBoolean());
    }

    /** With visit summaries on, the details show the visit's fields; its image opens in the viewer and its file downloads. */
    @Test
    public void theFieldsOfAnEngagementShowAndItsImageAndFileOpen() throws Exception {
        MockWebServer files = new MockWebServer();
        files.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Disposition", "attachment; filename=\"price-list.pdf\"");
            }
        });
        files.start();
        String file = files.url("/files/price-list.pdf").toString();
        String image = "https://files.example/images/shelf.jpg";
        FieldSteps.setting(app, "VISIT_SUMMARY_CAN_BE_ADDED_WITH_ENGAGEMENT", "true", "BOOLEAN");
        app.server.store().find("customerEngagements", 770).getAsJsonObject("VisitInfo").add("FieldList",
                JsonParser.parseString("[{\"Field\": {\"Name\": \"Shelf\", \"DataType\": \"IMAGE\"}, \"Value\": \"" + image
                        + "\"}, {\"Field\": {\"Name\": \"Price list\", \"DataType\": \"FILE\"}, \"Value\": \"" + file
                        + "\", \"FieldDescription\": \"This month\"}]"));
        EngagementDetailsActivity details = openPending(R.id.btn_customer_engagement);
        LinearLayout fields = details.findViewById(R.id.ll_field);
        AppRule.waitUntil(() -> fields.getChildCount() == 2);

        ProjectSteps.first(fields.getChildAt(0), ImageView.class).performClick();
        assertEquals(image, HomeSteps.started(details, ImageViewerActivity.class).getStringExtra("IMAGE_PATH_KEY"));
        FieldSteps.withText(fields.getChildAt(1), file).performClick();
        HomeSteps.downloadOf((DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE), file);
        files.shutdown();
    }

    @Test
    public void theRecordingOfAnEngagementIsPlayed() {
        EngagementDetailsActivity details = openPending(R.id.btn_distributor_engagement);
        assertEquals(View.VISIBLE, details.findViewById(R.id.cv_audio).getVisibility());
        Uri recording = Uri.parse("https://files.example/audio/seed-771.m4a");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(details.getApplicationContext(), recording,
                Collections.singletonMap("User-Agent", "exoplayer_video")), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);

        details.findViewById(R.id.fb_audio).performClick();
        assertEquals(View.GONE, details.findViewById(R.id.fb_audio).getVisibility());
        AppRule.waitUntil(() -> player[0] != null
                && shadowOf(player[0]).getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void aProjectEngagementIsApprovedAndItsPlaceOpened() {
        EngagementDetailsActivity details = openPending(R.id.btn_project_engagement);
        assertEquals("Riverside Tower", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());

        details.findViewById(R.id.iv_map).performClick();
        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals(EngagementMapActivity.class.getName(), map.getComponent().getClassName());
        EngagementDTO shown = (EngagementDTO) map.getSerializableExtra("ENGAGEMENT");
        assertEquals(23.7807, shown.getCheckOutLocation().getLatitude(), 1e-6);

        details.findViewById(R.id.btn_approve).performClick();
        FieldSteps.confirm(details.getString(R.string.approve_successful));
        JsonObject engagement = app.server.store().find("projectEngagements", 772);
        assertTrue(engagement.get("IsApproved").getAsBoolean());
        // the details are loaded again, and the approved engagement no longer asks for a decision
        AppRule.waitUntil(() -> details.findViewById(R.id.btn_approve).getVisibility() == View.GONE);
    }
}
