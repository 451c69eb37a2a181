/*
 * Holds the list kind, the site and the filter state read in bindViews and prepareInit, and uses
 * them for every fetch. fetchRequisitions sends them through SampleRequisitionListTask; its result
 * replaces the list and rebuilds the adapter. Tapping a row fetches that requisition's full
 * details, which come back to onResult and open a dialog; a decision made there is sent by
 * SampleRequisitionApproveTask, and once the server confirms it the list is fetched again. The
 * filter screen returns a new status and dates under request 1001, which also starts a fresh
 * fetch.
 */
package com.dalveno.generic.ui.requisition;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalveno.generic.dto.SampleRequisitionDTO;
import com.dalveno.generic.dto.SampleRequisitionDetailDTO;
import com.dalveno.generic.response.SampleRequisitionListResponseData;
import com.dalveno.generic.ui.visit.VisitListFilterActivity;
import com.dalveno.linnex.R;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.ProductHelper;
import app.core.RankAccess;
import app.enums.ApprovalStatus;
import app.mapper.ProjectMapper;
import app.model.Site;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.order2.RequisitionAdapter;
import app.report.filter.CustomerProjectFilter;
import app.requisition.SampleRequisitionApproveTask;
import app.requisition.SampleRequisitionDetailsTask;
import app.requisition.SampleRequisitionListTask;

import java.util.Calendar;
import java.util.List;

/**
 * Lists sample requisitions of one kind (FOR_DISTRIBUTOR, FOR_CUSTOMER or IS_FOR_PROJECT) over a
 * date range and approval filter. From a site's menu the list holds that site's requisitions; from
 * the pending menu (REQUISITION_HISTORY_FROM_PENDING) it starts on the pending ones. A tap shows
 * the requisition (SampleRequisitionDetailsTask); one of a lower-ranked user that is still undecided
 * can be approved or rejected there. Retailer and distributor lists offer a new requisition.
 */
public class SampleRequisitionListActivity extends ToolbarActivity implements ResultListener {

    /**
     * Set from the extras; all three go unchanged to the list task, and the customer and project
     * flags also change how the adapter shows rows.
     */
    private boolean forDistributor;
    private boolean forCustomer;
    private boolean forProject;
    private boolean fromPending;
    /**
     * When present, the fetch is narrowed to this site through the filter's project.
     */
    private Site site;
    /**
     * Approval status name, starting as PENDING or ALL and then taken from the filter screen's
     * result; it travels in the filter's name field.
     */
    private String approveStatusFilter;
    private Calendar startDate, endDate;
    /**
     * Replaced whole by each list result; the adapter is built over it.
     */
    private List<SampleRequisitionDTO> requisitions;
    private RequisitionAdapter adapter;

    private ListView requisitionListView;
    private EditText searchField;
    private ImageView filterIcon;
    private TextView countText;
    private Button addButton;
    // The decision sent last, which the approval's result confirms.
    private boolean approving;

    /**
     * Passes the current status and range so the filter screen opens with them.
     */
    private void openFilter() {
        Intent intent = new Intent(this, VisitListFilterActivity.class);
        intent.putExtra("FILTER_APPROVE_STATUS", approveStatusFilter);
        intent.putExtra("FILTER_START_DATE", startDate);
        intent.putExtra("FILTER_END_DATE", endDate);
        startActivityForResult(intent, 1001);
    }

    private void onFilterClick(View view) {
        openFilter();
    }

    private void fetchRequisitions() {
        CustomerProjectFilter filter = new CustomerProjectFilter();
        filter.setName(approveStatusFilter);
        filter.setStartDate(startDate);
        filter.setEndDate(endDate);
        // Without a site the fetch is not limited to one project.
        if (site != null) {
            filter.setProject(ProjectMapper.toDto(site));
        }
        SampleRequisitionListTask task = new SampleRequisitionListTask(this, this);
        task.setForDistributor(forDistributor);
        task.setForCustomer(forCustomer);
        task.setForProject(forProject);
        task.setFilter(filter);
        task.fetchSampleRequisitions();
    }

    /**
     * Forwards only the party flags and no site, so the add screen targets a retailer or
     * distributor and not a project.
     */
    private void openAdd() {
        Intent intent = new Intent(this, SampleRequisitionAddActivity.class);
        intent.putExtra("FOR_CUSTOMER", forCustomer);
        intent.putExtra("FOR_DISTRIBUTOR", forDistributor);
        startActivityForResult(intent, 1002);
    }

    /**
     * The item is read from the adapter at the tapped position; only its id is sent, and the full
     * record comes back in onResult under SampleRequisitionDetailsTask.tag.
     */
    private void onRequisitionClick(AdapterView<?> parent, View view, int position, long id) {
        new SampleRequisitionDetailsTask(this, this).fetchSampleRequisitionDetails(adapter.getItem(position).getId());
    }

