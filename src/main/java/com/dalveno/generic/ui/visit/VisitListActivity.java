/*
 * Lists visits fetched from the visit API for a date range and approval status, and lets the user
 * search them, open one visit's details, change the filter, and approve or reject selected visits
 * in bulk. Launch extras set visitFor and visitType, which choose the default status filter,
 * whether approval controls appear, and which distributor, customer or project narrows the query.
 * fetchVisits sends a SearchCriteriaDTO built from the shared filter fields, and handleResponse
 * stores the returned list and rebuilds the count and adapter. Results from the filter and detail
 * screens come back through onActivityResult, and bulk approval results through onResult; both can
 * trigger a fresh fetch.
 */
package com.dalveno.generic.ui.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.BulkApprovalDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.generic.response.VisitListResponse;
import com.dalveno.generic.response.VisitListResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.api.VisitApi;
import app.approval2.BulkApprovalTask;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.enums.ApprovalStatus;
import enums.Permission;
import app.enums.VisitType;
import app.core.ApiFactory;
import app.core.PermissionChecker;
import app.error.MissingFieldException;
import app.model.Site;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.network.SessionManager;
import app.visit2.VisitAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitListActivity extends ToolbarActivity implements ResultListener {

    /**
     * Query range sent to the server; prepareInit sets it to the last seven days and the filter
     * screen can replace it.
     */
    private Calendar startDate, endDate;
    private String visitFor;
    /**
     * Starts empty so the matching helpers in prepareInit have a non-null value when no VISIT_TYPE
     * extra arrives.
     */
    private String visitType = "";
    /**
     * ApprovalStatus name sent as the approve filter; it may become null when the filter screen
     * returns without a status.
     */
    private String approveStatusFilter;
    /**
     * Only a PENDING_VISIT_LIST launch sets this, and it gates the select-all box, the approval
     * bar and adapter selection mode.
     */
    private boolean showApproval = false;
    /**
     * Last list from the server; it stays null until a response with content is handled.
     */
    private List<? extends VisitDTO> visits;
    private VisitAdapter adapter;
    /**
     * At most one of these three is set in bindViews, depending on visitFor and visitType;
     * fetchVisits adds the id of whichever is non-null.
     */
    private DistributorDTO distributor;
    private CustomerDTO customer;
    private Site project;

    private ListView visitListView;
    private EditText searchField;
    private CheckBox selectAllCheckBox;
    private TextView visitCountText;
    private Button approveButton;
    private Button rejectButton;
    private ImageView filterButtonIcon;
    private LinearLayout approvalLayout;

    private void approveSelected() {
        submitBulkApproval(true);
    }

    /**
     * Passes the current filter so the filter screen opens with it preselected. Request code 1001
     * is how onActivityResult recognises its reply.
     */
    private void openFilter() {
        Intent intent = new Intent(this, VisitListFilterActivity.class);
        intent.putExtra("FILTER_APPROVE_STATUS", approveStatusFilter);
        intent.putExtra("FILTER_START_DATE", startDate);
        intent.putExtra("FILTER_END_DATE", endDate);
        startActivityForResult(intent, 1001);
    }

    /**
     * The item is looked up through the adapter, so the position matches the filtered rows shown.
     * Request code 2003 lets a reply trigger a reload.
     */
    private void openDetails(int position) {
        if (adapter != null) {
            Intent intent = new Intent(this, VisitDetailsActivity.class);
            intent.putExtra("VISIT_FOR", visitFor);
            intent.putExtra("VISIT_DETAILS_KEY", adapter.getItem(position));
            startActivityForResult(intent, 2003);
        }
    }

    private void rejectSelected() {
        submitBulkApproval(false);
    }

    /**
     * Shared by the success path and the parsed error body. Any failure, including those raised by
     * checkResponse, ends in an error dialog that shows the exception message, and the stored list
     * is left as it was.
     */
    private void handleResponse(VisitListResponse response) {
        try {
            checkResponse(response);
            VisitListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            List<VisitDTO> visitList = data.getContent();
            if (visitList == null) {
                throw new MissingFieldException("No Data");
            }
            // An empty list only shows a notice; it still replaces the stored visits so the screen
            // clears and the count reads 0.
            if (visitList.size() == 0) {
                showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
            }
            visits = visitList;
            updateCount();
            updateAdapter();
        } catch (Exception ex) {
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openDetails(position);
    }

    private void onFilterClick(View view) {
        openFilter();
    }

    private void onApproveClick(View view) {
        approveSelected();
    }

    private void onRejectClick(View view) {
        rejectSelected();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_visit_list);
    }

    @Override
    protected void bindViews() {
        // Reads launch extras; prepareInit depends on visitType being set here before it runs.
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            visitFor = extras.getString("VISIT_FOR", "");
            visitType = extras.getString("VISIT_TYPE", "");
            // The detail object is read only when both extras agree, for example visitFor set to
            // the distributor name together with VISIT_HISTORY_FROM_DISTRIBUTOR. Any other pairing
            // leaves all three filters null, so the query is not narrowed to one entity.
            if (CommonUtils.isMatchingName(visitFor, VisitType.VISIT_FOR_DISTRIBUTOR.getName())) {
                if (CommonUtils.isMatchingName(visitType, "VISIT_HISTORY_FROM_DISTRIBUTOR")) {
                    distributor = (DistributorDTO) extras.getSerializable("DISTRIBUTOR_DETAILS_KEY");
                }
            } else if (CommonUtils.isMatchingName(visitFor, VisitType.VISIT_FOR_CUSTOMER.getName())) {
                if (CommonUtils.isMatchingName(visitType, "VISIT_HISTORY_FROM_CUSTOMER")) {
                    customer = (CustomerDTO) extras.getSerializable("CUSTOMER_DETAILS_KEY");
                }
            } else if (CommonUtils.isMatchingName(visitFor, VisitType.VISIT_FOR_PROJECT.getName())) {
                if (CommonUtils.isMatchingName(visitType, "VISIT_HISTORY_FROM_PROJECT")) {
                    project = (Site) extras.getSerializable("site");
                }
            }
            if (CommonUtils.isMatchingName(visitType, "PENDING_VISIT_LIST")) {
                showApproval = true;
            }
        }
    }

    @Override
    protected void setupListeners() {
        // Uses the views found in initExtras, so those lookups have to be done before these
        // listeners are attached.
        super.setupListeners();
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a user touch, so changing the box from code does not
                // select or clear every row.
                if (buttonView.isPressed() ) {
                    if(adapter != null) {
                        adapter.selectAll(isChecked);
                      }
                }
            }
        });
        visitListView.setOnItemClickListener(
                (AdapterView<?> parent, View view, int position, long id) -> onItemClick(parent, view, position, id));

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(adapter != null) {
                    // Filtering runs on the adapter currently attached, so text typed before the
                    // list loads is not applied to a later adapter.
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        filterButtonIcon.setOnClickListener(view -> onFilterClick(view));
        approveButton.setOnClickListener(view -> onApproveClick(view));
        rejectButton.setOnClickListener(view -> onRejectClick(view));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // loadData is also the reload path used by onActivityResult, so it fetches again with the
        // current filter fields.
        fetchVisits();
    }

    @Override
    protected void prepareInit() {
        // Turns visitType into the starting status filter. The three approval lists map to their
        // own status, and any other value, including the history types and an empty string, falls
        // back to ALL.
        super.prepareInit();
        ApprovalStatus status = ApprovalStatus.ALL;
        if (CommonUtils.isMatchingText(visitType, "PENDING_VISIT_LIST")) {
            status = ApprovalStatus.PENDING;
        } else if (CommonUtils.isMatchingText(visitType, "APPROVED_VISIT_LIST")) {
            status = ApprovalStatus.APPROVED;
        } else if (CommonUtils.isMatchingText(visitType, "REJECTED_VISIT_LIST")) {
            status = ApprovalStatus.REJECTED;
        } else if (CommonUtils.isMatchingText(visitType, "VISIT_HISTORY_FROM_REPORT")) {
            status = ApprovalStatus.ALL;
        } else if (CommonUtils.isMatchingText(visitType, "VISIT_HISTORY_FROM_DISTRIBUTOR")) {
            status = ApprovalStatus.ALL;
        } else if (CommonUtils.isMatchingText(visitType, "VISIT_HISTORY_FROM_CUSTOMER")) {
            status = ApprovalStatus.ALL;
        } else if (CommonUtils.isMatchingText(visitType, "VISIT_HISTORY_FROM_PROJECT")) {
            status = ApprovalStatus.ALL;
        }
        approveStatusFilter = status.name();
        // For example, opened on the 10th this gives a range from the 3rd to the 10th, both at the
        // current time of day.
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        startDate.add(Calendar.DAY_OF_MONTH, -7);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        visitListView = findViewById(R.id.list_visit);
        searchField = findViewById(R.id.et_search);
        filterButtonIcon = findViewById(R.id.iv_filter);
        approvalLayout = findViewById(R.id.ll_approval);
        visitCountText = findViewById(R.id.tv_visit_count);
        selectAllCheckBox = findViewById(R.id.cb_visit_select_all);
        approveButton = findViewById(R.id.btn_approve);
        rejectButton = findViewById(R.id.btn_reject);
    }

    private void fetchVisits() {
        // A new API instance is built on every fetch.
        VisitApi visitApi = ApiFactory.createDefaultApi(this).create(VisitApi.class);

        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setApproveFilter(approveStatusFilter);
        searchCriteria.setVisitFor(visitFor);
        if (distributor != null) {
            searchCriteria.setDistributorId(distributor.getId());
        }
        if (customer != null) {
            searchCriteria.setCustomerId(customer.getId());
        }
        if (project != null) {
            searchCriteria.setProjectId(project.getProjectId());
        }
        // Both bounds go out as strings formatted by DateUtils, not as Calendar objects.
        searchCriteria.setFromDate(DateUtils.formatDate(startDate));
        searchCriteria.setToDate(DateUtils.formatDate(endDate));

        Call<VisitListResponse> call = visitApi.getVisitList(searchCriteria);
        showProgress();
        call.enqueue(new Callback<VisitListResponse>() {
            @Override
            public void onFailure(Call<VisitListResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(
                        VisitListActivity.this,
                        R.string.dialog_title_error,
                        R.string.common_network_error_message);
            }

            @Override
            public void onResponse(Call<VisitListResponse> call, Response<VisitListResponse> response) {
                hideProgress();
                int status = response.code();
                // A 401 refreshes the session token and tells the user; the list is not fetched
                // again, so the user has to retry.
                if (status == 401) {
                    try {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(
                                R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else if (response.isSuccessful() || response.body() != null) {
                    VisitListResponse visitResponse = response.body();
                    handleResponse(visitResponse);
                } else {
                    // Error statuses parse the error body as a VisitListResponse so its message
                    // goes through the same handling. An unreadable or non-matching body is
                    // logged and shown in a dialog.
                    String json;
                    try {
                        json = response.errorBody().string();
                        ObjectMapper objectMapper = new ObjectMapper();
                        VisitListResponse visitResponse =
                                objectMapper.readValue(json, VisitListResponse.class);
                        handleResponse(visitResponse);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showTitledMessage(R.string.dialog_title_error, ex.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        } else if (CommonUtils.isIntegerEqual(result.getCode(), BulkApprovalTask.tag)) {
            try {
                Object resultData = result.getData();
                if (resultData instanceof Message) {
                    throw new Exception();
                }
                UiHelper.messageRes(
                        this, R.string.dialog_title_success, R.string.operation_successful);
                fetchVisits();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sends the adapter's selected visit ids with the approve or reject flag. The set is copied
     * into a list for the DTO, and a null set sends nothing. The result comes back through
     * onResult.
     */
    private void submitBulkApproval(boolean isApproved) {
        Set<Long> ids = adapter.getSelectedIds();
        if (ids == null) {
            return;
        }
        BulkApprovalDTO bulkApproval = new BulkApprovalDTO();
        bulkApproval.setIdList(new ArrayList<>(ids));
        bulkApproval.setIsApproved(isApproved);
        BulkApprovalTask task = new BulkApprovalTask(this, this);
        task.approve(bulkApproval);
    }

    @Override
    protected void onAfterInit() {
        // Binds an empty adapter and a count of 0 before any data arrives.
        super.onAfterInit();
        updateAdapter();
        updateCount();
    }

    /**
     * The select-all box appears only on an approval list that has rows. For example, with
     * showApproval true and 3 visits it is visible and the text reads 3; with 0 visits it is
     * hidden. Calls made after data loads decide its visibility over the one set in onPostInit.
     */
    private void updateCount() {
        Integer count = 0;
        if (visits != null) {
            count = visits.size();
        }
        if (count == 0 || !showApproval) {
            selectAllCheckBox.setVisibility(View.GONE);
        } else {
            selectAllCheckBox.setVisibility(View.VISIBLE);
        }
        visitCountText.setText(String.valueOf(count));
    }

    private void updateAdapter() {
        // Selection mode (the third argument) is on only when the user holds APPROVE_VISIT and
        // this is the pending list. A new adapter is built on every update, so earlier selections
        // are dropped.
        if (PermissionChecker.hasPermission(this, Permission.APPROVE_VISIT) && showApproval) {
            adapter = new VisitAdapter(this, visits, true);
        } else {
            adapter = new VisitAdapter(this, visits, false);
        }
        visitListView.setAdapter(adapter);
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        Permission permission = Permission.APPROVE_VISIT;
        // Approval controls are shown only when the user holds APPROVE_VISIT and showApproval is
        // true.
        setVisibilityByPermissionAnd(approvalLayout, permission, showApproval);
        setVisibilityByPermissionAnd(selectAllCheckBox, permission, showApproval);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean flag = false;
        if (requestCode == 2003) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    flag = bundle.getBoolean("ACTION_OCCURRED", false);
                    if (flag == false) return;
                } else return;
            } else return;
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle==null) return;
            // getString gives null when the filter screen left out a status, and that null is then
            // sent as the approve filter.
            approveStatusFilter = bundle.getString("FILTER_APPROVE_STATUS");
            startDate = (Calendar) bundle.getSerializable("FILTER_START_DATE");
            endDate = (Calendar) bundle.getSerializable("FILTER_END_DATE");
            } else return;
        } else if (requestCode == 2002) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String COMMAND = bundle.getString("COMMAND");
                    // A REFRESH command reloads; a VISIT_NOT_STARTED flag then finishes this
                    // screen, and the early return below stops the shared reload from running a
                    // second time.
                    if (CommonUtils.isMatchingText(COMMAND, "REFRESH")) {
                         loadData();
                    }
                    boolean VISIT_NOT_STARTED = bundle.getBoolean("VISIT_NOT_STARTED", false);
                    if (VISIT_NOT_STARTED) {
                        finish();
                    }
                }
            }
            return;
        } else return;
        loadData();
    }

    }
