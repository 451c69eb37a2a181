/*
 * Collects a sample requisition and sends it. The target is either a site from the extras, or a
 * retailer or distributor chosen by tapping the party text, which starts the matching list under
 * request 1016. The add button starts the product catalogue under request 1015; a returned product
 * opens a quantity dialog, addProduct puts the value into the shared details list, and
 * refreshProductList redraws that list after every change. submit checks the party and the
 * products, builds the DTO from details and the note, and hands it to one task per kind, whose
 * result comes back through onResult.
 */
package com.dalveno.generic.ui.requisition;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SampleRequisitionDTO;
import com.dalveno.generic.dto.SampleRequisitionDetailDTO;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.product.OrderProductActivity;
import com.dalveno.linnex.R;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.ProductHelper;
import app.mapper.ProjectMapper;
import app.model.Site;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.requisition.SampleRequisitionSaveTask;
import app.requisition.SampleRequisitionSubmitTask;
import app.requisition.SampleRequisitionUpdateTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for product samples for the project (site) in the "site" extra, or with FOR_CUSTOMER or
 * FOR_DISTRIBUTOR for a retailer or distributor picked from their lists: products picked from the
 * catalogue with a quantity each, and a note. It is sent through sampleRequisition/project/add,
 * /retailer/add or /distributor/add; on success the screen closes with COMMAND=REFRESH.
 */
public class SampleRequisitionAddActivity extends ToolbarActivity implements ResultListener {

    /**
     * Project target read from the "site" extra; used for the label and, when neither party flag
     * is set, as the requisition's project.
     */
    private Site site;
    /**
     * When both flags are set, the retailer branch wins everywhere, because forCustomer is always
     * tested first.
     */
    private boolean forCustomer;
    private boolean forDistributor;
    /**
     * Set only from the picker result; it stays null until a retailer is chosen, and submit
     * rejects a null retailer.
     */
    private CustomerDTO retailer;
    private DistributorDTO distributor;
    /**
     * The picked products with their quantities, at most one entry per product id; the list view
     * rows follow its order and indexes.
     */
    private final List<SampleRequisitionDetailDTO> details = new ArrayList<>();

    private TextView projectText;
    private ListView productListView;
    private Button addProductButton;
    private EditText noteEdit;
    private Button submitButton;

