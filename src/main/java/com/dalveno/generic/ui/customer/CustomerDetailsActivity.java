/*
 * Shows one customer and its action menu. The customer from the extras is bound first, in
 * onAfterInit. onRefresh then fetches fresh details through CustomerDetailsTask, and onResult
 * binds them again. bindCustomer redraws every field and rebuilds the menu, so each action's
 * intent carries the latest customer. The approve and reject buttons send CustomerApprovalTask,
 * whose result is answered in onResult. The QR card lives in a fragment container whose visibility
 * follows the back stack. The visit request code is routed through VisitCheckIn on the way out and
 * on the way back.
 */
package com.dalveno.generic.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.ui.order.OrderAddActivity;
import com.dalveno.generic.ui.order.OrderBySerialActivity;
import com.dalveno.generic.ui.visit.VisitAddActivity;
import com.dalveno.generic.ui.visit.VisitCheckIn;
import com.dalveno.generic.ui.visit.VisitListActivity;
import com.dalveno.linnex.R;
import com.squareup.picasso.Picasso;

import app.binding.ToolbarActivity;
import app.common.CircleTransformation;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.MarketUtils;
import app.core.PhoneDialer;
import app.customer.CustomerApprovalTask;
import app.customer.CustomerDetailsTask;
import app.enums.VisitType;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.picker.MenuDetailsAdapter;

import java.util.ArrayList;
import java.util.List;

import menu.IntentNavItem;

/**
 * A customer's profile (CUSTOMER_DETAILS_KEY), refreshed from the server on open, with the
 * actions on that customer: start a visit, its visit history, take an order or order by serial,
 * update the shop picture, edit it, see or set its location and show its QR card. Opened FOR_APPROVAL from the
 * pending list, a pending customer can be approved or rejected; the screen then closes with a
 * REFRESH result.
 */
public class CustomerDetailsActivity extends ToolbarActivity implements ResultListener {

    /** The forms that change the customer; they close with a REFRESH result, and the details load again. */
    private static final int REQUEST_REFRESH = 1101;

    /**
     * Null when the extras lack it; every action and the refresh check for that.
     */
    private CustomerDTO customer;
    /**
     * True only when the caller asks for it; together with an undecided status it shows the
     * approve and reject buttons.
     */
    private boolean forApproval = false;

