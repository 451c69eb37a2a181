package com.dalveno.generic.ui.tourPlan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.TourPlanDTO;
import com.dalveno.generic.dto.TourPlanDetailDTO;
import com.dalveno.generic.dto.TourTypeDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.response.TourPlanDetailsResponse;
import com.dalveno.generic.response.TourPlanDetailsResponseData;
import com.dalveno.generic.ui.market.MarketActivity;
import com.dalveno.linnex.R;

import app.api.TourPlanApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.core.UserPrefs;
import app.error.MissingFieldException;
import app.network.ErrorHandlingCallback;
import app.network.Result;
import app.network.ResultListener;
import lists.TourTypeListPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The user's own tour plan of one month (the current one first; the arrows step back and forth):
 * every day of the month with its market, tour type and comment. A tap on a day edits it; Submit
 * sends the planned days to tourPlan/add, or tourPlan/edit when the month already has a plan. An
 * approved plan is shown read-only.
 */
public class TourPlanManageActivity extends ToolbarActivity implements ResultListener {

    private Calendar month;
    private TourPlanDTO plan;
    private final List<TourPlanDetailDTO> days = new ArrayList<>();
    private List<TourTypeDTO> tourTypes = new ArrayList<>();
    private int editingDay = -1;

    private TextView monthText;
    private ImageView previousIcon;
    private ImageView nextIcon;
    private TextView statusText;
    private ListView dayListView;
    private Button submitButton;

    private TourPlanApi api() {
        return ApiFactory.createApi(this).create(TourPlanApi.class);
    }

    private boolean isEditable() {
        return plan == null || !CommonUtils.isBooleanTrue(plan.getIsApproved());
    }

    private void changeMonth(int amount) {
        month.add(Calendar.MONTH, amount);
        updateMonth();
        fetchPlan();
    }

    private void updateMonth() {
        monthText.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
    }

    private void fetchPlan() {
        plan = null;
        buildDays();
        Call<TourPlanDetailsResponse> call = api().getDetails(UserPrefs.getUserId(this),
                month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR));
        showProgress();
        call.enqueue(new ErrorHandlingCallback<TourPlanDetailsResponse>(this) {
            @Override
            public void onSuccess(Response<TourPlanDetailsResponse> response) {
                hideProgress();
                handlePlan(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
            }
        });
    }

