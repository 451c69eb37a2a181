/*
 * Shows one distributor's stock from the server and changes it. Each lookup is a separate
 * ProductStockListTask, and its result comes back to onResult tagged with MAIN_STOCK, RETURN_STOCK
 * or CURRENT_STOCK, which picks the view to fill. The current-stock lookup runs only after a
 * product has been picked in OrderProductActivity. A change goes either through
 * DistributorStockTransactionPresenter, whose result also lands in onResult under its own request
 * code, or through a direct set call handled in its callback. Both successes end in stockChanged,
 * which clears the quantity and calls onRefresh so every list reloads.
 */
package com.dalveno.generic.ui.distributor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorStockTransactionDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductStockDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.ui.product.OrderProductActivity;
import com.dalveno.linnex.R;

import java.util.List;

import app.api.DistributorStockApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.distributor.stock.DistributorStockTransactionPresenter;
import app.distributor.stock.ProductStockListTask;
import app.error.MissingFieldException;
import app.network.ErrorHandlingCallback;
import app.network.Result;
import app.network.ResultListener;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The stock of the distributor in DISTRIBUTOR_DETAILS_KEY (distributorStock/stockList) and its
 * returned stock (distributorStock/returnStockList), and changing the stock of one product: pick
 * it, see how much is in stock (distributorStock/currentStockOfProducts), then add the quantity
 * entered (distributorStock/adjust through DistributorStockTransactionPresenter; a negative one
 * takes away) or make the stock that quantity (distributorStock/set). The lists load again after
 * each change.
 */
public class DistributorStockActivity extends ToolbarActivity implements ResultListener {

    /**
     * These tags let onResult tell the three list results apart. They only need to differ from
     * each other and from the presenter's request code, which onResult tests first.
     */
    private static final int MAIN_STOCK = 1;
    private static final int RETURN_STOCK = 2;
    private static final int CURRENT_STOCK = 3;

    /**
     * Null when the extra is absent; onRefresh then loads nothing and changeStock refuses to
     * submit.
     */
    private DistributorDTO distributor;
    /**
     * Set only by the product picker's result; until then the current-stock lookup is skipped and
     * changing stock is refused.
     */
    private ProductDTO product;

