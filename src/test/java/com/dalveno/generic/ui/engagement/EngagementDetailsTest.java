package com.dalveno.generic.ui.engagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

/**
 * J68: a pending engagement opened from Pending, approved or rejected by a superior, its recording
 * played, and its place opened on the map screen (Google's map itself cannot draw here).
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
    }
}
