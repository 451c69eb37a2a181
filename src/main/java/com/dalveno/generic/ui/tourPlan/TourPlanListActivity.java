/*
 * Loads the shown month's pending subordinate plans with Retrofit calls on TourPlanApi. Each call
 * uses a fresh api() instance and is handled by an ErrorHandlingCallback that hides progress on
 * both success and error. Responses pass checkResponse and null checks before use, and any
 * exception ends in an error dialog with its message. A tap fetches that user's days for the same
 * month and opens a dialog of them. Decisions go through sendDecision, which on success reloads
 * either the plan's days or the list. The month Calendar and the plans list are the state these
 * steps share.
 */
package com.dalveno.generic.ui.tourPlan;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TourPlanApproveDisapproveDTO;
import com.dalveno.generic.dto.TourPlanDTO;
import com.dalveno.generic.dto.TourPlanDetailDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.generic.response.TourPlanDetailsResponse;
import com.dalveno.generic.response.TourPlanDetailsResponseData;
import com.dalveno.generic.response.TourPlanUserListResponse;
import com.dalveno.generic.response.TourPlanUserListResponseData;
import com.dalveno.linnex.R;

import app.api.TourPlanApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.core.RankAccess;
import app.enums.ApprovalStatus;
import app.error.MissingFieldException;
import app.network.ErrorHandlingCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The subordinates' pending tour plans of one month (the current one first; the arrows step back
 * and forth). A tap loads the plan's days; a plan of a lower-ranked user that is still undecided
 * can then be approved or rejected as a whole, or day by day by tapping an undecided day.
 */
public class TourPlanListActivity extends ToolbarActivity {

    /**
     * Set to now in prepareInit; the arrows move it by whole months through Calendar.add.
     */
    private Calendar month;
    /**
     * Kept parallel to the rows, so list position n is plans.get(n).
     */
    private List<TourPlanDTO> plans = new ArrayList<>();

    private TextView monthText;
    private ImageView previousIcon;
    private ImageView nextIcon;
    private TextView countText;
    private ListView planListView;

    /**
     * Builds a new API instance through ApiFactory for every request.
     */
    private TourPlanApi api() {
        return ApiFactory.createApi(this).create(TourPlanApi.class);
    }

    private void changeMonth(int amount) {
        month.add(Calendar.MONTH, amount);
        updateMonth();
        fetchPlans();
    }

    private void updateMonth() {
        monthText.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
    }

