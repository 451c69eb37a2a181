/*
 * Records one returned serial, either for a customer or, with IS_PRIMARY, for a distributor. The
 * party is picked through list screens whose results arrive in onActivityResult. Choosing it loads
 * the products it may return, showing the products loads the first product's serials, and the
 * return reasons load once at start. Every reply comes back through onResult, dispatched by
 * request code and data type, and fills products, serials or reasons, the lists behind the three
 * spinners whose positions submit reads. Serials typed in and looked up replace the product list
 * and fill found, which loadSerials uses in place of a request.
 */
package com.dalveno.generic.ui.productReturn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductAndSerialDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductDeliveryAdviceDTO;
import com.dalveno.generic.dto.ReturnReasonDTO;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.distributor.SerialStockActivity;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.core.ProductHelper;
import app.dallevik.DalleVikSave;
import app.dallevik.ProductAdviceList;
import app.dallevik.ProductSerialList;
import app.dallevik.SerialAdvice;
import app.network.Result;
import app.network.ResultListener;
import app.presenter.returns.DalleVikSubmitPresenter;
import app.presenter.returns.ProductAdviceForReturnFromMainStockPresenter;
import app.presenter.returns.ProductAdviceForReturnFromReturnStockPresenter;
import app.presenter.returns.ProductAndSerialPresenter;
import app.presenter.returns.SerialAdviceForReturnFromMainStockPresenter;
import app.returnreason.ReturnReasonListTask;

/**
 * Records a product returned by its serial: a customer's (DalleVikSave), or with IS_PRIMARY a
 * distributor's (DalleVikSubmitPresenter), with a reason of that kind (ReturnReasonListTask). The
 * products offered are those the customer may return, or those in the distributor's main or return
 * stock (the product advice), and the serials those of the chosen product (the serial advice; the
 * return stock has none), unless serials typed in are looked up, which offers their products.
 */
public class ReturnAddActivity extends ToolbarActivity implements ResultListener {

    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    private static final int REQUEST_CUSTOMER = 1101;
    private static final int REQUEST_DISTRIBUTOR = 1102;

    private boolean isPrimary;
    private CustomerDTO customer;
    private DistributorDTO distributor;
    /**
     * Backs the product spinner, so a spinner position indexes it directly.
     */
    private List<ProductDTO> products = new ArrayList<>();
    /**
     * The position whose serials were last loaded, or -1 after a new product list. It stops the
     * spinner's selection callback from loading the same serials twice.
     */
    private int productShown = -1;
    /** The serials of each product found by serial, offered instead of the product's serial advice. */
    private final Map<Long, List<String>> found = new HashMap<>();
    /**
     * Backs the serial spinner. showSerials replaces it and never leaves it null.
     */
    private List<String> serials = new ArrayList<>();
    /**
     * Backs the reason spinner and is filled by the reply to the request made in loadData.
     */
    private List<ReturnReasonDTO> reasons = new ArrayList<>();