    private ListView stockList;
    private ListView returnStockList;
    private TextView productText;
    private TextView currentStockText;
    private EditText quantityField;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_distributor_stock);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            distributor = (DistributorDTO) extras.getSerializable("DISTRIBUTOR_DETAILS_KEY");
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        stockList = findViewById(R.id.list_stock);
        returnStockList = findViewById(R.id.list_return_stock);
        productText = findViewById(R.id.tv_product);
        currentStockText = findViewById(R.id.tv_current_stock);
        quantityField = findViewById(R.id.et_quantity);
        ((TextView) findViewById(R.id.tv_name)).setText(
                UiHelper.nonEmptyOrDummy(this, distributor != null ? distributor.getName() : null));
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        findViewById(R.id.iv_product_add).setOnClickListener(view -> {
            Intent intent = new Intent(this, OrderProductActivity.class);
            intent.putExtra("SELECT_ONLY", true);
            // 1004 is the code that onActivityResult checks for the picked product.
            startActivityForResult(intent, 1004);
        });
        findViewById(R.id.btn_adjust).setOnClickListener(view -> changeStock(true));
        findViewById(R.id.btn_set).setOnClickListener(view -> changeStock(false));
    }

    /**
     * Assumes distributor is non-null; every caller in this class checks that first. A fresh
     * object is built on each call, so the product id set for the current-stock query does not
     * carry over into the list queries.
     */
    private SearchCriteriaDTO criteria() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        criteria.setDistributorId(distributor.getId());
        return criteria;
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        if (distributor == null) {
            return;
        }
        DistributorStockApi api = ApiFactory.createApi(this).create(DistributorStockApi.class);
        // one task a list, as a task keeps one progress dialog
        new ProductStockListTask(this, this).load(api.listDistributorStock(criteria()), MAIN_STOCK);
        new ProductStockListTask(this, this).load(api.listReturnStock(criteria()), RETURN_STOCK);
        if (product != null) {
            SearchCriteriaDTO criteria = criteria();
            criteria.setProductId(product.getId());
            new ProductStockListTask(this, this).load(api.getCurrentStockOfProducts(criteria), CURRENT_STOCK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK && data != null) {
            product = (ProductDTO) data.getSerializableExtra("PRODUCT_DETAILS_KEY");
            productText.setText(UiHelper.nonEmptyOrDummy(this, product != null ? product.getName() : null));
            // Clears the previous product's figure so it is not shown while the new lookup runs.
            currentStockText.setText(null);
            onRefresh();
        }
    }

    /** Adjusts (adds to) or sets the stock of the chosen product by the quantity entered. */
    private void changeStock(boolean adjust) {
        Double quantity;
        try {
            // The trimmed text is parsed as a double: "12.5" gives 12.5 and "-3" gives -3. Empty
            // or non-numeric text throws, becomes null and fails the check below.
            quantity = Double.valueOf(quantityField.getText().toString().trim());
        } catch (NumberFormatException e) {
            quantity = null;
        }
        // One toast covers all three missing inputs, so the user is not told which one is missing.
        if (product == null || quantity == null || distributor == null) {
            showToastRes(R.string.distributor_stock_validation);
            return;
        }
        DistributorStockTransactionDTO transaction = new DistributorStockTransactionDTO();
        transaction.setDistributor(distributor);
        transaction.setProduct(product);
        transaction.setQuantity(quantity);
        if (adjust) {
            // The adjust result is not handled here; it comes back through onResult, matched on
            // the presenter's request code.
            new DistributorStockTransactionPresenter(this, this).submitStockTransaction(transaction);
            return;
        }
        Call<BaseSuccessResponse> call =
                ApiFactory.createApi(this).create(DistributorStockApi.class).setDistributorStock(transaction);
        showProgress();
        call.enqueue(new ErrorHandlingCallback<BaseSuccessResponse>(this) {
            @Override
            public void onSuccess(Response<BaseSuccessResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    // A response that passes checkResponse but carries no data still counts as a
                    // failure and is reported in the error dialog with the exception message.
                    if (response.body().getData() == null) {
                        throw new MissingFieldException("Data");
                    }
                    stockChanged(R.string.distributor_stock_set_successful);
                } catch (Exception e) {
                    UiHelper.showMessageDialog(DistributorStockActivity.this, R.string.dialog_title_error, e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Only the progress is hidden; no refresh runs, so the lists and the entered
                // quantity stay as they were.
                hideProgress();
            }
        });
    }

    private void stockChanged(int message) {
        quantityField.setText(null);
        showTitledMessageRes(R.string.dialog_title_success, message);
        onRefresh();
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        }
        if (CommonUtils.isIntegerEqual(result.getCode(), DistributorStockTransactionPresenter.requestCode)) {
            // Other data under this code leaves the quantity in the field and shows nothing.
            if (result.getData() instanceof BaseAddResponse) {
                stockChanged(R.string.distributor_stock_adjusted);
            }
        } else if (result.getData() instanceof List) {
            // The cast is unchecked; the items are taken to be ProductStockDTO for all three list
            // codes.
            List<ProductStockDTO> stock = (List<ProductStockDTO>) result.getData();
            if (CommonUtils.isIntegerEqual(result.getCode(), CURRENT_STOCK)) {
                currentStockText.setText(getString(R.string.distributor_stock_current_tv,
                        stock.isEmpty() ? "0" : UiHelper.formatDouble(this, stock.get(0).getQuantity())));
            } else {
                // Any list code other than CURRENT_STOCK and MAIN_STOCK fills the return stock
                // list.
                ListView list = CommonUtils.isIntegerEqual(result.getCode(), MAIN_STOCK) ? stockList : returnStockList;
                list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                        ProductStockListTask.rows(this, stock)));
            }
        }
    }
}
