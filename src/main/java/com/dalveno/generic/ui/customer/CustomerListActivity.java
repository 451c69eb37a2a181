/*
 * Lists customers page by page. loadData ties the view model's list to updateAdapter. onRefresh
 * then calls startLoading, which clears the list and asks for page 0. Each page goes through
 * onResult into the view model, and the observer rebuilds the adapter. The rebuilt adapter applies
 * the market/distributor filter to the loaded pages, then the text search. The adapter calls
 * onLoadMore when the last row comes into view. The loading and allLoaded flags keep that callback
 * to one request at a time and stop it after the last page.
 */
package com.dalveno.generic.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.response.CustomerListResponseData;
import com.dalveno.linnex.R;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.customer.CustomerListTask;
import app.customerlist.CustomerListAdapter;
import app.customerlist.CustomerListViewModel;
import app.customerlist.OnLoadMoreListener;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.MarketDistributorFilter;
import app.sites.dao.CustomerCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer list, loaded page by page as the last row comes into view, with a text search and a
 * market/distributor filter (CustomerListFilterActivity, request code 1001). With SELECT_ONLY a
 * tap returns the customer under CUSTOMER_DETAILS_KEY; otherwise it opens the customer's details.
 * FROM_DASHBOARD marks the dashboard entry, the only one whose rows offer the order button. The
 * add button (not when picking) opens the new-customer form; a saved customer reloads the list.
 */
public class CustomerListActivity extends ToolbarActivity implements ResultListener, OnLoadMoreListener {

    /**
     * Rows asked for per request.
     */
    private static final int PAGE_SIZE = 50;

    private EditText searchField;
    private ImageView filterButton;
    private ListView customerListView;

    private boolean selectOnly = false;
    private boolean fromDashboard = false;
    /**
     * Null until the filter screen returns one; null keeps every loaded customer.
     */
    private MarketDistributorFilter filter;

