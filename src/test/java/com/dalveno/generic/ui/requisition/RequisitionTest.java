package com.dalveno.generic.ui.requisition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.generic.ui.product.OrderProductActivity;
import com.dalveno.generic.ui.report.PendingListActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** Sample requisitions: the lists of the reports and pending menus, and a site's requisition. */
@RunWith(RobolectricTestRunner.class)
public class RequisitionTest {

    @Rule
    public final AppRule app = new AppRule();

    private static List<List<String>> shownRequisitions(SampleRequisitionListActivity list) {
        return ProjectSteps.items((ListView) list.findViewById(R.id.list_requisition));
    }

    @Test
    public void reportsListTheRetailerRequisitionsOfTheMonth() {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        ProjectSteps.tab(home, R.id.dest_report);
        ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), "Sample Requisition");
        RequisitionOptionActivity option = AppRule.follow(home, RequisitionOptionActivity.class);
        option.findViewById(R.id.btn_customer_requisition).performClick();
        SampleRequisitionListActivity list = AppRule.follow(option, SampleRequisitionListActivity.class);

        ProjectSteps.waitFor(() -> shownRequisitions(list).toString(), () -> shownRequisitions(list).size() == 2);
        List<List<String>> rows = shownRequisitions(list);
        assertTrue(rows.toString(), rows.get(0).containsAll(List.of("Distributor: North Distribution", "Pending",
                "Corner Store", "Created by: salesrep")));
        assertTrue(rows.toString(), rows.get(1).containsAll(List.of("Approved", "Green Grocer")));
        assertEquals("2", ((android.widget.TextView) list.findViewById(R.id.tv_requisition_count)).getText().toString());
    }

    @Test
    public void pendingMenuListsOnlyTheUndecidedOnes() {
        PendingListActivity pending = HomeSteps.pending(ProjectSteps.home(app, "fieldofficer"));
        ProjectSteps.tapItem(pending.findViewById(R.id.list), "Sample Requisition");
        RequisitionOptionActivity option = AppRule.follow(pending, RequisitionOptionActivity.class);
        option.findViewById(R.id.btn_customer_requisition).performClick();
        SampleRequisitionListActivity list = AppRule.follow(option, SampleRequisitionListActivity.class);

        ProjectSteps.waitFor(() -> shownRequisitions(list).toString(), () -> shownRequisitions(list).size() == 1);
        assertTrue(shownRequisitions(list).get(0).containsAll(List.of("Corner Store", "Pending")));
    }

    @Test
    public void siteMenuRequestsSamplesForTheSiteAndListsThem() {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), "Site");
        Fragment sites = ProjectSteps.shown(home, R.id.dest_site_list);
        ProjectSteps.tapRow(sites.getView().findViewById(R.id.recycler_view), "Riverside Tower (P-1)");
        Fragment details = ProjectSteps.shown(home, R.id.dest_site_details);
        ProjectSteps.tapRow(details.getView().findViewById(R.id.recycler_view), "Add sample requisition");
        SampleRequisitionAddActivity add = AppRule.follow(home, SampleRequisitionAddActivity.class);
        assertEquals("Riverside Tower", ((android.widget.TextView) add.findViewById(R.id.tv_project)).getText().toString());

        // nothing to send without a product
        add.findViewById(R.id.btn_submit).performClick();
        AppRule.waitUntil(() -> AppRule.dialogShows("Add at least one product"));
        ProjectSteps.press(ProjectSteps.dialog(), DialogInterface.BUTTON_POSITIVE);

        add.findViewById(R.id.btn_add_product).performClick();
        OrderProductActivity picker = AppRule.follow(add, OrderProductActivity.class);
        ProjectSteps.tapItem((ListView) picker.findViewById(R.id.list_product), "Orange Juice 500ml (PRD-2)");
        ProjectSteps.returnResult(picker, add);
        Dialog quantity = ProjectSteps.dialog();
        ProjectSteps.first(quantity.getWindow().getDecorView(), EditText.class).setText("3");
        ProjectSteps.press(quantity, DialogInterface.BUTTON_POSITIVE);
        ProjectSteps.waitFor(() -> ProjectSteps.items((ListView) add.findViewById(R.id.list_requisition_product)).toString(),
                () -> ProjectSteps.items((ListView) add.findViewById(R.id.list_requisition_product))
                        .equals(List.of(List.of("Orange Juice 500ml (PRD-2) × 3.0"))));
        ((EditText) add.findViewById(R.id.et_note)).setText("For the show flat");
        add.findViewById(R.id.btn_submit).performClick();

        AppRule.waitUntil(() -> AppRule.dialogShows("Submitted successfully"));
        List<JsonObject> forSite = app.server.store().table("sampleRequisitions").stream()
                .filter(row -> row.has("Project") && row.get("Project").getAsJsonObject().get("Id").getAsLong() == 500)
                .collect(Collectors.toList());
        assertEquals(2, forSite.size());
        JsonObject sent = forSite.get(1);
        assertEquals("For the show flat", sent.get("Note").getAsString());
        JsonObject line = sent.getAsJsonArray("DetailList").get(0).getAsJsonObject();
        assertEquals(41, line.get("Product").getAsJsonObject().get("Id").getAsLong());
        assertEquals(3.0, line.get("Quantity").getAsDouble(), 0);

        ProjectSteps.tapRow(details.getView().findViewById(R.id.recycler_view), "Sample requisitions");
        SampleRequisitionListActivity list = AppRule.follow(home, SampleRequisitionListActivity.class);
        ProjectSteps.waitFor(() -> shownRequisitions(list).toString(), () -> shownRequisitions(list).size() == 2);
        assertTrue(shownRequisitions(list).get(1).contains("Project: Riverside Tower"));
    }
}
