/*
 * Collects parties and product lines for an order and validates them. It then builds the DTO for
 * the chosen kind, sends it for a server preview and, after the user confirms, submits it. The two
 * flags read in bindViews drive everything downstream: which parties are shown and required, the
 * quantity type of new lines, which preview and submit calls run, and which permissions gate the
 * buttons. details is the shared working list, and getActiveLines is the view of it that every
 * other step uses. Preview and presenter results come back through onResult, and confirmation
 * arrives through the preview view model's flag observed in setupListeners.
 */
package com.dalveno.generic.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.GalriMexDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.PrimaryOrderDetailDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.RetailerToGalriMexDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.dto.SecondaryOrderDetailDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.dealer.DealerListActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.product.OrderProductActivity;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.api.PrimaryOrderApi;
import app.api.SecondaryOrderApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.core.ProductHelper;
import app.error.MissingFieldException;
import app.galrimex.GalriMexFetchPresenter;
import app.galrimex.GalriMexSubmitPresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.order.SecondaryOrderFetchTask;
import app.order2.OrderPreviewDialogFragment;
import app.order2.OrderPreviewViewModel;
import app.primaryorder.PrimaryOrderDetailsPresenter;
import app.retailer.task.RetailerOrderSaveTask;
import app.retailer.task.RetailerOrderUpdateTask;
import enums.Permission;
import menu.OrderDraft;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Takes an order of one of four kinds, chosen by IS_PRIMARY_ORDER and FOR_DEALER_ORDER as in
 * OrderDetailsActivity: secondary (a customer's order), primary (a distributor's), dealer
 * (GalriMex) or retailer-to-dealer. The party comes in as CUSTOMER_DETAILS_KEY,
 * DISTRIBUTOR_DETAILS_KEY or DEALER_DETAILS_KEY, or is picked here. Products are picked from
 * OrderProductActivity with a quantity each. Submit shows the server's preview in
 * OrderPreviewDialogFragment and sends the order once it is confirmed; Save keeps it on the device
 * as a draft for SavedOrderListActivity.
 */
public class OrderAddActivity extends ToolbarActivity implements ResultListener {

    /**
     * These request codes let onActivityResult tell the four pickers apart, so each must differ
     * from the others.
     */
    protected static final int REQUEST_PRODUCT = 1015;
    private static final int REQUEST_DISTRIBUTOR = 1012;
    private static final int REQUEST_CUSTOMER = 1016;
    private static final int REQUEST_DEALER = 1018;

    /**
     * Set from the intent extras in bindViews; with both flags false the order is a secondary one.
     */
    protected boolean isPrimary;
    protected boolean forGalriMex;
    protected CustomerDTO customer;
    protected DistributorDTO distributor;
    protected DealerDTO dealer;
    /**
     * May hold lines marked deleted, which matter only when an order that the server already has
     * is edited.
     */
    protected List<OrderDetailsBaseDTO> details = new ArrayList<>();
    /**
     * The order built for the last preview. Confirming submits this object, not a rebuild, so
     * edits made while the preview is open are not sent.
     */
    private OrderBaseDTO pendingOrder;
    /**
     * Its visible flag is observed as the user's confirmation of the preview.
     */
    private OrderPreviewViewModel previewViewModel;

    private LinearLayout customerLayout;
    private TextView customerText;
    private ImageView customerAddButton;
    private LinearLayout distributorLayout;
    private TextView distributorText;
    private ImageView distributorAddButton;
    private LinearLayout dealerLayout;
    private TextView dealerText;
    private ImageView dealerAddButton;
    private LinearLayout productListLayout;
    private Button addProductButton;
    protected EditText commentEdit;
    protected Button saveButton;
    protected Button submitButton;

