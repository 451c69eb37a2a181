/*
 * Keeps the shown month in a Calendar that the arrows shift. Each shift or refresh builds a new
 * SearchCriteriaDTO and asks DailyTaDaClaimListPresenter for that month's claims. The claims come
 * back through onResult and replace both the claims list and the text rows. pendingMode, read from
 * the TYPE extra in bindViews, picks the filter, hides the claim button and decides whether row
 * taps do anything. onResult handles the list and submit codes and ignores all others.
 */
package com.dalveno.generic.ui.taDa;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalveno.generic.dto.DailyTaDaClaimDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.linnex.R;

import app.binding.ToolbarActivity;
import app.claims.DailyTaDaClaimListPresenter;
import app.claims.TaDaApprovePresenter;
import app.claims.TaDaSubmitPresenter;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.RankAccess;
import app.core.UserPrefs;
import app.enums.ApprovalStatus;
import app.network.Result;
import app.network.ResultListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Daily TA/DA claims of one month (the current one first; the arrows step back and forth). TYPE
 * MY_TA_DA lists the user's own claims. TYPE FIELD_FORCE_PENDING_TA_DA lists the other users'
 * pending claims; a tap on a claim of a lower-ranked user offers forward, approve or reject, sent
 * through TaDaApprovePresenter, which closes the screen with COMMAND=REFRESH once it is saved.
 * In MY_TA_DA the claim button submits the user's claim of today with the amount entered.
 */
public class TaDaListActivity extends ToolbarActivity implements ResultListener {

    /**
     * Stays false when there are no extras or TYPE does not match FIELD_FORCE_PENDING_TA_DA.
     */
    private boolean pendingMode;
    /**
     * Set to now in prepareInit, and only its month moves afterwards. Calendar.add clamps the day,
     * so 31 January plus one is the last day of February. It also rolls the year, so December plus
     * one is January of the next year.
     */
    private Calendar month;
    /**
     * Kept parallel to the adapter rows: list position n is claims.get(n), a null claim included.
     */
    private List<DailyTaDaClaimDTO> claims = new ArrayList<>();

    private TextView monthText;
    private ImageView previousIcon;
    private ImageView nextIcon;
    private TextView countText;
    private ListView claimListView;
    private View claimButton;

    /**
     * The label is updated at once, but the list changes only when the new fetch answers.
     */
    private void changeMonth(int amount) {
        month.add(Calendar.MONTH, amount);
        updateMonth();
        fetchClaims();
    }

    private void updateMonth() {
        monthText.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
    }

    private void fetchClaims() {
        SearchCriteriaDTO filter = new SearchCriteriaDTO();
        filter.setActive(true);
        // Pending mode asks for everyone's claims but the user's own, pending only. Own mode asks
        // for only the user's claims, of any approval status.
        if (pendingMode) {
            filter.setNotUserId(UserPrefs.getUserId(this));
            filter.setApproveFilter(ApprovalStatus.PENDING.getName());
        } else {
            filter.setUserId(UserPrefs.getUserId(this));
            filter.setApproveFilter(ApprovalStatus.ALL.getName());
        }
        // Both bounds come from the shown month through DateUtils, so every fetch covers exactly
        // that month's range.
        filter.setFromDate(DateUtils.formatDate(DateUtils.getRangeStart(month)));
        filter.setToDate(DateUtils.formatDate(DateUtils.getRangeEnd(month)));
        new DailyTaDaClaimListPresenter(this, this).loadClaims(filter);
    }

    /**
     * Approved and rejected read as such, a claim rejected before forwarding too; an undecided
     * claim reads forwarded once forwarded, else pending.
     */
    private String statusOf(DailyTaDaClaimDTO claim) {
        // A forwarded claim with no decision yet reads forwarded, ahead of any approval text.
        if (claim.getIsApproved() == null && CommonUtils.isBooleanTrue(claim.getForwarded())) {
            return getString(R.string.common_status_forwarded);
        }
        // Forwarded false is passed as Boolean.FALSE whatever isApproved holds. Otherwise
        // isApproved goes through as is, and null is the undecided case.
        return UiHelper.approvalStatusText(this, CommonUtils.isBooleanFalse(claim.getForwarded()) ? Boolean.FALSE : claim.getIsApproved());
    }

    private void showClaims(List<DailyTaDaClaimDTO> list) {
        claims = list;
        List<String> rows = new ArrayList<>();
        for (DailyTaDaClaimDTO claim : claims) {
            // A null claim still gets an empty row, so row positions keep matching claims for
            // onItemClick.
            if (claim == null) {
                rows.add("");
                continue;
            }
            String user = claim.getCreatedBy() != null ? claim.getCreatedBy().getUserName() : null;
            rows.add(getString(R.string.ta_da_row_tv,
                    UiHelper.nonEmptyOrDummy(this, claim.getDate()),
                    UiHelper.nonEmptyOrDummy(this, user),
                    CommonUtils.doubleToString(claim.getAmount()),
                    statusOf(claim)));
        }
        claimListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The count is the number of rows, empty rows of null claims included.
        countText.setText(String.valueOf(rows.size()));
    }

