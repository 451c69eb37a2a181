/*
 * Loads, shows and acts on a list of orders. prepareInit builds the starting ReportCriteria, and
 * onRefresh, filter changes and details actions all reload through loadOrders, which picks one of
 * four loaders. Their results reach onResult, showOrders turns them into the orders field, and
 * OrderAdapter draws that field. The list taps, openDetails and the invoice batch all read orders,
 * so a reload replaces what they will use. The invoice batch also runs through onResult: each
 * successful CreateInvoicePresenter result makes createNextInvoice start the next one.
 */
package com.dalveno.generic.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveno.generic.dto.GalriMexDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.RetailerToGalriMexDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.response.GalriMexListResponseData;
import com.dalveno.generic.response.RetailerToGalriMexListResponseData;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.NumberFormatter;
import app.common.UiHelper;
import app.core.UserPrefs;
import app.enums.ApprovalStatus;
import app.galrimex.GalriMexListPresenter;
import app.invoice.retailer.CreateInvoicePresenter;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.order.SecondaryOrderListTask;
import app.primaryorder.PrimaryOrderListPresenter;
import app.report.filter.ReportCriteria;
import app.retailer.task.RetailerOrderListTask;
import enums.Permission;

/**
 * Lists the orders of one kind, chosen by IS_PRIMARY_ORDER and FOR_DEALER_ORDER as in
 * OrderDetailsActivity, over a period and the filter of OrderListFilterActivity. ORDER_TYPE picks
 * the starting filter: pending approvals, approved orders, approved orders still waiting for an
 * invoice, or the full history. The history's add button takes a new order of the kind; the
 * retailer-to-dealer orders waiting for an invoice can all be invoiced at once.
 */
public class OrderListActivity extends ToolbarActivity implements ResultListener {

    /**
     * Request codes that tell the filter and details results apart in onActivityResult.
     */
    private static final int REQUEST_FILTER = 1001;
    private static final int REQUEST_DETAILS = 2003;
    private static final int REQUEST_ADD = 2004;

    private boolean isPrimary;
    private boolean forGalriMex;
    private String orderType;
    /**
     * Created in prepareInit and replaced by filter results; every loader and openFilter read it,
     * so it is never null after prepareInit.
     */
    private ReportCriteria filter;
    /**
     * Holds only non-null orders, in the loader's order, so a list row's position indexes straight
     * into it.
     */
    private List<OrderBaseDTO> orders = new ArrayList<>();

    private ListView orderListView;
    private TextView countText;
    private ImageView filterButton;
    private ImageView addButton;
    private Button createInvoicesButton;
    /** The orders of the batch still to be invoiced, and how many the batch has. */
    private List<Long> invoiceQueue = new ArrayList<>();
    private int invoiceCount;

    /**
     * The same four loaders the order notifications use; each reports under its own code.
     */
    private void loadOrders() {
        if (forGalriMex) {
            if (isPrimary) {
                // Every loader gets the same criteria and reports back to onResult under its own
                // request code.
                GalriMexListPresenter presenter = new GalriMexListPresenter(this, this);
                presenter.setFilter(filter);
                presenter.loadDealerOrders();
            } else {
                RetailerOrderListTask task = new RetailerOrderListTask(this, this);
                task.setFilter(filter);
                task.load();
            }
        } else {
            if (isPrimary) {
                PrimaryOrderListPresenter presenter = new PrimaryOrderListPresenter(this, this);
                presenter.setFilter(filter);
                presenter.loadPrimaryOrders();
            } else {
                SecondaryOrderListTask task = new SecondaryOrderListTask(this, this);
                task.setFilter(filter);
                task.requestList();
            }
        }
    }

    private void openFilter() {
        Intent intent = new Intent(this, OrderListFilterActivity.class);
        // The filter screen reads the kind under IS_PRIMARY, not IS_PRIMARY_ORDER.
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("FOR_DEALER_ORDER", forGalriMex);
        intent.putExtra("FILTER_APPROVE_STATUS", filter.getName());
        intent.putExtra("FILTER_ORDER_TYPE", filter.getCode());
        intent.putExtra("FILTER_START_DATE", filter.getStartDate());
        intent.putExtra("FILTER_END_DATE", filter.getEndDate());
        intent.putExtra("FILTER_MARKET", filter.getMarket());
        intent.putExtra("FILTER_PAYMENT_TYPE", filter.getRemark());
        intent.putExtra("FILTER_DISTRIBUTOR", filter.getDistributor());
        intent.putExtra("FILTER_DEALER", filter.getDealer());
        intent.putExtra("FILTER_CUSTOMER", filter.getCustomer());
        startActivityForResult(intent, REQUEST_FILTER);
    }

