package com.dalveno.generic.ui.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.linnex.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J65: a customer's visit history, and the pending visits approved together; J66: a visit's
 * details, approved by a superior. No screen opens VisitOptionActivity (the pending menu's
 * engagement entry opens EngagementOptionActivity), so the pending visits are opened from it with
 * the extras that entry passes.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitListTest {

    @Rule
    public final AppRule app = new AppRule();

    private VisitListActivity visitHistoryOf(long customerId) {
        CustomerDTO customer = new Gson().fromJson(app.server.store().find("customers", customerId), CustomerDTO.class);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CustomerDetailsActivity.class);
        intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
        CustomerDetailsActivity details = Robolectric.buildActivity(CustomerDetailsActivity.class, intent).setup().get();
        FieldSteps.tapEntry(details.findViewById(R.id.rv_menu), details.getString(R.string.menu_visit_history));
        return AppRule.follow(details, VisitListActivity.class);
    }

    @Test
    public void aCustomersVisitIsApprovedOnItsDetails() {
        HomeSteps.home(app, "fieldofficer");
        VisitListActivity history = visitHistoryOf(10);
        ListView visits = history.findViewById(R.id.list_visit);
        FieldSteps.waitForRows(visits, 1);
        assertEquals(View.GONE, history.findViewById(R.id.ll_approval).getVisibility());
        assertEquals("Corner Store", ((VisitDTO) visits.getAdapter().getItem(0)).getCustomer().getCustomerName());

        FieldSteps.tapRow(visits, 0);
        VisitDetailsActivity details = AppRule.follow(history, VisitDetailsActivity.class);
        AppRule.waitUntil(() -> details.findViewById(R.id.btn_approve).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.btn_approve).performClick();
        FieldSteps.confirm("Visit Approved Successfully");
        assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("ACTION_OCCURRED", false));
        assertEquals(true, app.server.store().find("visits", 775).get("IsApproved").getAsBoolean());
    }

    @Test
    public void nobodyApprovesTheirOwnVisit() {
        HomeSteps.home(app, "salesrep");
        VisitListActivity history = visitHistoryOf(10);
        ListView visits = history.findViewById(R.id.list_visit);
        FieldSteps.waitForRows(visits, 1);
        FieldSteps.tapRow(visits, 0);
        VisitDetailsActivity details = AppRule.follow(history, VisitDetailsActivity.class);
        AppRule.waitUntil(() -> true);
        assertEquals(View.GONE, details.findViewById(R.id.btn_approve).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_reject).getVisibility());
    }

    @Test
    public void pendingVisitsAreApprovedTogether() {
        HomeSteps.home(app, "fieldofficer");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VisitOptionActivity.class);
        intent.putExtra("VISIT_TYPE", "PENDING_VISIT_LIST");
        VisitOptionActivity option = Robolectric.buildActivity(VisitOptionActivity.class, intent).setup().get();
        option.findViewById(R.id.btn_distributor_visit).performClick();
        VisitListActivity pending = AppRule.follow(option, VisitListActivity.class);
        ListView visits = pending.findViewById(R.id.list_visit);
        FieldSteps.waitForRows(visits, 1);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.ll_approval).getVisibility());

        CheckBox all = pending.findViewById(R.id.cb_visit_select_all);
        all.setPressed(true);
        all.performClick();
        all.setPressed(false);
        pending.findViewById(R.id.btn_approve).performClick();
        FieldSteps.confirm(pending.getString(R.string.operation_successful));
        FieldSteps.waitForRows(visits, 0);
        JsonObject visit = app.server.store().find("visits", 776);
        assertEquals(true, visit.get("IsApproved").getAsBoolean());
        assertEquals(null, app.server.store().find("visits", 775).get("IsApproved"));
    }
}
