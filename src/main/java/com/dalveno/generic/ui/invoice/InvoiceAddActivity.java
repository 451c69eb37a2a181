/*
 * Reads the order and its invoice kind from the intent extras, shows the order's party, date,
 * total and per-line remaining quantities, and creates an invoice after a confirmation. Two flags,
 * isPrimary and forGalriMex, choose among four paths. The dealer and distributor invoices are
 * built here from the remaining quantities and posted through enqueueInvoice. The other two kinds
 * are requested by order id through a task or presenter, which answers in onResult. Both routes
 * end in onInvoiceCreated. renderOrder needs the views found in initExtras and the order read in
 * bindViews, so it runs only from onAfterInit.
 */
package com.dalveno.generic.ui.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.generic.dto.DealerInvoiceDTO;
import com.dalveno.generic.dto.DealerInvoiceDetailsDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.DistributorInvoiceDetailDTO;
import com.dalveno.generic.dto.GalriMexDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.RetailerToGalriMexDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import app.api.DealerInvoiceApi;
import app.api.DistributorInvoiceApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.NumberFormatter;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.core.ProductHelper;
import app.error.MissingFieldException;
import app.invoice.retailer.CreateInvoicePresenter;
import app.invoice2.InvoiceCreateTask;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Invoices what is left of the ORDER that OrderDetailsActivity passes (with IS_PRIMARY_ORDER and
 * FOR_DEALER_ORDER). It shows the order's party, total and the quantity of each line still to be
 * invoiced. Customer and retailer-to-dealer orders are invoiced by the server from the order;
 * distributor and dealer invoices are built here from the remaining quantities. Success closes the
 * screen with RESULT_OK, so the order reloads.
 */
public class InvoiceAddActivity extends ToolbarActivity implements ResultListener {

    /**
     * Together with forGalriMex, this picks which of the four invoice paths createInvoice takes;
     * both stay false when the intent has no extras.
     */
    private boolean isPrimary;
    private boolean forGalriMex;
    /**
     * Null when the intent has no extras; renderOrder tolerates that, and onSubmitClick refuses to
     * submit without it or its id.
     */
    private OrderBaseDTO order;

    private TextView nameText;
    private TextView dateText;
    private TextView totalText;
    private LinearLayout productListLayout;
    private Button submitButton;

    /**
     * Picks the detail list matching the order's runtime type, and returns an empty list for a
     * null order, an unmatched type or a null list, so callers can always loop over the result.
     */
    private List<? extends OrderDetailsBaseDTO> getOrderLines() {
        List<? extends OrderDetailsBaseDTO> lines = null;
        if (order instanceof GalriMexDTO) {
            lines = ((GalriMexDTO) order).getGalriMexDetailList();
        } else if (order instanceof RetailerToGalriMexDTO) {
            lines = ((RetailerToGalriMexDTO) order).getRetailerToGalriMexDetailList();
        } else if (order instanceof PrimaryOrderDTO) {
            lines = ((PrimaryOrderDTO) order).getPrimaryOrderDetailList();
        } else if (order instanceof SecondaryOrderDTO) {
            lines = ((SecondaryOrderDTO) order).getSecondaryOrderDetailList();
        }
        return lines != null ? lines : new ArrayList<>();
    }

    /**
     * Ordered minus already invoiced; a missing quantity counts as zero.
     */
    private static double getRemainingQuantity(OrderDetailsBaseDTO line) {
        double ordered = line.getQuantity() != null ? line.getQuantity() : 0;
        double invoiced = line.getInvoicedQuantity() != null ? line.getInvoicedQuantity() : 0;
        return Math.max(0, ordered - invoiced);
    }

