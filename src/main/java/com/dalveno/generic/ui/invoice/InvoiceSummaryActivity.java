/*
 * Shows the summary tabs for one invoice kind. bindViews reads the flag pair, and initDependencies
 * creates the view model, which must exist before initExtras configures it. initExtras sets the
 * filter, type and channels and adds the tabs. Each refresh reloads the stored invoices and, when
 * the model offers one, requests the product summary, which onResult hands back to the model.
 */
package com.dalveno.generic.ui.invoice;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.OrderedProductSummaryDTO;
import com.dalveno.generic.ui.order.OrderSummaryActivity;
import com.dalveno.linnex.R;

import java.util.List;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.invoice.InvoiceSummaryViewModel;
import app.invoice.productsummary.ProductSummaryPresenter;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.MarketPeriodQuery;
import databinding.ActivityInvoiceSummaryBinding;

/**
 * Invoice summary of one kind (IS_PRIMARY, FOR_DEALER_ORDER, as InvoiceOptionActivity pairs them)
 * in the tabs InvoiceSummaryViewModel builds: by customer, dealer or distributor, from the invoices
 * InvoiceOptionActivity keeps under INVOICE_LIST, and by product, from the server's product summary
 * of the period in FILTER.
 */
public class InvoiceSummaryActivity extends ToolbarActivity implements ResultListener {

    private boolean isPrimary;
    private boolean forGalriMex;
    private InvoiceSummaryViewModel viewModel;

    @Override
    protected void initViews() {
        ActivityInvoiceSummaryBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_invoice_summary, null, false);
        setContentView(binding.getRoot());
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle args = getIntent().getExtras();
        if (args != null) {
            isPrimary = args.getBoolean("IS_PRIMARY", false);
            forGalriMex = args.getBoolean("FOR_DEALER_ORDER", false);
        }
    }

    @Override
    protected void initDependencies() {
        super.initDependencies();
        viewModel = new ViewModelProvider(this).get(InvoiceSummaryViewModel.class);
    }

    /**
     * The summary's type is set before the channels, whose setters build the tabs from it.
     */
    @Override
    protected void initExtras() {
        super.initExtras();
        Bundle args = getIntent().getExtras();
        // FILTER may be missing, in which case the selection is null.
        viewModel.setSelection(args != null ? (MarketPeriodQuery) args.getSerializable("FILTER") : null);
        viewModel.setInvoiceType(2);
        viewModel.setDealerChannel(forGalriMex);
        // isPrimary drives the distributor channel and forGalriMex the dealer channel, so the tabs
        // match the kind that InvoiceOptionActivity loaded.
        viewModel.setDistributorChannel(isPrimary);
        OrderSummaryActivity.addTabs(this, viewModel.getTabs());
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        viewModel.loadInvoices();
        // The product summary is requested only when the model reports one for this setup, using
        // the model's own selection as the period.
        if (viewModel.isSummaryAvailable()) {
            ProductSummaryPresenter presenter = new ProductSummaryPresenter(this, this);
            presenter.setFilter(viewModel.getSelection());
            presenter.loadSummaries(isPrimary, forGalriMex);
        }
    }

    @Override
    public void onResult(Result result) {
        // Only the product summary's result code with list data reaches the model; anything else,
        // including error messages, is ignored.
        if (result != null && CommonUtils.isIntegerEqual(result.getCode(), ProductSummaryPresenter.requestId)
                && result.getData() instanceof List) {
            viewModel.loadProductSummaries((List<OrderedProductSummaryDTO>) result.getData());
        }
    }
}
