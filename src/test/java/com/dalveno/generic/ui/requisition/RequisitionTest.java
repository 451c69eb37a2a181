/*
 * Exercises sample requisitions against the fake server store held by AppRule. Lists are reached
 * either from the reports tab or from the pending menu through the requisition option screen, and
 * the pending list shows only undecided rows. New requisitions are made from a site's menu, from
 * the retailer list with a picked customer, and from the distributor list with a picked
 * distributor. Each submission is read back from the "sampleRequisitions" table by the party it
 * names. The last tests open Corner Store's pending requisition, approve it as "fieldofficer", and
 * show that the requester "salesrep" gets only an OK button.
 */
package com.dalveno.generic.ui.requisition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.generic.ui.report.PendingListActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Sample requisitions: the lists of the reports and pending menus, a requisition for a site, a
 * retailer or a distributor, and one opened and decided.
 */
@RunWith(RobolectricTestRunner.class)
public class RequisitionTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Each row of the requisition list as its list of texts; it is used both in the wait
     * conditions and in the assertions.
     */
    private static List<List<String>> shownRequisitions(SampleRequisitionListActivity list) {
        return ProjectSteps.items((ListView) list.findViewById(R.id.list_requisition));
    }

    /** Reports tab → Sample Requisition → the list behind option (R.id.btn_customer_requisition etc.). */
    private SampleRequisitionListActivity reportsList(String user, int option) {
        HomeActivity home = ProjectSteps.home(app, user);
        ProjectSteps.tab(home, R.id.dest_report);
        ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), "Sample Requisition");
        // The reports tab entry opens the requisition option screen; the button clicked there
        // decides which party's list follows.
        RequisitionOptionActivity options = AppRule.follow(home, RequisitionOptionActivity.class);
        options.findViewById(option).performClick();
        return AppRule.follow(options, SampleRequisitionListActivity.class);
    }

    /** Picks a product on the add screen and gives it quantity. */
    private static void addProduct(SampleRequisitionAddActivity add, String product, String quantity) {
        add.findViewById(R.id.btn_add_product).performClick();
        ProjectSteps.pickProduct(add, product, quantity);
    }

    /** The requisitions kept for the party at path (e.g. "Retailer") with id. */
    private List<JsonObject> keptFor(String path, long id) {
        // Rows that lack the party key are skipped before the id is read, so filtering by
        // "Retailer" passes over requisitions that name only a project or distributor. The result
        // keeps the store's row order, which the tests rely on when they take the last match.
        return app.server.store().table("sampleRequisitions").stream()
                .filter(row -> row.has(path) && row.get(path).getAsJsonObject().get("Id").getAsLong() == id)
                .collect(Collectors.toList());
    }

    @Test
    public void reportsListTheRetailerRequisitionsOfTheMonth() {
        SampleRequisitionListActivity list = reportsList("fieldofficer", R.id.btn_customer_requisition);

        // The list loads asynchronously, so the test waits for exactly the two requisitions of the
        // month before reading them.
        ProjectSteps.waitFor(() -> shownRequisitions(list).toString(), () -> shownRequisitions(list).size() == 2);
        List<List<String>> rows = shownRequisitions(list);
        // containsAll checks membership only, so the order of texts inside a row does not matter;
        // the rows' string is given as the failure message.
        assertTrue(rows.toString(), rows.get(0).containsAll(List.of("Distributor: North Distribution", "Pending",
                "Corner Store", "Created by: salesrep")));
        assertTrue(rows.toString(), rows.get(1).containsAll(List.of("Approved", "Green Grocer")));
        // The count label must agree with the two rows shown.
        assertEquals("2", ((android.widget.TextView) list.findViewById(R.id.tv_requisition_count)).getText().toString());
    }

    @Test
    public void pendingMenuListsOnlyTheUndecidedOnes() {
        PendingListActivity pending = HomeSteps.pending(ProjectSteps.home(app, "fieldofficer"));
        ProjectSteps.tapItem(pending.findViewById(R.id.list), "Sample Requisition");
        RequisitionOptionActivity option = AppRule.follow(pending, RequisitionOptionActivity.class);
        option.findViewById(R.id.btn_customer_requisition).performClick();
        SampleRequisitionListActivity list = AppRule.follow(option, SampleRequisitionListActivity.class);

        // From the pending menu only one row may appear: Corner Store's pending one. Green
        // Grocer's approved requisition, listed in the reports, is left out.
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
        ProjectSteps.tapRow(ProjectSteps.siteMenu(details), "Add sample requisition");
        SampleRequisitionAddActivity add = AppRule.follow(home, SampleRequisitionAddActivity.class);
        // Coming from the site's details, the add screen already names the site in the party
        // field, without its "(P-1)" code.
        assertEquals("Riverside Tower", ((android.widget.TextView) add.findViewById(R.id.tv_project)).getText().toString());

        // nothing to send without a product
        add.findViewById(R.id.btn_submit).performClick();
        // The empty submit is refused by a dialog; its positive button dismisses it so the product
        // picker can open next.
        AppRule.waitUntil(() -> AppRule.dialogShows("Add at least one product"));
        ProjectSteps.press(ProjectSteps.dialog(), DialogInterface.BUTTON_POSITIVE);

        addProduct(add, "Orange Juice 500ml (PRD-2)", "3");
        // The product line shows the name and the quantity as "× 3.0", meaning the typed "3" is
        // kept as a decimal.
        ProjectSteps.waitFor(() -> ProjectSteps.items((ListView) add.findViewById(R.id.list_requisition_product)).toString(),
                () -> ProjectSteps.items((ListView) add.findViewById(R.id.list_requisition_product))
                        .equals(List.of(List.of("Orange Juice 500ml (PRD-2) × 3.0"))));
        ((EditText) add.findViewById(R.id.et_note)).setText("For the show flat");
        add.findViewById(R.id.btn_submit).performClick();

        AppRule.waitUntil(() -> AppRule.dialogShows("Submitted successfully"));
        // Project 500 now has two requisitions: the one stored before the test and the one just
        // sent, which is second because keptFor keeps store order.
        List<JsonObject> forSite = keptFor("Project", 500);
        assertEquals(2, forSite.size());
        JsonObject sent = forSite.get(1);
        assertEquals("For the show flat", sent.get("Note").getAsString());
        JsonObject line = sent.getAsJsonArray("DetailList").get(0).getAsJsonObject();
        // "Orange Juice 500ml (PRD-2)" is stored as product id 41, and its quantity 3 comes back
        // as 3.0.
        assertEquals(41, line.get("Product").getAsJsonObject().get("Id").getAsLong());
        assertEquals(3.0, line.get("Quantity").getAsDouble(), 0);

        // The site's details still hold the "Sample requisitions" row, which opens this site's
        // list; the new requisition appears last, named "Project: Riverside Tower".
        ProjectSteps.tapRow(details.getView().findViewById(R.id.recycler_view), "Sample requisitions");
        SampleRequisitionListActivity list = AppRule.follow(home, SampleRequisitionListActivity.class);
        ProjectSteps.waitFor(() -> shownRequisitions(list).toString(), () -> shownRequisitions(list).size() == 2);
        assertTrue(shownRequisitions(list).get(1).contains("Project: Riverside Tower"));
    }

    @Test
    public void theRetailerListRequestsSamplesForAPickedRetailer() {
        SampleRequisitionListActivity list = reportsList("fieldofficer", R.id.btn_customer_requisition);
        list.findViewById(R.id.btn_add).performClick();
        SampleRequisitionAddActivity add = AppRule.follow(list, SampleRequisitionAddActivity.class);

        // no retailer picked yet: nothing is sent
        addProduct(add, "Mineral Water 1L (PRD-1)", "4");
        add.findViewById(R.id.btn_submit).performClick();
        AppRule.waitUntil(() -> AppRule.dialogShows("Please select a customer"));
        ProjectSteps.press(ProjectSteps.dialog(), DialogInterface.BUTTON_POSITIVE);

        // tv_project acts as the party picker here: tapping it opens the customer list, and the
        // picked name comes back into the same view.
        add.findViewById(R.id.tv_project).performClick();
        CustomerListActivity customers = AppRule.follow(add, CustomerListActivity.class);
        MoneySteps.tapRow(customers.findViewById(R.id.list_customer), "City Traders");
        PartySteps.returnResult(add, customers);
        assertEquals("City Traders", ((android.widget.TextView) add.findViewById(R.id.tv_project)).getText().toString());
        add.findViewById(R.id.btn_submit).performClick();

        AppRule.waitUntil(() -> AppRule.dialogShows("Submitted successfully"));
        ProjectSteps.press(ProjectSteps.dialog(), DialogInterface.BUTTON_POSITIVE);
        // City Traders is stored with id 12; the quantity 4 typed before the refused submit
        // survives and is sent.
        JsonObject sent = keptFor("Retailer", 12).get(0);
        assertEquals(4.0, sent.getAsJsonArray("DetailList").get(0).getAsJsonObject().get("Quantity").getAsDouble(), 0);
        // back on the list, which now holds the new one
        FieldSteps.returnResult(list, add);
        // Three rows now: the two of the month plus the new one.
        ProjectSteps.waitFor(() -> shownRequisitions(list).toString(), () -> shownRequisitions(list).size() == 3);
    }

    @Test
    public void theDistributorListRequestsSamplesForAPickedDistributor() {
        // "salesrep" reaches the distributor list through the distributor button of the option
        // screen.
        SampleRequisitionListActivity list = reportsList("salesrep", R.id.btn_distributor_requisition);
        list.findViewById(R.id.btn_add).performClick();
        SampleRequisitionAddActivity add = AppRule.follow(list, SampleRequisitionAddActivity.class);
        add.findViewById(R.id.tv_project).performClick();
        DistributorListActivity distributors = AppRule.follow(add, DistributorListActivity.class);
        MoneySteps.tapRow(distributors.findViewById(R.id.list_distributor), "North Distribution");
        PartySteps.returnResult(add, distributors);
        addProduct(add, "Orange Juice 500ml (PRD-2)", "2");
        add.findViewById(R.id.btn_submit).performClick();

        AppRule.waitUntil(() -> AppRule.dialogShows("Submitted successfully"));
        // Retailer requisitions may name distributor 20 as well, as Corner Store's row shows
        // "Distributor: North Distribution". Rows that hold a Retailer are dropped so that only
        // the distributor's own requisition remains.
        JsonObject sent = keptFor("Distributor", 20).stream().filter(row -> !row.has("Retailer")).findFirst().orElseThrow();
        // The requisition is sent with the signed-in user "salesrep" as its user.
        assertEquals("salesrep", sent.getAsJsonObject("User").get("UserName").getAsString());
        assertEquals(41, sent.getAsJsonArray("DetailList").get(0).getAsJsonObject()
                .getAsJsonObject("Product").get("Id").getAsLong());
    }

    /** Opens the pending retailer requisition of Corner Store and returns the list. */
    private SampleRequisitionListActivity openPendingCornerStore(String user) {
        PendingListActivity pending = HomeSteps.pending(ProjectSteps.home(app, user));
        ProjectSteps.tapItem(pending.findViewById(R.id.list), "Sample Requisition");
        RequisitionOptionActivity option = AppRule.follow(pending, RequisitionOptionActivity.class);
        option.findViewById(R.id.btn_customer_requisition).performClick();
        SampleRequisitionListActivity list = AppRule.follow(option, SampleRequisitionListActivity.class);
        ProjectSteps.tapItem(list.findViewById(R.id.list_requisition), "Corner Store");
        // The detail dialog must show the product line, the note, the creator and the status in
        // this order before the list is returned; tapping the row alone does not guarantee the
        // details have loaded.
        ProjectSteps.waitFor(() -> String.valueOf(ProjectSteps.texts(ProjectSteps.dialog().getWindow().getDecorView())),
                () -> ProjectSteps.texts(ProjectSteps.dialog().getWindow().getDecorView())
                        .contains("Mineral Water 1L (PRD-1) × 6.0\nTasting day\nCreated by: salesrep\nPending"));
        return list;
    }

    @Test
    public void aPendingRequisitionIsOpenedAndApproved() {
        SampleRequisitionListActivity list = openPendingCornerStore("fieldofficer");
        // The positive button of the detail dialog approves the requisition.
        ProjectSteps.press(ProjectSteps.dialog(), DialogInterface.BUTTON_POSITIVE);

        AppRule.waitUntil(() -> FieldSteps.showing(list.getString(R.string.approve_successful)));
        // Record 600 is Corner Store's requisition; approving it sets its Approved flag in the
        // server store.
        assertTrue(app.server.store().find("sampleRequisitions", 600).get("Approved").getAsBoolean());
        // the pending list no longer holds it
        ProjectSteps.waitFor(() -> shownRequisitions(list).toString(), () -> shownRequisitions(list).isEmpty());
    }

    @Test
    public void theRequesterCannotDecideTheirOwn() {
        openPendingCornerStore("salesrep");
        // Only visible buttons are counted, since an alert dialog keeps its unused buttons hidden.
        // The requester sees just OK, with no approve or reject choice.
        assertEquals(List.of("OK"), ProjectSteps.all(ProjectSteps.dialog().getWindow().getDecorView(), android.widget.Button.class)
                .stream().filter(button -> button.getVisibility() == android.view.View.VISIBLE)
                .map(button -> button.getText().toString()).collect(Collectors.toList()));
    }
}