    /**
     * Builds the order DTO of the kind the two flags select, from the parties, the lines and the
     * remarks given. Lines of a primary or secondary order are copied into that kind's detail
     * class; the others take the lines as they are.
     */
    static OrderBaseDTO buildOrder(boolean isPrimary, boolean forGalriMex, CustomerDTO customer,
                                   DistributorDTO distributor, DealerDTO dealer,
                                   List<OrderDetailsBaseDTO> lines, String remarks) {
        // For example, isPrimary true and forGalriMex false give a PrimaryOrderDTO with no
        // customer set. forGalriMex true and isPrimary false give a RetailerToGalriMexDTO carrying
        // both customer and dealer.
        OrderBaseDTO order;
        if (forGalriMex) {
            if (isPrimary) {
                GalriMexDTO galriMex = new GalriMexDTO();
                galriMex.setDealer(dealer);
                // The list is copied, so later changes to the caller's list do not alter the built
                // order. The line objects themselves are still shared.
                galriMex.setGalriMexDetailList(new ArrayList<>(lines));
                order = galriMex;
            } else {
                RetailerToGalriMexDTO retailerOrder = new RetailerToGalriMexDTO();
                retailerOrder.setCustomer(customer);
                retailerOrder.setDealer(dealer);
                retailerOrder.setRetailerToGalriMexDetailList(new ArrayList<>(lines));
                order = retailerOrder;
            }
        } else {
            if (isPrimary) {
                PrimaryOrderDTO primaryOrder = new PrimaryOrderDTO();
                List<PrimaryOrderDetailDTO> primaryLines = new ArrayList<>();
                for (OrderDetailsBaseDTO line : lines) {
                    // Lines already of the primary detail class are reused as they are; plain
                    // lines created on this screen are copied field by field.
                    primaryLines.add(line instanceof PrimaryOrderDetailDTO ? (PrimaryOrderDetailDTO) line : copyLine(line, new PrimaryOrderDetailDTO()));
                }
                primaryOrder.setPrimaryOrderDetailList(primaryLines);
                order = primaryOrder;
            } else {
                SecondaryOrderDTO secondaryOrder = new SecondaryOrderDTO();
                secondaryOrder.setCustomer(customer);
                List<SecondaryOrderDetailDTO> secondaryLines = new ArrayList<>();
                for (OrderDetailsBaseDTO line : lines) {
                    secondaryLines.add(line instanceof SecondaryOrderDetailDTO ? (SecondaryOrderDetailDTO) line : copyLine(line, new SecondaryOrderDetailDTO()));
                }
                secondaryOrder.setSecondaryOrderDetailList(secondaryLines);
                order = secondaryOrder;
            }
        }
        // The distributor is set for any kind whenever one is present, not only for primary
        // orders.
        if (distributor != null) {
            order.setDistributor(distributor);
        }
        order.setRemarks(remarks);
        return order;
    }

    /**
     * Copies only the id, deleted flag, product, quantity and quantity type; any other field of
     * the source line is dropped.
     */
    private static <T extends OrderDetailsBaseDTO> T copyLine(OrderDetailsBaseDTO from, T to) {
        to.setId(from.getId());
        to.setDeleted(from.getDeleted());
        to.setProduct(from.getProduct());
        to.setQuantity(from.getQuantity());
        to.setQuantityType(from.getQuantityType());
        return to;
    }

    /**
     * The lines still ordered: removed lines of a stored order stay in details, marked deleted.
     */
    protected List<OrderDetailsBaseDTO> getActiveLines() {
        List<OrderDetailsBaseDTO> lines = new ArrayList<>();
        for (OrderDetailsBaseDTO line : details) {
            // A null deleted flag counts as not deleted, so new lines stay in the result.
            if (line != null && CommonUtils.isBooleanNotTrue(line.getDeleted())) lines.add(line);
        }
        return lines;
    }

    protected String getRemarks() {
        String text = commentEdit.getText().toString().trim();
        // Blank or whitespace-only remarks become null rather than an empty string.
        return text.isEmpty() ? null : text;
    }

    /**
     * Each kind needs its own party: a customer for secondary orders, a distributor for primary
     * orders, a dealer for dealer orders, and a customer and a dealer for retailer-to-dealer
     * orders.
     */
    private boolean needsCustomer() {
        return !isPrimary;
    }

    private boolean needsDistributor() {
        return isPrimary && !forGalriMex;
    }

    private boolean needsDealer() {
        return forGalriMex;
    }

    protected boolean validateOrder() {
        // A party the kind does not need is ignored even when null. The party check runs before
        // the product check, so at most one message shows.
        if ((needsCustomer() && customer == null) || (needsDistributor() && distributor == null)
                || (needsDealer() && dealer == null)) {
            showTitledMessageRes(R.string.dialog_title_error, R.string.order_validation_party);
            return false;
        }
        if (getActiveLines().isEmpty()) {
            showTitledMessageRes(R.string.dialog_title_error, R.string.order_validation_product);
            return false;
        }
        return true;
    }