    private void openDetails(int position) {
        // Guards against a tap position that no longer exists after the list was replaced.
        if (position < 0 || position >= orders.size()) return;
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("IS_PRIMARY_ORDER", isPrimary);
        intent.putExtra("FOR_DEALER_ORDER", forGalriMex);
        // The order object from this list is passed whole, so the details screen starts from this
        // list's copy.
        intent.putExtra("ORDER", orders.get(position));
        startActivityForResult(intent, REQUEST_DETAILS);
    }

    private void openOrderAdd() {
        Intent intent = new Intent(this, OrderAddActivity.class);
        intent.putExtra("IS_PRIMARY_ORDER", isPrimary);
        intent.putExtra("FOR_DEALER_ORDER", forGalriMex);
        startActivityForResult(intent, REQUEST_ADD);
    }

    private void confirmInvoices() {
        // An empty list shows the no-data message instead of starting an empty batch.
        if (orders.isEmpty()) {
            showTitledMessageRes(R.string.dialog_title_error, R.string.common_no_data);
            return;
        }
        showYesNoDialog(R.string.dialog_title_warning, R.string.invoice_create_all_confirm, (dialog, which) -> {
            // The queue holds the ids of every loaded order at the moment of confirmation.
            // invoiceCount stays fixed so progress can be worked out as the queue shrinks.
            invoiceQueue = new ArrayList<>();
            for (OrderBaseDTO order : orders) invoiceQueue.add(order.getId());
            invoiceCount = invoiceQueue.size();
            createNextInvoice();
        }, null);
    }

    /**
     * Invoices the batch's orders one after the other, counting them in the progress dialog; the
     * list reloads once all are done or one has failed.
     */
    private void createNextInvoice() {
        if (invoiceQueue.isEmpty()) {
            // The count shown is the batch size, since the queue empties only after every invoice
            // succeeded.
            showTitledMessage(R.string.dialog_title_success, getString(R.string.invoice_create_all_successful, invoiceCount));
            loadOrders();
            return;
        }
        // The number shown is invoiceCount minus remaining plus one. With 5 orders, the first call
        // shows 1 of 5 (5 - 5 + 1) and the last shows 5 of 5 (5 - 1 + 1). remove(0) takes the
        // orders in list order.
        new CreateInvoicePresenter(this, this).setProgress(invoiceCount - invoiceQueue.size() + 1, invoiceCount)
                .createInvoice(invoiceQueue.remove(0));
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openDetails(position);
    }

    private void onFilterClick(View view) {
        openFilter();
    }