    /**
     * An untouched claim can be forwarded, approved or rejected (rejecting it sets forwarded to
     * false); a forwarded, undecided claim can be approved or rejected. Others offer nothing.
     */
    private void showActions(DailyTaDaClaimDTO claim) {
        // Claims by users who are not of lower rank, and claims already decided, open no dialog.
        if (claim == null || !RankAccess.isLowerRank(this, claim.getCreatedBy())) return;
        if (claim.getIsApproved() != null) return;
        boolean untouched = claim.getForwarded() == null;
        // Forwarded false, a claim rejected before forwarding, is treated as decided and returns
        // here.
        if (!untouched && !CommonUtils.isBooleanTrue(claim.getForwarded())) return;
        // Arguments are (forwarded, approved). For an untouched claim, approve sends (null, TRUE)
        // and reject sends (FALSE, null). For a forwarded claim, approve sends (TRUE, TRUE) and
        // reject sends (TRUE, FALSE).
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.ta_da_action_title)
                .setPositiveButton(R.string.common_approve,
                        (dialog, which) -> approve(claim, untouched ? null : Boolean.TRUE, Boolean.TRUE))
                .setNegativeButton(R.string.common_reject,
                        (dialog, which) -> approve(claim, untouched ? Boolean.FALSE : Boolean.TRUE,
                                untouched ? null : Boolean.FALSE));
        if (untouched) {
            // Only an untouched claim gets forward, which sends (TRUE, null) and leaves the
            // decision open.
            builder.setNeutralButton(R.string.common_forward,
                    (dialog, which) -> approve(claim, Boolean.TRUE, null));
        }
        builder.show();
    }

    private void approve(DailyTaDaClaimDTO claim, Boolean forwarded, Boolean approved) {
        new TaDaApprovePresenter(this, this).approveClaim(claim, forwarded, approved);
    }

    /** Asks for the amount of today's claim and submits it through TaDaSubmitPresenter. */
    private void showClaimDialog() {
        EditText amount = new EditText(this);
        // The input type allows digits and a decimal point, but no sign.
        amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amount.setHint(R.string.expense_amount_hint);
        // Today's date is fixed when the dialog opens, so a dialog left open past midnight still
        // submits the earlier date.
        String today = DateUtils.formatDate(Calendar.getInstance());
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.ta_da_claim_title, today))
                .setView(amount)
                .setPositiveButton(R.string.common_submit, (dialog, which) -> {
                    DailyTaDaClaimDTO claim = new DailyTaDaClaimDTO();
                    claim.setDate(today);
                    // Amount text goes through parseDoubleOrZero.
                    claim.setAmount(CommonUtils.parseDoubleOrZero(amount.getText().toString()));
                    new TaDaSubmitPresenter(this, this).submit(claim);
                })
                .setNegativeButton(R.string.action_dialog_cancel, null)
                .show();
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In own mode taps do nothing. The bound check keeps a position from a stale adapter from
        // reaching past the list.
        if (pendingMode && position < claims.size()) {
            showActions(claims.get(position));
        }
    }

    @Override
    public void onResult(Result result) {
        if (result == null) return;
        // The request tag in the result code tells the list answer from the submit answer, since
        // both presenters report to this listener.
        if (CommonUtils.isIntegerEqual(result.getCode(), DailyTaDaClaimListPresenter.requestTag)) {
            showClaims((List<DailyTaDaClaimDTO>) result.getData());
        } else if (CommonUtils.isIntegerEqual(result.getCode(), TaDaSubmitPresenter.requestTag)) {
            // After a submit the month is fetched again, so the new claim shows in the list.
            fetchClaims();
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_ta_da_list);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Read in bindViews so that onAfterInit and every fetch already see the right mode.
            pendingMode = CommonUtils.isMatchingText(extras.getString("TYPE"), "FIELD_FORCE_PENDING_TA_DA");
        }
    }

    @Override
    protected void prepareInit() {
        super.prepareInit();
        // Must be set before onAfterInit formats it and before any fetch reads it.
        month = Calendar.getInstance();
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        monthText = findViewById(R.id.tv_month);
        previousIcon = findViewById(R.id.iv_previous);
        nextIcon = findViewById(R.id.iv_next);
        countText = findViewById(R.id.tv_claim_count);
        claimListView = findViewById(R.id.list_ta_da);
        claimButton = findViewById(R.id.btn_claim);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        previousIcon.setOnClickListener(v -> changeMonth(-1));
        nextIcon.setOnClickListener(v -> changeMonth(1));
        claimListView.setOnItemClickListener(this::onItemClick);
        claimButton.setOnClickListener(v -> showClaimDialog());
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        if (pendingMode) {
            setTitle(R.string.title_activity_ta_da_pending);
        }
        // Submitting is only offered for the user's own claims.
        setViewVisible(claimButton, !pendingMode);
        updateMonth();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Every refresh reloads the shown month; the month itself is kept.
        fetchClaims();
    }
}
