/*
 * Displays one invoice and the actions a user may take on it. The intent extras supply the invoice
 * kind and an initial invoice object, and restoreState reads the matching settings. onRefresh then
 * reloads the invoice, either by a direct Retrofit call or by a task that answers through
 * onResult. Each successful load replaces the shared invoice field and runs onAfterInit, which
 * fills the header, the product rows and the campaign list, then sets button visibility from
 * permissions, status and settings. Cancel, add-payment and add-delivery act on that same invoice,
 * and a RESULT_OK from the started screens triggers another refresh.
 */
package com.dalveno.generic.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.dalveno.generic.dto.ApproveDTO;
import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.dalveno.generic.dto.CustomerInvoiceDetailsDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DealerInvoiceDTO;
import com.dalveno.generic.dto.DealerInvoiceDetailsDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.DistributorInvoiceDetailDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderOfferDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.RetailerToDealerInvoiceDTO;
import com.dalveno.generic.dto.RetailerToDealerInvoiceDetailsDTO;
import com.dalveno.generic.labelPrinter.ThermalTextPrinterConnectActivity;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.generic.response.CustomerInvoiceResponse;
import com.dalveno.generic.response.CustomerInvoiceResponseData;
import com.dalveno.generic.response.DistributorInvoiceResponse;
import com.dalveno.generic.response.DistributorInvoiceResponseData;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.generic.ui.delivery.DeliveryAddActivity;
import com.dalveno.generic.ui.payment.PaymentAddActivity;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.api.CustomerInvoiceApi;
import app.api.DistributorInvoiceApi;
import app.invoice.retailer.ApproveInvoicePresenter;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.NumberFormatter;
import app.common.UiHelper;
import app.sites.dao.CustomerRepository;
import app.dashboard2.CampaignItemBinding;
import dealer.DealerInvoiceApprovePresenter;
import dealer.DealerInvoiceDetailsTask;
import enums.ModuleType;
import enums.OrderStatus;
import enums.Permission;
import app.enums.QuantityType;
import app.enums.SettingKey;
import app.error.MissingFieldException;
import app.core.ApiFactory;
import app.core.FeatureUtils;
import app.core.OrderNotificationHelper;
import app.core.ProductHelper;
import app.core.SettingsPrefs;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.network.SessionManager;
import model.PrintData;
import app.retailer.task.RetailerInvoiceDetailsTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Shows one invoice of four kinds, chosen by the pair forGalriMex and isPrimary: dealer (true,
 * true), retailer to dealer (true, false), distributor (false, true) and customer (false, false).
 * Every fetch, cancel, populate and permission choice branches on this same pair, so a new kind
 * has to be added to each branch.
 */
public class InvoiceDetailsActivity extends ToolbarActivity implements ResultListener {

    /**
     * Party header views: customer, dealer and distributor name, code and address.
     * bindInvoiceHeader fills them and onPostInit shows only the groups that fit the current
     * invoice kind.
     */
    private TextView customerNameView;
    private TextView customerCodeView;
    private TextView customerAddressView;
    private TextView dealerNameView;
    private TextView dealerCodeView;
    private TextView dealerAddressView;
    private TextView distributorNameView;
    private TextView distributorCodeView;
    private TextView distributorAddressView;
    /**
     * Creator, invoice date, age, paid amount and status lines, written by bindInvoiceHeader from
     * whichever concrete invoice type is loaded.
     */
    private TextView createdByView;
    private TextView createdAtView;
    private TextView ageView;
    private TextView paidAmountView;
    private TextView statusView;

    /**
     * invoiceLayout wraps the whole price table and is shown only with the view permission for the
     * current kind; productListLayout receives one generated row per product line.
     */
    private LinearLayout invoiceLayout;
    private LinearLayout productListLayout;
    /**
     * Totals area. The additional discount and adjustment rows sit in their own layouts so
     * onPostInit can hide them by setting, while their values are still written on every populate.
     */
    private TextView subTotalView;
    private LinearLayout additionalDiscountLayout;
    private TextView discountView;
    private TextView discountAmountView;
    private LinearLayout adjustmentLayout;
    private TextView adjustmentView;
    private TextView totalPriceView;

    /**
     * Campaign section. Its visibility follows the campaign feature flag, and the inner list is
     * rebuilt from the invoice offers on every load.
     */
    private LinearLayout campaignLayout;
    private LinearLayout campaignProductListLayout;

    /**
     * Action buttons. onPostInit sets their visibility after each load, and setupListeners wires
     * their clicks, so initExtras must have found them first.
     */
    private Button cancelButton;
    private Button addPaymentButton;
    private Button deliveryAddButton;
    private Button printButton;

    /**
     * isPrimary and forGalriMex come from the intent extras in bindViews and do not change
     * afterwards. invoice starts as the object passed in and is replaced by the server copy each
     * time a fetch succeeds.
     */
    private boolean isPrimary;
    private boolean forGalriMex;
    private OrderBaseDTO invoice;
    /**
     * Customer of the loaded invoice, set only for retailer to dealer and customer invoices in
     * bindInvoiceHeader, and read by openCustomerDetails when the name is tapped.
     */
    private CustomerDTO customer;
    /**
     * Settings flags, all read in restoreState. orderQuantityNotFractional forces unit-style
     * quantity text on distributor rows, and automaticDelivery widens the cases in which cancel is
     * offered.
     */
    private boolean orderQuantityNotFractional;
    private boolean automaticDelivery;
    /**
     * applyAdditionalDiscount controls both the visibility of the discount row and whether its
     * amount is read from the invoice or shown as 0.00. applyAdjustment only controls visibility
     * of the adjustment row.
     */
    private boolean applyAdditionalDiscount;
    private boolean applyAdjustment;
    /**
     * createPaymentFromInvoice shows the paid amount line in the header and is one of the three
     * conditions for showing the add payment button.
     */
    private boolean createPaymentFromInvoice;

    /**
     * Populates the details of the invoice
     */
    private void populateInvoiceDetails() {
        // Each populate method also checks the runtime type of invoice and returns without drawing
        // when it does not match the kind, so a mismatched extra leaves the product list as it
        // was.
        if (forGalriMex) {
            if (isPrimary) {
                populateDealerItems();
            } else {
                populateRetailerToDealerItems();
            }
        } else {
            if (isPrimary) {
                populateDistributorItems();
            } else {
                populateCustomerItems();
            }
        }
        // onPostInit is reached from here rather than from onAfterInit directly, so button
        // visibility is recomputed after every populate, even one that returned early.
        onPostInit();
    }

    /**
     * Handles the click event of the cancel button. This method is called when the user clicks the
     * cancel button
     *
     * @param view view which is clicked
     */
    private void onCancelClick(View view) {
        // Goes straight to the request with no confirmation step, so one tap sends the
        // cancellation.
        onCancelRequested();
    }

    /**
     * Handles the click event of the add payment button. This method is called when the user clicks
     * the add payment button
     *
     * @param view view which is clicked
     */
    private void onAddPaymentClick(View view) {
        openPaymentAdd();
    }

    /**
     * Handles the click event of the delivery add button. This method is called when the user clicks
     * the delivery add button
     *
     * @param view view which is clicked
     */
    private void onDeliveryAddClick(View view) {
        openDeliveryAdd();
    }

    /**
     * Handles the click event of the customer view. This method is called when the user clicks the
     * customer view
     *
     * @param view view which is clicked
     */
    private void onCustomerClick(View view) {
        openCustomerDetails();
    }

    /**
     * Handles the click event of the print view. This method is called when the user clicks the
     * print view
     *
     * @param view view which is clicked
     */
    private void onPrintClick(View view) {
        printInvoice();
    }

    /**
     * Fetches the details of the retailer to dealer invoice
     */
    private void fetchRetailerToDealerInvoice() {
        // The activity is passed as the listener, so the loaded invoice comes back through
        // onResult under RetailerInvoiceDetailsTask.requestId rather than through a Retrofit
        // callback here.
        RetailerInvoiceDetailsTask task = new RetailerInvoiceDetailsTask(this, this);
        // Unlike fetchDealerInvoice, this call has no null check, so it needs the invoice extra to
        // have been supplied.
        task.loadDetails(invoice.getId());
    }

