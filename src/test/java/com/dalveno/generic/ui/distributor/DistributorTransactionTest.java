/*
 * Seeds ledger rows directly into the server store, opens the transactions screen of North
 * Distribution, and checks which rows appear for a date range. The default range shows distributor
 * 20's transaction from three days ago, but neither its 45-day-old one nor distributor 21's.
 * Moving the start back 60 days through the date picker brings the older row in and updates the
 * from-date label. Rows are compared with text formatted from the same resource the screen uses,
 * so date and amount formats match.
 */
package com.dalveno.generic.ui.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** A distributor's transactions (ledger), from the distributor's details, between two dates. */
@RunWith(RobolectricTestRunner.class)
public class DistributorTransactionTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Builds a row whose Distributor is a nested object holding only its Id, with the date in ISO
     * form from LocalDate.toString, the description and the amount. The row is inserted before the
     * screen opens, so the first load already sees it.
     */
    private void keep(long distributor, LocalDate date, String description, double amount) {
        JsonObject row = JsonParser.parseString("{\"Distributor\": {\"Id\": " + distributor + "}}").getAsJsonObject();
        row.addProperty("TransactionDate", date.toString());
        row.addProperty("Description", description);
        row.addProperty("Amount", amount);
        app.server.store().insert("distributorTransactions", row);
    }

    /**
     * Collects the trimmed text of every row. The null check gives an empty list while no adapter
     * is set, so the wait conditions below can poll before the first load without failing.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(MoneySteps.rowText(list, i).trim());
        }
        return rows;
    }

    @Test
    public void theLedgerShowsTheDistributorsTransactionsOfTheLastMonthAndAnEarlierStartAddsOlderOnes() {
        LocalDate today = LocalDate.now();
        keep(20, today.minusDays(3), "Invoice INV-T1", 500.0);
        keep(20, today.minusDays(45), "Invoice INV-T0", 700.0);
        keep(21, today.minusDays(2), "Invoice INV-R1", 900.0);
        DistributorDetailsActivity details = PartySteps.distributor(HomeSteps.home(app, "fieldofficer"), "North Distribution");
        DistributorTransactionActivity ledger = PartySteps.action(details,
                details.getString(R.string.distributor_transactions), DistributorTransactionActivity.class);

        ListView list = ledger.findViewById(R.id.list_transaction);
        String recent = ledger.getString(R.string.distributor_transaction_tv, today.minusDays(3).toString(),
                "Invoice INV-T1", "500.00");
        AppRule.waitUntil(() -> rows(list).contains(recent));
        // These checks run only after the recent row has appeared. A missing row therefore
        // reflects the date range or the distributor filter, not a list still loading.
        assertFalse(rows(list).toString().contains("INV-T0"));
        assertFalse(rows(list).toString().contains("INV-R1"));

        ledger.findViewById(R.id.tv_from_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate start = today.minusDays(60);
        // The picker's months are zero-based while LocalDate's are one-based, hence the minus one:
        // a start in March passes 2.
        picker.updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String older = ledger.getString(R.string.distributor_transaction_tv, today.minusDays(45).toString(),
                "Invoice INV-T0", "700.00");
        AppRule.waitUntil(() -> rows(list).contains(older));
        assertEquals(start.toString(), ((android.widget.TextView) ledger.findViewById(R.id.tv_from_date)).getText().toString());
    }
}
