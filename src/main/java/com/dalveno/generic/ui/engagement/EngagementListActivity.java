/*
 * Lists engagements from one of three sources chosen once in bindViews. Project engagements come
 * through ProjectEngagementList, distributor engagements through
 * DistributorEngagementListPresenter, and customer engagements through a direct
 * CustomerEngagementApi call. All three read the same approval status and date range, which
 * prepareInit sets and the filter screen's result replaces. All three end in showEngagements,
 * which stores the rows and rebuilds the adapter; the presenters report through onResult and the
 * customer call through its own callback. The search field filters whichever adapter is current.
 */
package com.dalveno.generic.ui.engagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CustomerEngagementListResponse;
import com.dalveno.generic.response.CustomerEngagementListResponseData;
import com.dalveno.generic.ui.visit.VisitListFilterActivity;
import com.dalveno.linnex.R;

import app.api.CustomerEngagementApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.core.ApiFactory;
import app.core.SettingsPrefs;
import app.engagement.EngagementAdapter;
import app.engagement2.ProjectEngagementList;
import app.enums.ApprovalStatus;
import app.enums.SettingKey;
import app.enums.VisitType;
import app.error.MissingFieldException;
import app.model.Site;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import engagement.DistributorEngagementListPresenter;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists the engagements of one kind (VISIT_FOR) over a date range and approval filter: project
 * engagements (of the "site" extra when given), distributor engagements or customer engagements.
 * PENDING_VISIT_LIST starts on the pending ones. A tap opens EngagementDetailsActivity, which asks
 * for a reload with COMMAND=REFRESH after an approval or a submit.
 */
public class EngagementListActivity extends ToolbarActivity implements ResultListener {

    /**
     * True for distributor engagements; it has no effect whenever isForProject is also true,
     * because fetchEngagements and updateAdapter test the project case first.
     */
    private boolean isPrimary;
    private boolean isForProject;
    private String visitFor;
    private String visitType;
    private Site site;
    /**
     * Holds an ApprovalStatus name, sent unchanged to every source and to the filter screen.
     */
    private String approveStatusFilter;
    private Calendar startDate, endDate;
    /**
     * Read from settings in restoreState and passed to every adapter that is built.
     */
    private boolean showVisitDetails;
    /**
     * Kept so that updateAdapter can rebuild from the latest load.
     */
    private List<EngagementDTO> engagements;
    private EngagementAdapter adapter;

    private ListView engagementListView;
    private EditText searchField;
    private ImageView filterIcon;
    private TextView countText;

    /**
     * The filter screen of the visit list edits the same status and date range; its result comes
     * back under request code 1001.
     */
    private void openFilter() {
        Intent intent = new Intent(this, VisitListFilterActivity.class);
        intent.putExtra("FILTER_APPROVE_STATUS", approveStatusFilter);
        // Calendar is Serializable, so the dates travel as extras and come back as objects under
        // the same keys.
        intent.putExtra("FILTER_START_DATE", startDate);
        intent.putExtra("FILTER_END_DATE", endDate);
        startActivityForResult(intent, 1001);
    }

    private void openDetails(int position) {
        if (adapter == null) return;
        Intent intent = new Intent(this, EngagementDetailsActivity.class);
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("IS_FOR_PROJECT", isForProject);
        intent.putExtra("VISIT_DETAILS_KEY", adapter.getItem(position));
        // Request code 2003 is not checked anywhere in this class.
        startActivityForResult(intent, 2003);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openDetails(position);
    }

    private void onFilterClick(View view) {
        openFilter();
    }

    private void fetchEngagements() {
        // The order of the tests sets the precedence: project, then distributor, else customer.
        // site only narrows the project list; without it no project id is set.
        if (isForProject) {
            ProjectEngagementList presenter = new ProjectEngagementList(this, this);
            presenter.setApproveFilter(approveStatusFilter);
            presenter.setFromDate(startDate);
            presenter.setToDate(endDate);
            if (site != null) {
                presenter.setProjectId(site.getProjectId());
            }
            presenter.fetchList();
        } else if (isPrimary) {
            DistributorEngagementListPresenter presenter = new DistributorEngagementListPresenter(this, this);
            presenter.setApproveFilter(approveStatusFilter);
            presenter.setFromDate(startDate);
            presenter.setToDate(endDate);
            presenter.loadEngagements();
        } else {
            fetchCustomerEngagements();
        }
    }