    /**
     * Adds the campaigns to the screen that are applied to the invoice
     */
    private void populateCampaigns() {
        // Clearing first keeps a refresh from stacking a second copy of every campaign row.
        campaignProductListLayout.removeAllViews();
        // Order-level offers come first, then item-level offers. Both lists are merged into one
        // column with no grouping, and duplicates are kept.
        List<OrderOfferDTO> offerList = new ArrayList<>();
        if (invoice != null && CommonUtils.isNotEmptyCollection(invoice.getOrderOfferList())) {
            offerList.addAll(invoice.getOrderOfferList());
        }
        if (invoice != null && CommonUtils.isNotEmptyCollection(invoice.getItemOfferList())) {
            offerList.addAll(invoice.getItemOfferList());
        }
        // When the invoice is null or has no offers of either kind, the list stays empty after the
        // clear above.
        if (!CommonUtils.isNotEmptyCollection(offerList)) {
            return;
        }
        for (OrderOfferDTO offer : offerList) {
            // Null entries inside either offer list are skipped, so one bad element does not stop
            // the rest from being shown.
            if (offer == null) {
                continue;
            }
            // Inflated with a null parent and attachToRoot false, then added by hand, so the row
            // takes the layout params of campaignProductListLayout.
            CampaignItemBinding view = DataBindingUtil.inflate(
                    LayoutInflater.from(InvoiceDetailsActivity.this),
                    R.layout.order_details_campaign_list_item,
                    null, false);
            view.setOffer(offer);
            campaignProductListLayout.addView(view.getRoot());
        }
    }

    /**
     * Creates TextView to display the value of the product details
     *
     * @param text text to be displayed
     * @return TextView
     */
    private TextView createValueView(String text) {
        TextView view = new TextView(this);
        // Zero width with weight 1.0 makes every cell in a row share the width equally; the five
        // cells of a product row each get one fifth.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1.0f);
        // Padding is in raw pixels, so the spacing looks smaller on denser screens.
        view.setPadding(10, 10, 10, 10);
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        return view;
    }

    /**
     * Cancels if the cancel button is clicked
     */
    private void onCancelRequested() {
        // Extra indirection between the click handler and the request; cancelInvoice returns
        // quietly when no invoice is loaded.
        cancelInvoice();
    }

