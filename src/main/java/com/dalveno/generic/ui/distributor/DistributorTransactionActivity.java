/*
 * Shows one distributor's ledger for a date range the user can move. DistributorDateFilter is the
 * one piece of shared state: bindViews fills it with the distributor and the default range, and
 * the date pickers overwrite its dates. onRefresh writes both dates to the screen and passes the
 * same filter to a new DistributorTransactionPresenter. That presenter's list comes back through
 * onResult as one text row per transaction.
 */
package com.dalveno.generic.ui.distributor;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorTransactionDTO;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.DatePickerHelper;
import app.distributor.DistributorTransactionPresenter;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.DistributorDateFilter;

/**
 * The transactions (ledger) of the distributor in DISTRIBUTOR_DETAILS_KEY between two dates,
 * through DistributorTransactionPresenter: a month back to today at first; tapping a date picks
 * another and loads again.
 */
public class DistributorTransactionActivity extends ToolbarActivity implements ResultListener {

    /**
     * Created along with the activity, so it exists before bindViews fills it; the date labels and
     * every presenter read this one instance.
     */
    private final DistributorDateFilter filter = new DistributorDateFilter();
    private TextView fromDateText;
    private TextView toDateText;
    private ListView transactionList;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_distributor_transaction);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If the key is missing the distributor stays null, and the name shows the placeholder
            // from nonEmptyOrDummy.
            filter.setDistributor((DistributorDTO) extras.getSerializable("DISTRIBUTOR_DETAILS_KEY"));
        }
        Calendar from = Calendar.getInstance();
        // Calendar keeps the day of the month where it can and clamps it otherwise: from 31 March
        // the start becomes the last day of February. Both ends keep the current time of day.
        from.add(Calendar.MONTH, -1);
        filter.setFromDate(from);
        filter.setToDate(Calendar.getInstance());
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        fromDateText = findViewById(R.id.tv_from_date);
        toDateText = findViewById(R.id.tv_to_date);
        transactionList = findViewById(R.id.list_transaction);
        DistributorDTO distributor = filter.getDistributor();
        ((TextView) findViewById(R.id.tv_name)).setText(
                UiHelper.nonEmptyOrDummy(this, distributor != null ? distributor.getName() : null));
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        fromDateText.setOnClickListener(view -> DatePickerHelper.showDatePicker(this, filter.getFromDate(), date -> {
            filter.setFromDate(date);
            // Each pick reloads at once, with the other end of the range unchanged.
            onRefresh();
        }));
        toDateText.setOnClickListener(view -> DatePickerHelper.showDatePicker(this, filter.getToDate(), date -> {
            filter.setToDate(date);
            onRefresh();
        }));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        fromDateText.setText(DateUtils.formatDate(filter.getFromDate()));
        toDateText.setText(DateUtils.formatDate(filter.getToDate()));
        // A new presenter is built on every refresh and given the current filter.
        DistributorTransactionPresenter presenter = new DistributorTransactionPresenter(this, this);
        presenter.setFilter(filter);
        presenter.fetchTransactions();
    }

    @Override
    public void onResult(Result result) {
        // Results from other requests, or results without a list, are dropped and the previous
        // rows stay on screen.
        if (result == null || !CommonUtils.isIntegerEqual(result.getCode(), DistributorTransactionPresenter.requestTag)
                || !(result.getData() instanceof List)) {
            return;
        }
        List<String> rows = new ArrayList<>();
        for (DistributorTransactionDTO transaction : (List<DistributorTransactionDTO>) result.getData()) {
            rows.add(getString(R.string.distributor_transaction_tv,
                    UiHelper.nonEmptyOrDummy(this, transaction.getTransactionDate()),
                    UiHelper.nonEmptyOrDummy(this, transaction.getDescription()),
                    UiHelper.nonEmptyOrDummy(this, UiHelper.formatDouble(this, transaction.getAmount()))));
        }
        transactionList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