    private void fetchPlans() {
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(true);
        searchCriteria.setSubordinatesOnly(true);
        searchCriteria.setApproveFilter(ApprovalStatus.PENDING.getName());
        // Calendar.MONTH counts from zero, so March, which is 2, is sent as 3.
        searchCriteria.setMonth(month.get(Calendar.MONTH) + 1);
        searchCriteria.setYear(month.get(Calendar.YEAR));
        Call<TourPlanUserListResponse> call = api().userList(searchCriteria);
        // Progress is shown before enqueue and hidden in both callback paths.
        showProgress();
        call.enqueue(new ErrorHandlingCallback<TourPlanUserListResponse>(this) {
            @Override
            public void onSuccess(Response<TourPlanUserListResponse> response) {
                hideProgress();
                handlePlans(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
            }
        });
    }

    private void handlePlans(TourPlanUserListResponse response) {
        try {
            // Any exception in this block, the MissingFieldExceptions included, shows an error
            // dialog and leaves the previous list on screen.
            checkResponse(response);
            TourPlanUserListResponseData data = response.getData();
            if (data == null) throw new MissingFieldException("Data");
            List<TourPlanDTO> list = data.getContent();
            if (list == null) throw new MissingFieldException("Tour Plan List");
            showPlans(list);
        } catch (Exception ex) {
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private void showPlans(List<TourPlanDTO> list) {
        plans = list;
        List<String> rows = new ArrayList<>();
        for (TourPlanDTO plan : plans) {
            // A null plan or user still yields a row with dummy text, so rows keep matching plans
            // by position.
            String user = plan != null && plan.getUser() != null ? plan.getUser().getUserName() : null;
            rows.add(getString(R.string.tour_plan_user_row_tv,
                    UiHelper.nonEmptyOrDummy(this, user),
                    UiHelper.approvalStatusText(this, plan != null ? plan.getIsApproved() : null)));
        }
        planListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        countText.setText(String.valueOf(rows.size()));
        // An empty month shows the no-data message under the success title.
        if (rows.isEmpty()) {
            showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
        }
    }

    private void fetchPlanDetails(TourPlanDTO plan) {
        // A plan without a user cannot be looked up, so the tap does nothing.
        if (plan == null || plan.getUser() == null) return;
        // Days are fetched by user id and the month currently shown, not by the plan's own id.
        Call<TourPlanDetailsResponse> call = api().getDetails(plan.getUser().getId(),
                month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR));
        showProgress();
        call.enqueue(new ErrorHandlingCallback<TourPlanDetailsResponse>(this) {
            @Override
            public void onSuccess(Response<TourPlanDetailsResponse> response) {
                hideProgress();
                handlePlanDetails(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
            }
        });
    }

    private void handlePlanDetails(TourPlanDetailsResponse response) {
        try {
            checkResponse(response);
            TourPlanDetailsResponseData data = response.getData();
            if (data == null) throw new MissingFieldException("Data");
            TourPlanDTO plan = data.getTourPlan();
            if (plan == null) throw new MissingFieldException("Tour Plan");
            showPlanDialog(plan);
        } catch (Exception ex) {
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /** The day's date, market, tour type and comment; a decided day also its decision. */
    private String describeDay(TourPlanDetailDTO detail) {
        String day = getString(R.string.tour_plan_day_row_tv,
                UiHelper.nonEmptyOrDummy(this, DateUtils.toDisplayDate(DateUtils.toCalendar(detail.getDate()))),
                UiHelper.nonEmptyOrDummy(this, detail.getMarket() != null ? detail.getMarket().getMarketName() : null),
                UiHelper.nonEmptyOrDummy(this, detail.getTourType() != null ? detail.getTourType().getName() : null),
                UiHelper.nonEmptyOrDummy(this, detail.getComment()));
        // An undecided day uses the plain day text. A decided one wraps that text with its status
        // in the same format as the list rows.
        return detail.getIsApproved() == null ? day : getString(R.string.tour_plan_user_row_tv, day,
                UiHelper.approvalStatusText(this, detail.getIsApproved()));
    }

    private void showPlanDialog(TourPlanDTO plan) {
        // days and rows are filled together and null details are skipped in both, so the dialog
        // index which maps to days.get(which).
        List<TourPlanDetailDTO> days = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        if (plan.getDetailList() != null) {
            for (TourPlanDetailDTO detail : plan.getDetailList()) {
                if (detail == null) continue;
                days.add(detail);
                rows.add(describeDay(detail));
            }
        }
        String user = plan.getUser() != null ? plan.getUser().getUserName() : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(UiHelper.nonEmptyOrDummy(this, user));
        // Fixed when the dialog is built: deciding needs an undecided plan whose user is of lower
        // rank.
        boolean canDecide = plan.getIsApproved() == null && RankAccess.isLowerRank(this, plan.getUser());
        if (rows.isEmpty()) {
            builder.setMessage(R.string.common_no_data);
        } else {
            builder.setItems(rows.toArray(new String[0]), (dialog, which) -> {
                // Taps on decided days, or on any day of a plan that cannot be decided, only close
                // the list dialog.
                if (canDecide && days.get(which).getIsApproved() == null) {
                    showDayDialog(plan, days.get(which));
                }
            });
        }
        // Approve and reject here decide the whole plan; cancel only closes.
        if (canDecide) {
            builder.setPositiveButton(R.string.common_approve, (dialog, which) -> approvePlan(plan, true));
            builder.setNegativeButton(R.string.common_reject, (dialog, which) -> approvePlan(plan, false));
            builder.setNeutralButton(R.string.action_dialog_cancel, null);
        } else {
            // A read-only plan gets a single OK button.
            builder.setPositiveButton(R.string.action_dialog_ok, null);
        }
        builder.show();
    }

    private void showDayDialog(TourPlanDTO plan, TourPlanDetailDTO day) {
        new AlertDialog.Builder(this)
                .setTitle(describeDay(day))
                .setPositiveButton(R.string.common_approve, (dialog, which) -> approveDay(plan, day, true))
                .setNegativeButton(R.string.common_reject, (dialog, which) -> approveDay(plan, day, false))
                .setNeutralButton(R.string.action_dialog_cancel, null)
                .show();
    }

    /** Decides one day (tourPlan/approveItem); the plan's days are then shown again. */
    private void approveDay(TourPlanDTO plan, TourPlanDetailDTO day, boolean approved) {
        TourPlanApproveDisapproveDTO request = new TourPlanApproveDisapproveDTO();
        // The request carries the day's id, not the plan's.
        request.setId(day.getId());
        request.setIsApproved(approved);
        // After a day decision the plan's days are fetched again, so the dialog reopens showing
        // the new status.
        sendDecision(api().approveItem(request), approved, () -> fetchPlanDetails(plan));
    }

    private void approvePlan(TourPlanDTO plan, boolean approved) {
        ApproveDisapproveDTO request = new ApproveDisapproveDTO();
        request.setId(plan.getId());
        request.setIsApproved(approved);
        // After a plan decision the month's list is fetched again.
        sendDecision(api().approve(request), approved, this::fetchPlans);
    }

    /** Sends a decision; once it is taken, then runs. */
    private void sendDecision(Call<BaseApproveResponse> call, boolean approved, Runnable then) {
        showProgress();
        call.enqueue(new ErrorHandlingCallback<BaseApproveResponse>(this) {
            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgress();
                // then runs only when the decision was taken; failures leave the screen as it was.
                if (handleApproveResponse(response.body(), approved)) {
                    then.run();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
            }
        });
    }

    /** Tells the decision's outcome; true when it was taken. */
    private boolean handleApproveResponse(BaseApproveResponse response, boolean approved) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) throw new MissingFieldException("Data");
            // Anything but a true success flag counts as failed.
            if (!CommonUtils.isBooleanTrue(data.getSuccess())) {
                showTitledMessageRes(R.string.dialog_title_error, R.string.operation_failed);
                return false;
            }
            // The wording comes from the approved flag passed in, not from the response.
            showTitledMessageRes(R.string.dialog_title_success,
                    approved ? R.string.approve_successful : R.string.reject_successful);
            return true;
        } catch (Exception ex) {
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
            return false;
        }
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a position beyond a list that was replaced.
        if (position < plans.size()) {
            fetchPlanDetails(plans.get(position));
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_tour_plan_list);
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
        countText = findViewById(R.id.tv_plan_count);
        planListView = findViewById(R.id.list_tour_plan);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        previousIcon.setOnClickListener(v -> changeMonth(-1));
        nextIcon.setOnClickListener(v -> changeMonth(1));
        planListView.setOnItemClickListener(this::onItemClick);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        // Only the label is set here; the list loads in onRefresh.
        updateMonth();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        fetchPlans();
    }
}
