/*
 * Covers the customer form in its two roles, adding from the customer list and editing from a
 * customer's details, always signed in as the field officer. The openList, add and fill helpers
 * reach the form and enter name, mobile and type. Each test saves, then checks the server store's
 * customers table and what the calling screen shows after the form's result is handed back. A
 * blank name must stop the save before anything reaches the server.
 */
package com.dalveno.generic.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Adding a customer from the customer list and editing one from its details. */
@RunWith(RobolectricTestRunner.class)
public class CustomerManageTest {

    @Rule
    public final AppRule app = new AppRule();

    private CustomerListActivity openList() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        // Opens the customer list through the home grid entry whose text is the customer menu
        // label.
        return PartySteps.open(home, home.getString(R.string.dashboard_menu_customer), CustomerListActivity.class);
    }

    /**
     * Taps the add icon and returns the form activity started from the list.
     */
    private static CustomerManageActivity add(CustomerListActivity list) {
        list.findViewById(R.id.iv_add).performClick();
        return AppRule.follow(list, CustomerManageActivity.class);
    }

    /**
     * Sets only name, mobile and type; the type is chosen by its shown text, so address and other
     * fields keep whatever the form held.
     */
    private static void fill(CustomerManageActivity form, String name, String mobile, String type) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_mobile)).setText(mobile);
        MoneySteps.select(form.findViewById(R.id.spinner_customer_type), type);
    }

    @Test
    public void aCustomerAddedFromTheListWaitsForApprovalAndIsListed() {
        CustomerListActivity list = openList();
        // The four seeded rows are awaited first, so the later count of five shows exactly one row
        // was added.
        MoneySteps.waitForRows(list.findViewById(R.id.list_customer), 4);
        CustomerManageActivity form = add(list);
        fill(form, "New Nook", "01711111111", "Wholesaler");
        ((EditText) form.findViewById(R.id.et_address)).setText("3 Nook Lane");
        form.findViewById(R.id.btn_save).performClick();

        MoneySteps.confirm(form.getString(R.string.customer_add_successful));
        List<JsonObject> customers = app.server.store().table("customers");
        // The new customer is taken as the last row of the table after the save.
        JsonObject added = customers.get(customers.size() - 1);
        assertEquals("New Nook", added.get("CustomerName").getAsString());
        assertEquals("3 Nook Lane", added.get("Address").getAsString());
        // Choosing "Wholesaler" must send type Id 2; the edit test shows "Retailer" sending Id 1.
        assertEquals(2L, added.getAsJsonObject("CustomerType").get("Id").getAsLong());
        assertEquals("PENDING", added.get("Status").getAsString());
        // Hands the form's result back to the list, which must reload and show the fifth row;
        // tapRow then finds it by name.
        PartySteps.returnResult(list, form);
        ListView rows = list.findViewById(R.id.list_customer);
        MoneySteps.waitForRows(rows, 5);
        MoneySteps.tapRow(rows, "New Nook");
    }

    @Test
    public void aCustomerEditedFromItsDetailsChangesThereAndOnTheServer() {
        // Green Grocer is customers row 11, read back below.
        CustomerDetailsActivity details = PartySteps.customer(HomeSteps.home(app, "fieldofficer"), "Green Grocer");
        CustomerManageActivity form = PartySteps.action(details, details.getString(R.string.customer_edit),
                CustomerManageActivity.class);
        assertEquals("Green Grocer", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        Spinner type = form.findViewById(R.id.spinner_customer_type);
        // the customer's own type comes chosen
        AppRule.waitUntil(() -> type.getAdapter() != null && "Wholesaler".equals(type.getSelectedItem()));
        fill(form, "Green Grocer & Sons", "01722222222", "Retailer");
        form.findViewById(R.id.btn_save).performClick();

        MoneySteps.confirm(form.getString(R.string.customer_edit_successful));
        JsonObject kept = app.server.store().find("customers", 11);
        assertEquals("Green Grocer & Sons", kept.get("CustomerName").getAsString());
        assertEquals("01722222222", kept.get("Mobile").getAsString());
        assertEquals(1L, kept.getAsJsonObject("CustomerType").get("Id").getAsLong());
        // fill never touches the address, so the stored one must survive the edit unchanged.
        assertEquals("5 Mill Lane", kept.get("Address").getAsString());
        PartySteps.returnResult(details, form);
        TextView name = details.findViewById(R.id.tv_customer_name);
        // After the result, the details screen must refresh its name from the edit.
        AppRule.waitUntil(() -> "Green Grocer & Sons".contentEquals(name.getText()));
    }

    @Test
    public void aCustomerWithoutANameIsNotSent() {
        CustomerListActivity list = openList();
        CustomerManageActivity form = add(list);
        // A name of only spaces counts as empty, not as a two-character name.
        fill(form, "  ", "01733333333", "Retailer");
        // Counted just before the tap, so any row the save sends would raise the size.
        int before = app.server.store().table("customers").size();
        form.findViewById(R.id.btn_save).performClick();

        MoneySteps.waitForToast(form.getString(R.string.customer_validation_name));
        assertEquals(before, app.server.store().table("customers").size());
        assertFalse(form.isFinishing());
    }
}
