/*
 * Shows the passed dealer's name and a plain text list of its product stock. loadData builds
 * search criteria marked active and scoped to that dealer's id, then hands the dealerStock list
 * call to ProductStockListTask. onResult turns the returned stock into display rows with
 * ProductStockListTask.rows. dealer is read from the intent, so it must be set before initExtras
 * and loadData run.
 */
package com.dalveno.generic.ui.dealer;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.ProductStockDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.linnex.R;

import java.util.List;

import app.api.DealerStockApi;
import app.binding.ToolbarActivity;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.distributor.stock.ProductStockListTask;
import app.network.Result;
import app.network.ResultListener;

/**
 * The stock of each product that the dealer in DEALER_DETAILS_KEY holds (dealerStock/list).
 */
public class DealerStockActivity extends ToolbarActivity implements ResultListener {

    private DealerDTO dealer;
    private ListView stockList;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_dealer_stock);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            dealer = (DealerDTO) extras.getSerializable("DEALER_DETAILS_KEY");
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        // Without a dealer the name falls back to the placeholder.
        stockList = findViewById(R.id.list_stock);
        ((TextView) findViewById(R.id.tv_name)).setText(
                UiHelper.nonEmptyOrDummy(this, dealer != null ? dealer.getName() : null));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // With no dealer there is nothing to query, so the list stays empty.
        if (dealer == null) {
            return;
        }
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        criteria.setDealerId(dealer.getId());
        new ProductStockListTask(this, this).load(
                ApiFactory.createApi(this).create(DealerStockApi.class).list(criteria), 0);
    }

    @Override
    public void onResult(Result result) {
        // Any List result replaces the adapter; anything else, such as a Message, leaves the list
        // unchanged.
        if (result != null && result.getData() instanceof List) {
            stockList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                    ProductStockListTask.rows(this, (List<ProductStockDTO>) result.getData())));
        }
    }
}