    /** The party, the products with their quantities, the note, who asked and the decision. */
    private void showDetails(SampleRequisitionDTO requisition) {
        StringBuilder text = new StringBuilder();
        if (requisition.getDetailList() != null) {
            for (SampleRequisitionDetailDTO detail : requisition.getDetailList()) {
                text.append(getString(R.string.requisition_product_quantity_tv,
                        UiHelper.nonEmptyOrDummy(this, ProductHelper.getNameAndCode(this, detail.getProduct())),
                        CommonUtils.doubleToString(detail.getQuantity()))).append('\n');
            }
        }
        if (CommonUtils.isValidText(requisition.getNote())) {
            text.append(requisition.getNote()).append('\n');
        }
        if (requisition.getUser() != null) {
            text.append(getString(R.string.order_created_by, requisition.getUser().getUserName())).append('\n');
        }
        text.append(UiHelper.approvalStatusText(this, requisition.getApproved()));
        // The title uses the first one present of project, retailer and distributor; when none is
        // present, nonEmptyOrDummy fills it.
        String party = requisition.getProject() != null ? requisition.getProject().getName()
                : requisition.getRetailer() != null ? requisition.getRetailer().getCustomerName()
                : requisition.getDistributor() != null ? requisition.getDistributor().getName() : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(UiHelper.nonEmptyOrDummy(this, party))
                .setMessage(text.toString());
        // Decision buttons appear only while the requisition is undecided (approved is null) and
        // its creator passes the lower-rank check; otherwise the dialog has only OK.
        if (requisition.getApproved() == null && RankAccess.isLowerRank(this, requisition.getUser())) {
            builder.setPositiveButton(R.string.common_approve, (dialog, which) -> decide(requisition, true));
            builder.setNegativeButton(R.string.common_reject, (dialog, which) -> decide(requisition, false));
            builder.setNeutralButton(R.string.action_dialog_cancel, null);
        } else {
            builder.setPositiveButton(R.string.action_dialog_ok, null);
        }
        builder.show();
    }

    /**
     * Sends a DTO holding only the id and the decision, not the whole record. The decision is
     * stored in approving first so that the result handler can choose the approve or the reject
     * wording.
     */
    private void decide(SampleRequisitionDTO requisition, boolean approved) {
        SampleRequisitionDTO decision = new SampleRequisitionDTO();
        decision.setId(requisition.getId());
        decision.setApproved(approved);
        approving = approved;
        new SampleRequisitionApproveTask(this, this).approveSampleRequisition(decision);
    }

    /**
     * A new adapter is built for each list, and it starts unfiltered, so any text already in the
     * search field is applied again. The count is taken before that filter runs, so it shows the
     * total number of rows.
     */
    private void updateAdapter() {
        // Retailer names show only on the retailer list; project rows show the project instead.
        adapter = new RequisitionAdapter(this, requisitions, !forCustomer, forProject);
        requisitionListView.setAdapter(adapter);
        countText.setText(String.valueOf(adapter.getCount()));
        String query = searchField.getText().toString();
        if (!query.isEmpty()) {
            adapter.getFilter().filter(query);
        }
    }

    @Override
    public void onResult(Result result) {
        if (result == null) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), SampleRequisitionListTask.tag)) {
            // A Message means the task already reported the failure.
            if (result.getData() instanceof Message) return;
            // Only a result that is not a Message reaches this cast; its content replaces the
            // list, and an empty page shows a no-data notice after the empty adapter is set.
            SampleRequisitionListResponseData data = (SampleRequisitionListResponseData) result.getData();
            requisitions = data.getContent();
            updateAdapter();
            if (requisitions.isEmpty()) {
                showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), SampleRequisitionDetailsTask.tag)) {
            // Any other payload is ignored, so no dialog opens.
            if (result.getData() instanceof SampleRequisitionDTO) {
                showDetails((SampleRequisitionDTO) result.getData());
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), SampleRequisitionApproveTask.tag)) {
            // The task reports the server's success flag.
            if (Boolean.TRUE.equals(result.getData())) {
                showTitledMessageRes(R.string.dialog_title_success,
                        approving ? R.string.approve_successful : R.string.reject_successful);
                // Fetches again with the current filter, so the decided row is reloaded.
                fetchRequisitions();
            } else if (Boolean.FALSE.equals(result.getData())) {
                showTitledMessageRes(R.string.dialog_title_error, R.string.operation_failed);
            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sample_requisition_list);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        // When there are no extras, every flag stays false and site stays null.
        if (extras != null) {
            forDistributor = extras.getBoolean("FOR_DISTRIBUTOR", false);
            forCustomer = extras.getBoolean("FOR_CUSTOMER", false);
            forProject = extras.getBoolean("IS_FOR_PROJECT", false);
            fromPending = extras.getBoolean("REQUISITION_HISTORY_FROM_PENDING", false);
            site = (Site) extras.getSerializable("site");
        }
    }

    /**
     * The pending list starts on PENDING, the others on ALL. The range is the current month up to
     * today.
     */
    @Override
    protected void prepareInit() {
        super.prepareInit();
        // On the 17th of a month, for example, the range runs from the 1st of that month to now;
        // only the day is changed, so the start keeps the current time of day.
        approveStatusFilter = fromPending ? ApprovalStatus.PENDING.getName() : ApprovalStatus.ALL.getName();
        endDate = Calendar.getInstance();
        startDate = Calendar.getInstance();
        startDate.set(Calendar.DAY_OF_MONTH, 1);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        requisitionListView = findViewById(R.id.list_requisition);
        searchField = findViewById(R.id.et_search);
        filterIcon = findViewById(R.id.iv_filter);
        countText = findViewById(R.id.tv_requisition_count);
        addButton = findViewById(R.id.btn_add);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        filterIcon.setOnClickListener(this::onFilterClick);
        requisitionListView.setOnItemClickListener(this::onRequisitionClick);
        addButton.setOnClickListener(view -> openAdd());
        setViewVisible(addButton, forCustomer || forDistributor);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is null only until onAfterInit builds it; text typed before then is
                // ignored here, and updateAdapter applies it later.
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        // Draws whatever requisitions holds at start, before any fetch result arrives.
        updateAdapter();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Each refresh fetches again with the current filter and kind.
        fetchRequisitions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) return;
            // All three values are replaced from the result; a key the filter screen left out
            // becomes null here.
            approveStatusFilter = bundle.getString("FILTER_APPROVE_STATUS");
            startDate = (Calendar) bundle.getSerializable("FILTER_START_DATE");
            endDate = (Calendar) bundle.getSerializable("FILTER_END_DATE");
            fetchRequisitions();
        }
    }
}