    /**
     * The party depends on the order type: the dealer for GalriMexDTO, the customer for
     * retailer-to-dealer and secondary orders, and the distributor for anything else. The result
     * is null when that relation is missing, and renderOrder then shows the dummy text.
     */
    private String getPartyName() {
        String name = null;
        if (order instanceof GalriMexDTO) {
            if (((GalriMexDTO) order).getDealer() != null) name = ((GalriMexDTO) order).getDealer().getName();
        } else if (order instanceof RetailerToGalriMexDTO) {
            if (((RetailerToGalriMexDTO) order).getCustomer() != null) name = ((RetailerToGalriMexDTO) order).getCustomer().getCustomerName();
        } else if (order instanceof SecondaryOrderDTO) {
            if (((SecondaryOrderDTO) order).getCustomer() != null) name = ((SecondaryOrderDTO) order).getCustomer().getCustomerName();
        } else if (order != null && order.getDistributor() != null) {
            name = order.getDistributor().getName();
        }
        return name;
    }

    private void renderOrder() {
        nameText.setText(UiHelper.nonEmptyOrDummy(this, getPartyName()));
        dateText.setText(UiHelper.nonEmptyOrDummy(this, order != null ? order.getCreatedAt() : null));
        totalText.setText(NumberFormatter.formatIndianCurrency(order != null ? order.getTotalAmount() : null));
        // Clearing first keeps a repeated render from stacking a second set of rows.
        productListLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (OrderDetailsBaseDTO line : getOrderLines()) {
            // Null and deleted lines are skipped, but fully invoiced lines still appear here (with
            // 0 remaining), unlike in the invoice builders.
            if (line == null || CommonUtils.isBooleanTrue(line.getDeleted())) continue;
            View row = inflater.inflate(R.layout.listitem_order_product, productListLayout, false);
            TextView productText = row.findViewById(R.id.tv_product);
            TextView quantityText = row.findViewById(R.id.tv_quantity);
            // The row layout is shared with order editing; its remove icon is hidden because lines
            // cannot be removed on this screen.
            setViewVisible(row.findViewById(R.id.iv_remove), false);
            productText.setText(ProductHelper.getNameAndCode(this, line.getProduct()));
            // Shows the remaining quantity against the ordered one; a line ordered 10 with 4
            // invoiced reads 6 against 10.
            quantityText.setText(UiHelper.formatResourceWithTwoStrings(this, R.string.invoice_remaining_quantity_tv,
                    UiHelper.formatDouble(this, getRemainingQuantity(line)),
                    UiHelper.formatDouble(this, line.getQuantity())));
            productListLayout.addView(row);
        }
    }

    private void onSubmitClick(View view) {
        if (order == null || order.getId() == null) {
            showTitledMessageRes(R.string.dialog_title_error, R.string.common_no_data);
            return;
        }
        // Only the Yes button starts the invoice; there is no listener for No.
        showYesNoDialog(R.string.dialog_title_warning, R.string.invoice_create_confirm,
                (dialog, which) -> createInvoice(), null);
    }

    private void createInvoice() {
        // Dealer plus primary posts a locally built dealer invoice, and dealer alone asks the
        // server to invoice the order. Primary alone posts a distributor invoice, and neither flag
        // uses InvoiceCreateTask.
        if (forGalriMex) {
            if (isPrimary) {
                enqueueInvoice(ApiFactory.createApi(this).create(DealerInvoiceApi.class).addDealerInvoice(buildDealerInvoice()));
            } else {
                new CreateInvoicePresenter(this, this).createInvoice(order.getId());
            }
        } else if (isPrimary) {
            enqueueInvoice(ApiFactory.createApi(this).create(DistributorInvoiceApi.class).add(buildDistributorInvoice()));
        } else {
            new InvoiceCreateTask(this, this).requestInvoice(order.getId());
        }
    }

    private DistributorInvoiceDTO buildDistributorInvoice() {
        DistributorInvoiceDTO invoice = new DistributorInvoiceDTO();
        // The cast requires that a primary, non-dealer order arrives as a PrimaryOrderDTO; any
        // other type throws a ClassCastException here.
        invoice.setOrder((PrimaryOrderDTO) order);
        invoice.setDistributor(order.getDistributor());
        List<DistributorInvoiceDetailDTO> lines = new ArrayList<>();
        for (OrderDetailsBaseDTO line : getOrderLines()) {
            // Lines that are null, deleted or already fully invoiced are left out; if every line
            // is, the invoice is still posted with an empty detail list.
            if (line == null || CommonUtils.isBooleanTrue(line.getDeleted()) || getRemainingQuantity(line) <= 0) continue;
            lines.add(copyRemaining(line, new DistributorInvoiceDetailDTO()));
        }
        invoice.setInvoiceDetailList(lines);
        return invoice;
    }