    private void showOrders(List<? extends OrderBaseDTO> list) {
        // A null list shows as empty, and an empty result also shows the no-data message. A new
        // adapter is set each time, and the count shows only the non-null orders kept.
        orders = new ArrayList<>();
        if (list != null) {
            for (OrderBaseDTO order : list) {
                if (order != null) orders.add(order);
            }
        }
        if (orders.isEmpty()) {
            showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
        }
        orderListView.setAdapter(new OrderAdapter(this, orders));
        countText.setText(String.valueOf(orders.size()));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_order_list);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle args = getIntent().getExtras();
        if (args != null) {
            isPrimary = args.getBoolean("IS_PRIMARY_ORDER", false);
            forGalriMex = args.getBoolean("FOR_DEALER_ORDER", false);
            orderType = args.getString("ORDER_TYPE");
        }
    }

    /**
     * The starting filter follows ORDER_TYPE the way the order notifications fetch: pending
     * approvals are the subordinates' orders, approved ones the user's own. Orders waiting for an
     * invoice are the approved ones not yet complete. The period is the last seven days.
     */
    @Override
    protected void prepareInit() {
        super.prepareInit();
        filter = new ReportCriteria();
        // The order type is matched against fixed strings; any other value, null included, falls
        // to ALL.
        if (CommonUtils.isMatchingText(orderType, "PENDING_ORDER_HISTORY")) {
            filter.setName(ApprovalStatus.PENDING.getName());
            filter.setEnabled(true);
        } else if (CommonUtils.isMatchingText(orderType, "APPROVED_ORDER_HISTORY")) {
            filter.setName(ApprovalStatus.APPROVED.getName());
            // The user's id travels in the row-limit field. Like the flags set here, it is carried
            // over when a filter result replaces the criteria.
            filter.setRowLimit(UserPrefs.getUserId(this));
        } else if (CommonUtils.isMatchingText(orderType, "ORDER_WAITING_FOR_INVOICE")) {
            filter.setName(ApprovalStatus.APPROVED.getName());
            filter.setActive(false);
        } else {
            filter.setName(ApprovalStatus.ALL.getName());
        }
        // The period runs from seven days ago through now, both at the current time of day: opened
        // on day 10 at 09:00, it covers day 3 at 09:00 to day 10 at 09:00.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DAY_OF_MONTH, -7);
        filter.setStartDate(startDate);
        filter.setEndDate(Calendar.getInstance());
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        orderListView = findViewById(R.id.list);
        countText = findViewById(R.id.tv_count);
        filterButton = findViewById(R.id.iv_filter);
        addButton = findViewById(R.id.iv_add);
        createInvoicesButton = findViewById(R.id.btn_create_invoices);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        orderListView.setOnItemClickListener(this::onItemClick);
        filterButton.setOnClickListener(this::onFilterClick);
        addButton.setOnClickListener(v -> openOrderAdd());
        createInvoicesButton.setOnClickListener(v -> confirmInvoices());
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        // Each button needs its permission and its condition: the add button the kind's create
        // permission and ORDER_HISTORY_FROM_REPORT, the invoice button the retailer-to-dealer kind
        // waiting for invoices.
        setVisibilityByPermissionAnd(addButton, OrderAddActivity.createPermission(isPrimary, forGalriMex),
                CommonUtils.isMatchingText(orderType, "ORDER_HISTORY_FROM_REPORT"));
        setVisibilityByPermissionAnd(createInvoicesButton, Permission.CREATE_RETAILER_TO_DEALER_INVOICE,
                forGalriMex && !isPrimary && CommonUtils.isMatchingText(orderType, "ORDER_WAITING_FOR_INVOICE"));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Every refresh reloads with the current criteria.
        loadOrders();
    }

    @Override
    public void onResult(Result result) {
        if (result == null) return;
        // In the invoice batch, a Message payload is a failure: the rest of the queue is dropped
        // and the list reloads without the success message. Any other payload moves on to the next
        // order.
        if (CommonUtils.isIntegerEqual(result.getCode(), CreateInvoicePresenter.requestId)) {
            if (result.getData() instanceof Message) {
                invoiceQueue.clear();
                loadOrders();
            } else {
                createNextInvoice();
            }
            return;
        }
        try {
            if (result.getData() instanceof Message) {
                // Throwing skips to the catch, so an error payload never reaches showOrders; in
                // the GalriMex and retailer branches, a payload of the wrong type also ends there
                // when its cast fails.
                throw new Exception();
            }
            if (CommonUtils.isIntegerEqual(result.getCode(), SecondaryOrderListTask.requestKey)) {
                showOrders((List<SecondaryOrderDTO>) result.getData());
            } else if (CommonUtils.isIntegerEqual(result.getCode(), PrimaryOrderListPresenter.requestCode)) {
                showOrders((List<? extends OrderBaseDTO>) result.getData());
            } else if (CommonUtils.isIntegerEqual(result.getCode(), GalriMexListPresenter.requestCode)) {
                // The GalriMex and retailer loaders wrap their rows in a response object read with
                // getContent; the other two deliver the list itself.
                List<GalriMexDTO> list = ((GalriMexListResponseData) result.getData()).getContent();
                showOrders(list);
            } else if (CommonUtils.isIntegerEqual(result.getCode(), RetailerOrderListTask.requestId)) {
                List<RetailerToGalriMexDTO> list = ((RetailerToGalriMexListResponseData) result.getData()).getContent();
                showOrders(list);
            }
        } catch (Exception e) {
            // The loaders have already shown their error; a failed load keeps the old rows.
            e.printStackTrace();
        }
    }

    /**
     * The filter result replaces the filter's choices but keeps the flags ORDER_TYPE set (own or
     * subordinates' orders, completion). Details report an approval or rejection with
     * ACTION_OCCURRED, which reloads the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and results without extras change nothing.
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) return;
        Bundle bundle = data.getExtras();
        if (requestCode == REQUEST_FILTER) {
            ReportCriteria result = (ReportCriteria) bundle.getSerializable("FILTER_ORDER_LIST");
            if (result == null) return;
            // The values that ORDER_TYPE set in prepareInit are copied onto the new criteria, so
            // the filter screen cannot drop them.
            result.setActive(filter.getActive());
            result.setEnabled(filter.getEnabled());
            result.setRowLimit(filter.getRowLimit());
            filter = result;
            loadOrders();
        } else if (requestCode == REQUEST_DETAILS) {
            // Without ACTION_OCCURRED, returning from details keeps the current rows.
            if (bundle.getBoolean("ACTION_OCCURRED", false)) {
                loadOrders();
            }
        }
    }

    /**
     * One row per order: the party ordered for, who created it and when, the total and the status.
     */
    private class OrderAdapter extends ArrayAdapter<OrderBaseDTO> {

        OrderAdapter(Context context, List<OrderBaseDTO> items) {
            super(context, R.layout.listitem_order, items);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View view = convertView;
            // Recycled rows are reused, so every shown field is set again below for each order.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_order, parent, false);
            }
            OrderBaseDTO order = getItem(position);
            TextView nameText = view.findViewById(R.id.tv_name);
            TextView dealerText = view.findViewById(R.id.tv_dealer);
            TextView createdByText = view.findViewById(R.id.tv_created_by);
            TextView dateText = view.findViewById(R.id.tv_date);
            TextView totalText = view.findViewById(R.id.tv_total);
            TextView statusText = view.findViewById(R.id.tv_status);
            if (order == null) return view;

            // The row's name is the dealer for GalriMex orders, the customer for retailer and
            // secondary orders, and otherwise the distributor. Only retailer orders have a dealer
            // line.
            String name = null;
            String dealerName = null;
            if (order instanceof GalriMexDTO) {
                if (((GalriMexDTO) order).getDealer() != null) name = ((GalriMexDTO) order).getDealer().getName();
            } else if (order instanceof RetailerToGalriMexDTO) {
                RetailerToGalriMexDTO retailerOrder = (RetailerToGalriMexDTO) order;
                if (retailerOrder.getCustomer() != null) name = retailerOrder.getCustomer().getCustomerName();
                if (retailerOrder.getDealer() != null) dealerName = retailerOrder.getDealer().getName();
            } else if (order instanceof SecondaryOrderDTO) {
                if (((SecondaryOrderDTO) order).getCustomer() != null) name = ((SecondaryOrderDTO) order).getCustomer().getCustomerName();
            } else if (order.getDistributor() != null) {
                name = order.getDistributor().getName();
            }
            nameText.setText(UiHelper.nonEmptyOrDummy(getContext(), name));
            // The dealer line is hidden whenever there is no dealer name, so a recycled row does
            // not keep an earlier order's dealer.
            setViewVisible(dealerText, dealerName != null);
            if (dealerName != null) {
                dealerText.setText(String.format(getContext().getString(R.string.order_dealer_name), dealerName));
            }
            String createdBy = order.getCreatedBy() != null ? order.getCreatedBy().getUserName() : null;
            createdByText.setText(String.format(getContext().getString(R.string.order_created_by),
                    UiHelper.nonEmptyOrDummy(getContext(), createdBy)));
            dateText.setText(UiHelper.nonEmptyOrDummy(getContext(), order.getCreatedAt()));
            // Totals are formatted with NumberFormatter.formatIndianCurrency.
            totalText.setText(NumberFormatter.formatIndianCurrency(order.getTotalAmount()));
            statusText.setText(UiHelper.coloredText(getContext(), order.getStatus()));
            return view;
        }
    }
}