    /**
     * A month without a plan replies with no TourPlan; its days stay empty.
     */
    private void handlePlan(TourPlanDetailsResponse response) {
        try {
            checkResponse(response);
            TourPlanDetailsResponseData data = response.getData();
            if (data == null) throw new MissingFieldException("Data");
            plan = data.getTourPlan();
            buildDays();
        } catch (Exception ex) {
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * One entry per day of the month, filled from the plan's detail of the same date.
     */
    private void buildDays() {
        days.clear();
        Calendar day = DateUtils.getRangeStart(month);
        int count = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < count; i++) {
            String date = DateUtils.toServerDate(day);
            TourPlanDetailDTO detail = null;
            if (plan != null && plan.getDetailList() != null) {
                for (TourPlanDetailDTO item : plan.getDetailList()) {
                    if (item != null && CommonUtils.isMatchingText(DateUtils.formatDate(item.getDate()), date)) {
                        detail = item;
                    }
                }
            }
            if (detail == null) {
                detail = new TourPlanDetailDTO();
            }
            detail.setDate(date);
            days.add(detail);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        refreshDays();
    }

    private boolean isPlanned(TourPlanDetailDTO detail) {
        return detail.getMarket() != null || detail.getTourType() != null;
    }

    private void refreshDays() {
        List<String> rows = new ArrayList<>();
        for (TourPlanDetailDTO detail : days) {
            rows.add(getString(R.string.tour_plan_day_row_tv,
                    UiHelper.nonEmptyOrDummy(this, DateUtils.toDisplayDate(DateUtils.toCalendar(detail.getDate()))),
                    UiHelper.nonEmptyOrDummy(this, detail.getMarket() != null ? detail.getMarket().getMarketName() : null),
                    UiHelper.nonEmptyOrDummy(this, detail.getTourType() != null ? detail.getTourType().getName() : null),
                    UiHelper.nonEmptyOrDummy(this, detail.getComment())));
        }
        dayListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        statusText.setText(plan == null
                ? getString(R.string.tour_plan_not_submitted)
                : UiHelper.formatResourceWithString(this, R.string.common_status_tv,
                        UiHelper.approvalStatusText(this, plan.getIsApproved())));
        setViewVisible(submitButton, isEditable());
    }

    /**
     * Edits one day: tour type, market (picked in MarketActivity, after which the dialog opens
     * again) and comment. Clear removes the day from the plan.
     */
    private void showDayDialog(int position) {
        editingDay = position;
        final TourPlanDetailDTO detail = days.get(position);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tour_plan_day, null);
        Spinner tourTypeSpinner = view.findViewById(R.id.spinner_tour_type);
        TextView marketText = view.findViewById(R.id.tv_market);
        Button marketButton = view.findViewById(R.id.btn_market);
        EditText commentEdit = view.findViewById(R.id.et_comment);

        List<String> names = new ArrayList<>();
        for (TourTypeDTO type : tourTypes) {
            names.add(type != null ? type.getName() : "");
        }
        tourTypeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        if (detail.getTourType() != null) {
            tourTypeSpinner.setSelection(UiHelper.indexOfOrZero(names, detail.getTourType().getName()));
        }
        marketText.setText(UiHelper.nonEmptyOrDummy(this,
                detail.getMarket() != null ? detail.getMarket().getMarketName() : null));
        commentEdit.setText(CommonUtils.normalizeText(detail.getComment()));

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(DateUtils.toDisplayDate(DateUtils.toCalendar(detail.getDate())))
                .setView(view)
                .setPositiveButton(R.string.action_dialog_ok, (d, which) -> {
                    detail.setTourType(UiHelper.getSelectedItem(tourTypeSpinner, tourTypes));
                    detail.setComment(commentEdit.getText().toString());
                    refreshDays();
                })
                .setNeutralButton(R.string.tour_plan_clear_day, (d, which) -> {
                    detail.setMarket(null);
                    detail.setTourType(null);
                    detail.setComment(null);
                    refreshDays();
                })
                .setNegativeButton(R.string.action_dialog_cancel, null)
                .create();
        marketButton.setOnClickListener(v -> {
            // Keeps what was chosen so far; the dialog opens again after the market is picked.
            detail.setTourType(UiHelper.getSelectedItem(tourTypeSpinner, tourTypes));
            detail.setComment(commentEdit.getText().toString());
            dialog.dismiss();
            startActivityForResult(new Intent(this, MarketActivity.class), 1006);
        });
        dialog.show();
    }

    private void submit() {
        List<TourPlanDetailDTO> planned = new ArrayList<>();
        for (TourPlanDetailDTO detail : days) {
            if (isPlanned(detail)) planned.add(detail);
        }
        if (planned.isEmpty()) {
            showTitledMessageRes(R.string.dialog_title_error, R.string.tour_plan_validation_days);
            return;
        }
        TourPlanDTO request = plan != null ? plan : new TourPlanDTO();
        request.setMonth(month.get(Calendar.MONTH) + 1);
        request.setYear(month.get(Calendar.YEAR));
        request.setDetailList(planned);
        Call<BaseAddResponse> call = request.getId() == null ? api().add(request) : api().edit(request);
        showProgress();
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(this) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                handleSubmitResponse(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
            }
        });
    }

    private void handleSubmitResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) throw new MissingFieldException("Data");
            if (data.getId() == null) throw new MissingFieldException("Id");
            showTitledMessageRes(R.string.dialog_title_success, R.string.submit_successful);
            fetchPlan();
        } catch (Exception ex) {
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private void onDayClick(AdapterView<?> parent, View view, int position, long id) {
        if (isEditable()) {
            showDayDialog(position);
        }
    }

    @Override
    public void onResult(Result result) {
        if (result == null) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), TourTypeListPresenter.requestTag)) {
            tourTypes = (List<TourTypeDTO>) result.getData();
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_tour_plan_manage);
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
        statusText = findViewById(R.id.tv_status);
        dayListView = findViewById(R.id.list_tour_plan_day);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        previousIcon.setOnClickListener(v -> changeMonth(-1));
        nextIcon.setOnClickListener(v -> changeMonth(1));
        dayListView.setOnItemClickListener(this::onDayClick);
        submitButton.setOnClickListener(v -> submit());
    }

    @Override
    protected void loadData() {
        super.loadData();
        new TourTypeListPresenter(this, this).loadTourTypes();
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        updateMonth();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        fetchPlan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1006 && editingDay >= 0 && editingDay < days.size()) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    days.get(editingDay).setMarket((MarketDTO) bundle.getSerializable("MARKET_DETAILS_KEY"));
                    refreshDays();
                }
            }
            showDayDialog(editingDay);
        }
    }
}