    private DealerInvoiceDTO buildDealerInvoice() {
        DealerInvoiceDTO invoice = new DealerInvoiceDTO();
        // As in buildDistributorInvoice, the order must be a GalriMexDTO for these casts to hold.
        invoice.setOrder((GalriMexDTO) order);
        invoice.setDealer(((GalriMexDTO) order).getDealer());
        invoice.setDistributor(order.getDistributor());
        List<DealerInvoiceDetailsDTO> lines = new ArrayList<>();
        for (OrderDetailsBaseDTO line : getOrderLines()) {
            if (line == null || CommonUtils.isBooleanTrue(line.getDeleted()) || getRemainingQuantity(line) <= 0) continue;
            lines.add(copyRemaining(line, new DealerInvoiceDetailsDTO()));
        }
        invoice.setDealerInvoiceDetailList(lines);
        return invoice;
    }

    /**
     * Copies product, quantity type and price, and replaces the quantity with what is still to be
     * invoiced (10 ordered and 4 invoiced gives a detail of 6). Nothing else on the target is set.
     */
    private static <T extends OrderDetailsBaseDTO> T copyRemaining(OrderDetailsBaseDTO from, T to) {
        to.setProduct(from.getProduct());
        to.setQuantityType(from.getQuantityType());
        to.setPrice(from.getPrice());
        to.setQuantity(getRemainingQuantity(from));
        return to;
    }

    /**
     * Progress is shown before the call and hidden in both callbacks, so the spinner always ends
     * once the call finishes.
     */
    private void enqueueInvoice(Call<BaseAddResponse> call) {
        showProgress();
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(this) {
            @Override
            public void onError(Throwable error) {
                hideProgress();
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    // Success requires a response that passes checkResponse and carries data with
                    // an id. Any failure, including a MissingFieldException, is shown as an error
                    // dialog and the screen stays open.
                    checkResponse(response.body());
                    if (response.body().getData() == null) throw new MissingFieldException("Data");
                    if (response.body().getData().getId() == null) throw new MissingFieldException("Id");
                    onInvoiceCreated();
                } catch (Exception e) {
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    /**
     * Shared by the direct API calls and by onResult, so both invoice routes finish the same way.
     */
    private void onInvoiceCreated() {
        showMessageAndRefresh(R.string.dialog_title_success, R.string.invoice_create_successful);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_invoice_add);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle args = getIntent().getExtras();
        if (args != null) {
            isPrimary = args.getBoolean("IS_PRIMARY_ORDER", false);
            forGalriMex = args.getBoolean("FOR_DEALER_ORDER", false);
            // The order arrives as a Serializable extra; anything stored under ORDER must be an
            // OrderBaseDTO, or this cast throws.
            order = (OrderBaseDTO) args.getSerializable("ORDER");
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        nameText = findViewById(R.id.tv_name);
        dateText = findViewById(R.id.tv_date);
        totalText = findViewById(R.id.tv_total);
        productListLayout = findViewById(R.id.ll_product_list);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        // Runs after the views and the order are both set.
        renderOrder();
    }

    /**
     * Both tasks send the new invoice id, or an empty Message after they have shown the error.
     */
    @Override
    public void onResult(Result result) {
        if (result == null || result.getData() instanceof Message) return;
        // Results with any other code are ignored.
        if (CommonUtils.isIntegerEqual(result.getCode(), InvoiceCreateTask.requestKey)
                || CommonUtils.isIntegerEqual(result.getCode(), CreateInvoicePresenter.requestId)) {
            onInvoiceCreated();
        }
    }
}
