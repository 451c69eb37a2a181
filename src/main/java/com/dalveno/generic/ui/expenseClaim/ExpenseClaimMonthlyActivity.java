/*
 * Keeps one Calendar as the shown month and one claims list as the data behind the ListView rows.
 * changeMonth, onRefresh and a finished bulk action all end in fetchClaims, whose reply arrives in
 * onResult and is drawn by showClaims. pendingMode is read once from the intent and decides the
 * filter, the row layout, the choice mode, the title, and whether the approve/reject bar or the
 * add button shows. Row positions serve as indexes into claims, both when a row is opened and when
 * ticked rows are collected, so rows and claims must keep the same length and order.
 */
package com.dalveno.generic.ui.expenseClaim;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.BulkApprovalDTO;
import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.dalveno.generic.dto.ExpenseClaimDetailDTO;
import com.dalveno.linnex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.approval.BulkApprovalTask;
import app.approval.ExpenseClaimListTask;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.UserPrefs;
import app.enums.ApprovalStatus;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.DateRangeQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Expense claims of one month (the current one first; the arrows step back and forth). With TYPE
 * MY_EXPENSE_CLAIM it lists the user's own claims, which can be added and opened for editing in
 * ExpenseClaimAddActivity. With TYPE FIELD_FORCE_PENDING_EXPENSE_CLAIM it lists the other users'
 * pending claims, which are ticked and approved or rejected in bulk.
 */
public class ExpenseClaimMonthlyActivity extends ToolbarActivity implements ResultListener {

    /**
     * Stays false when the intent has no extras, which gives the own-claims mode.
     */
    private boolean pendingMode;
    /**
     * Created in prepareInit and changed in place by changeMonth. The whole Calendar, not just its
     * month, is handed to the query through setDate.
     */
    private Calendar month;
    /**
     * Replaced, not copied, by each loaded list. Indexes into it must match the rows on screen.
     */
    private List<ExpenseClaimDTO> claims = new ArrayList<>();

    private TextView monthText;
    private ImageView previousIcon;
    private ImageView nextIcon;
    private TextView countText;
    private ListView claimListView;
    private LinearLayout approvalLayout;
    private Button approveButton;
    private Button rejectButton;
    private FloatingActionButton addButton;

    private void changeMonth(int amount) {
        // Calendar.add carries across years: in January, -1 gives December of the previous year,
        // and in December, +1 gives January of the next. Each step redraws the label and reloads.
        month.add(Calendar.MONTH, amount);
        updateMonth();
        fetchClaims();
    }

    private void updateMonth() {
        // Shows the full month name and the four-digit year, in the device's default locale.
        monthText.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
    }

    /**
     * Own claims filter on the user's id; the pending list leaves the user's own claims out and
     * asks only for pending ones, as ExpenseClaimNotifier does.
     */
    private void fetchClaims() {
        DateRangeQuery filter = new DateRangeQuery();
        filter.setDate(month);
        if (pendingMode) {
            filter.setMaxId(UserPrefs.getUserId(this));
            filter.setKeyword(ApprovalStatus.PENDING.getName());
        } else {
            filter.setMinId(UserPrefs.getUserId(this));
            filter.setKeyword(ApprovalStatus.ALL.getName());
        }
        ExpenseClaimListTask task = new ExpenseClaimListTask(this, this);
        task.setFilter(filter);
        task.load();
    }

    private String describe(ExpenseClaimDTO claim) {
        // Example: details with amounts 120.5, null and 30 give 150.5. Null details are skipped,
        // and the type comes from the first detail that has one.
        double amount = 0;
        String type = null;
        if (claim.getDetailList() != null) {
            for (ExpenseClaimDetailDTO detail : claim.getDetailList()) {
                if (detail == null) continue;
                if (detail.getAmount() != null) amount += detail.getAmount();
                if (type == null && detail.getExpenseType() != null) type = detail.getExpenseType().getName();
            }
        }
        String market = claim.getMarket() != null ? claim.getMarket().getMarketName() : null;
        String row = getString(R.string.expense_claim_row_tv,
                UiHelper.nonEmptyOrDummy(this, claim.getExpenseDate()),
                UiHelper.nonEmptyOrDummy(this, type),
                UiHelper.nonEmptyOrDummy(this, market),
                CommonUtils.doubleToString(amount));
        // Only the pending list names the claimant, by wrapping the finished row in a second
        // string resource.
        if (pendingMode && claim.getCreatedBy() != null) {
            row = getString(R.string.expense_claim_row_user_tv, row,
                    UiHelper.nonEmptyOrDummy(this, claim.getCreatedBy().getUserName()));
        }
        return row;
    }

    private void showClaims(List<ExpenseClaimDTO> list) {
        claims = list;
        List<String> rows = new ArrayList<>();
        for (ExpenseClaimDTO claim : claims) {
            // A null claim still gets an empty row, so row positions keep matching claims indexes.
            rows.add(claim == null ? "" : describe(claim));
        }
        int rowLayout = pendingMode
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1;
        // Ticks are cleared before the new adapter goes in, so positions ticked in the previous
        // month do not stay ticked on different claims.
        claimListView.clearChoices();
        claimListView.setAdapter(new ArrayAdapter<>(this, rowLayout, rows));
        countText.setText(String.valueOf(rows.size()));
        if (rows.isEmpty()) {
            // An empty month shows a no-data message, while the count reads 0.
            showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
        }
    }

