/*
 * Lists recent invoices of one kind, chosen by one of four permission-gated buttons. A button sets
 * the isPrimary and forGalriMex pair, and loadInvoices starts the matching list task or presenter
 * with a fresh seven-day filter. The loader answers in onResult, where its result code decides how
 * the data is unpacked before showInvoices either fills the list or hands the invoices to the
 * summary screen. isPrimary stays null until a button is pressed, so a refresh before then loads
 * nothing. A tapped row goes to the details screen with the same flag pair.
 */
package com.dalveno.generic.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.response.DealerInvoiceListResponseData;
import com.dalveno.generic.response.RetailerToDealerInvoiceListResponseData;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.PrefsHelper;
import app.invoice.InvoiceListAdapter;
import app.invoice.retailer.RetailerInvoiceListPresenter;
import app.invoice2.CustomerInvoiceListTask;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.MarketPeriodQuery;
import dealerinvoice.DealerInvoiceListPresenter;
import enums.Permission;
import invoice.search.InvoiceListTask;

/**
 * Invoice history by kind: distributor, dealer, customer or retailer-to-dealer invoices, each button
 * shown with its view permission. The chosen kind's invoices of the last seven days are listed below
 * the buttons; a tap opens InvoiceDetailsActivity. Opened from the summary menu (TYPE
 * INVOICE_HISTORY_FROM_SUMMARY), the chosen kind's invoices open InvoiceSummaryActivity instead.
 */
public class InvoiceOptionActivity extends ToolbarActivity implements ResultListener {

    /**
     * Request code for opening the details screen with startActivityForResult.
     */
    private static final int REQUEST_DETAILS = 1005;

    private Button distributorInvoiceButton;
    private Button dealerInvoiceButton;
    private Button customerInvoiceButton;
    private Button retailerToDealerInvoiceButton;
    private TextView countText;
    private ListView invoiceListView;

    /**
     * Holds the TYPE extra. INVOICE_HISTORY_FROM_SUMMARY changes the title and makes every loaded
     * list go to InvoiceSummaryActivity instead of the list view.
     */
    private String type;
    /**
     * The kind on show; null until a button is pressed.
     */
    private Boolean isPrimary;
    private boolean forGalriMex;
    /**
     * Null until the first list is shown; onItemClick ignores taps until then.
     */
    private InvoiceListAdapter adapter;

