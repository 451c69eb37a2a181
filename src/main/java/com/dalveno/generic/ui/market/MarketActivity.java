/*
 * Hosts MarketFragment, records every selection it reports and, on Done, turns the latest one into
 * a MarketDTO for the caller. setupListeners dereferences marketFragment, so it relies on
 * initExtras having attached or found the fragment first.
 */
package com.dalveno.generic.ui.market;

import android.app.Activity;
import android.content.Intent;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.linnex.R;

import app.binding.DoneButtonActivity;
import app.market.MarketFragment;
import app.model.MarketSelection;

/**
 * Market picker: one dropdown per market level (MarketFragment). Done returns the deepest chosen
 * market under MARKET_DETAILS_KEY with RESULT_OK; with nothing chosen the key holds null, which
 * clears the caller's market.
 */
public class MarketActivity extends DoneButtonActivity {

    private MarketFragment marketFragment;
    private MarketSelection selectedMarket;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_market);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        // A fragment restored after recreation is reused, so the container never gets a second
        // copy.
        marketFragment = (MarketFragment) getSupportFragmentManager().findFragmentById(R.id.market_fragment_container);
        if (marketFragment == null) {
            marketFragment = MarketFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.market_fragment_container, marketFragment)
                    .commit();
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        marketFragment.setListener(this::onMarketSelected);
    }

    private void onMarketSelected(MarketSelection market) {
        // Each report overwrites the previous one, so only the last selection is returned.
        selectedMarket = market;
    }

    @Override
    protected void onDone() {
        Intent intent = new Intent();
        intent.putExtra("MARKET_DETAILS_KEY", toMarket(selectedMarket));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * A cached market row carries its own id and name; a selection from a project's market link
     * carries the market's in marketId and marketName.
     */
    private MarketDTO toMarket(MarketSelection selection) {
        if (selection == null) {
            return null;
        }
        MarketDTO market = new MarketDTO();
        market.setId(selection.getMarketId());
        // The id always comes from getMarketId. Only the name falls back to getName, and only when
        // getMarketName is null.
        market.setMarketName(selection.getMarketName() != null ? selection.getMarketName() : selection.getName());
        return market;
    }
}