    /**
     * SELECT_ONLY is set so the catalogue opens for picking; the chosen product comes back in
     * onActivityResult under request 1015.
     */
    private void openProductPicker() {
        Intent intent = new Intent(this, OrderProductActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        startActivityForResult(intent, 1015);
    }

    /** Opens the retailer or distributor list to pick the party (request 1016). */
    private void openPartyPicker() {
        Intent intent = new Intent(this, forCustomer ? CustomerListActivity.class : DistributorListActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        startActivityForResult(intent, 1016);
    }

    /**
     * Text for the party label: the chosen retailer or distributor name, a please-select prompt
     * while none is chosen, or the site name for a project requisition, which may be null and is
     * then replaced by the caller's nonEmptyOrDummy.
     */
    private String partyName() {
        if (forCustomer) {
            return retailer != null ? retailer.getCustomerName() : getString(R.string.common_please_select);
        }
        if (forDistributor) {
            return distributor != null ? distributor.getName() : getString(R.string.common_please_select);
        }
        return site != null ? site.getName() : null;
    }

    /**
     * Builds a padded vertical layout holding one numeric field that allows decimals, and shows it
     * in a dialog titled with the product's name and code; OK passes the raw text to addProduct,
     * and Cancel drops the product.
     */
    private void showQuantityDialog(final ProductDTO product) {
        LinearLayout quantityLayout = new LinearLayout(this);
        quantityLayout.setOrientation(LinearLayout.VERTICAL);
        quantityLayout.setPadding(20, 0, 20, 0);
        final EditText quantityInput = new EditText(this);
        quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        quantityInput.setHint(R.string.requisition_quantity_hint);
        quantityLayout.addView(quantityInput);
        new AlertDialog.Builder(this)
                .setTitle(UiHelper.nonEmptyOrDummy(this, ProductHelper.getNameAndCode(this, product)))
                .setView(quantityLayout)
                .setPositiveButton(R.string.action_dialog_ok,
                        (dialog, which) -> addProduct(product, quantityInput.getText().toString()))
                .setNegativeButton(R.string.action_dialog_cancel, null)
                .show();
    }

    /**
     * A quantity that is empty, not a number or not above zero adds nothing. Picking a product
     * already in the list replaces its quantity.
     */
    private void addProduct(ProductDTO product, String quantityText) {
        double quantity;
        // Parsing failures, an empty field included, become 0 and so fall into the same rejection
        // as zero and negatives: "" and "-2" both show the validation toast, while "2.5" is kept
        // as 2.5.
        try {
            quantity = Double.parseDouble(quantityText);
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        if (quantity <= 0) {
            showToastRes(R.string.requisition_validation_quantity);
            return;
        }
        SampleRequisitionDetailDTO detail = null;
        // Rows without a product are skipped and never match; because entries are merged on id, at
        // most one row can match even though the loop keeps scanning.
        for (SampleRequisitionDetailDTO item : details) {
            if (item.getProduct() != null
                    && CommonUtils.isLongEqual(item.getProduct().getId(), product.getId())) {
                detail = item;
            }
        }
        // Only a new product is appended; an existing entry keeps its position and only gets the
        // new quantity, so picking a listed product again with 5 changes its row to 5.
        if (detail == null) {
            detail = new SampleRequisitionDetailDTO();
            detail.setProduct(product);
            details.add(detail);
        }
        detail.setQuantity(quantity);
        refreshProductList();
    }

    /**
     * position is the tapped row index, which matches the details index because refreshProductList
     * builds its rows in details order; removal happens only on Yes.
     */
    private void confirmRemove(int position) {
        showYesNoDialog(R.string.dialog_title_warning, R.string.requisition_remove_product_confirm,
                (dialog, which) -> {
                    details.remove(position);
                    refreshProductList();
                }, null);
    }

    private void refreshProductList() {
        List<String> rows = new ArrayList<>();
        for (SampleRequisitionDetailDTO detail : details) {
            rows.add(getString(R.string.requisition_product_quantity_tv,
                    UiHelper.nonEmptyOrDummy(this, ProductHelper.getNameAndCode(this, detail.getProduct())),
                    CommonUtils.doubleToString(detail.getQuantity())));
        }
        productListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * The party check comes before the product check, so a missing retailer or distributor is
     * reported even when no products are picked. The DTO gets a new list holding the details, so
     * later edits to the screen's list do not change what was sent.
     */
    private void submit() {
        if ((forCustomer && retailer == null) || (forDistributor && distributor == null)) {
            showTitledMessageRes(R.string.dialog_title_error, forCustomer
                    ? R.string.order_add_validation_customer : R.string.order_add_validation_distributor);
            return;
        }
        if (details.isEmpty()) {
            showTitledMessageRes(R.string.dialog_title_error, R.string.requisition_validation_products);
            return;
        }
        SampleRequisitionDTO requisition = new SampleRequisitionDTO();
        requisition.setDetailList(new ArrayList<>(details));
        requisition.setNote(noteEdit.getText().toString());
        if (forCustomer) {
            requisition.setRetailer(retailer);
            new SampleRequisitionSubmitTask(this, this).submitSampleRequisition(requisition);
        } else if (forDistributor) {
            requisition.setDistributor(distributor);
            new SampleRequisitionSaveTask(this, this).saveSampleRequisition(requisition);
        } else {
            requisition.setProject(ProjectMapper.toDto(site));
            new SampleRequisitionUpdateTask(this, this).updateSampleRequisition(requisition);
        }
    }

    private void onAddProductClick(View view) {
        openProductPicker();
    }

    private void onSubmitClick(View view) {
        submit();
    }

    private void onProductClick(AdapterView<?> parent, View view, int position, long id) {
        confirmRemove(position);
    }

    @Override
    public void onResult(Result result) {
        // Only results from the three send tasks are handled; any other code is ignored.
        if (result == null) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), SampleRequisitionUpdateTask.tag)
                || CommonUtils.isIntegerEqual(result.getCode(), SampleRequisitionSubmitTask.tag)
                || CommonUtils.isIntegerEqual(result.getCode(), SampleRequisitionSaveTask.tag)) {
            // A Message means the task already showed the error.
            if (result.getData() instanceof Message) return;
            showMessageAndRefresh(R.string.dialog_title_success, R.string.submit_successful);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sample_requisition_add);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing "site" key gives null, which is the state for a retailer or distributor
            // requisition.
            site = (Site) extras.getSerializable("site");
            forCustomer = extras.getBoolean("FOR_CUSTOMER", false);
            forDistributor = extras.getBoolean("FOR_DISTRIBUTOR", false);
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        projectText = findViewById(R.id.tv_project);
        productListView = findViewById(R.id.list_requisition_product);
        addProductButton = findViewById(R.id.btn_add_product);
        noteEdit = findViewById(R.id.et_note);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        addProductButton.setOnClickListener(this::onAddProductClick);
        submitButton.setOnClickListener(this::onSubmitClick);
        productListView.setOnItemClickListener(this::onProductClick);
        // Only party requisitions let the user change the target, so a project's text is not
        // clickable. This reads the flags, so bindViews must already have run.
        if (forCustomer || forDistributor) {
            projectText.setOnClickListener(view -> openPartyPicker());
        }
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        // Projects keep the layout's default label; parties get a retailer or distributor label.
        if (forCustomer || forDistributor) {
            ((TextView) findViewById(R.id.tv_party_label)).setText(forCustomer ? R.string.customer : R.string.distributor);
        }
        projectText.setText(UiHelper.nonEmptyOrDummy(this, partyName()));
        refreshProductList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned product opens the quantity dialog instead of being added at once; cancelling,
        // or an empty bundle, adds nothing.
        if (requestCode == 1015 && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) return;
            ProductDTO product = (ProductDTO) bundle.getSerializable("PRODUCT_DETAILS_KEY");
            if (product != null) {
                showQuantityDialog(product);
            }
        } else if (requestCode == 1016 && resultCode == RESULT_OK && data != null) {
            // Both keys are read whichever picker was open; the one that was not sent comes back
            // null, so choosing a retailer clears any distributor and the reverse.
            retailer = (CustomerDTO) data.getSerializableExtra("CUSTOMER_DETAILS_KEY");
            distributor = (DistributorDTO) data.getSerializableExtra("DISTRIBUTOR_DETAILS_KEY");
            projectText.setText(UiHelper.nonEmptyOrDummy(this, partyName()));
        }
    }
}
