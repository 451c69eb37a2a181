/*
 * Works the expense claim form reached from the month screen. fill drives the date picker and the
 * dependent spinners, and each test submits and then checks the server's expenseClaims table. A
 * successful add hands its result back to the month screen, which then lists a second row. A zero
 * amount is refused by the server and a missing date by the device; both leave the table at two
 * claims. Editing opens the same form prefilled from an existing claim and updates that claim's
 * first detail line.
 */
package com.dalveno.generic.ui.expenseClaim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Adding an expense claim from the month's list, changing it, and the refusals on the way. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseClaimAddTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Opens the home screen as user and goes through the More menu to the monthly claims screen.
     */
    private ExpenseClaimMonthlyActivity myClaims(String user) {
        HomeActivity home = HomeSteps.home(app, user);
        return FieldSteps.more(home, R.string.dashboard_menu_expense_claim, ExpenseClaimMonthlyActivity.class);
    }

    /** Picks today in the date picker, then purpose, type (and its first sub type) and amount. */
    private static void fill(ExpenseClaimAddActivity add, String amount) {
        add.findViewById(R.id.iv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based like the picker's month, so no adjustment is needed here,
        // unlike with LocalDate.
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Spinner purpose = add.findViewById(R.id.spinner_purpose);
        Spinner type = add.findViewById(R.id.spinner_type);
        Spinner subType = add.findViewById(R.id.spinner_sub_type);
        // A selection made before the adapters are filled would be lost, so both counts are
        // awaited first.
        AppRule.waitUntil(() -> purpose.getAdapter().getCount() == 3 && type.getAdapter().getCount() == 3);
        purpose.setSelection(1);
        type.setSelection(1);
        // The sub type list depends on the chosen type, so it is awaited only after type is set.
        // Position 2 is the last of its three entries.
        AppRule.waitUntil(() -> subType.getAdapter().getCount() == 3);
        subType.setSelection(2);
        ((EditText) add.findViewById(R.id.et_amount)).setText(amount);
        ((EditText) add.findViewById(R.id.et_description)).setText("Taxi to the depot");
    }

    @Test
    public void aNewClaimIsAddedToTheMonth() {
        ExpenseClaimMonthlyActivity month = myClaims("fieldofficer");
        ListView list = month.findViewById(R.id.list_expense_claim);
        FieldSteps.waitForRows(list, 1);
        month.findViewById(R.id.fab_add).performClick();
        ExpenseClaimAddActivity add = AppRule.follow(month, ExpenseClaimAddActivity.class);

        fill(add, "45.5");
        add.findViewById(R.id.btn_submit).performClick();
        FieldSteps.confirm(add.getString(R.string.expense_claim_submit_success));
        // Hands the add screen's result to the month screen. The second row is expected only after
        // this.
        FieldSteps.returnResult(month, add);

        FieldSteps.waitForRows(list, 2);
        // The new claim is the second row. Its text names the type and ends with the amount
        // exactly as typed, 45.5.
        assertTrue(list.getAdapter().getItem(1).toString().contains("Transport"));
        assertTrue(list.getAdapter().getItem(1).toString().endsWith("45.5"));
    }

    @Test
    public void theServerRefusesAnAmountOfZero() {
        ExpenseClaimMonthlyActivity month = myClaims("fieldofficer");
        month.findViewById(R.id.fab_add).performClick();
        ExpenseClaimAddActivity add = AppRule.follow(month, ExpenseClaimAddActivity.class);

        fill(add, "0");
        add.findViewById(R.id.btn_submit).performClick();
        AppRule.waitUntil(() -> FieldSteps.showing("The amount must be more than zero"));
        // Still two claims: the refused one was not stored.
        assertEquals(2, app.server.store().table("expenseClaims").size());
    }

    @Test
    public void aClaimWithoutDateIsNotSent() {
        ExpenseClaimMonthlyActivity month = myClaims("fieldofficer");
        month.findViewById(R.id.fab_add).performClick();
        ExpenseClaimAddActivity add = AppRule.follow(month, ExpenseClaimAddActivity.class);

        add.findViewById(R.id.btn_submit).performClick();
        FieldSteps.confirm(add.getString(R.string.expense_claim_validation_date));
        // Confirming the missing-date message closes the form, which is why it is finishing.
        assertTrue(add.isFinishing());
        assertEquals(2, app.server.store().table("expenseClaims").size());
    }

    @Test
    public void anOwnPendingClaimIsChanged() {
        ExpenseClaimMonthlyActivity month = myClaims("fieldofficer");
        ListView list = month.findViewById(R.id.list_expense_claim);
        FieldSteps.waitForRows(list, 1);
        FieldSteps.tapRow(list, 0);
        ExpenseClaimAddActivity edit = AppRule.follow(month, ExpenseClaimAddActivity.class);
        EditText amount = edit.findViewById(R.id.et_amount);
        // The amount may show as 80 or 80.0. Removing ".0" makes either form read "80".
        assertEquals("80", amount.getText().toString().replace(".0", ""));
        Spinner type = edit.findViewById(R.id.spinner_type);
        // Position 2 is the claim's own type. The test waits for it so the edit is not submitted
        // while the type spinner is still loading.
        AppRule.waitUntil(() -> type.getAdapter().getCount() == 3 && type.getSelectedItemPosition() == 2);

        amount.setText("95");
        edit.findViewById(R.id.btn_submit).performClick();
        FieldSteps.confirm(edit.getString(R.string.expense_claim_submit_success));
        JsonObject claim = app.server.store().find("expenseClaims", 736);
        // The new amount lands on the first DetailList entry of claim 736, the claim opened from
        // row 0.
        assertEquals(95.0, claim.getAsJsonArray("DetailList").get(0).getAsJsonObject().get("Amount").getAsDouble(), 0.0);
    }
}