    private void openClaim(int position) {
        // position comes straight from the row tap and indexes claims, which relies on rows and
        // claims being built in the same order. The claim is passed whole for editing. Editing
        // uses request code 2001 and adding uses 2002.
        ExpenseClaimDTO claim = claims.get(position);
        Intent intent = new Intent(this, ExpenseClaimAddActivity.class);
        intent.putExtra("TYPE", "MY_EXPENSE_CLAIM");
        intent.putExtra("IS_EDITABLE", true);
        intent.putExtra("EXPENSE_CLAIM_KEY", claim);
        startActivityForResult(intent, 2001);
    }

    private void openAddClaim() {
        Intent intent = new Intent(this, ExpenseClaimAddActivity.class);
        intent.putExtra("TYPE", "MY_EXPENSE_CLAIM");
        startActivityForResult(intent, 2002);
    }

    /**
     * Nothing ticked sends nothing.
     */
    private void submitBulkApproval(boolean isApproved) {
        List<Long> ids = new ArrayList<>();
        // The array keeps entries for rows that were ticked and then unticked, with value false,
        // so valueAt must be checked. Example: tick rows 0, 1 and 2, then untick 1, giving
        // {0:true, 1:false, 2:true}; only the ids of claims 0 and 2 are sent. Positions beyond the
        // list, null claims and claims without an id are skipped.
        SparseBooleanArray checked = claimListView.getCheckedItemPositions();
        for (int i = 0; checked != null && i < checked.size(); i++) {
            int position = checked.keyAt(i);
            if (checked.valueAt(i) && position < claims.size() && claims.get(position) != null
                    && claims.get(position).getId() != null) {
                ids.add(claims.get(position).getId());
            }
        }
        if (ids.isEmpty()) {
            showToastRes(R.string.expense_claim_select_validation);
            return;
        }
        BulkApprovalDTO request = new BulkApprovalDTO();
        request.setIdList(ids);
        // true approves every id in the list in one request; false rejects them all.
        request.setIsApproved(isApproved);
        new BulkApprovalTask(this, this).approve(request);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In the pending list a tap only ticks the row.
        if (!pendingMode) {
            openClaim(position);
        }
    }

    @Override
    public void onResult(Result result) {
        if (result == null) return;
        // Results are told apart by request id. A Message as data means the call delivered no list
        // or flag, and the screen is left as it was.
        if (CommonUtils.isIntegerEqual(result.getCode(), ExpenseClaimListTask.requestId)) {
            if (result.getData() instanceof Message) return;
            showClaims((List<ExpenseClaimDTO>) result.getData());
        } else if (CommonUtils.isIntegerEqual(result.getCode(), BulkApprovalTask.requestId)) {
            if (result.getData() instanceof Message) return;
            UiHelper.messageRes(this, R.string.dialog_title_success,
                    CommonUtils.isBooleanTrue((Boolean) result.getData())
                            ? R.string.approve_successful
                            : R.string.reject_successful);
            fetchClaims();
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_expense_claim_monthly);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pendingMode = CommonUtils.isMatchingText(extras.getString("TYPE"), "FIELD_FORCE_PENDING_EXPENSE_CLAIM");
        }
    }

    @Override
    protected void prepareInit() {
        super.prepareInit();
        month = Calendar.getInstance();
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        monthText = findViewById(R.id.tv_month);
        previousIcon = findViewById(R.id.iv_previous);
        nextIcon = findViewById(R.id.iv_next);
        countText = findViewById(R.id.tv_claim_count);
        claimListView = findViewById(R.id.list_expense_claim);
        approvalLayout = findViewById(R.id.ll_approval);
        approveButton = findViewById(R.id.btn_approve);
        rejectButton = findViewById(R.id.btn_reject);
        addButton = findViewById(R.id.fab_add);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        previousIcon.setOnClickListener(v -> changeMonth(-1));
        nextIcon.setOnClickListener(v -> changeMonth(1));
        claimListView.setOnItemClickListener(this::onItemClick);
        approveButton.setOnClickListener(v -> submitBulkApproval(true));
        rejectButton.setOnClickListener(v -> submitBulkApproval(false));
        addButton.setOnClickListener(v -> openAddClaim());
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        // Multiple choice lets taps tick rows, which submitBulkApproval reads back later.
        claimListView.setChoiceMode(pendingMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        if (pendingMode) {
            setTitle(R.string.title_activity_expense_claim_pending);
        }
        updateMonth();
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        setViewVisible(approvalLayout, pendingMode);
        setViewVisible(addButton, !pendingMode);
    }

    /**
     * Also runs when ExpenseClaimAddActivity closes with COMMAND=REFRESH after a save.
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        fetchClaims();
    }
}