    private CustomerListViewModel viewModel;
    private CustomerListTask customerTask;
    private CustomerListAdapter adapter;
    /**
     * Set from the server's last-page flag, or after a failure; while true, onLoadMore asks for
     * nothing.
     */
    private boolean allLoaded = false;
    /**
     * True from a request until its result arrives, so repeated last-row callbacks cannot ask for
     * the same page twice.
     */
    private boolean loading = false;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_customer_list);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectOnly = extras.getBoolean("SELECT_ONLY", false);
            fromDashboard = extras.getBoolean("FROM_DASHBOARD", false);
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        searchField = findViewById(R.id.et_search);
        filterButton = findViewById(R.id.iv_filter);
        customerListView = findViewById(R.id.list_customer);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customerListView.setOnItemClickListener(
                (AdapterView<?> parent, View view, int position, long id) -> onItemClick(position));
        filterButton.setOnClickListener(view -> openFilter());
        View addButton = findViewById(R.id.iv_add);
        setViewVisible(addButton, !selectOnly);
        addButton.setOnClickListener(view ->
                startActivityForResult(new Intent(this, CustomerManageActivity.class), 1002));
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // startLoading uses this view model, so loadData must have run before onRefresh.
        viewModel = new ViewModelProvider(this).get(CustomerListViewModel.class);
        viewModel.getCustomerList().observe(this, this::updateAdapter);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        startLoading();
    }

    /**
     * Starts again from the first page with an empty list.
     */
    private void startLoading() {
        // The old list is cleared first, so a refresh starts with an empty list instead of adding
        // onto stale pages.
        viewModel.clearCustomers();
        allLoaded = false;
        customerTask = new CustomerListTask(this, this);
        // requestNextPage increments before each load, so the first page requested is 0.
        customerTask.setPage(-1);
        customerTask.setPageSize(PAGE_SIZE);
        requestNextPage();
    }

    private void requestNextPage() {
        loading = true;
        // Pages count from 0: after setPage(-1) the first increment asks for page 0, the next for
        // page 1, and so on.
        customerTask.incrementPage();
        customerTask.loadList();
    }

    @Override
    public void onLoadMore(boolean manualRefresh) {
        // customerTask is null until startLoading has run, and onLoadMore may be called before
        // that.
        if (!loading && !allLoaded && customerTask != null) {
            requestNextPage();
        }
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        }
        if (CommonUtils.isIntegerEqual(result.getCode(), CustomerListTask.requestCode)) {
            // Cleared for success and failure alike, so the next last-row callback can ask again
            // unless paging has ended.
            loading = false;
            try {
                if (result.getData() instanceof Message) {
                    // A failed request is handled like any other exception in the catch below.
                    throw new Exception();
                }
                CustomerListResponseData data = (CustomerListResponseData) result.getData();
                // Anything but an explicit "not last" ends the paging.
                allLoaded = data == null || !CommonUtils.isBooleanFalse(data.getLast());
                // allLoaded is assigned before the list is handed on, so an adapter built from it
                // gets the current value.
                viewModel.search(data != null ? data.getContent() : null);
            } catch (Exception ex) {
                // A failed page stops the paging, so the last row does not retry endlessly.
                allLoaded = true;
                ex.printStackTrace();
            }
        }
    }

    /**
     * The adapter is rebuilt for every page; the scroll position is carried over so the list stays
     * where the user was.
     */
    private void updateAdapter(List<CustomerDTO> customers) {
        int firstPosition = customerListView.getFirstVisiblePosition();
        View firstRow = customerListView.getChildAt(0);
        // The first visible row and its pixel offset are kept. For example, row 37 scrolled 12
        // pixels off the top gives top -12, and the row is restored to that spot.
        int top = firstRow != null ? firstRow.getTop() : 0;
        // The market/distributor filter is applied to the list before the adapter sees it; the
        // text search runs on top of that.
        adapter = new CustomerListAdapter(this, applyFilter(customers), allLoaded, false, fromDashboard);
        adapter.setLoadMoreListener(this);
        customerListView.setAdapter(adapter);
        String query = searchField.getText().toString();
        if (query.length() > 0) {
            adapter.getFilter().filter(query);
        }
        customerListView.setSelectionFromTop(firstPosition, top);
        // A filter that leaves no row on the loaded pages would never reach a last row.
        if (adapter.getCount() == 0) {
            // For example, if the filter keeps no one from pages 0 to 2, this asks for page 3, and
            // so on until a row appears or the last page arrives. The flags in onLoadMore stop
            // repeats.
            onLoadMore(false);
        }
    }

    /**
     * Keeps the customers in the chosen market (the market itself or one above the customer's) and
     * linked to the chosen distributor. No filter keeps every customer.
     */
    private List<CustomerDTO> applyFilter(List<CustomerDTO> customers) {
        List<CustomerDTO> result = new ArrayList<>();
        if (customers == null) {
            // A list not loaded yet gives an empty result.
            return result;
        }
        MarketDTO market = filter != null ? filter.getMarket() : null;
        DistributorDTO distributor = filter != null ? filter.getDistributor() : null;
        if (market == null && distributor == null) {
            result.addAll(customers);
            return result;
        }
        // Built only when a filter is set; it is used for the distributor check.
        CustomerCache customerCache = new CustomerCache(this);
        for (CustomerDTO customer : customers) {
            if (customer == null) continue;
            // Market and distributor are both checked when both are set, and a customer must pass
            // both.
            if (market != null && !isInMarket(customer, market.getId())) continue;
            if (distributor != null && !hasDistributor(customerCache, customer, distributor.getId())) continue;
            result.add(customer);
        }
        return result;
    }

    /**
     * A customer matches when one of its markets has this id or lists it among its parent markets.
     * For example, a customer in market 7 whose parents include 3 is kept by a filter on 3.
     */
    private boolean isInMarket(CustomerDTO customer, Long marketId) {
        if (CommonUtils.isNotEmptyCollection(customer.getMarketList())) {
            for (MarketDTO market : customer.getMarketList()) {
                if (market == null) continue;
                if (CommonUtils.isLongEqual(market.getId(), marketId)) return true;
                if (CommonUtils.isNotEmptyCollection(market.getParentMarketList())) {
                    for (MarketDTO parent : market.getParentMarketList()) {
                        if (parent != null && CommonUtils.isLongEqual(parent.getId(), marketId)) return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean hasDistributor(CustomerCache customerCache, CustomerDTO customer, Long distributorId) {
        // The links between customers and distributors come from CustomerCache, not from the
        // CustomerDTO.
        for (DistributorDTO distributor : customerCache.getDistributorsByCustomer(customer)) {
            if (distributor != null && CommonUtils.isLongEqual(distributor.getId(), distributorId)) {
                return true;
            }
        }
        return false;
    }

    private void onItemClick(int position) {
        if (adapter == null) {
            return;
        }
        CustomerDTO customer = adapter.getItem(position);
        // In picking mode the customer goes back to the caller and this screen closes; otherwise
        // the details screen opens on top.
        if (selectOnly) {
            Intent intent = new Intent();
            intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, CustomerDetailsActivity.class);
            intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
            startActivity(intent);
        }
    }

    private void openFilter() {
        Intent intent = new Intent(this, CustomerListFilterActivity.class);
        // Passes the current filter back to the filter screen; it is null before one is chosen.
        intent.putExtra("FILTER_DETAILS", filter);
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                filter = (MarketDistributorFilter) bundle.getSerializable("FILTER_DETAILS");
                // The new filter is applied to the pages already loaded without asking the server
                // again; later pages are filtered as they arrive.
                updateAdapter(viewModel.getCustomerList().getValue());
            }
        }
    }
}