    /**
     * Called when customer invoice data is loaded from the server
     *
     * @param response response from the server
     */
    private void onCustomerInvoiceLoaded(CustomerInvoiceResponse response) {
        try {
            // Any thrown exception, including MissingFieldException for a missing data or invoice
            // part, ends in one error dialog showing the exception message, and the current
            // invoice is kept.
            checkResponse(response);
            CustomerInvoiceResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            CustomerInvoiceDTO details = data.getCustomerInvoice();
            if (details == null) {
                throw new MissingFieldException("Customer Invoice");
            }
            // Replaces the shared invoice only after both null checks pass, so a partial response
            // never wipes what is on screen.
            invoice = details;
            // Rebuilds the whole screen from the new invoice: header, rows, campaigns and button
            // visibility.
            onAfterInit();
        } catch (Exception ex) {
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * Open the customer details page
     */
    private void openCustomerDetails() {
        // Reads the customer again from the local repository by id, so the details screen gets the
        // stored record rather than the copy embedded in the invoice.
        CustomerRepository repository = new CustomerRepository(this);
        CustomerDTO customer = null;
        if (this.customer != null) {
            // With no customer bound, for example on a dealer or distributor invoice, the extra is
            // sent as null.
            customer = repository.findById(this.customer.getId());
        }
        Intent intent = new Intent(this, CustomerDetailsActivity.class);
        intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
        startActivity(intent);
    }

    /**
     * Opens delivery add page
     */
    private void openDeliveryAdd() {
        Intent intent = new Intent(this, DeliveryAddActivity.class);
        // The kind flags go under the keys IS_PRIMARY and FOR_DEALER_ORDER, while openPaymentAdd
        // uses IS_PRIMARY_ORDER for the first one, so each target screen reads its own key.
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("FOR_DEALER_ORDER", forGalriMex);
        intent.putExtra("ORDER", invoice);
        if (invoice != null) {
            // Builds the comma-joined id list from a single id, so the extra names only this
            // invoice.
            String invoiceId = CommonUtils.joinCommaSeparated(
                    Collections.singletonList(Long.toString(invoice.getId()))
            );
            intent.putExtra("INVOICE_ID_LIST", invoiceId);
        }
        // Request code 101 is matched in onActivityResult, where a RESULT_OK reloads the invoice.
        startActivityForResult(intent,
                101);
    }

    /**
     * Called when distributor invoice data is loaded from the server
     *
     * @param response response from the server
     */
    private void onDistributorInvoiceLoaded(DistributorInvoiceResponse response) {
        try {
            checkResponse(response);
            DistributorInvoiceResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            DistributorInvoiceDTO details = data.getDistributorInvoice();
            if (details == null) {
                throw new MissingFieldException("Distributor Invoice");
            }
            invoice = details;
            onAfterInit();
        } catch (Exception ex) {
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * Handles the response of the invoice cancellation
     *
     * @param response response body
     */
    private void onCancelResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            if (data.getSuccess()) {
                showMessageAndRefresh(
                        R.string.dialog_title_success,
                        R.string.invoice_cancel_successful
                );
            } else {
                showTitledMessageRes(
                        R.string.dialog_title_error,
                        R.string.invoice_cancel_failed
                );
            }
        } catch (Exception ex) {
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * Opens payment add page
     */
    private void openPaymentAdd() {
        Intent intent = new Intent(this, PaymentAddActivity.class);
        intent.putExtra("IS_PRIMARY_ORDER", isPrimary);
        intent.putExtra("FOR_DEALER_ORDER", forGalriMex);
        // Picks the party extra by runtime type. A retailer to dealer invoice matches none of the
        // three branches and sends no party extra.
        if (invoice instanceof DistributorInvoiceDTO) {
            ApproveDTO distributor = ((DistributorInvoiceDTO) invoice).getDistributor();
            intent.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
        } else if (invoice instanceof DealerInvoiceDTO) {
            ApproveDTO dealer = ((DealerInvoiceDTO) invoice).getDealer();
            intent.putExtra("DEALER_DETAILS_KEY", dealer);
        } else if (invoice instanceof CustomerInvoiceDTO) {
            ApproveDTO customer = ((CustomerInvoiceDTO) invoice).getCustomer();
            intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
        }
        intent.putExtra("INVOICE_DETAILS_KEY", invoice);
        // Same type dispatch for the paid amount. RetailerToDealerInvoiceDTO is not in this chain,
        // so such an invoice leaves paidAmount null.
        Double paidAmount = null;
        if (invoice instanceof DistributorInvoiceDTO) {
            paidAmount = ((DistributorInvoiceDTO) invoice).getPaidAmount();
        } else if (invoice instanceof DealerInvoiceDTO) {
            paidAmount = ((DealerInvoiceDTO) invoice).getPaidAmount();
        } else if (invoice instanceof CustomerInvoiceDTO) {
            paidAmount = ((CustomerInvoiceDTO) invoice).getPaidAmount();
        }
        Double totalAmount = invoice.getTotalAmount();

        // UNPAID_AMOUNT is total minus paid; with a total of 500.0 and 300.0 paid it is 200.0.
        // When either value is null the extra is left out.
        if (paidAmount != null && totalAmount != null) {
            intent.putExtra("UNPAID_AMOUNT", totalAmount - paidAmount);
        }
        // Request code 102 is matched in onActivityResult, where a RESULT_OK reloads the invoice.
        startActivityForResult(intent,
                102);
    }

    /**
     * Opens the printer screen with a fixed sample receipt
     */
    private void printInvoice() {
        Intent intent = new Intent(this, ThermalTextPrinterConnectActivity.class);
        // The receipt text is built only from constant strings, so no field of the loaded invoice
        // is printed.
        StringBuilder sb = new StringBuilder();
        sb.append("        Sample Company\n\n")
                .append("Date: 12 Dec 2022\n")
                .append("Order No: 2069877555\n")
                .append("Retailer: 00661 (Demo Retail Shop)\n")
                .append("Mobile No: 01700000000\n")
                .append("Distributor: 010350 (Sample Distribution House)\n")
                .append("\nProduct:\n")
                .append("00961 (100WQV-65-15-5.5-H.P-7.5-DV-4)\n")
                .append("2 X 6760 \t-120 \t13400\n")
                .append("00653 (10LMS230/3 DR20-H.P-75.00-DV-6)\n")
                .append("2 X 7150 \t-100 \t14200\n")
                .append("00387 (150WQ145-9-7.5-H.P-10.00-DV-6)\n")
                .append("2 X 8020 \t-40 \t16000\n")
                .append("--------------------------------\n")
                .append("Total \t\t43600\n\n\n");
        // The text is wrapped in PrintData and passed under PRINT_DATA to the printer connect
        // screen, which does the printing.
        PrintData data = new PrintData();
        data.setText(sb.toString());
        intent.putExtra("PRINT_DATA", data);
        startActivity(intent);
    }

    /**
     * Populates the details of the invoice for customer
     */
    private void populateCustomerItems() {
        // Returns before touching any view when there is no invoice or it is not a customer
        // invoice.
        if (invoice == null) return;
        CustomerInvoiceDTO customerInvoiceDTO = null;
        if (invoice instanceof CustomerInvoiceDTO) {
            customerInvoiceDTO = (CustomerInvoiceDTO) invoice;
        }
        if (customerInvoiceDTO == null) return;

        // Rows are cleared before the null list check, so a null detail list leaves the product
        // area empty while the total labels keep their earlier text.
        productListLayout.removeAllViews();
        List<CustomerInvoiceDetailsDTO> list = customerInvoiceDTO.getCustomerInvoiceDetailList();
        if (list == null) return;
        // Two running sums are kept; only sumOfTotalAmount reaches a view.
        double sumOfTotalAmount = 0.0, sumOfSubTotal = 0.0;
        for (CustomerInvoiceDetailsDTO detail : list) {
            if (detail == null) continue;
            ProductDTO product = detail.getProduct();
            if (product == null) continue;
            Double quantity = null;
            String orderQuantityType = detail.getQuantityType();
            // The line's quantity type picks the field shown: UNIT gives unit, PACK gives pack and
            // VOLUME gives volume. Any other or null type leaves quantity null.
            if (CommonUtils.isMatchingName(orderQuantityType, QuantityType.UNIT.getName())) {
                quantity = detail.getUnit();
            } else if (CommonUtils.isMatchingName(orderQuantityType, QuantityType.PACK.getName())) {
                quantity = detail.getPack();
            } else if (CommonUtils.isMatchingName(orderQuantityType, QuantityType.VOLUME.getName())) {
                quantity = detail.getVolume();
            }
            // A missing quantity is shown as 0 instead of the text null.
            if (quantity == null) {
                quantity = 0.0;
            }
            LinearLayout productRow = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            productRow.setLayoutParams(params);
            productRow.setOrientation(LinearLayout.HORIZONTAL);
            productRow.setGravity(Gravity.CENTER);
            // Five cells in fixed order: name, price, quantity, discount and line total. The
            // header layout has to keep the same column order.
            productRow.addView(createValueView(String.format("%s", product.getName())));
            productRow.addView(createValueView(String.format(Locale.US, "%.2f", detail.getPrice())));
            // Quantity is rounded to a whole number for display, so 2.4 shows as 2 and any
            // fraction is hidden in this column.
            productRow.addView(createValueView(String.format(Locale.US, "%.0f", quantity)));
            productRow.addView(createValueView(String.format(Locale.US, "%.2f", detail.getDiscount())));
            productRow.addView(createValueView(String.format(Locale.US, "%.2f", detail.getTotalAmount())));
            // Both sums unbox the line's values, so each detail needs a sub total and a total
            // amount.
            sumOfSubTotal += detail.getSubTotal();
            sumOfTotalAmount += detail.getTotalAmount();
            productListLayout.addView(productRow);
        }

        // The subtotal label shows the sum of line totals; lines of 120.00 and 80.50 show as the
        // currency form of 200.50.
        subTotalView.setText(String.format(NumberFormatter.formatIndianCurrency(sumOfTotalAmount)));
        Double discount = customerInvoiceDTO.getAdditionalDiscount();
        // A null additional discount is shown as 0 in the discount label.
        if (discount == null) discount = 0.0;
        discountView.setText(String.format(Locale.US, getResources().getString(R.string.order_additional_discount_tv), discount));
        double discountAmount = 0.0;
        // The discount amount is read from the invoice only when the setting is on; otherwise 0.00
        // is written, though the row is hidden in that case by onPostInit.
        if (applyAdditionalDiscount) {
            discountAmount = customerInvoiceDTO.getTotalAdditionalDiscount();
        }
        discountAmountView.setText(String.format(Locale.US, "%.2f", discountAmount));
        // The adjustment is written whatever the setting; onPostInit decides whether its row is
        // visible.
        adjustmentView.setText(String.format(Locale.US, "%.2f", customerInvoiceDTO.getAdjustment()));
        totalPriceView.setText(String.format(NumberFormatter.formatIndianCurrency(customerInvoiceDTO.getTotalAmount())));
    }

    /**
     * Populates the details of the invoice for dealer
     */
    private void populateDealerItems() {
        // Same flow as populateCustomerItems for a dealer invoice; it returns early unless invoice
        // is a DealerInvoiceDTO.
        if (invoice == null) return;
        DealerInvoiceDTO dealerInvoiceDTO = null;
        if (invoice instanceof DealerInvoiceDTO) {
            dealerInvoiceDTO = (DealerInvoiceDTO) invoice;
        }
        if (dealerInvoiceDTO == null) return;

        // As in the customer variant, clearing comes before the null list check, so a null list
        // leaves no rows and stale totals.
        productListLayout.removeAllViews();
        List<DealerInvoiceDetailsDTO> list = dealerInvoiceDTO.getDealerInvoiceDetailList();
        if (list == null) return;
        double sumOfTotalAmount = 0.0, sumOfSubTotal = 0.0;
        for (DealerInvoiceDetailsDTO detail : list) {
            if (detail == null) continue;
            ProductDTO product = detail.getProduct();
            if (product == null) continue;
            Double quantity = null;
            String orderQuantityType = detail.getQuantityType();
            // The quantity field is chosen from the line's quantity type, and an unknown type is
            // shown as 0.
            if (CommonUtils.isMatchingName(orderQuantityType, QuantityType.UNIT.getName())) {
                quantity = detail.getUnit();
            } else if (CommonUtils.isMatchingName(orderQuantityType, QuantityType.PACK.getName())) {
                quantity = detail.getPack();
            } else if (CommonUtils.isMatchingName(orderQuantityType, QuantityType.VOLUME.getName())) {
                quantity = detail.getVolume();
            }
            if (quantity == null) {
                quantity = 0.0;
            }
            LinearLayout productRow = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            productRow.setLayoutParams(params);
            productRow.setOrientation(LinearLayout.HORIZONTAL);
            productRow.setGravity(Gravity.CENTER);
            productRow.addView(createValueView(String.format("%s", product.getName())));
            productRow.addView(createValueView(String.format(Locale.US, "%.2f", detail.getPrice())));
            // Rounded to a whole number for display, so a fractional quantity loses its decimals
            // in this column.
            productRow.addView(createValueView(String.format(Locale.US, "%.0f", quantity)));
            productRow.addView(createValueView(String.format(Locale.US, "%.2f", detail.getDiscount())));
            productRow.addView(createValueView(String.format(Locale.US, "%.2f", detail.getTotalAmount())));
            sumOfSubTotal += detail.getSubTotal();
            sumOfTotalAmount += detail.getTotalAmount();
            productListLayout.addView(productRow);
        }

        // The subtotal is the sum of line totals formatted as currency, the same as in the other
        // three kinds.
        subTotalView.setText(NumberFormatter.formatIndianCurrency(sumOfTotalAmount));
        Double discount = dealerInvoiceDTO.getAdditionalDiscount();
        if (discount == null) discount = 0.0;
        discountView.setText(String.format(Locale.US, getResources().getString(R.string.order_additional_discount_tv), discount));
        double discountAmount = 0.0;
        if (applyAdditionalDiscount) {
            // The invoice's total additional discount is read only when the setting for dealer
            // invoices is on.
            discountAmount = dealerInvoiceDTO.getTotalAdditionalDiscount();
        }
        discountAmountView.setText(String.format(Locale.US, "%.2f", discountAmount));
        adjustmentView.setText(String.format(Locale.US, "%.2f", dealerInvoiceDTO.getAdjustment()));
        totalPriceView.setText(NumberFormatter.formatIndianCurrency(dealerInvoiceDTO.getTotalAmount()));
    }

    /**
     * Populates the details of the invoice for distributor
     */
    private void populateDistributorItems() {
        // Distributor variant. It draws nothing unless invoice is a DistributorInvoiceDTO.
        if (invoice == null) return;
        DistributorInvoiceDTO invoiceDTO = null;
        if (invoice instanceof DistributorInvoiceDTO) {
            invoiceDTO = (DistributorInvoiceDTO) invoice;
        }
        if (invoiceDTO == null) return;

        productListLayout.removeAllViews();
        // The detail list comes from getInvoiceDetailList; the other kinds use getters named after
        // the kind.
        List<DistributorInvoiceDetailDTO> list = invoiceDTO.getInvoiceDetailList();
        if (list == null) return;
        double sumOfTotalAmount = 0.0, sumOfSubTotal = 0.0;
        for (DistributorInvoiceDetailDTO detail : list) {
            if (detail == null) continue;
            ProductDTO product = detail.getProduct();
            if (product == null) continue;
            LinearLayout productRow = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            productRow.setLayoutParams(params);
            productRow.setOrientation(LinearLayout.HORIZONTAL);
            productRow.setGravity(Gravity.CENTER);
            productRow.addView(createValueView(String.format("%s", product.getName())));
            productRow.addView(createValueView(String.format(Locale.US, "%.2f", detail.getPrice())));
            // If the setting forbids fractional quantities, the quantity is always formatted as
            // unit type; otherwise the product's order quantity type for this invoice kind
            // decides.
            boolean quantityIsUnitType = orderQuantityNotFractional;
            // Example: with the setting off and a product whose order quantity type is PACK,
            // quantityIsUnitType is false and the helper formats the line as a non-unit quantity.
            if (!quantityIsUnitType) {
                String orderQuantityType = ProductHelper
                        .getOrderQuantityType(product, isPrimary, forGalriMex);
                quantityIsUnitType = CommonUtils.isMatchingName(orderQuantityType, QuantityType.UNIT.getName());
            }
            // Unlike the other kinds, the quantity text is built by OrderNotificationHelper from
            // the whole detail, not rounded from one field here.
            String quantity
                    = OrderNotificationHelper.formatOrderQuantity(
                    this,
                    detail,
                    quantityIsUnitType
            );
            productRow.addView(createValueView(quantity));
            productRow.addView(createValueView(String.format(Locale.US, "%.2f", detail.getDiscount())));
            productRow.addView(createValueView(String.format(Locale.US, "%.2f", detail.getTotalAmount())));
            sumOfSubTotal += detail.getSubTotal();
            sumOfTotalAmount += detail.getTotalAmount();
            productListLayout.addView(productRow);
        }

        // The subtotal is the sum of line totals formatted as currency.
        subTotalView.setText(String.format(NumberFormatter.formatIndianCurrency(sumOfTotalAmount)));
        Double discount = invoiceDTO.getAdditionalDiscount();
        if (discount == null) discount = 0.0;
        discountView.setText(String.format(Locale.US, getResources().getString(R.string.order_additional_discount_tv), discount));
        double discountAmount = 0.0;
        // The total additional discount is read only when discounts apply to distributor invoices;
        // otherwise 0.00 is shown.
        if (applyAdditionalDiscount) {
            discountAmount = invoiceDTO.getTotalAdditionalDiscount();
        }
        discountAmountView.setText(String.format(Locale.US, "%.2f", discountAmount));
        adjustmentView.setText(String.format(Locale.US, "%.2f", invoiceDTO.getAdjustment()));
        totalPriceView.setText(String.format(NumberFormatter.formatIndianCurrency(invoiceDTO.getTotalAmount())));
    }

    /**
     * Populates the details of the invoice for retailer to dealer
     */
    private void populateRetailerToDealerItems() {
        // Retailer to dealer variant. It draws only when invoice is a RetailerToDealerInvoiceDTO.
        if (invoice == null) return;
        RetailerToDealerInvoiceDTO retailerToDealerInvoiceDTO = null;
        if (invoice instanceof RetailerToDealerInvoiceDTO) {
            retailerToDealerInvoiceDTO = (RetailerToDealerInvoiceDTO) invoice;
        }
        if (retailerToDealerInvoiceDTO == null) return;

        productListLayout.removeAllViews();
        // A null list returns after the rows are cleared and before the totals are written.
        List<RetailerToDealerInvoiceDetailsDTO> list = retailerToDealerInvoiceDTO.getRetailerToDealerInvoiceDetailList();
        if (list == null) return;
        double sumOfTotalAmount = 0.0, sumOfSubTotal = 0.0;
        for (RetailerToDealerInvoiceDetailsDTO detail : list) {
            if (detail == null) continue;
            ProductDTO product = detail.getProduct();
            if (product == null) continue;
            Double quantity = null;
            String orderQuantityType = detail.getQuantityType();
            // The quantity field is chosen by the line's quantity type; an unmatched type shows 0.
            if (CommonUtils.isMatchingName(orderQuantityType, QuantityType.UNIT.getName())) {
                quantity = detail.getUnit();
            } else if (CommonUtils.isMatchingName(orderQuantityType, QuantityType.PACK.getName())) {
                quantity = detail.getPack();
            } else if (CommonUtils.isMatchingName(orderQuantityType, QuantityType.VOLUME.getName())) {
                quantity = detail.getVolume();
            }
            if (quantity == null) {
                quantity = 0.0;
            }
            LinearLayout productRow = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            productRow.setLayoutParams(params);
            productRow.setOrientation(LinearLayout.HORIZONTAL);
            productRow.setGravity(Gravity.CENTER);
            productRow.addView(createValueView(String.format("%s", product.getName())));
            productRow.addView(createValueView(String.format(Locale.US, "%.2f", detail.getPrice())));
            // The quantity column is rounded to whole numbers, so 1.6 shows as 2.
            productRow.addView(createValueView(String.format(Locale.US, "%.0f", quantity)));
            productRow.addView(createValueView(String.format(Locale.US, "%.2f", detail.getDiscount())));
            productRow.addView(createValueView(String.format(Locale.US, "%.2f", detail.getTotalAmount())));
            sumOfSubTotal += detail.getSubTotal();
            sumOfTotalAmount += detail.getTotalAmount();
            productListLayout.addView(productRow);
        }

        // The subtotal is the sum of line totals in currency form.
        subTotalView.setText(String.format(NumberFormatter.formatIndianCurrency(sumOfTotalAmount)));
        Double discount = retailerToDealerInvoiceDTO.getAdditionalDiscount();
        if (discount == null) discount = 0.0;
        discountView.setText(String.format(Locale.US, getResources().getString(R.string.order_additional_discount_tv), discount));
        double discountAmount = 0.0;
        if (applyAdditionalDiscount) {
            // The discount amount comes from the invoice only when the retailer to dealer discount
            // setting is on.
            discountAmount = retailerToDealerInvoiceDTO.getTotalAdditionalDiscount();
        }
        discountAmountView.setText(String.format(Locale.US, "%.2f", discountAmount));
        adjustmentView.setText(String.format(Locale.US, "%.2f", retailerToDealerInvoiceDTO.getAdjustment()));
        totalPriceView.setText(String.format(NumberFormatter.formatIndianCurrency(retailerToDealerInvoiceDTO.getTotalAmount())));
    }

    /**
     * Fetches customer invoice from the server
     */
    private void fetchCustomerInvoice() {
        // A new Retrofit client is built for every fetch, so each call goes out with whatever the
        // factory provides at that moment.
        Retrofit apiClient = ApiFactory.createApi(this);
        CustomerInvoiceApi api = apiClient.create(CustomerInvoiceApi.class);
        // Uses the id of the invoice passed in, or of the last one loaded; a missing invoice extra
        // would make this call fail.
        Call<CustomerInvoiceResponse> call = api.getCustomerInvoice(invoice.getId());
        // The progress indicator is shown before enqueue and hidden first thing in both callbacks,
        // so it never stays up after a reply or a network failure.
        showProgress();
        call.enqueue(new Callback<CustomerInvoiceResponse>() {
            @Override
            public void onFailure(Call<CustomerInvoiceResponse> call, Throwable t) {
                // A transport failure shows a generic network error and keeps the current invoice
                // on screen.
                hideProgress();
                UiHelper.messageRes(
                        InvoiceDetailsActivity.this,
                        R.string.dialog_title_error,
                        R.string.common_network_error_message
                );
            }

            @Override
            public void onResponse(Call<CustomerInvoiceResponse> call, Response<CustomerInvoiceResponse> response) {
                hideProgress();
                // Unauthorized: refresh the session token
                if (response.code() == 401) {
                    // After the token refresh the call is not repeated. The user sees a message
                    // and has to trigger the load again, and an exception thrown by the refresh is
                    // only printed.
                    try {
                        SessionManager.refreshToken(InvoiceDetailsActivity.this.context);
                        InvoiceDetailsActivity.this.showTitledMessageRes(R.string.dialog_title_error,
                                R.string.common_refresh_token_updated);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // This return keeps a 401 from also reaching the body handling below.
                    return;
                }
                // Any response carrying a body goes to the loaded handler even with an error
                // status, so the handler's checks decide what the user sees.
                if (response.isSuccessful()
                        || response.body() != null) {
                    onCustomerInvoiceLoaded(response.body());
                } else {
                    try {
                        // With no body, the error body is parsed as the same response type so the
                        // loaded handler shows the server's message. If parsing fails, the
                        // exception is printed and shown in a dialog.
                        String jsonError = response.errorBody().string();
                        ObjectMapper objectMapper = new ObjectMapper();
                        CustomerInvoiceResponse resp = objectMapper.readValue(jsonError,
                                CustomerInvoiceResponse.class);
                        // The parsed error body runs through the same handler, so the server's
                        // message is shown in the same dialog as a failed normal response.
                        onCustomerInvoiceLoaded(resp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showTitledMessage(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Fetches dealer invoice details from the server
     */
    private void fetchDealerInvoice() {
        // Results arrive in onResult under DealerInvoiceDetailsTask.requestId; with no invoice
        // nothing is requested and the screen stays as it was.
        DealerInvoiceDetailsTask task = new DealerInvoiceDetailsTask(this, this);
        if (invoice != null) {
            task.loadDetails(invoice.getId());
        }
    }

    /**
     * Fetches distributor invoice details from the server
     */
    private void fetchDistributorInvoice() {
        Retrofit apiClient = ApiFactory.createApi(this);
        DistributorInvoiceApi api = apiClient.create(DistributorInvoiceApi.class);
        // Same request and reply pattern as fetchCustomerInvoice, against the distributor invoice
        // endpoint.
        Call<DistributorInvoiceResponse> call = api.getDetails(invoice.getId());
        showProgress();
        call.enqueue(new Callback<DistributorInvoiceResponse>() {
            @Override
            public void onFailure(Call<DistributorInvoiceResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(
                        InvoiceDetailsActivity.this,
                        R.string.dialog_title_error,
                        R.string.common_network_error_message
                );
            }

            @Override
            public void onResponse(Call<DistributorInvoiceResponse> call, Response<DistributorInvoiceResponse> response) {
                hideProgress();
                // Unauthorized: refresh the session token
                if (response.code() == 401) {
                    try {
                        SessionManager.refreshToken(InvoiceDetailsActivity.this.context);
                        InvoiceDetailsActivity.this.showTitledMessageRes(R.string.dialog_title_error,
                                R.string.common_refresh_token_updated);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                }
                // A body on a non-success status still goes to onDistributorInvoiceLoaded, where
                // the response checks decide between updating and showing an error.
                if (response.isSuccessful()
                        || response.body() != null) {
                    onDistributorInvoiceLoaded(response.body());
                } else {
                    try {
                        // With no body, the error body is read as a DistributorInvoiceResponse; a
                        // read or parse failure is printed and its message shown.
                        String jsonError = response.errorBody().string();
                        ObjectMapper objectMapper = new ObjectMapper();
                        DistributorInvoiceResponse resp = objectMapper.readValue(jsonError,
                                DistributorInvoiceResponse.class);
                        onDistributorInvoiceLoaded(resp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showTitledMessage(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Cancels the invoice
     */
    private void cancelInvoice() {
        // Nothing is sent when no invoice is loaded, so a tap before the first load does nothing.
        if (invoice == null) return;
        Retrofit apiClient = ApiFactory.createApi(this);
        // A cancel is sent as a disapproval of the invoice id, with isApproved set to false.
        ApproveDisapproveDTO approveDisapproveDTO = new ApproveDisapproveDTO();
        approveDisapproveDTO.setId(invoice.getId());
        approveDisapproveDTO.setIsApproved(false);
        // Dealer kinds go through presenters that report back through onResult under their own
        // request ids, while distributor and customer kinds use Retrofit here and end in
        // onCancelResponse.
        if (forGalriMex) {
            if (isPrimary) {
                DealerInvoiceApprovePresenter presenter = new DealerInvoiceApprovePresenter(
                        this,
                        this
                );
                presenter.approveInvoice(approveDisapproveDTO);
            } else {
                ApproveInvoicePresenter presenter = new ApproveInvoicePresenter(
                        this,
                        this
                );
                presenter.approveInvoice(approveDisapproveDTO);
            }
            // Return so the Retrofit path below does not send a second request for dealer kinds.
            return;
        }

        // Distributor invoices use DistributorInvoiceApi.cancel and customer invoices use
        // CustomerInvoiceApi.cancelInvoice, both with the same DTO.
        Call<BaseApproveResponse> call;
        if (isPrimary) {
            DistributorInvoiceApi api = apiClient.create(DistributorInvoiceApi.class);
            call = api.cancel(approveDisapproveDTO);
        } else {
            CustomerInvoiceApi api = apiClient.create(CustomerInvoiceApi.class);
            call = api.cancelInvoice(approveDisapproveDTO);
        }
        // Progress is shown once the call is chosen and hidden in each callback.
        showProgress();
        call.enqueue(new Callback<BaseApproveResponse>() {
            @Override
            public void onFailure(Call<BaseApproveResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(
                        InvoiceDetailsActivity.this,
                        R.string.dialog_title_error,
                        R.string.common_network_error_message
                );
            }

            @Override
            public void onResponse(Call<BaseApproveResponse> call, Response<BaseApproveResponse> response) {
                hideProgress();
                // Unauthorized: refresh the session token
                if (response.code() == 401) {
                    try {
                        SessionManager.refreshToken(InvoiceDetailsActivity.this.context);
                        InvoiceDetailsActivity.this.showTitledMessageRes(R.string.dialog_title_error,
                                R.string.common_refresh_token_updated);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                }
                // A body on any status is passed to onCancelResponse, which shows success and
                // refreshes only when the data reports success.
                if (response.isSuccessful()
                        || response.body() != null) {
                    onCancelResponse(response.body());
                } else {
                    try {
                        // Without a body the error body is parsed as BaseApproveResponse, so a
                        // server refusal still reaches the cancel failure handling.
                        String jsonError = response.errorBody().string();
                        ObjectMapper objectMapper = new ObjectMapper();
                        BaseApproveResponse resp = objectMapper.readValue(jsonError,
                                BaseApproveResponse.class);
                        onCancelResponse(resp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showTitledMessage(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    protected void initViews() {
        // All view lookups happen in initExtras, so this layout has to contain every id used
        // there.
        setContentView(R.layout.activity_invoice_details);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // With no extras both flags stay false, which selects the customer kind, and invoice stays
        // null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isPrimary = bundle.getBoolean("IS_PRIMARY", false);
            forGalriMex = bundle.getBoolean("FOR_DEALER_ORDER", false);
            // The cast requires the extra to be an OrderBaseDTO subtype; the concrete subtype has
            // to match the two flags or every populate method returns early.
            invoice = (OrderBaseDTO) bundle.getSerializable("INVOICE_DETAILS_KEY");
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Method references wire each view to one private handler. The customer name is tappable
        // even when onPostInit hides it.
        cancelButton.setOnClickListener(this::onCancelClick);
        addPaymentButton.setOnClickListener(this::onAddPaymentClick);
        deliveryAddButton.setOnClickListener(this::onDeliveryAddClick);
        customerNameView.setOnClickListener(this::onCustomerClick);
        printButton.setOnClickListener(this::onPrintClick);
    }

    @Override
    protected void restoreState() {
        super.restoreState();
        // restoreState picks setting keys from isPrimary and forGalriMex, so those flags must
        // already be read from the extras.
        orderQuantityNotFractional
                = SettingsPrefs
                .getBooleanSetting(
                        this,
                        SettingKey.ORDER_QUANTITY_CAN_NOT_BE_FRACTIONAL);
        // Chooses the discounted-total key by kind through a nested ternary; the result of this
        // call is not stored in any field.
        SettingsPrefs
                .getBooleanSetting(
                        this,
                        forGalriMex
                                ? isPrimary
                                ? SettingKey.FOR_DEALER_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL :
                                SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL
                                : isPrimary ? SettingKey.FOR_PRIMARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL
                                : SettingKey.FOR_SECONDARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL
                );
        // Each of the four kinds has its own additional discount key, in the same order as every
        // other ternary here: dealer, retailer to dealer, distributor and customer.
        applyAdditionalDiscount = SettingsPrefs
                .getBooleanSetting(
                        this,
                        forGalriMex
                                ? isPrimary ? SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_DEALER_INVOICE
                                : SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_RETAILER_TO_DEALER_ORDER
                                : isPrimary ? SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_DISTRIBUTOR_INVOICE
                                : SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_CUSTOMER_INVOICE
                );
        // Adjustment visibility is chosen per kind in the same order.
        applyAdjustment = SettingsPrefs
                .getBooleanSetting(
                        this,
                        forGalriMex
                                ? isPrimary ? SettingKey.APPLY_ADJUSTMENT_ON_DEALER_INVOICE
                                : SettingKey.APPLY_ADJUSTMENT_ON_RETAILER_TO_DEALER_INVOICE
                                : isPrimary ? SettingKey.APPLY_ADJUSTMENT_ON_DISTRIBUTOR_INVOICE
                                : SettingKey.APPLY_ADJUSTMENT_ON_CUSTOMER_INVOICE
                );
        // Distributor invoices have no automatic delivery key, so this ternary passes null for
        // that kind.
        automaticDelivery = SettingsPrefs
                .getBooleanSetting(
                        this,
                        forGalriMex ? isPrimary ? SettingKey.AUTOMATIC_DELIVERY_ON_DEALER_INVOICE
                                : SettingKey.AUTOMATIC_DELIVERY_ON_RETAILER_TO_DEALER_INVOICE
                                : isPrimary ? null : SettingKey.AUTOMATIC_DELIVERY_ON_CUSTOMER_INVOICE
                );
        // Retailer to dealer invoices have no payment-from-invoice key here, so null is passed for
        // that kind.
        createPaymentFromInvoice = SettingsPrefs
                .getBooleanSetting(
                        this,
                        forGalriMex ? isPrimary ? SettingKey.CREATE_DEALER_PAYMENT_FROM_INVOICE : null
                                : isPrimary ? SettingKey.CREATE_DISTRIBUTOR_PAYMENT_FROM_INVOICE
                                : SettingKey.CREATE_CUSTOMER_PAYMENT_FROM_INVOICE
                );
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // The same four-way branch as populateInvoiceDetails, so each kind loads the DTO type its
        // populate method expects.
        if (forGalriMex) {
            if (isPrimary) {
                fetchDealerInvoice();
            } else {
                fetchRetailerToDealerInvoice();
            }
        } else {
            if (isPrimary) {
                fetchDistributorInvoice();
            } else {
                fetchCustomerInvoice();
            }
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();

        // Every field view is looked up here, and setupListeners, bindInvoiceHeader and onPostInit
        // dereference these fields, so they need this to have run.
        customerNameView = findViewById(R.id.tv_customer_name);
        customerCodeView = findViewById(R.id.tv_customer_code);
        customerAddressView = findViewById(R.id.tv_customer_address);
        dealerNameView = findViewById(R.id.tv_dealer_name);
        dealerCodeView = findViewById(R.id.tv_dealer_code);
        dealerAddressView = findViewById(R.id.tv_dealer_address);
        distributorNameView = findViewById(R.id.tv_distributor_name);
        distributorCodeView = findViewById(R.id.tv_distributor_code);
        distributorAddressView = findViewById(R.id.tv_distributor_address);
        createdByView = findViewById(R.id.tv_created_by);
        createdAtView = findViewById(R.id.tv_created_at);
        ageView = findViewById(R.id.tv_age);
        paidAmountView = findViewById(R.id.tv_paid_amount);
        statusView = findViewById(R.id.tv_status);

        // Table and totals containers; additionalDiscountLayout and adjustmentLayout are toggled
        // as whole rows.
        invoiceLayout = findViewById(R.id.ll_invoice);
        productListLayout = findViewById(R.id.ll_invoice_product_list);
        subTotalView = findViewById(R.id.tv_invoice_sub_total);
        additionalDiscountLayout = findViewById(R.id.ll_additional_discount);
        discountView = findViewById(R.id.tv_invoice_discount);
        discountAmountView = findViewById(R.id.tv_invoice_discount_amount);
        adjustmentLayout = findViewById(R.id.ll_adjustment);
        adjustmentView = findViewById(R.id.tv_invoice_adjustment);
        totalPriceView = findViewById(R.id.tv_invoice_total_price);

        campaignLayout = findViewById(R.id.ll_campaign);
        campaignProductListLayout = findViewById(R.id.ll_campaign_product_list);

        // Buttons start in whatever state the layout gives them until onPostInit sets them after
        // the first load.
        cancelButton = findViewById(R.id.btn_cancel);
        addPaymentButton = findViewById(R.id.btn_add_payment);
        deliveryAddButton = findViewById(R.id.btn_delivery_add);
        printButton = findViewById(R.id.btn_print);
    }

    @Override
    public void onResult(Result result) {
        // A null result is ignored; a result whose code matches none of the four request ids below
        // also falls through and is ignored.
        if (result == null) {
            return;
        }
        // Request codes tell apart the two detail loads and the two cancel presenters that all
        // report to this one listener.
        if (CommonUtils.isIntegerEqual(result.getCode(), DealerInvoiceDetailsTask.requestId)) {
            try {
                // A Message payload means the task failed. The thrown exception is caught below
                // and only printed, so the user sees no dialog for a failed dealer load.
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                DealerInvoiceDTO details = (DealerInvoiceDTO) result.getData();
                if (details == null) {
                    throw new MissingFieldException("Dealer Invoice");
                }
                // As in the Retrofit handlers, the invoice is replaced and the screen rebuilt only
                // when a non-null DealerInvoiceDTO arrived.
                invoice = details;
                onAfterInit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), DealerInvoiceApprovePresenter.requestId)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                BaseApproveResponseData response = (BaseApproveResponseData) result.getData();
                // The ternary turns a null payload into false, so it shows as a failed cancel
                // instead of throwing.
                if (response != null ? response.getSuccess() : false) {
                    showMessageAndRefresh(
                            R.string.dialog_title_success,
                            R.string.invoice_cancel_successful
                    );
                } else {
                    showTitledMessageRes(
                            R.string.dialog_title_error,
                            R.string.invoice_cancel_failed
                    );
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), ApproveInvoicePresenter.requestId)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                BaseApproveResponseData response = (BaseApproveResponseData) result.getData();
                if (response != null ? response.getSuccess() : false) {
                    showMessageAndRefresh(
                            R.string.dialog_title_success,
                            R.string.invoice_cancel_successful
                    );
                } else {
                    showTitledMessageRes(
                            R.string.dialog_title_error,
                            R.string.invoice_cancel_failed
                    );
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), RetailerInvoiceDetailsTask.requestId)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                RetailerToDealerInvoiceDTO details = (RetailerToDealerInvoiceDTO) result.getData();
                if (details == null) {
                    throw new MissingFieldException("Retailer To Dealer Invoice");
                }
                invoice = details;
                onAfterInit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs after each successful load. The header comes first because it sets customer, and
     * onPostInit, reached through populateInvoiceDetails, reads the refreshed invoice before
     * campaigns are drawn.
     */
    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        bindInvoiceHeader();
        populateInvoiceDetails();
        populateCampaigns();
    }

    /**
     * Performs the actions after the initialization of the activity
     */
    @Override
    protected void onPostInit() {
        super.onPostInit();
        // This condition reduces to isPrimary || !forGalriMex: distributor fields are hidden
        // only on retailer to dealer invoices.
        setViewVisible(distributorNameView, isPrimary && forGalriMex || isPrimary || !forGalriMex);
        setViewVisible(distributorCodeView, isPrimary && forGalriMex || isPrimary || !forGalriMex);
        setViewVisible(distributorAddressView, isPrimary && forGalriMex || isPrimary || !forGalriMex);

        // Reduces to !isPrimary: customer fields are shown for retailer to dealer and customer
        // invoices only.
        setViewVisible(customerNameView, !isPrimary && !forGalriMex || (forGalriMex && !isPrimary));
        setViewVisible(customerCodeView, !isPrimary && !forGalriMex || (forGalriMex && !isPrimary));
        setViewVisible(customerAddressView, !isPrimary && !forGalriMex || (forGalriMex && !isPrimary));

        // Dealer fields appear for both dealer kinds, where bindInvoiceHeader fills them.
        setViewVisible(dealerNameView, forGalriMex);
        setViewVisible(dealerCodeView, forGalriMex);
        setViewVisible(dealerAddressView, forGalriMex);

        // Each kind maps to its own view permission; without it the whole price table is hidden
        // while the header stays visible.
        Permission viewPermission = forGalriMex
                ? isPrimary ? Permission.VIEW_DEALER_INVOICE : Permission.VIEW_RETAILER_TO_DEALER_INVOICE
                : isPrimary ? Permission.VIEW_DISTRIBUTOR_INVOICE : Permission.VIEW_CUSTOMER_RETAILER_INVOICE;
        setVisibilityByPermission(invoiceLayout, viewPermission);

        // Both rows follow the settings read in restoreState; the values inside were written
        // during populate.
        setViewVisible(additionalDiscountLayout, applyAdditionalDiscount);
        setViewVisible(adjustmentLayout, applyAdjustment);

        // The campaign section depends only on the feature flag, so with the feature on it shows
        // even when the invoice has no offers.
        setViewVisible(
                campaignLayout,
                FeatureUtils.isFeatureEnabled(this, ModuleType.CAMPAIGN)
        );

        // Status is read only when the invoice type matches the kind; a mismatch leaves it null,
        // and then neither status test below passes.
        String status = null;
        if (forGalriMex) {
            if (isPrimary) {
                if (invoice instanceof DealerInvoiceDTO) {
                    status = ((DealerInvoiceDTO) invoice).getStatus();
                }
            } else {
                if (invoice instanceof RetailerToDealerInvoiceDTO) {
                    status = ((RetailerToDealerInvoiceDTO) invoice).getStatus();
                }
            }
        } else {
            if (isPrimary) {
                if (invoice instanceof DistributorInvoiceDTO) {
                    status = ((DistributorInvoiceDTO) invoice).getStatus();
                }
            } else {
                if (invoice instanceof CustomerInvoiceDTO) {
                    status = ((CustomerInvoiceDTO) invoice).getStatus();
                }
            }
        }

        // isCreated allows adding a delivery while the invoice is created or only partly
        // delivered.
        boolean isCreated = CommonUtils.isMatchingText(status, OrderStatus.CREATED.name())
                || CommonUtils.isMatchingText(status, OrderStatus.PARTIALLY_DELIVERED.name());
        // Cancel permission per kind, combined below with a condition on status and settings.
        Permission cancelPermission = forGalriMex
                ? isPrimary ? Permission.CANCEL_DEALER_INVOICE : Permission.CANCEL_RETAILER_TO_DEALER_INVOICE
                : isPrimary ? Permission.CANCEL_DISTRIBUTOR_INVOICE : Permission.CANCEL_CUSTOMER_RETAILER_INVOICE;
        // Equivalent to CREATED or automaticDelivery on any kind except distributor. A distributor
        // invoice can be cancelled only in CREATED state, while a customer invoice with automatic
        // delivery on is cancellable in any status.
        boolean cancelCondition
                = CommonUtils.isMatchingName(status, OrderStatus.CREATED.name())
                || (!isPrimary && automaticDelivery)
                || (forGalriMex && automaticDelivery);
        setVisibilityByPermissionAnd(cancelButton, cancelPermission, cancelCondition);
        // The first permission is the plain create-delivery permission for the kind. For both
        // dealer kinds the second permission equals the first, while distributor and customer use
        // the by-product-serial permission.
        Permission deliveryAddPermissionOr
                = forGalriMex
                ? isPrimary ? Permission.CREATE_DEALER_DELIVERY : Permission.CREATE_RETAILER_TO_DEALER_DELIVERY
                : isPrimary ? Permission.CREATE_DISTRIBUTOR_DELIVERY : Permission.CREATE_CUSTOMER_DELIVERY;
        Permission deliveryAddPermissionAnd
                = forGalriMex
                ? isPrimary ? Permission.CREATE_DEALER_DELIVERY : Permission.CREATE_RETAILER_TO_DEALER_DELIVERY
                : isPrimary ? Permission.CREATE_DISTRIBUTOR_DELIVERY_BY_PRODUCT_SERIAL : Permission.CREATE_CUSTOMER_DELIVERY_BY_PRODUCT_SERIAL;
        // The delivery button needs either permission and the isCreated status; for a DELIVERED
        // invoice it stays hidden whatever the permissions.
        setVisibilityByAnyPermissionAnd(
                deliveryAddButton,
                deliveryAddPermissionOr,
                deliveryAddPermissionAnd,
                isCreated
        );
        // This chain includes RetailerToDealerInvoiceDTO, unlike openPaymentAdd, so retailer to
        // dealer invoices also feed the check below.
        Double paidAmount = null;
        if (invoice instanceof DistributorInvoiceDTO) {
            paidAmount = ((DistributorInvoiceDTO) invoice).getPaidAmount();
        } else if (invoice instanceof DealerInvoiceDTO) {
            paidAmount = ((DealerInvoiceDTO) invoice).getPaidAmount();
        } else if (invoice instanceof CustomerInvoiceDTO) {
            paidAmount = ((CustomerInvoiceDTO) invoice).getPaidAmount();
        } else if (invoice instanceof RetailerToDealerInvoiceDTO) {
            paidAmount = ((RetailerToDealerInvoiceDTO) invoice).getPaidAmount();
        }
        Double totalAmount = invoice.getTotalAmount();
        // paid is true while the paid amount is below the total: 300 of 500 gives true and allows
        // the button, while 500 of 500 gives false. A null on either side keeps it false.
        boolean paid = false;
        if (paidAmount != null && totalAmount != null) {
            paid = Double.compare(paidAmount, totalAmount) < 0;
        }
        // The permission depends on isPrimary alone; the !forGalriMex term below keeps the button
        // hidden on both dealer kinds.
        Permission addPaymentPermission = isPrimary ? Permission.ADD_DISTRIBUTOR_PAYMENT : Permission.ADD_CUSTOMER_PAYMENT;
        setVisibilityByPermissionAnd(
                addPaymentButton,
                addPaymentPermission,
                createPaymentFromInvoice && paid && !forGalriMex
        );
        // The print button is set hidden on every pass, whatever the kind or permissions.
        setViewVisible(printButton, false);
    }

    /**
     * Binds the header data of the invoice
     */
    private void bindInvoiceHeader() {
        // Returns with no views touched when nothing is loaded; the field labels keep the layout
        // text.
        if (invoice == null) return;
        // Distributor labels default to empty strings, so an invoice without a distributor clears
        // the distributor lines instead of leaving old text.
        String distributorName = "";
        String distributorCode = "";
        String distributorAddress = "";
        DistributorDTO distributor = invoice.getDistributor();
        if (distributor != null) {
            distributorName = distributor.getName();
            distributorCode = String.format(
                    getResources().getString(R.string.distributor_code_tv),
                    distributor.getCode()
            );
            distributorAddress = String.format(
                    getResources().getString(R.string.distributor_address_tv),
                    distributor.getAddress()
            );
        }
        // Dealer and customer kinds prefix the distributor lines with the distributor resource
        // string, while the distributor kind shows them bare.
        if (forGalriMex) {
            if (isPrimary) {
                // For example, with the resource reading Distributor and a name of Depot 7, the
                // name line reads Distributor: Depot 7.
                distributorName
                        = getResources().getString(R.string.distributor)
                        + ": " + distributorName;
                distributorCode
                        = getResources().getString(R.string.distributor)
                        + " " + distributorCode;
                distributorAddress
                        = getResources().getString(R.string.distributor)
                        + " " + distributorAddress;
                // Dealer lines are written only when the invoice is a DealerInvoiceDTO with a
                // dealer; otherwise they keep their previous text.
                DealerDTO dealer = null;
                if (invoice instanceof DealerInvoiceDTO) {
                    dealer = ((DealerInvoiceDTO) invoice).getDealer();
                }
                if (dealer != null) {
                    dealerNameView.setText(String.format("%s", dealer.getName()));
                    dealerCodeView.setText(
                            String.format(
                                    getResources().getString(R.string.dealer_code_tv),
                                    dealer.getCode()
                            )
                    );
                    dealerAddressView.setText(
                            String.format(
                                    getResources().getString(R.string.dealer_address_tv),
                                    dealer.getAddress()
                            )
                    );
                }
            } else {
                // Reset before reading so a refresh that returns no customer does not leave the
                // previous customer for openCustomerDetails.
                customer = null;
                DealerDTO dealer = null;
                if (invoice instanceof RetailerToDealerInvoiceDTO) {
                    RetailerToDealerInvoiceDTO invoiceDTO
                            = (RetailerToDealerInvoiceDTO) invoice;
                    dealer = invoiceDTO.getDealer();
                    customer = invoiceDTO.getCustomer();
                }
                // Dealer and customer blocks are each written only when present, so one missing
                // party does not blank the other.
                if (dealer != null) {
                    dealerNameView.setText(String.format("%s", dealer.getName()));
                    dealerCodeView.setText(
                            String.format(
                                    getResources().getString(R.string.dealer_code_tv),
                                    dealer.getCode()
                            )
                    );
                    dealerAddressView.setText(
                            String.format(
                                    getResources().getString(R.string.dealer_address_tv),
                                    dealer.getAddress()
                            )
                    );
                }
                if (customer != null) {
                    customerNameView.setText(String.format("%s", customer.getCustomerName()));
                    customerCodeView.setText(
                            String.format(
                                    getResources().getString(R.string.customer_code_tv),
                                    customer.getCustomerCode()
                            )
                    );
                    customerAddressView.setText(
                            String.format(
                                    getResources().getString(R.string.customer_address_tv),
                                    customer.getAddress()
                            )
                    );
                }
            }
        } else if (!isPrimary) {
            // Customer invoices get the same distributor prefix as the dealer kinds.
            distributorName
                    = getResources().getString(R.string.distributor)
                    + ": " + distributorName;
            distributorCode
                    = getResources().getString(R.string.distributor)
                    + " " + distributorCode;
            distributorAddress
                    = getResources().getString(R.string.distributor)
                    + " " + distributorAddress;
            // customer is cleared here too, and set only when the invoice really is a
            // CustomerInvoiceDTO with a customer.
            customer = null;
            if (invoice instanceof CustomerInvoiceDTO) {
                customer = ((CustomerInvoiceDTO) invoice).getCustomer();
            }
            if (customer != null) {
                customerNameView.setText(String.format("%s", customer.getCustomerName()));
                customerCodeView.setText(
                        String.format(
                                getResources().getString(R.string.customer_code_tv),
                                customer.getCustomerCode()
                        )
                );
                customerAddressView.setText(
                        String.format(
                                getResources().getString(R.string.customer_address_tv),
                                customer.getAddress()
                        )
                );
            }
        }

        // Written once for all kinds after any prefixing; onPostInit decides whether these lines
        // are visible.
        distributorNameView.setText(distributorName);
        distributorCodeView.setText(distributorCode);
        distributorAddressView.setText(distributorAddress);
        // The created-by line is skipped when no creator is set, so it may keep earlier text.
        if (invoice.getCreatedBy() != null) {
            createdByView.setText(String.format(
                    getResources().getString(R.string.order_created_by),
                    invoice.getCreatedBy().getUserName()
            ));
        }
        // Distributor invoices show their invoiced-at time, while the other three kinds show
        // created-at in the same date line.
        String invoiceAt = null;
        if (invoice instanceof DistributorInvoiceDTO) {
            invoiceAt = ((DistributorInvoiceDTO) invoice).getInvoicedAt();
        } else if (invoice instanceof DealerInvoiceDTO) {
            invoiceAt = ((DealerInvoiceDTO) invoice).getCreatedAt();
        } else if (invoice instanceof CustomerInvoiceDTO) {
            invoiceAt = ((CustomerInvoiceDTO) invoice).getCreatedAt();
        } else if (invoice instanceof RetailerToDealerInvoiceDTO) {
            invoiceAt = ((RetailerToDealerInvoiceDTO) invoice).getCreatedAt();
        }
        createdAtView.setText(
                UiHelper.formatResourceWithString(
                        this,
                        R.string.invoice_date_tv,
                        invoiceAt
                )
        );
        // Age is an Integer that may be null; nonEmptyOrDummy gets the raw value and supplies the
        // shown text.
        Integer age = null;
        if (invoice instanceof DistributorInvoiceDTO) {
            age = ((DistributorInvoiceDTO) invoice).getAge();
        } else if (invoice instanceof DealerInvoiceDTO) {
            age = ((DealerInvoiceDTO) invoice).getAge();
        } else if (invoice instanceof CustomerInvoiceDTO) {
            age = ((CustomerInvoiceDTO) invoice).getAge();
        } else if (invoice instanceof RetailerToDealerInvoiceDTO) {
            age = ((RetailerToDealerInvoiceDTO) invoice).getAge();
        }
        // The resource template receives the age text, so its wording and position come from the
        // string resource.
        ageView.setText(
                UiHelper.formatResourceWithString(
                        this,
                        R.string.invoice_age_tv,
                        UiHelper.nonEmptyOrDummy(
                                this,
                                age
                        )
                )
        );
        // The paid amount line is shown or hidden together with the payment setting, so the header
        // matches when the add payment button can appear.
        if (createPaymentFromInvoice) {
            paidAmountView.setVisibility(View.VISIBLE);
            // Starts at 0 but is overwritten by the getter for any known type, which may give
            // null; an unknown type keeps 0.
            Double paidAmount = 0d;
            if (invoice instanceof DistributorInvoiceDTO) {
                paidAmount = ((DistributorInvoiceDTO) invoice).getPaidAmount();
            } else if (invoice instanceof DealerInvoiceDTO) {
                paidAmount = ((DealerInvoiceDTO) invoice).getPaidAmount();
            } else if (invoice instanceof CustomerInvoiceDTO) {
                paidAmount = ((CustomerInvoiceDTO) invoice).getPaidAmount();
            } else if (invoice instanceof RetailerToDealerInvoiceDTO) {
                paidAmount = ((RetailerToDealerInvoiceDTO) invoice).getPaidAmount();
            }
            paidAmountView.setText(
                    UiHelper.formatResourceWithString(
                            this,
                            R.string.invoice_paid_amount_tv,
                            UiHelper.nonEmptyOrDummy(
                                    this,
                                    paidAmount
                            )
                    )
            );
        } else {
            paidAmountView.setVisibility(View.GONE);
        }

        // Starts as the dummy string resource, which is kept only when the invoice matches none of
        // the four types.
        String status = getResources().getString(R.string.dummy_string);
        if (invoice instanceof DistributorInvoiceDTO) {
            status = ((DistributorInvoiceDTO) invoice).getStatus();
        } else if (invoice instanceof DealerInvoiceDTO) {
            status = ((DealerInvoiceDTO) invoice).getStatus();
        } else if (invoice instanceof CustomerInvoiceDTO) {
            status = ((CustomerInvoiceDTO) invoice).getStatus();
        } else if (invoice instanceof RetailerToDealerInvoiceDTO) {
            status = ((RetailerToDealerInvoiceDTO) invoice).getStatus();
        }
        // The status is shown as received from the DTO with no translation to a friendlier label.
        statusView.setText(
                UiHelper.formatResourceWithString(
                        this,
                        R.string.common_status_tv,
                        status
                )
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the delivery (101) and payment (102) request codes are handled; any other code
        // leaves dataUpdated false.
        boolean dataUpdated = false;
        switch (requestCode) {
            case 101:
                // Only RESULT_OK counts as a change, so backing out of either screen does not
                // reload the invoice.
                dataUpdated = resultCode == RESULT_OK;
                break;
            case 102:
                dataUpdated = resultCode == RESULT_OK;
                break;
        }
        // A reload goes through onRefresh, which picks the fetch for the current kind and rebuilds
        // the screen on success.
        if (dataUpdated) {
            onRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No setup is done here; layout, extras, settings and listeners all come through the
        // overridden hooks above.
        super.onCreate(savedInstanceState);
    }
}
