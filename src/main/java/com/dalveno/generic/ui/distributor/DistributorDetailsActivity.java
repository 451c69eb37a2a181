/*
 * Shows one distributor and the actions on it, with the distributor held in DistributorViewModel.
 * bindViews copies the distributor from the extras only when the view model has none, so a
 * recreated activity keeps the view model's copy. onAfterInit then fills the texts, the image and
 * the action menu from that one object. The QR card is a fragment in a container whose visibility
 * follows the back stack. The visit action is tied to VisitCheckIn through the REQUEST_VISIT
 * request code in startActivityForResult and onActivityResult.
 */
package com.dalveno.generic.ui.distributor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.ui.visit.VisitAddActivity;
import com.dalveno.generic.ui.visit.VisitCheckIn;
import com.dalveno.generic.ui.visit.VisitListActivity;
import com.dalveno.linnex.R;
import com.squareup.picasso.Picasso;

import app.binding.ToolbarActivity;
import app.common.CircleTransformation;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.PhoneDialer;
import app.enums.VisitType;
import app.picker.MenuDetailsAdapter;

import java.util.ArrayList;
import java.util.List;

import distributor.viewmodel.DistributorViewModel;
import menu.IntentNavItem;

/**
 * A distributor's profile (DISTRIBUTOR_DETAILS_KEY) with the actions on that distributor: start a
 * visit, its visit history, its transactions, its stock and its serial-numbered stock; the QR icon
 * shows its QR card.
 */
public class DistributorDetailsActivity extends ToolbarActivity {

    /**
     * Obtained from ViewModelProvider, so it outlives configuration changes of this activity.
     */
    private DistributorViewModel viewModel;