    // region products
    private void openProductPicker() {
        Intent intent = new Intent(this, OrderProductActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        startActivityForResult(intent, REQUEST_PRODUCT);
    }

    /**
     * A product already on the order is edited in place instead of being added twice.
     */
    private void onProductPicked(ProductDTO product) {
        // Matching looks at active lines only. A product whose stored line was removed therefore
        // gets a fresh line instead of reviving the deleted one.
        for (OrderDetailsBaseDTO line : getActiveLines()) {
            if (line.getProduct() != null && CommonUtils.isLongEqual(line.getProduct().getId(), product.getId())) {
                showQuantityDialog(line);
                return;
            }
        }
        OrderDetailsBaseDTO line = new OrderDetailsBaseDTO();
        line.setProduct(product);
        // The quantity type comes from the product and the order kind. The line joins details only
        // after a valid quantity is confirmed.
        line.setQuantityType(ProductHelper.getOrderQuantityType(product, isPrimary, forGalriMex));
        showQuantityDialog(line);
    }

    /**
     * Asks for the line's quantity; a new line is added only once a positive quantity is given.
     */
    private void showQuantityDialog(OrderDetailsBaseDTO line) {
        EditText quantityEdit = new EditText(this);
        // Decimal input is allowed, so a quantity such as 2.5 can be entered.
        quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        quantityEdit.setHint(ProductHelper.getOrderQuantityDisplay(line.getProduct(), isPrimary, forGalriMex));
        // When an existing line is edited, its current quantity is pre-filled.
        if (line.getQuantity() != null) {
            quantityEdit.setText(UiHelper.formatDouble(this, line.getQuantity()));
        }
        new AlertDialog.Builder(this)
                .setTitle(ProductHelper.getNameAndCode(this, line.getProduct()))
                .setView(quantityEdit)
                .setPositiveButton(R.string.action_dialog_ok, (dialog, which) -> onQuantityEntered(line, quantityEdit.getText().toString()))
                .setNegativeButton(R.string.action_dialog_cancel, null)
                .show();
    }

    private void onQuantityEntered(OrderDetailsBaseDTO line, String text) {
        // Unparseable or empty text leaves quantity at 0, which then fails the positive check just
        // like an explicit zero or a negative value.
        double quantity = 0;
        try {
            quantity = Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (quantity <= 0) {
            showToastRes(R.string.order_validation_quantity);
            return;
        }
        // The quantity is written to the line object itself, so an edit to an existing line takes
        // effect without adding it again.
        line.setQuantity(quantity);
        // This check keeps an edited existing line from being added a second time.
        if (!details.contains(line)) {
            details.add(line);
        }
        renderLines();
    }

    /**
     * A line that the server already has is kept and marked deleted, so an edit removes it there
     * too; a new line is simply dropped.
     */
    private void removeLine(OrderDetailsBaseDTO line) {
        // A non-null id marks a line the server already knows.
        if (line.getId() != null) {
            line.setDeleted(true);
        } else {
            details.remove(line);
        }
        renderLines();
    }

    protected void renderLines() {
        // The list is rebuilt from scratch, so every change to details has to be followed by this
        // call before it shows.
        productListLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (OrderDetailsBaseDTO line : getActiveLines()) {
            View row = inflater.inflate(R.layout.listitem_order_product, productListLayout, false);
            TextView productText = row.findViewById(R.id.tv_product);
            TextView quantityText = row.findViewById(R.id.tv_quantity);
            ImageView removeButton = row.findViewById(R.id.iv_remove);
            productText.setText(ProductHelper.getNameAndCode(this, line.getProduct()));
            quantityText.setText(String.format("%s %s", UiHelper.formatDouble(this, line.getQuantity()),
                    ProductHelper.getOrderQuantityDisplay(line.getProduct(), isPrimary, forGalriMex)));
            // Each row's listeners capture that row's own line object, so tapping the row edits it
            // and the icon removes that exact line.
            row.setOnClickListener(v -> showQuantityDialog(line));
            removeButton.setOnClickListener(v -> removeLine(line));
            productListLayout.addView(row);
        }
    }
    // endregion

    // region parties
    private void openCustomerList() {
        Intent intent = new Intent(this, CustomerListActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        startActivityForResult(intent, REQUEST_CUSTOMER);
    }

    private void openDistributorList() {
        Intent intent = new Intent(this, DistributorListActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        startActivityForResult(intent, REQUEST_DISTRIBUTOR);
    }

    private void openDealerList() {
        Intent intent = new Intent(this, DealerListActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        startActivityForResult(intent, REQUEST_DEALER);
    }

    /**
     * Shows only the parties this kind needs; the pick button stays while a party is still
     * missing and the screen allows picking.
     */
    protected void updatePartyViews() {
        boolean canPick = canPickParty();
        setViewVisible(customerLayout, needsCustomer());
        customerText.setText(UiHelper.nonEmptyOrDummy(this, customer != null ? customer.getCustomerName() : null));
        setViewVisible(customerAddButton, canPick && customer == null);
        setViewVisible(distributorLayout, needsDistributor());
        distributorText.setText(UiHelper.nonEmptyOrDummy(this, distributor != null ? distributor.getName() : null));
        setViewVisible(distributorAddButton, canPick && distributor == null);
        setViewVisible(dealerLayout, needsDealer());
        dealerText.setText(UiHelper.nonEmptyOrDummy(this, dealer != null ? dealer.getName() : null));
        setViewVisible(dealerAddButton, canPick && dealer == null);
    }

    /**
     * Always true here. An override returning false hides all three pick buttons.
     */
    protected boolean canPickParty() {
        return true;
    }
    // endregion

    // region preview and submit
    private void onSubmitClick(View view) {
        startSubmit();
    }

    protected void startSubmit() {
        // Nothing is built or sent when validation fails, because validateOrder has already shown
        // the reason.
        if (!validateOrder()) return;
        pendingOrder = buildOrder(isPrimary, forGalriMex, customer, distributor, dealer, getActiveLines(), getRemarks());
        // The preview request is asynchronous, and its priced order returns through onResult.
        requestPreview(pendingOrder);
    }

    /**
     * Each kind has its own preview call; every one answers with the priced order.
     */
    private void requestPreview(OrderBaseDTO order) {
        if (forGalriMex) {
            if (isPrimary) {
                // Each presenter or task reports back through onResult under its own code, which
                // is how onResult recognises a preview reply.
                new GalriMexFetchPresenter(this, this).loadDetailsFromDto((GalriMexDTO) order);
            } else {
                new RetailerOrderUpdateTask(this, this).updateOrder((RetailerToGalriMexDTO) order);
            }
        } else {
            if (isPrimary) {
                new PrimaryOrderDetailsPresenter(this, this).loadDetails((PrimaryOrderDTO) order);
            } else {
                new SecondaryOrderFetchTask(this, this).requestDetails((SecondaryOrderDTO) order);
            }
        }
    }

    /**
     * The preview dialog reads the activity-scoped view model. Its distributor flag is the dealer
     * (GalriMex) flag and its dealer flag the primary flag, which is how it maps the four kinds.
     */
    private void showPreview(OrderBaseDTO previewOrder) {
        showPreview(this, isPrimary, forGalriMex, previewOrder);
    }

    /** Shows the preview of an order of the kind the flags select over screen. */
    static void showPreview(FragmentActivity screen, boolean isPrimary, boolean forGalriMex, OrderBaseDTO previewOrder) {
        OrderPreviewViewModel previewViewModel = new ViewModelProvider(screen).get(OrderPreviewViewModel.class);
        // The flag is reset before the dialog opens, so a true left over from an earlier
        // confirmation does not trigger another submit at once.
        previewViewModel.setVisibleFlag(false);
        previewViewModel.setDistributorFlag(forGalriMex);
        previewViewModel.setDealerFlag(isPrimary);
        previewViewModel.setOrder(previewOrder);
        OrderPreviewDialogFragment.newInstance().show(screen.getSupportFragmentManager(), "ORDER_PREVIEW");
    }

    private void onPreviewConfirmed(Boolean confirmed) {
        // Both a true flag and a built order are required, so a true delivered when no preview is
        // pending submits nothing. The flag is then reset so the same confirmation is not acted on
        // twice.
        if (CommonUtils.isBooleanTrue(confirmed) && pendingOrder != null) {
            previewViewModel.setVisibleFlag(false);
            submitOrder(pendingOrder);
        }
    }

    /**
     * Dealer and retailer-to-dealer orders go through their presenters; primary and secondary
     * orders have none, so their add calls are made here.
     */
    protected void submitOrder(OrderBaseDTO order) {
        if (forGalriMex) {
            if (isPrimary) {
                // These two report completion through onResult under their own codes rather than
                // through enqueueSubmit.
                new GalriMexSubmitPresenter(this, this).submitGalriMex((GalriMexDTO) order);
            } else {
                new RetailerOrderSaveTask(this, this).saveOrder((RetailerToGalriMexDTO) order);
            }
        } else {
            // Both add calls answer with BaseAddResponse, so one callback handles either kind.
            Call<BaseAddResponse> call = isPrimary
                    ? ApiFactory.createApi(this).create(PrimaryOrderApi.class).add((PrimaryOrderDTO) order)
                    : ApiFactory.createApi(this).create(SecondaryOrderApi.class).addSecondaryOrder((SecondaryOrderDTO) order);
            enqueueSubmit(call);
        }
    }

    protected void enqueueSubmit(Call<BaseAddResponse> call) {
        showProgress();
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(this) {
            @Override
            public void onError(Throwable error) {
                // On the error path this override only hides the progress.
                hideProgress();
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                handleSubmitResponse(response.body());
            }
        });
    }

    private void handleSubmitResponse(BaseAddResponse response) {
        try {
            // Every failed check throws, and the exception's message is shown. A success needs a
            // data object with a non-null id.
            checkResponse(response);
            if (response.getData() == null) throw new MissingFieldException("Data");
            if (response.getData().getId() == null) throw new MissingFieldException("Id");
            onOrderSubmitted();
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * OK closes the screen with a REFRESH result for the screen that opened it.
     */
    protected void onOrderSubmitted() {
        showMessageAndRefresh(R.string.dialog_title_success, R.string.order_submit_successful);
    }
    // endregion

    // region draft
    /**
     * Keeps the order on the device under the next free draft number. The draft's confirmed and
     * cancelled flags carry the primary and dealer flags, as OrderNotificationHelper.sendOrders
     * marks the kinds.
     */
    private void onSaveClick(View view) {
        if (!validateOrder()) return;
        List<OrderDraft> drafts = SavedOrderListActivity.loadSavedOrders(this);
        // Starting at 1 and stepping past the highest stored id means drafts numbered 3 and 7 give
        // 8, and an empty list gives 1. Gaps left by removed drafts are not reused.
        long nextId = 1;
        for (OrderDraft draft : drafts) {
            if (draft.getOrderId() != null && draft.getOrderId() >= nextId) nextId = draft.getOrderId() + 1;
        }
        OrderDraft draft = new OrderDraft();
        draft.setOrderId(nextId);
        draft.setConfirmed(isPrimary);
        draft.setCancelled(forGalriMex);
        draft.setCustomer(customer);
        draft.setDistributor(distributor);
        draft.setDealer(dealer);
        // Only active lines are kept, so lines marked deleted are not saved with the draft.
        draft.setDetails(getActiveLines());
        draft.setCampaigns(new ArrayList<>());
        draft.setRemark(getRemarks());
        draft.setDate(Calendar.getInstance());
        // The new draft is appended to the full list, and the whole list is written back.
        drafts.add(draft);
        SavedOrderListActivity.storeSavedOrders(this, drafts);
        showMessageAndRefresh(R.string.dialog_title_success, R.string.order_save_successful);
    }
    // endregion

    private void onAddProductClick(View view) {
        openProductPicker();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_order_add);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Without extras both flags stay false and no party is preset, which makes this a new
        // secondary order whose customer is picked here.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            isPrimary = args.getBoolean("IS_PRIMARY_ORDER", false);
            forGalriMex = args.getBoolean("FOR_DEALER_ORDER", false);
            customer = (CustomerDTO) args.getSerializable("CUSTOMER_DETAILS_KEY");
            distributor = (DistributorDTO) args.getSerializable("DISTRIBUTOR_DETAILS_KEY");
            dealer = (DealerDTO) args.getSerializable("DEALER_DETAILS_KEY");
        }
    }

    @Override
    protected void initDependencies() {
        super.initDependencies();
        // setupListeners observes this view model, so it relies on this step having run first.
        previewViewModel = new ViewModelProvider(this).get(OrderPreviewViewModel.class);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        // setupListeners and onAfterInit use these views, so they depend on this lookup having
        // run.
        customerLayout = findViewById(R.id.ll_customer);
        customerText = findViewById(R.id.tv_customer);
        customerAddButton = findViewById(R.id.iv_customer_add);
        distributorLayout = findViewById(R.id.ll_distributor);
        distributorText = findViewById(R.id.tv_distributor);
        distributorAddButton = findViewById(R.id.iv_distributor_add);
        dealerLayout = findViewById(R.id.ll_dealer);
        dealerText = findViewById(R.id.tv_dealer);
        dealerAddButton = findViewById(R.id.iv_dealer_add);
        productListLayout = findViewById(R.id.ll_product_list);
        addProductButton = findViewById(R.id.btn_add_product);
        commentEdit = findViewById(R.id.et_comment);
        saveButton = findViewById(R.id.btn_save);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customerAddButton.setOnClickListener(v -> openCustomerList());
        distributorAddButton.setOnClickListener(v -> openDistributorList());
        dealerAddButton.setOnClickListener(v -> openDealerList());
        addProductButton.setOnClickListener(this::onAddProductClick);
        saveButton.setOnClickListener(this::onSaveClick);
        submitButton.setOnClickListener(this::onSubmitClick);
        // The observer is tied to this activity's lifecycle, and a true value means the preview
        // was confirmed.
        previewViewModel.getVisibleFlag().observe(this, this::onPreviewConfirmed);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        // Draws any preset parties and the starting lines once the screen is built.
        updatePartyViews();
        renderLines();
    }

    /** The permission that submitting an order of the kind the two flags select needs. */
    static Permission createPermission(boolean isPrimary, boolean forGalriMex) {
        return forGalriMex
                ? (isPrimary ? Permission.CREATE_DEALER_ORDER : Permission.CREATE_RETAILER_TO_DEALER_ORDER)
                : (isPrimary ? Permission.CREATE_PRIMARY_ORDER : Permission.CREATE_SECONDARY_ORDER);
    }

    /**
     * Submitting needs the kind's create permission and saving a draft its save permission.
     */
    @Override
    protected void onPostInit() {
        super.onPostInit();
        // The save permission follows the same four-way choice as createPermission, with SAVE in
        // place of CREATE.
        Permission savePermission = forGalriMex
                ? (isPrimary ? Permission.SAVE_DEALER_ORDER : Permission.SAVE_RETAILER_TO_DEALER_ORDER)
                : (isPrimary ? Permission.SAVE_PRIMARY_ORDER : Permission.SAVE_SECONDARY_ORDER);
        setVisibilityByPermission(submitButton, createPermission(isPrimary, forGalriMex));
        setVisibilityByPermission(saveButton, savePermission);
    }

    @Override
    public void onResult(Result result) {
        if (result == null) return;
        if (result.getData() instanceof Message) {
            // The presenters have already shown the error.
            return;
        }
        Integer code = result.getCode();
        // The preview codes of all four kinds open the preview. Only the two presenter submissions
        // end up in the second branch, because primary and secondary submits finish through
        // enqueueSubmit.
        if (CommonUtils.isIntegerEqual(code, GalriMexFetchPresenter.requestCode)
                || CommonUtils.isIntegerEqual(code, RetailerOrderUpdateTask.requestId)
                || CommonUtils.isIntegerEqual(code, PrimaryOrderDetailsPresenter.requestCode)
                || CommonUtils.isIntegerEqual(code, SecondaryOrderFetchTask.requestKey)) {
            showPreview((OrderBaseDTO) result.getData());
        } else if (CommonUtils.isIntegerEqual(code, GalriMexSubmitPresenter.requestCode)
                || CommonUtils.isIntegerEqual(code, RetailerOrderSaveTask.requestId)) {
            onOrderSubmitted();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no extras, leaves the current state unchanged.
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) return;
        Bundle bundle = data.getExtras();
        switch (requestCode) {
            case REQUEST_PRODUCT:
                ProductDTO product = (ProductDTO) bundle.getSerializable("PRODUCT_DETAILS_KEY");
                if (product != null) onProductPicked(product);
                break;
            case REQUEST_CUSTOMER:
                // A result without this key sets the party to null, and updatePartyViews then
                // shows its pick button again.
                customer = (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
                updatePartyViews();
                break;
            case REQUEST_DISTRIBUTOR:
                distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
                updatePartyViews();
                break;
            case REQUEST_DEALER:
                dealer = (DealerDTO) bundle.getSerializable("DEALER_DETAILS_KEY");
                updatePartyViews();
                break;
        }
    }
}