    /**
     * No presenter lists customer engagements, so the call is made here the way the project and
     * distributor presenters make theirs.
     */
    private void fetchCustomerEngagements() {
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(true);
        searchCriteria.setApproveFilter(approveStatusFilter);
        // The customer call sends the dates as text from DateUtils.formatDate, while the
        // presenters are given the Calendar objects.
        searchCriteria.setFromDate(DateUtils.formatDate(startDate));
        searchCriteria.setToDate(DateUtils.formatDate(endDate));
        Call<CustomerEngagementListResponse> call = ApiFactory.createApi(this)
                .create(CustomerEngagementApi.class)
                .listCustomerEngagements(searchCriteria);
        showProgress();
        call.enqueue(new ErrorHandlingCallback<CustomerEngagementListResponse>(this) {
            @Override
            public void onSuccess(Response<CustomerEngagementListResponse> response) {
                hideProgress();
                // The body is passed on as received; checkResponse in handleCustomerResponse deals
                // with a null or failed body.
                handleCustomerResponse(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
            }
        });
    }

    private void handleCustomerResponse(CustomerEngagementListResponse response) {
        try {
            checkResponse(response);
            CustomerEngagementListResponseData data = response.getData();
            // A missing data block and a missing content list both become a MissingFieldException,
            // whose message is shown in the error dialog. The rows on screen are then left
            // unchanged.
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            List<EngagementDTO> list = data.getContent();
            if (list == null) {
                throw new MissingFieldException("List");
            }
            showEngagements(list);
        } catch (Exception ex) {
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private void showEngagements(List<EngagementDTO> list) {
        // An empty list still replaces the previous rows, so the screen is cleared before the
        // no-data message appears.
        engagements = list;
        updateAdapter();
        if (list.isEmpty()) {
            showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
        }
    }

    /**
     * The adapter is rebuilt on every load; project rows show the project name, distributor rows
     * the distributor and customer rows the customer.
     */
    private void updateAdapter() {
        adapter = new EngagementAdapter(this, engagements, showVisitDetails, false);
        adapter.setShowProject(isForProject);
        // Project rows get null here rather than a boolean, which keeps them apart from customer
        // rows, where isPrimary is false.
        adapter.setDistributorMode(isForProject ? null : isPrimary);
        engagementListView.setAdapter(adapter);
        // The count is taken before the search is reapplied, so it is the number of rows loaded,
        // not the number left after filtering.
        countText.setText(String.valueOf(adapter.getCount()));
        // Keeps the search text applied to the new rows.
        String query = searchField.getText().toString();
        if (!query.isEmpty()) {
            adapter.getFilter().filter(query);
        }
    }

    @Override
    public void onResult(Result result) {
        if (result == null) return;
        // Only the two presenters report here; the customer list is handled in its own callback.
        if (CommonUtils.isIntegerEqual(result.getCode(), ProjectEngagementList.requestCode)
                || CommonUtils.isIntegerEqual(result.getCode(), DistributorEngagementListPresenter.requestTag)) {
            // A Message means the presenter already reported the failure.
            if (result.getData() instanceof Message) return;
            try {
                // The cast only checks for a List. Data of any other type throws, and the
                // exception is only printed, so the list stays unchanged.
                showEngagements((List<EngagementDTO>) result.getData());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_engagement_list);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            visitFor = extras.getString("VISIT_FOR", "");
            visitType = extras.getString("VISIT_TYPE", "");
            isPrimary = extras.getBoolean("IS_PRIMARY", false);
            isForProject = extras.getBoolean("IS_FOR_PROJECT", false);
            site = (Site) extras.getSerializable("site");
        }
        // VISIT_FOR alone also decides the kind, for callers that send no flags.
        if (CommonUtils.isMatchingName(visitFor, VisitType.VISIT_FOR_PROJECT.getName())) {
            isForProject = true;
        } else if (CommonUtils.isMatchingName(visitFor, VisitType.VISIT_FOR_DISTRIBUTOR.getName())) {
            isPrimary = true;
        }
    }

    @Override
    protected void restoreState() {
        super.restoreState();
        showVisitDetails =
                SettingsPrefs.getBooleanSetting(this, SettingKey.VISIT_SUMMARY_CAN_BE_ADDED_WITH_ENGAGEMENT);
    }

    /**
     * The pending list starts on PENDING, every other kind on ALL. The range is the last seven days.
     */
    @Override
    protected void prepareInit() {
        super.prepareInit();
        ApprovalStatus status = ApprovalStatus.ALL;
        // Only visitType decides the starting status; VISIT_FOR and the flags play no part in it.
        if (CommonUtils.isMatchingText(visitType, "PENDING_VISIT_LIST")) {
            status = ApprovalStatus.PENDING;
        }
        approveStatusFilter = status.getName();
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        // Example: on the 10th the range runs from the 3rd to the 10th, both at the current time
        // of day.
        startDate.add(Calendar.DAY_OF_MONTH, -7);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        engagementListView = findViewById(R.id.list_engagement);
        searchField = findViewById(R.id.et_search);
        filterIcon = findViewById(R.id.iv_filter);
        countText = findViewById(R.id.tv_engagement_count);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        engagementListView.setOnItemClickListener(this::onItemClick);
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
        // Builds the adapter from engagements as it stands at this point, before any load has
        // finished.
        updateAdapter();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Each refresh uses the current status and range, so a filter result that has already been
        // applied stays in force.
        fetchEngagements();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A REFRESH result from the details screen reloads through onRefresh in the base.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) return;
            // The three values are replaced together; a key missing from the bundle sets that
            // value to null.
            approveStatusFilter = bundle.getString("FILTER_APPROVE_STATUS");
            startDate = (Calendar) bundle.getSerializable("FILTER_START_DATE");
            endDate = (Calendar) bundle.getSerializable("FILTER_END_DATE");
            // Reloads directly here rather than through onRefresh.
            fetchEngagements();
        }
    }
}
