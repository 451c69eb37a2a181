/*
 * Checks that each kind button of the reports' Invoice entry refills the one shared list with that
 * kind's invoices. rows waits until the list shows the expected row count and a row naming the
 * party. It then returns every row's rendered text, one line per row, so the tests can search it
 * for a total.
 */
package com.dalveno.generic.ui.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.order.OrderSteps;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing invoices by kind from the reports' invoice entry. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceOptionTest {

    @Rule
    public final AppRule app = new AppRule();

    /** The rows' texts once the list shows count rows that name party. */
    private static String rows(ListView list, int count, String party) {
        // A one-element array lets the lambda hand out its last snapshot, since a captured local
        // must be effectively final.
        String[] rows = new String[1];
        AppRule.waitUntil(() -> {
            // The previous kind's adapter may still be in place with the same count, so the count
            // alone cannot tell kinds apart; the party check below does.
            if (list.getAdapter() == null || list.getAdapter().getCount() != count) return false;
            StringBuilder texts = new StringBuilder();
            for (int i = 0; i < count; i++) {
                // Each row is rendered through the adapter's getView without a recycled view.
                texts.append(OrderSteps.texts(list.getAdapter().getView(i, null, list))).append('\n');
            }
            rows[0] = texts.toString();
            return rows[0].contains(party);
        });
        return rows[0];
    }

    @Test
    public void theWeeksInvoicesAreListedByKind() {
        InvoiceOptionActivity invoices = FieldSteps.report(HomeSteps.home(app, "fieldofficer"), "Invoice",
                InvoiceOptionActivity.class);
        ListView list = invoices.findViewById(R.id.list);

        invoices.findViewById(R.id.btn_customer_invoice).performClick();
        // The invoice of order 5004: 12 bottles of water at 22.40 with 5% VAT.
        String customer = rows(list, 1, "City Traders|");
        // 12 × 22.40 = 268.80, plus 5% gives 282.24.
        assertTrue(customer, customer.contains("282.24"));

        invoices.findViewById(R.id.btn_distributor_invoice).performClick();
        // The invoice of order 5103: 3 cases of water at 20.00 a bottle with 5% VAT.
        String distributor = rows(list, 1, "North Distribution");
        // 720.00 plus 5% gives 756.00.
        assertTrue(distributor, distributor.contains("756.00"));
        // The count field follows the kind currently shown.
        assertEquals("1", ((TextView) invoices.findViewById(R.id.tv_count)).getText().toString());

        invoices.findViewById(R.id.btn_dealer_invoice).performClick();
        // The invoice of order 5203: 2 cases of water at the dealer price of 21.00 with 5% VAT.
        String dealer = rows(list, 1, "Hill Dealer");
        // 504.00 plus 5% gives 529.20.
        assertTrue(dealer, dealer.contains("529.20"));
    }
}
