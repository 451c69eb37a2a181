package com.dalveno.generic.ui.requisition;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.SampleRequisitionDTO;
import com.dalveno.generic.response.SampleRequisitionListResponseData;
import com.dalveno.generic.ui.visit.VisitListFilterActivity;
import com.dalveno.linnex.R;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.enums.ApprovalStatus;
import app.mapper.ProjectMapper;
import app.model.Site;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.order2.RequisitionAdapter;
import app.report.filter.CustomerProjectFilter;
import app.requisition.SampleRequisitionListTask;

import java.util.Calendar;
import java.util.List;

/**
 * Lists sample requisitions of one kind (FOR_DISTRIBUTOR, FOR_CUSTOMER or IS_FOR_PROJECT) over a
 * date range and approval filter. From a site's menu the list holds that site's requisitions; from
 * the pending menu (REQUISITION_HISTORY_FROM_PENDING) it starts on the pending ones.
 */
public class SampleRequisitionListActivity extends ToolbarActivity implements ResultListener {

    private boolean forDistributor;
    private boolean forCustomer;
    private boolean forProject;
    private boolean fromPending;
    private Site site;
    private String approveStatusFilter;
    private Calendar startDate, endDate;
    private List<SampleRequisitionDTO> requisitions;
    private RequisitionAdapter adapter;

    private ListView requisitionListView;
    private EditText searchField;
    private ImageView filterIcon;
    private TextView countText;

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
    public void onResult2(Result result) {
        if (result == null) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), SampleRequisitionListTask.tag)) {
            // A Message means the task already reported the failure.
            if (result.getData() instanceof Message) return;
            SampleRequisitionListResponseData data = (SampleRequisitionListResponseData) result.getData();
            requisitions = data.getContent();
            updateAdapter();
            if (requisitions.isEmpty()) {
                showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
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
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        filterIcon.setOnClickListener(this::onFilterClick);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        updateAdapter();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        fetchRequisitions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) return;
            approveStatusFilter = bundle.getString("FILTER_APPROVE_STATUS");
            startDate = (Calendar) bundle.getSerializable("FILTER_START_DATE");
            endDate = (Calendar) bundle.getSerializable("FILTER_END_DATE");
            fetchRequisitions();
        }
    }
}