    private ImageView customerImage;
    private TextView nameText;
    private TextView codeText;
    private TextView typeText;
    private TextView mobileText;
    private TextView addressText;
    private TextView marketText;
    private TextView statusText;
    private ImageView qrCodeButton;
    private LinearLayout approvalLayout;
    private Button approveButton;
    private Button rejectButton;
    private RecyclerView menuList;
    private FrameLayout fragmentContainer;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_customer_details);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            customer = (CustomerDTO) extras.getSerializable("CUSTOMER_DETAILS_KEY");
            forApproval = extras.getBoolean("FOR_APPROVAL", false);
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        customerImage = findViewById(R.id.iv_customer);
        nameText = findViewById(R.id.tv_customer_name);
        codeText = findViewById(R.id.tv_customer_code);
        typeText = findViewById(R.id.tv_customer_type);
        mobileText = findViewById(R.id.tv_customer_mobile);
        addressText = findViewById(R.id.tv_customer_address);
        marketText = findViewById(R.id.tv_market);
        statusText = findViewById(R.id.tv_status);
        qrCodeButton = findViewById(R.id.iv_qr_code);
        approvalLayout = findViewById(R.id.ll_approval);
        approveButton = findViewById(R.id.btn_approve);
        rejectButton = findViewById(R.id.btn_reject);
        menuList = findViewById(R.id.rv_menu);
        menuList.setLayoutManager(new LinearLayoutManager(this));
        fragmentContainer = findViewById(R.id.fl_fragment_container);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // With no customer, null is passed as the number to dial.
        mobileText.setOnClickListener(view -> PhoneDialer.dialPhone(this, customer != null ? customer.getMobile() : null));
        qrCodeButton.setOnClickListener(view -> showQrCode());
        approveButton.setOnClickListener(view -> sendApproval(true));
        rejectButton.setOnClickListener(view -> sendApproval(false));
        // The QR container covers the details only while its fragment is on the back stack.
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateFragmentContainer);
    }

    private void updateFragmentContainer() {
        // Also called from onAfterInit to set the starting state; the listener only reacts to
        // later back stack changes.
        setViewVisible(fragmentContainer, getSupportFragmentManager().getBackStackEntryCount() > 0);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        bindCustomer();
        updateFragmentContainer();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // A customer without an id is never refetched, so the copy from the extras stays on
        // screen.
        if (customer != null && customer.getId() != null) {
            new CustomerDetailsTask(this, this).loadDetails(customer.getId());
        }
    }

    private void bindCustomer() {
        // An empty DTO stands in for a missing customer, so every field shows its dummy text
        // instead of failing.
        CustomerDTO item = customer != null ? customer : new CustomerDTO();
        nameText.setText(UiHelper.nonEmptyOrDummy(this, item.getCustomerName()));
        codeText.setText(UiHelper.formatResourceWithString(this, R.string.customer_code_tv,
                UiHelper.nonEmptyOrDummy(this, item.getCustomerCode())));
        String typeName = item.getCustomerType() != null ? item.getCustomerType().getCustomerTypeName() : null;
        typeText.setText(UiHelper.formatResourceWithString(this, R.string.customer_type_tv,
                UiHelper.nonEmptyOrDummy(this, typeName)));
        mobileText.setText(UiHelper.formatResourceWithString(this, R.string.common_mobile_tv,
                UiHelper.nonEmptyOrDummy(this, item.getMobile())));
        addressText.setText(getResources().getString(R.string.customer_address_tv,
                UiHelper.nonEmptyOrDummy(this, item.getAddress())));
        marketText.setText(UiHelper.nonEmptyOrDummy(this, buildMarketNames(item.getMarketList())));
        statusText.setText(UiHelper.approvalStatusText(this, item.getIsApproved()));
        // The image is reset first, so a customer without a picture never keeps one drawn by an
        // earlier bind.
        customerImage.setImageResource(R.drawable.ic_customer);
        if (CommonUtils.isValidText(item.getImage())) {
            Picasso.get()
                    .load(CommonUtils.normalizeText(item.getImage()))
                    .placeholder(R.drawable.ic_customer)
                    .error(R.drawable.ic_customer)
                    .transform(new CircleTransformation())
                    .into(customerImage);
        }
        // Approval is offered only to a customer still waiting for a decision.
        setViewVisible(approvalLayout, forApproval && customer != null && customer.getIsApproved() == null);
        // The menu is rebuilt on every bind, so its intents carry the customer last loaded rather
        // than the one from the extras.
        menuList.setAdapter(new MenuDetailsAdapter(this, this, buildMenu()));
    }

    private String buildMarketNames(List<MarketDTO> markets) {
        List<String> names = new ArrayList<>();
        if (markets != null) {
            for (MarketDTO market : markets) {
                if (market == null) continue;
                // The level and name form needs the market's level.
                names.add(market.getMarketLevel() != null
                        ? MarketUtils.formatMarketLevelAndName(market)
                        : UiHelper.nonEmptyOrDummy(this, market.getMarketName()));
            }
        }
        // Markets are joined in list order; null entries are skipped.
        return CommonUtils.joinCommaSpacedList(names);
    }

    /**
     * The actions on this customer; each carries the customer under CUSTOMER_DETAILS_KEY.
     */
    private List<IntentNavItem> buildMenu() {
        List<IntentNavItem> items = new ArrayList<>();
        // No customer means an empty menu, since every action needs one.
        if (customer == null) {
            return items;
        }
        Intent visit = new Intent(this, VisitAddActivity.class);
        visit.putExtra("VISIT_FOR", VisitType.VISIT_FOR_CUSTOMER.getName());
        visit.putExtra("CUSTOMER_DETAILS_KEY", customer);
        // This request code makes the launch go through the startActivityForResult override below.
        items.add(new IntentNavItem(getString(R.string.menu_start_visit), R.drawable.ic_visit, visit,
                VisitCheckIn.REQUEST_VISIT));

        Intent visits = new Intent(this, VisitListActivity.class);
        visits.putExtra("VISIT_FOR", VisitType.VISIT_FOR_CUSTOMER.getName());
        visits.putExtra("VISIT_TYPE", "VISIT_HISTORY_FROM_CUSTOMER");
        visits.putExtra("CUSTOMER_DETAILS_KEY", customer);
        // No request code is given, so nothing comes back to this screen from the history.
        items.add(new IntentNavItem(getString(R.string.menu_visit_history), R.drawable.ic_visit_list_new, visits));

        Intent order = new Intent(this, OrderAddActivity.class);
        order.putExtra("IS_PRIMARY_ORDER", false);
        order.putExtra("CUSTOMER_DETAILS_KEY", customer);
        items.add(new IntentNavItem(getString(R.string.menu_take_order), R.drawable.ic_order, order));

        Intent bySerial = new Intent(this, OrderBySerialActivity.class);
        bySerial.putExtra("CUSTOMER_DETAILS_KEY", customer);
        items.add(new IntentNavItem(getString(R.string.menu_order_by_serial), R.drawable.ic_order, bySerial));

        Intent image = new Intent(this, UpdateCustomerImageActivity.class);
        image.putExtra("CUSTOMER_DETAILS_KEY", customer);
        items.add(new IntentNavItem(getString(R.string.menu_update_customer_image), R.drawable.ic_customer, image));

        Intent edit = new Intent(this, CustomerManageActivity.class);
        edit.putExtra("CUSTOMER_DETAILS_KEY", customer);
        items.add(new IntentNavItem(getString(R.string.customer_edit), R.drawable.ic_customer, edit, REQUEST_REFRESH));

        Intent location = new Intent(this, CustomerLocationActivity.class);
        location.putExtra("CUSTOMER_DETAILS_KEY", customer);
        // Both edit and location use REQUEST_REFRESH, the code whose forms close with a REFRESH
        // result.
        items.add(new IntentNavItem(getString(R.string.customer_location), R.drawable.ic_location, location, REQUEST_REFRESH));
        return items;
    }

    /**
     * The QR card is a fragment shown over the details; back returns to them.
     */
    private void showQrCode() {
        if (customer == null) {
            return;
        }
        CustomerDetailsQrCodePdfPreviewFragment fragment = new CustomerDetailsQrCodePdfPreviewFragment();
        Bundle args = new Bundle();
        args.putSerializable("CUSTOMER_DETAILS_KEY", customer);
        fragment.setArguments(args);
        // replace plus addToBackStack lets back pop the card; the back stack listener then hides
        // the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    private void sendApproval(boolean approved) {
        // Without an id there is nothing to send, so the buttons do nothing.
        if (customer == null || customer.getId() == null) {
            return;
        }
        CustomerApprovalTask task = new CustomerApprovalTask(this, this);
        task.setId(customer.getId());
        task.setApproved(approved);
        task.approve();
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        }
        // The details and the approval come back through the same listener and are told apart by
        // request code.
        if (CommonUtils.isIntegerEqual(result.getCode(), CustomerDetailsTask.requestCode)) {
            // A failed load keeps the customer that came with the extras.
            if (result.getData() instanceof CustomerDTO) {
                customer = (CustomerDTO) result.getData();
                bindCustomer();
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), CustomerApprovalTask.requestCode)) {
            // A Message means the approval failed, so no success message is shown and the screen
            // stays open.
            if (result.getData() instanceof Message) {
                return;
            }
            // The task reports the decision, which picks the approve or reject success text.
            boolean approved = CommonUtils.isBooleanTrue((Boolean) result.getData());
            showMessageAndRefresh(R.string.dialog_title_success,
                    approved ? R.string.approve_successful : R.string.reject_successful);
        }
    }

    /**
     * Opening the visit form ends the conversation of a started visit.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every launch with REQUEST_VISIT ends the current visit conversation first, whichever
        // caller starts it.
        if (requestCode == VisitCheckIn.REQUEST_VISIT) {
            VisitCheckIn.end(this);
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * The visit form turns back a visit that is not started; it starts here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned intent with VISIT_NOT_STARTED set starts the visit here. Other results
        // with this code, or no data, do nothing.
        if (requestCode == VisitCheckIn.REQUEST_VISIT && data != null && data.getBooleanExtra("VISIT_NOT_STARTED", false)) {
            VisitCheckIn.start(this, VisitType.VISIT_FOR_CUSTOMER.getName(), customer);
        }
    }
}