    /**
     * Each call builds new Calendars running from this moment minus seven days to this moment; on
     * the 15th, the span starts on the 8th at the same time of day.
     */
    private MarketPeriodQuery buildFilter() {
        MarketPeriodQuery filter = new MarketPeriodQuery();
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DAY_OF_MONTH, -7);
        filter.setStartDate(startDate);
        filter.setEndDate(Calendar.getInstance());
        return filter;
    }

    private void openInvoices(boolean primary, boolean galriMex) {
        isPrimary = primary;
        forGalriMex = galriMex;
        loadInvoices();
    }

    private void loadInvoices() {
        // Nothing has been chosen yet, so a refresh before any button press does no request.
        if (isPrimary == null) return;
        if (forGalriMex) {
            if (isPrimary) {
                // A new loader is made on every load. Each reports back under its own result code,
                // which onResult matches.
                DealerInvoiceListPresenter presenter = new DealerInvoiceListPresenter(this, this);
                presenter.setFilter(buildFilter());
                presenter.loadInvoices();
            } else {
                RetailerInvoiceListPresenter presenter = new RetailerInvoiceListPresenter(this, this);
                presenter.setFilter(buildFilter());
                presenter.loadInvoices();
            }
        } else if (isPrimary) {
            InvoiceListTask task = new InvoiceListTask(this, this);
            task.setFilter(buildFilter());
            task.load();
        } else {
            CustomerInvoiceListTask task = new CustomerInvoiceListTask(this, this);
            task.setFilter(buildFilter());
            task.requestList();
        }
    }

    private void showInvoices(List<? extends OrderBaseDTO> list) {
        // A null list becomes empty, and null entries are dropped before display or hand-off.
        List<OrderBaseDTO> invoices = new ArrayList<>();
        if (list != null) {
            for (OrderBaseDTO invoice : list) {
                if (invoice != null) invoices.add(invoice);
            }
        }
        // In summary mode the list view is never filled; each load opens the summary screen again.
        if (CommonUtils.isMatchingText(type, "INVOICE_HISTORY_FROM_SUMMARY")) {
            openSummary(invoices);
            return;
        }
        // After the no-data message, the empty adapter is still installed, so the previous kind's
        // rows are cleared and the count shows 0.
        if (invoices.isEmpty()) {
            showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
        }
        // The adapter gets the flag pair so rows are drawn for the kind on show.
        adapter = new InvoiceListAdapter(this, isPrimary, forGalriMex, invoices);
        invoiceListView.setAdapter(adapter);
        countText.setText(String.valueOf(invoices.size()));
    }

    /** The summary of the kind's invoices, which InvoiceSummaryViewModel reads under INVOICE_LIST. */
    private void openSummary(List<OrderBaseDTO> invoices) {
        // The list is stored before the summary starts so it is there when read; each hand-off
        // overwrites the previous one.
        PrefsHelper.setObject(this, "INVOICE_LIST", invoices);
        Intent intent = new Intent(this, InvoiceSummaryActivity.class);
        // isPrimary is non-null here, because showInvoices only follows a load, which needs a
        // chosen kind.
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("FOR_DEALER_ORDER", forGalriMex);
        // The filter is rebuilt, so it covers the same seven-day span as the load, measured a
        // moment later.
        intent.putExtra("FILTER", buildFilter());
        startActivity(intent);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null) return;
        Intent intent = new Intent(this, InvoiceDetailsActivity.class);
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("FOR_DEALER_ORDER", forGalriMex);
        // The tapped invoice is passed whole as the details payload.
        intent.putExtra("INVOICE_DETAILS_KEY", adapter.getItem(position));
        startActivityForResult(intent, REQUEST_DETAILS);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_invoice_option);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle args = getIntent().getExtras();
        if (args != null) {
            type = args.getString("TYPE");
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        distributorInvoiceButton = findViewById(R.id.btn_distributor_invoice);
        dealerInvoiceButton = findViewById(R.id.btn_dealer_invoice);
        customerInvoiceButton = findViewById(R.id.btn_customer_invoice);
        retailerToDealerInvoiceButton = findViewById(R.id.btn_retailer_to_dealer_invoice);
        countText = findViewById(R.id.tv_count);
        invoiceListView = findViewById(R.id.list);
    }

    /**
     * The flag pairs follow InvoiceDetailsActivity: distributor is (primary, not dealer), dealer is
     * (primary, dealer), customer is (neither) and retailer-to-dealer is (dealer, not primary).
     */
    @Override
    protected void setupListeners() {
        super.setupListeners();
        distributorInvoiceButton.setOnClickListener(v -> openInvoices(true, false));
        dealerInvoiceButton.setOnClickListener(v -> openInvoices(true, true));
        customerInvoiceButton.setOnClickListener(v -> openInvoices(false, false));
        retailerToDealerInvoiceButton.setOnClickListener(v -> openInvoices(false, true));
        invoiceListView.setOnItemClickListener(this::onItemClick);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        if (CommonUtils.isMatchingText(type, "INVOICE_HISTORY_FROM_SUMMARY")) {
            setTitle(R.string.title_activity_invoice_history);
        }
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        // Buttons are hidden or shown by permission after the listeners are set, so only the
        // visible kinds can be chosen.
        setVisibilityByPermission(distributorInvoiceButton, Permission.VIEW_DISTRIBUTOR_INVOICE);
        setVisibilityByPermission(dealerInvoiceButton, Permission.VIEW_DEALER_INVOICE);
        setVisibilityByPermission(customerInvoiceButton, Permission.VIEW_CUSTOMER_RETAILER_INVOICE);
        setVisibilityByPermission(retailerToDealerInvoiceButton, Permission.VIEW_RETAILER_TO_DEALER_INVOICE);
    }

    /**
     * A cancelled invoice comes back as COMMAND=REFRESH, which reloads the kind on show.
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadInvoices();
    }

    @Override
    public void onResult(Result result) {
        // A Message result is skipped, so an error leaves the current list untouched.
        if (result == null || result.getData() instanceof Message) return;
        Integer code = result.getCode();
        try {
            if (CommonUtils.isIntegerEqual(code, InvoiceListTask.taskId)
                    || CommonUtils.isIntegerEqual(code, CustomerInvoiceListTask.requestKey)) {
                // Both tasks deliver a plain list, while the two presenters wrap theirs in
                // response data whose content is the list.
                showInvoices((List<? extends OrderBaseDTO>) result.getData());
            } else if (CommonUtils.isIntegerEqual(code, DealerInvoiceListPresenter.requestId)) {
                showInvoices(((DealerInvoiceListResponseData) result.getData()).getContent());
            } else if (CommonUtils.isIntegerEqual(code, RetailerInvoiceListPresenter.requestId)) {
                showInvoices(((RetailerToDealerInvoiceListResponseData) result.getData()).getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
