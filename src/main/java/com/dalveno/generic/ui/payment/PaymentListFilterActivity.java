/*
 * Builds a payment-list filter (a CustomerDealerFilter) from an incoming filter, edits it on
 * screen and hands it back to the caller. The filter arrives under "FILTER_DETAILS", and that one
 * object then collects every change. Date range comes from the fragment callback,
 * market/distributor/customer/dealer from picker activities returned through onActivityResult, and
 * the approval status is read from the spinner only when Done is pressed. The same object is
 * returned under the same key with RESULT_OK. Each update*View method redraws one row from the
 * filter, so any change to the filter must be followed by the matching update call.
 */
package com.dalveno.generic.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.dealer.DealerListActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.fragment.filter.FilterDateRangeFragment;
import com.dalveno.generic.ui.market.MarketActivity;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.binding.DoneButtonActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.enums.ApprovalStatus;
import app.report.filter.CustomerDealerFilter;

public class PaymentListFilterActivity extends DoneButtonActivity implements FilterDateRangeFragment.DateRangeListener {
    private Spinner approveStatusSpinner;
    private FilterDateRangeFragment dateRangeFragment;
    private TextView marketTextView;
    private ImageView marketAddButton;
    private ImageView marketRemoveButton;

    private TextView distributorTextView;
    private ImageView distributorAddButton;
    private ImageView distributorRemoveButton;

    private LinearLayout customerLayout;
    private TextView customerTextView;
    private ImageView customerAddButton;
    private ImageView customerRemoveButton;

    private LinearLayout dealerLayout;
    private TextView dealerTextView;
    private ImageView dealerAddButton;
    private ImageView dealerRemoveButton;