    private Button customerButton;
    private Button distributorButton;
    private RadioButton mainStockButton;
    private Spinner productSpinner;
    private Spinner serialSpinner;
    private Spinner reasonSpinner;
    private EditText serialsField;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_return_add);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        // Without extras the screen records a customer return.
        isPrimary = extras != null && extras.getBoolean("IS_PRIMARY", false);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        customerButton = findViewById(R.id.btn_customer);
        distributorButton = findViewById(R.id.btn_distributor);
        mainStockButton = findViewById(R.id.rb_main_stock);
        productSpinner = findViewById(R.id.spinner_product);
        serialSpinner = findViewById(R.id.spinner_serial);
        reasonSpinner = findViewById(R.id.spinner_reason);
        serialsField = findViewById(R.id.et_serials);
        // A distributor return has no customer, so the customer button is hidden for it. Only
        // distributor returns choose between main and return stock.
        setViewVisible(customerButton, !isPrimary);
        setViewVisible(findViewById(R.id.rg_stock), isPrimary);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customerButton.setOnClickListener(view -> pick(CustomerListActivity.class, REQUEST_CUSTOMER));
        distributorButton.setOnClickListener(view -> pick(DistributorListActivity.class, REQUEST_DISTRIBUTOR));
        ((RadioGroup) findViewById(R.id.rg_stock)).setOnCheckedChangeListener((group, id) -> loadProducts());
        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When the spinner reports the position already loaded, for example position 0
                // right after showProducts, no request is made.
                if (position != productShown) {
                    loadSerials(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.btn_find).setOnClickListener(view -> findSerials());
        findViewById(R.id.btn_submit).setOnClickListener(view -> submit());
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Reasons are fetched for the kind of return, customer or distributor.
        new ReturnReasonListTask(this, this).loadReturnReasons(isPrimary);
    }

    private void pick(Class<?> list, int requestCode) {
        Intent intent = new Intent(this, list);
        // Both pickers get SELECT_ONLY and the current customer. The choice comes back in
        // onActivityResult under the request code.
        intent.putExtra("SELECT_ONLY", true);
        intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
        startActivityForResult(intent, requestCode);
    }

    /** The products the party may return: the customer's, or those in the distributor's chosen stock. */
    private void loadProducts() {
        // Serials found by lookup belong to the previous list, so they are dropped before new
        // products arrive.
        found.clear();
        // Both spinners are emptied at once, so nothing from an earlier party or stock can be
        // submitted while the request runs. With no party chosen they stay empty.
        showProducts(new ArrayList<>());
        if (!isPrimary && customer != null) {
            ProductAdviceList advice = new ProductAdviceList(this, this);
            advice.setCustomer(customer);
            advice.load();
        } else if (isPrimary && distributor != null && mainStockButton.isChecked()) {
            ProductAdviceForReturnFromMainStockPresenter advice = new ProductAdviceForReturnFromMainStockPresenter(this, this);
            advice.setDistributor(distributor);
            advice.fetchProductAdviceFromMainStock();
        } else if (isPrimary && distributor != null) {
            ProductAdviceForReturnFromReturnStockPresenter advice = new ProductAdviceForReturnFromReturnStockPresenter(this, this);
            advice.setDistributor(distributor);
            advice.fetchProductAdviceFromReturnStock();
        }
    }

    private void showProducts(List<ProductDTO> list) {
        products = list;
        // Stays -1 for an empty list, so no product counts as loaded; otherwise loadSerials(0)
        // sets it to 0.
        productShown = -1;
        List<String> names = new ArrayList<>();
        for (ProductDTO product : products) {
            names.add(ProductHelper.getNameAndCode(this, product));
        }
        productSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        // Serials of the previous list are cleared even when the new list is empty.
        showSerials(new ArrayList<>());
        if (!products.isEmpty()) {
            loadSerials(0);
        }
    }

    private void loadSerials(int position) {
        productShown = position;
        ProductDTO product = products.get(position);
        // Clearing first means the previous product's serials never show while a request for this
        // product runs.
        showSerials(new ArrayList<>());
        // A product found by serial lookup uses the serials the lookup returned, and no request is
        // made.
        if (found.containsKey(product.getId())) {
            showSerials(found.get(product.getId()));
        } else if (!isPrimary) {
            SerialAdvice advice = new SerialAdvice(this, this);
            advice.setCustomer(customer);
            advice.setProduct(product);
            advice.load();
        } else if (mainStockButton.isChecked()) {
            SerialAdviceForReturnFromMainStockPresenter advice = new SerialAdviceForReturnFromMainStockPresenter(this, this);
            advice.setDistributor(distributor);
            advice.setProduct(product);
            advice.fetchSerialAdvice();
        }
    }

    private void showSerials(List<String> list) {
        // A null list from a reply becomes empty, so submit can rely on serials being non-null.
        serials = list != null ? list : new ArrayList<>();
        serialSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, serials));
    }

    private void findSerials() {
        // SerialStockActivity.serials turns the field's text into the list of serials to look up.
        List<String> entered = SerialStockActivity.serials(serialsField);
        if (entered.isEmpty()) {
            showToastRes(R.string.serial_validation);
        } else if (distributor == null || (!isPrimary && customer == null)) {
            showTitledMessageRes(R.string.dialog_title_error, R.string.order_validation_party);
        } else if (isPrimary) {
            new ProductAndSerialPresenter(this, this).fetchProductsBySerials(entered, distributor.getId());
        } else {
            new ProductSerialList(this, this).load(customer, entered, distributor);
        }
    }

    private void showFound(List<ProductAndSerialDTO> items) {
        List<ProductDTO> list = new ArrayList<>();
        // found must be filled before showProducts, because showProducts loads the first product's
        // serials and reads found. If two items share a product id, the product is listed twice
        // and the map keeps the later item's serials.
        found.clear();
        for (ProductAndSerialDTO item : items) {
            list.add(item.getProduct());
            found.put(item.getProduct().getId(), item.getSerialList());
        }
        showProducts(list);
    }

    private void submit() {
        // Zero means nothing is missing. Resource ids are never zero, so any failed check sets a
        // nonzero string id.
        int missing = 0;
        // Only the first gap in the order customer, distributor, product, serial, reason is
        // reported. For example, with no distributor and no reason, only the distributor is named.
        if (!isPrimary && customer == null) {
            missing = R.string.customer;
        } else if (distributor == null) {
            missing = R.string.distributor;
        } else if (products.isEmpty()) {
            missing = R.string.product;
        } else if (serials.isEmpty()) {
            missing = R.string.serial;
        } else if (reasons.isEmpty()) {
            missing = R.string.return_reason;
        }
        if (missing != 0) {
            showToast(getString(R.string.validation_please_set_tv, getString(missing)));
            return;
        }
        DalleVikDTO returned = new DalleVikDTO();
        // A distributor return carries no customer, even if one was picked earlier.
        returned.setCustomer(isPrimary ? null : customer);
        returned.setDistributor(distributor);
        // Each spinner's selected position indexes the list that backs it.
        returned.setProduct(products.get(productSpinner.getSelectedItemPosition()));
        returned.setSerialOne(serials.get(serialSpinner.getSelectedItemPosition()));
        returned.setReason(reasons.get(reasonSpinner.getSelectedItemPosition()));
        // The two kinds are saved through different requests. Both replies reach onResult, where a
        // TRUE result shows success and refreshes.
        if (isPrimary) {
            new DalleVikSubmitPresenter(this, this).submitDalleVik(returned);
        } else {
            new DalleVikSave(this, this).save(returned);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without extras, leaves the current party unchanged.
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        if (requestCode == REQUEST_CUSTOMER) {
            customer = (CustomerDTO) data.getExtras().getSerializable("CUSTOMER_DETAILS_KEY");
            customerButton.setText(customer.getCustomerName());
            loadProducts();
        } else if (requestCode == REQUEST_DISTRIBUTOR) {
            distributor = (DistributorDTO) data.getExtras().getSerializable("DISTRIBUTOR_DETAILS_KEY");
            distributorButton.setText(distributor.getName());
            // A customer's products depend only on the customer, so a new distributor reloads
            // products only for distributor returns.
            if (isPrimary) {
                loadProducts();
            }
        }
    }

    @Override
    public void onResult(Result result) {
        if (result == null) return;
        Object data = result.getData();
        Integer code = result.getCode();
        // Each branch needs both the request code and the expected data type. Any other reply,
        // such as a message, is ignored.
        if (CommonUtils.isIntegerEqual(code, ReturnReasonListTask.tag) && data instanceof List) {
            reasons = (List<ReturnReasonDTO>) data;
            List<String> names = new ArrayList<>();
            for (ReturnReasonDTO reason : reasons) {
                names.add(reason.getReason());
            }
            reasonSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        } else if ((CommonUtils.isIntegerEqual(code, ProductAdviceList.tag)
                || CommonUtils.isIntegerEqual(code, ProductAdviceForReturnFromMainStockPresenter.requestTag)
                || CommonUtils.isIntegerEqual(code, ProductAdviceForReturnFromReturnStockPresenter.requestTag))
                && data instanceof List) {
            // All three product sources share showProducts, which also starts the first product's
            // serial request.
            showProducts((List<ProductDTO>) data);
        } else if ((CommonUtils.isIntegerEqual(code, SerialAdvice.tag)
                || CommonUtils.isIntegerEqual(code, SerialAdviceForReturnFromMainStockPresenter.requestTag))
                && data instanceof ProductDeliveryAdviceDTO) {
            // Both serial requests deliver a ProductDeliveryAdviceDTO whose serial list fills the
            // serial spinner.
            showSerials(((ProductDeliveryAdviceDTO) data).getSerialList());
        } else if ((CommonUtils.isIntegerEqual(code, ProductSerialList.tag)
                || CommonUtils.isIntegerEqual(code, ProductAndSerialPresenter.requestTag)) && data instanceof List) {
            // Both lookups deliver product-and-serial pairs, which replace the product list.
            showFound((List<ProductAndSerialDTO>) data);
        } else if ((CommonUtils.isIntegerEqual(code, DalleVikSave.tag)
                || CommonUtils.isIntegerEqual(code, DalleVikSubmitPresenter.requestTag)) && Boolean.TRUE.equals(data)) {
            // Only a Boolean TRUE counts as saved.
            showMessageAndRefresh(R.string.dialog_title_success, R.string.return_add_successful);
        }
    }
}
