/*
 * Opens the summary menu's invoice entry, which reuses the invoice kind screen under the invoice
 * history title. Picking the retailer-to-dealer kind leads to a two-page summary. The first page
 * sums the week's invoices by product and the second by customer, and both totals must agree at
 * 399.84.
 */
package com.dalveno.generic.ui.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.order.OrderSteps;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import enums.ModuleType;

/** The summary menu's invoice summary of a kind, by customer and by product. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceSummaryTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theWeeksRetailerToDealerInvoicesAreSummedByCustomerAndProduct() {
        InvoiceOptionActivity kinds = OrderSteps.summary(HomeSteps.home(app, "fieldofficer"),
                ModuleType.INVOICE.getDisplayName(), InvoiceOptionActivity.class);
        // Opened from the summary menu, the kind screen carries the invoice history title.
        assertEquals(kinds.getString(R.string.title_activity_invoice_history), String.valueOf(kinds.getTitle()));
        kinds.findViewById(R.id.btn_retailer_to_dealer_invoice).performClick();
        InvoiceSummaryActivity summary = AppRule.follow(kinds, InvoiceSummaryActivity.class);
        // The pager is looked up by its type anywhere in the window.
        ViewPager pager = OrderSteps.find(summary.getWindow().getDecorView(), ViewPager.class);
        assertEquals("Product", String.valueOf(pager.getAdapter().getPageTitle(0)));
        assertEquals("Customer", String.valueOf(pager.getAdapter().getPageTitle(1)));
        View root = summary.getWindow().getDecorView();

        // By product, from the server's summary: 7 bottles of juice at 50.40 (less 5%, plus 5% VAT
        // on the declared price) and 2 of water at 22.40 with 5% VAT.
        AppRule.waitUntil(() -> OrderSteps.texts(root).contains("Orange Juice"));
        String shown = OrderSteps.texts(root);
        // 7 × 50.40 = 352.80 and 2 × 22.40 × 1.05 = 47.04, so 399.84 in all; a juice nets 50.40
        // because 5% off and 5% VAT on the declared price cancel out.
        assertTrue(shown, shown.contains("Orange Juice 500ml|7.00|352.80|Mineral Water 1L|2.00|47.04|Total:|9.00|399.84|"));
        // By customer: an invoice each, of order 5305 and of order 5303.
        pager.setCurrentItem(1);
        // The second page loads on its own, so the test waits for a customer name before reading
        // it.
        AppRule.waitUntil(() -> OrderSteps.texts(root).contains("Green Grocer"));
        shown = OrderSteps.texts(root);
        // 97.44 + 302.40 gives the same 399.84 as the product page.
        assertTrue(shown, shown.contains("Green Grocer|1|97.44|City Traders|1|302.40|Total:|2|399.84|"));
    }
}