    private ImageView distributorImage;
    private TextView nameText;
    private TextView codeText;
    private TextView typeText;
    private TextView mobileText;
    private TextView addressText;
    private RecyclerView menuList;
    private FrameLayout fragmentContainer;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_distributor_details);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        viewModel = new ViewModelProvider(this).get(DistributorViewModel.class);
        Bundle extras = getIntent().getExtras();
        // Not overwriting an existing distributor keeps the view model's state across recreation.
        if (extras != null && viewModel.getDistributor() == null) {
            viewModel.setDistributor((DistributorDTO) extras.getSerializable("DISTRIBUTOR_DETAILS_KEY"));
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        distributorImage = findViewById(R.id.iv_distributor);
        nameText = findViewById(R.id.tv_distributor_name);
        codeText = findViewById(R.id.tv_distributor_code);
        typeText = findViewById(R.id.tv_distributor_type);
        mobileText = findViewById(R.id.tv_distributor_mobile);
        addressText = findViewById(R.id.tv_distributor_address);
        menuList = findViewById(R.id.rv_menu);
        // The list gets its layout manager here, before bindDistributor sets its adapter.
        menuList.setLayoutManager(new LinearLayoutManager(this));
        fragmentContainer = findViewById(R.id.fl_fragment_container);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // A tap dials the shown mobile number; without a distributor, null is passed to the
        // dialer.
        mobileText.setOnClickListener(view -> {
            DistributorDTO distributor = viewModel.getDistributor();
            PhoneDialer.dialPhone(this, distributor != null ? distributor.getMobile() : null);
        });
        findViewById(R.id.iv_qr_code).setOnClickListener(view -> showQrCode());
        // The QR container covers the details only while its fragment is on the back stack.
        getSupportFragmentManager().addOnBackStackChangedListener(
                () -> setViewVisible(fragmentContainer, getSupportFragmentManager().getBackStackEntryCount() > 0));
        // The listener only fires on later changes, so the container is set once now. After
        // recreation with the QR card still stacked, the count is 1 and the container shows.
        setViewVisible(fragmentContainer, getSupportFragmentManager().getBackStackEntryCount() > 0);
    }

    /**
     * The QR card is a fragment shown over the details; back returns to them.
     */
    private void showQrCode() {
        // No QR card is shown without a distributor.
        if (viewModel.getDistributor() == null) {
            return;
        }
        DistributorDetailsQrCodePdfPreviewFragment fragment = new DistributorDetailsQrCodePdfPreviewFragment();
        Bundle args = new Bundle();
        args.putSerializable("DISTRIBUTOR_DETAILS_KEY", viewModel.getDistributor());
        fragment.setArguments(args);
        // Replacing into the container and adding to the back stack lets back remove the card, and
        // the listener then hides the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        bindDistributor();
    }

    private void bindDistributor() {
        DistributorDTO distributor = viewModel.getDistributor();
        // A blank DTO stands in when there is no distributor, so every field shows the dummy text
        // instead of failing.
        DistributorDTO item = distributor != null ? distributor : new DistributorDTO();
        nameText.setText(UiHelper.nonEmptyOrDummy(this, item.getName()));
        codeText.setText(UiHelper.formatResourceWithString(this, R.string.distributor_code_tv,
                UiHelper.nonEmptyOrDummy(this, item.getCode())));
        // A missing distributor type shows the dummy text too.
        String typeName = item.getDistributorType() != null ? item.getDistributorType().getName() : null;
        typeText.setText(UiHelper.formatResourceWithString(this, R.string.distributor_type_tv,
                UiHelper.nonEmptyOrDummy(this, typeName)));
        mobileText.setText(UiHelper.formatResourceWithString(this, R.string.common_mobile_tv,
                UiHelper.nonEmptyOrDummy(this, item.getMobile())));
        addressText.setText(UiHelper.formatResourceWithString(this, R.string.distributor_address_tv,
                UiHelper.nonEmptyOrDummy(this, item.getAddress())));
        // The default icon is set first and also serves as Picasso's placeholder and error image,
        // so the view never keeps a stale image.
        distributorImage.setImageResource(R.drawable.ic_distributor);
        if (CommonUtils.isValidText(item.getImage())) {
            Picasso.get()
                    .load(CommonUtils.normalizeText(item.getImage()))
                    .placeholder(R.drawable.ic_distributor)
                    .error(R.drawable.ic_distributor)
                    .transform(new CircleTransformation())
                    .into(distributorImage);
        }
        menuList.setAdapter(new MenuDetailsAdapter(this, this, buildMenu(distributor)));
    }

    /**
     * The actions on this distributor; each carries it under DISTRIBUTOR_DETAILS_KEY.
     */
    private List<IntentNavItem> buildMenu(DistributorDTO distributor) {
        List<IntentNavItem> items = new ArrayList<>();
        if (distributor == null) {
            return items;
        }
        // The visit item carries VisitCheckIn.REQUEST_VISIT, which the two overrides below test
        // for.
        Intent visit = new Intent(this, VisitAddActivity.class);
        visit.putExtra("VISIT_FOR", VisitType.VISIT_FOR_DISTRIBUTOR.getName());
        visit.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
        items.add(new IntentNavItem(getString(R.string.menu_start_visit), R.drawable.ic_visit, visit,
                VisitCheckIn.REQUEST_VISIT));

        Intent visits = new Intent(this, VisitListActivity.class);
        visits.putExtra("VISIT_FOR", VisitType.VISIT_FOR_DISTRIBUTOR.getName());
        visits.putExtra("VISIT_TYPE", "VISIT_HISTORY_FROM_DISTRIBUTOR");
        visits.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
        items.add(new IntentNavItem(getString(R.string.menu_visit_history), R.drawable.ic_visit_list_new, visits));

        items.add(new IntentNavItem(getString(R.string.distributor_transactions), R.drawable.ic_payment_list,
                new Intent(this, DistributorTransactionActivity.class).putExtra("DISTRIBUTOR_DETAILS_KEY", distributor)));
        items.add(new IntentNavItem(getString(R.string.distributor_stock), R.drawable.ic_stock_list,
                new Intent(this, DistributorStockActivity.class).putExtra("DISTRIBUTOR_DETAILS_KEY", distributor)));
        items.add(new IntentNavItem(getString(R.string.serial_stock), R.drawable.ic_stock_new,
                new Intent(this, SerialStockActivity.class).putExtra("DISTRIBUTOR_DETAILS_KEY", distributor)));
        return items;
    }

    /**
     * Opening the visit form ends the conversation of a started visit.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only launches with REQUEST_VISIT end the visit conversation; all launches still go
        // through super.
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
        // A visit is started only when the form returns data with VISIT_NOT_STARTED set. A missing
        // extra defaults to false.
        if (requestCode == VisitCheckIn.REQUEST_VISIT && data != null && data.getBooleanExtra("VISIT_NOT_STARTED", false)) {
            VisitCheckIn.start(this, VisitType.VISIT_FOR_DISTRIBUTOR.getName(), viewModel.getDistributor());
        }
    }
}
