/*
 * Lets the user choose or clear one market and one distributor, both held in a single
 * MarketDistributorFilter. When done, it returns the filter to the caller under "FILTER_DETAILS".
 * Each choice comes from a picker activity started for a result: 1006 for markets and 1012 for
 * distributors. onActivityResult stores the returned DTO and refreshes its row. View fields are
 * assigned in initExtras, so the update methods, which use those views, must run after it.
 */
package com.dalveno.generic.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.binding.DoneButtonActivity;
import app.common.UiHelper;
import app.report.filter.MarketDistributorFilter;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.market.MarketActivity;
import com.dalveno.linnex.R;

public class CustomerListFilterActivity extends DoneButtonActivity {

    /**
     * Starts from the caller's "FILTER_DETAILS" extra or a new instance in bindViews. Every writer
     * still checks for null and creates a filter if needed.
     */
    private MarketDistributorFilter filter;

    private ImageView marketAddButton;
    private ImageView marketRemoveButton;
    private TextView marketTextView;

    private ImageView distributorAddButton;
    private ImageView distributorRemoveButton;
    private TextView distributorTextView;

    private void onMarketAddClick(View view) {
        openMarketPicker();
    }

    private void onMarketRemoveClick(View view) {
        clearMarket();
    }

    private void onDistributorAddClick(View view) {
        openDistributorPicker();
    }

    private void onDistributorRemoveClick(View view) {
        clearDistributor();
    }

    /**
     * Opens the distributor list with "SELECT_ONLY" set; request code 1012 is the one matched in
     * onActivityResult.
     */
    private void openDistributorPicker() {
        Intent intent = new Intent(this, DistributorListActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        startActivityForResult(intent, 1012);
    }

    /**
     * Removes the distributor from the filter and refreshes the row, which switches the add and
     * remove icons back.
     */
    private void clearDistributor() {
        if (filter != null) {
            filter.setDistributor(null);
        }
        updateDistributorView();
    }

    /**
     * Shows the distributor name, or the UiHelper placeholder when none is set. Exactly one of the
     * add or remove icons is visible: add when the slot is empty, remove when it is filled.
     */
    private void updateDistributorView() {
        DistributorDTO distributor = filter != null ? filter.getDistributor() : null;
        distributorTextView.setText(UiHelper.nonEmptyOrDummy(this,
                distributor != null ? distributor.getName() : null));
        setViewVisible(distributorAddButton, distributor == null);
        setViewVisible(distributorRemoveButton, distributor != null);
    }

    /**
     * Request code 1006 routes the picked market back through onActivityResult.
     */
    private void openMarketPicker() {
        Intent intent = new Intent(this, MarketActivity.class);
        startActivityForResult(intent, 1006);
    }

    private void clearMarket() {
        if (filter != null) {
            filter.setMarket(null);
        }
        updateMarketView();
    }

    /**
     * Follows the same pattern as updateDistributorView, using the market name and the market
     * icons.
     */
    private void updateMarketView() {
        MarketDTO market = filter != null ? filter.getMarket() : null;
        marketTextView.setText(
                UiHelper.nonEmptyOrDummy(this,
                        market != null ? filter.getMarket().getMarketName() : null));
        setViewVisible(marketAddButton, market == null);
        setViewVisible(marketRemoveButton, market != null);
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_customer_list_filter);
    }

    /**
     * Always returns RESULT_OK with a non-null filter, even when both slots are empty, so the
     * caller can treat an empty filter as cleared.
     */
    @Override
    protected void onDone() {
        Intent intent = new Intent();
        if (filter == null) {
            filter = new MarketDistributorFilter();
        }
        intent.putExtra("FILTER_DETAILS", filter);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * A missing extra leaves filter null, so a new empty filter is created; an extra of another
     * type fails the cast.
     */
    @Override
    protected void bindViews() {
        super.bindViews();
        // load extras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            filter = (MarketDistributorFilter) extras.getSerializable("FILTER_DETAILS");
        }
        if (filter == null) {
            filter = new MarketDistributorFilter();
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // market listeners
        marketAddButton.setOnClickListener(view -> onMarketAddClick(view));
        marketRemoveButton.setOnClickListener(view -> onMarketRemoveClick(view));
        // distributor listeners
        distributorAddButton.setOnClickListener(view -> onDistributorAddClick(view));
        distributorRemoveButton.setOnClickListener(view -> onDistributorRemoveClick(view));
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        // market initialization
        marketTextView = findViewById(R.id.tv_market);
        marketAddButton = findViewById(R.id.iv_market_add);
        marketRemoveButton = findViewById(R.id.iv_market_remove);
        // distributor initialization
        distributorTextView = findViewById(R.id.tv_distributor);
        distributorAddButton = findViewById(R.id.iv_distributor_add);
        distributorRemoveButton = findViewById(R.id.iv_distributor_remove);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        // update market view
        updateMarketView();
        // update distributor view
        updateDistributorView();
    }

    /**
     * A cancelled picker or a result without extras leaves the filter unchanged. A result whose
     * bundle lacks the key stores null, which clears that slot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handle market selection result
        if (requestCode == 1006) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    MarketDTO market = (MarketDTO) bundle.getSerializable("MARKET_DETAILS_KEY");
                    if (filter == null) {
                        filter = new MarketDistributorFilter();
                    }
                    filter.setMarket(market);
                    updateMarketView();
                }
            }
        } else if (requestCode == 1012) {
            // handle distributor selection result
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    DistributorDTO distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
                    if (filter == null) {
                        filter = new MarketDistributorFilter();
                    }
                    filter.setDistributor(distributor);
                    updateDistributorView();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
