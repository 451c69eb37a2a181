/*
 * Adds a dealer from the list and edits one from its details dialog, then checks the store of the
 * test server and the refreshed list. openList reaches the list from the dashboard, add opens the
 * form with the add icon, and fill sets the text fields and picks the dealer type by its label.
 * Each save is confirmed through a dialog before the store is read, and PartySteps.returnResult
 * hands the form's result back so the list reloads.
 */
package com.dalveno.generic.ui.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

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

import enums.ModuleType;

/** Adding a dealer from the dealer list and editing one from its details, with the dealer types. */
@RunWith(RobolectricTestRunner.class)
public class DealerManageTest {

    @Rule
    public final AppRule app = new AppRule();

    private DealerListActivity openList() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        return PartySteps.open(home, ModuleType.DEALER.getDisplayName(), DealerListActivity.class);
    }

    /**
     * Follows the add icon's launch to the form.
     */
    private static DealerManageActivity add(DealerListActivity list) {
        list.findViewById(R.id.iv_add).performClick();
        return AppRule.follow(list, DealerManageActivity.class);
    }

    private static void fill(DealerManageActivity form, String name, String code, String address, String type) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_code)).setText(code);
        ((EditText) form.findViewById(R.id.et_address)).setText(address);
        // The type is chosen by its shown label, not by position.
        MoneySteps.select(form.findViewById(R.id.spinner_dealer_type), type);
    }

    @Test
    public void aDealerAddedFromTheListIsKeptWithItsTypeAndListed() {
        DealerListActivity list = openList();
        DealerManageActivity form = add(list);
        fill(form, "Valley Dealer", "DLR-3", "9 Valley Road", "Sub-dealer");
        form.findViewById(R.id.btn_save).performClick();

        MoneySteps.confirm(form.getString(R.string.dealer_add_successful));
        List<JsonObject> dealers = app.server.store().table("dealers");
        // The store appends, so the last dealer is the one just added.
        JsonObject added = dealers.get(dealers.size() - 1);
        assertEquals("Valley Dealer", added.get("Name").getAsString());
        assertEquals("DLR-3", added.get("Code").getAsString());
        // The label "Sub-dealer" is stored as dealer type Id 2.
        assertEquals(2L, added.getAsJsonObject("DealerType").get("Id").getAsLong());
        // Passing the form's result back lets the list reload and grow from 2 to 3 rows.
        PartySteps.returnResult(list, form);
        MoneySteps.waitForRows(list.findViewById(R.id.list_dealer), 3);
    }

    @Test
    public void aDealerEditedFromItsDetailsChangesOnTheServer() {
        // Dealer 31 gets type 2 so the form has a type to preselect; deepCopy keeps the dealer's
        // type separate from the dealerTypes row.
        app.server.store().find("dealers", 31).add("DealerType",
                app.server.store().find("dealerTypes", 2).deepCopy());
        DealerListActivity list = openList();
        MoneySteps.tapRow(list.findViewById(R.id.list_dealer), "Lake Dealer");
        // The neutral button of the details dialog opens the edit form.
        MoneySteps.press(list.getString(R.string.dealer_code_tv, "DLR-2") + "\n"
                + list.getString(R.string.dealer_address_tv, "2 Lake View"), DialogInterface.BUTTON_NEUTRAL);
        DealerManageActivity form = AppRule.follow(list, DealerManageActivity.class);
        assertEquals("Lake Dealer", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        Spinner type = form.findViewById(R.id.spinner_dealer_type);
        // the dealer's own type comes chosen
        AppRule.waitUntil(() -> type.getAdapter() != null && "Sub-dealer".equals(type.getSelectedItem()));
        fill(form, "Lake Dealer", "DLR-2", "4 Lake View", "Authorised dealer");
        form.findViewById(R.id.btn_save).performClick();

        MoneySteps.confirm(form.getString(R.string.dealer_edit_successful));
        JsonObject kept = app.server.store().find("dealers", 31);
        assertEquals("4 Lake View", kept.get("Address").getAsString());
        // "Authorised dealer" is stored as type Id 1.
        assertEquals(1L, kept.getAsJsonObject("DealerType").get("Id").getAsLong());
        PartySteps.returnResult(list, form);
        ListView rows = list.findViewById(R.id.list_dealer);
        // Row 1 is Lake Dealer; the count must stay at 2, so an edit adds no row.
        AppRule.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2
                && MoneySteps.rowText(rows, 1).contains("4 Lake View"));
    }

    @Test
    public void aDealerWithoutANameIsNotSent() {
        DealerListActivity list = openList();
        DealerManageActivity form = add(list);
        fill(form, "", "DLR-4", "1 Nowhere", "Sub-dealer");
        form.findViewById(R.id.btn_save).performClick();

        MoneySteps.waitForToast(form.getString(R.string.dealer_validation_name));
        // Still the two seeded dealers: the empty name stops the save before anything is sent.
        assertEquals(2, app.server.store().table("dealers").size());
        assertFalse(form.isFinishing());
    }
}