    /**
     * Single filter instance that every handler mutates. bindViews guarantees it is non-null, but
     * handlers still re-create it defensively if it is missing.
     */
    private CustomerDealerFilter filter;
    /**
     * Fixed order of statuses shown in the spinner; spinner positions are mapped back through this
     * list in onDone, so its order must match the adapter built in setupStatusSpinner.
     */
    private List<ApprovalStatus> statusList;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_payment_list_filter);
    }

    @Override
    protected void onDone() {
        // The approval status is copied from the spinner only here, so the date range and picked
        // entities are already in filter while the status is not until Done is pressed.
        Intent dataIntent = new Intent();
        if (filter == null) {
            filter = new CustomerDealerFilter();
        }
        // Approve status
        int pos = approveStatusSpinner != null ? approveStatusSpinner.getSelectedItemPosition() : -1;
        if (CommonUtils.isNotEmptyCollection(statusList) && pos >= 0 && pos < statusList.size()) {
            String value = statusList.get(pos).getName();
            filter.setApproveStatus(value);
        }

        // Same key bindViews reads, so the caller gets back the filter in the form it sent it,
        // with edits applied.
        dataIntent.putExtra("FILTER_DETAILS", filter);
        setResult(Activity.RESULT_OK, dataIntent);
        finish();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key yields null here, which the following check replaces with an empty
            // filter.
            filter = (CustomerDealerFilter) extras.getSerializable("FILTER_DETAILS");
        }
        if (filter == null) {
            filter = new CustomerDealerFilter();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Pushes the stored dates into the fragment so it opens showing the incoming range; needs
        // initExtras to have found the fragment first.
        if (dateRangeFragment != null && filter != null) {
            dateRangeFragment.setDateRange(filter.getFromDate(), filter.getToDate());
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // The buttons are dereferenced without null checks, so this relies on initExtras having
        // looked them up beforehand.
        marketAddButton.setOnClickListener(v -> onMarketAddClicked(v));
        marketRemoveButton.setOnClickListener(v -> onMarketRemoveClicked(v));
        distributorAddButton.setOnClickListener(v -> onDistributorAddClicked(v));
        distributorRemoveButton.setOnClickListener(v -> onDistributorRemoveClicked(v));
        customerAddButton.setOnClickListener(v -> onCustomerAddClicked(v));
        customerRemoveButton.setOnClickListener(v -> onCustomerRemoveClicked(v));
        dealerAddButton.setOnClickListener(v -> onDealerAddClicked(v));
        dealerRemoveButton.setOnClickListener(v -> onDealerRemoveClicked(v));
    }

    private void onMarketAddClicked(View view) {
        openMarketList();
    }

    private void onMarketRemoveClicked(View view) {
        clearMarket();
    }

    private void onDistributorAddClicked(View view) {
        openDistributorList();
    }

    private void onDistributorRemoveClicked(View view) {
        clearDistributor();
    }

    private void onCustomerAddClicked(View view) {
        openCustomerList();
    }

    private void onCustomerRemoveClicked(View view) {
        clearCustomer();
    }

    private void onDealerAddClicked(View view) {
        openDealerList();
    }

    private void onDealerRemoveClicked(View view) {
        clearDealer();
    }

    @Override
    protected void prepareInit() {
        super.prepareInit();
        // Rebuilt on every prepareInit; the order here defines spinner positions 0 to 4, with ALL
        // first.
        statusList = new ArrayList<>();
        statusList.add(ApprovalStatus.ALL);
        statusList.add(ApprovalStatus.PENDING);
        statusList.add(ApprovalStatus.FORWARDED);
        statusList.add(ApprovalStatus.APPROVED);
        statusList.add(ApprovalStatus.REJECTED);

    }

    @Override
    public void onDateRangeSelected(Calendar fromDate, Calendar toDate) {
        if (filter == null) {
            filter = new CustomerDealerFilter();
        }
        // Both ends are overwritten on every callback, so a partial selection from the fragment
        // replaces the stored pair as a whole.
        filter.setFromDate(fromDate);
        filter.setToDate(toDate);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        approveStatusSpinner = findViewById(R.id.spinner_approve_status);
        // The date range is a fragment, not a view, so it is found through the support fragment
        // manager; a null result is tolerated in loadData.
        dateRangeFragment = (FilterDateRangeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_filter_date_range);
        marketTextView = findViewById(R.id.tv_market);
        marketAddButton = findViewById(R.id.iv_market_add);
        marketRemoveButton = findViewById(R.id.iv_market_remove);
        distributorTextView = findViewById(R.id.tv_distributor);
        distributorAddButton = findViewById(R.id.iv_distributor_add);
        distributorRemoveButton = findViewById(R.id.iv_distributor_remove);
        customerLayout = findViewById(R.id.ll_customer);
        customerTextView = findViewById(R.id.tv_customer);
        customerAddButton = findViewById(R.id.iv_customer_add);
        customerRemoveButton = findViewById(R.id.iv_customer_remove);
        dealerLayout = findViewById(R.id.ll_dealer);
        dealerTextView = findViewById(R.id.tv_dealer);
        dealerAddButton = findViewById(R.id.iv_dealer_add);
        dealerRemoveButton = findViewById(R.id.iv_dealer_remove);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        setupStatusSpinner();
        // Each row is drawn from the restored filter so previously chosen entities show with a
        // remove button instead of an add button.
        updateMarketView();
        updateDistributorView();
        updateCustomerView();
        updateDealerView();
    }

    private void setupStatusSpinner() {
        List<String> valueList = ApprovalStatus.getDisplayList(statusList);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, valueList);
        approveStatusSpinner.setAdapter(dataAdapter);
        // Dereferences filter and approveStatusSpinner, so bindViews and initExtras must have run.
        // The selection is found by matching the stored status name against names derived from
        // statusList, the same list that feeds the display adapter.
        int selectedIndex = UiHelper.indexOfOrZero(ApprovalStatus.getNameList(statusList), filter.getApproveStatus());
        approveStatusSpinner.setSelection(selectedIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code here must match the one passed to startActivityForResult in the
        // corresponding open method; a cancelled or empty result leaves the filter unchanged.
        if (requestCode == 1006) {
            // Market list
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // If RESULT_OK comes back without this key, the lookup yields null and
                    // setMarket(null) clears the current market, just as the remove button does.
                    MarketDTO market = (MarketDTO) extras.getSerializable("MARKET_DETAILS_KEY");
                    if (filter == null) {
                        filter = new CustomerDealerFilter();
                    }
                    filter.setMarket(market);
                    updateMarketView();
                }
            }
        } else if (requestCode == 1012) {
            // Distributor list
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    DistributorDTO distributor = (DistributorDTO) extras.getSerializable("DISTRIBUTOR_DETAILS_KEY");
                    if (filter == null) {
                        filter = new CustomerDealerFilter();
                    }
                    filter.setDistributor(distributor);
                    updateDistributorView();
                }
            }
        } else if (requestCode == 1016) {
            // Customer list
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // Like the other branches, a missing key clears the customer instead of
                    // keeping the old one.
                    CustomerDTO customer = (CustomerDTO) extras.getSerializable("CUSTOMER_DETAILS_KEY");
                    if (filter == null) {
                        filter = new CustomerDealerFilter();
                    }
                    filter.setCustomer(customer);
                    updateCustomerView();
                }
            }
        } else if (requestCode == 1018) {
            // Dealer list
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    DealerDTO dealer = (DealerDTO) extras.getSerializable("DEALER_DETAILS_KEY");
                    if (filter == null) {
                        filter = new CustomerDealerFilter();
                    }
                    filter.setDealer(dealer);
                    updateDealerView();
                }
            }
        }
    }

    private void updateMarketView() {
        MarketDTO marketDTO = null;
        String marketName = null;
        if (filter != null) {
            marketDTO = filter.getMarket();
            if (marketDTO != null) {
                // Add and remove buttons are mutually exclusive: with a market set, only remove
                // shows; with none, only add shows. The name may stay null and is passed on to
                // nonEmptyOrDummy.
                marketName = filter.getMarket().getMarketName();
            }
        }
        marketTextView.setText(UiHelper.nonEmptyOrDummy(this, marketName));
        setViewVisible(marketAddButton, marketDTO == null);
        setViewVisible(marketRemoveButton, marketDTO != null);
    }

    private void updateDistributorView() {
        DistributorDTO distributorDTO = null;
        String distributorName = null;
        if (filter != null) {
            distributorDTO = filter.getDistributor();
            if (distributorDTO != null) {
                distributorName = distributorDTO.getName();
            }
        }
        distributorTextView.setText(UiHelper.nonEmptyOrDummy(this, distributorName));
        setViewVisible(distributorAddButton, distributorDTO == null);
        setViewVisible(distributorRemoveButton, distributorDTO != null);
    }

    private void updateCustomerView() {
        CustomerDTO customerDTO = null;
        String customerName = null;
        Boolean customerMode = null;
        if (filter != null) {
            customerDTO = filter.getCustomer();
            if (customerDTO != null) {
                customerName = customerDTO.getCustomerName();
            }
            // Whether the whole customer row is shown comes from the filter's customer mode,
            // independent of whether a customer is selected.
            customerMode = filter.getCustomerMode();
        }
        customerTextView.setText(UiHelper.nonEmptyOrDummy(this, customerName));
        // The customer row uses isBooleanTrue while the dealer row below uses isBooleanNotFalse,
        // so the two modes are tested differently for the same Boolean input.
        setViewVisible(customerLayout, CommonUtils.isBooleanTrue(customerMode));
        setViewVisible(customerAddButton, customerDTO == null);
        setViewVisible(customerRemoveButton, customerDTO != null);
    }

    private void updateDealerView() {
        DealerDTO dealerDTO = null;
        String dealerName = null;
        Boolean dealerMode = null;
        if (filter != null) {
            dealerDTO = filter.getDealer();
            if (dealerDTO != null) {
                dealerName = dealerDTO.getName();
            }
            dealerMode = filter.getDealerMode();
        }
        dealerTextView.setText(UiHelper.nonEmptyOrDummy(this, dealerName));
        setViewVisible(dealerLayout, CommonUtils.isBooleanNotFalse(dealerMode));
        setViewVisible(dealerAddButton, dealerDTO == null);
        setViewVisible(dealerRemoveButton, dealerDTO != null);
    }

    private void openMarketList() {
        Intent intent = new Intent(this, MarketActivity.class);
        // Request code 1006 is matched in onActivityResult; unlike the other three pickers, no
        // "SELECT_ONLY" extra is sent.
        startActivityForResult(intent, 1006);
    }

    /**
     * Clearing only nulls the market in the filter and redraws; other fields such as distributor
     * or customer are left as they are.
     */
    private void clearMarket() {
        if (filter != null) {
            filter.setMarket(null);
        }
        updateMarketView();
    }

    private void openDistributorList() {
        Intent intent = new Intent(this, DistributorListActivity.class);
        // "SELECT_ONLY" is sent to the distributor, customer and dealer pickers; results come back
        // under request code 1012.
        intent.putExtra("SELECT_ONLY", true);
        startActivityForResult(intent, 1012);
    }

    private void clearDistributor() {
        if (filter != null) {
            filter.setDistributor(null);
        }
        updateDistributorView();
    }

    private void openCustomerList() {
        Intent intent = new Intent(this, CustomerListActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        // Request code 1016 pairs with the customer branch in onActivityResult.
        startActivityForResult(intent, 1016);
    }

    private void clearCustomer() {
        if (filter != null) {
            filter.setCustomer(null);
        }
        updateCustomerView();
    }

    private void openDealerList() {
        Intent intent = new Intent(this, DealerListActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        // Request code 1018 pairs with the dealer branch in onActivityResult.
        startActivityForResult(intent, 1018);
    }

    private void clearDealer() {
        if (filter != null) {
            filter.setDealer(null);
        }
        updateDealerView();
    }
}
