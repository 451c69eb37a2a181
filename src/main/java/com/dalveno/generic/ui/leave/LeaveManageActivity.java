/*
 * Edits or creates a leave in one UserLeaveDTO. bindViews decides the mode and always leaves a
 * non-null leave. prepareInit derives the two dates from it, onAfterInit fills the form, and
 * loadData fetches the active leave types for the spinner. submit validates the form, writes the
 * values into the leave and sends it by the route that matches the mode. Both success routes end
 * in onSaved, whose dialog closes the screen with the result.
 */
package com.dalveno.generic.ui.leave;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalveno.generic.dto.LeaveTypeDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserLeaveDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.response.LeaveTypeListResponse;
import com.dalveno.generic.response.LeaveTypeListResponseData;
import com.dalveno.linnex.R;

import app.api.LeaveTypeApi;
import app.api.UserLeaveApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.core.DatePickerHelper;
import app.error.MissingFieldException;
import app.leave.LeaveSubmitTask;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Applies for a leave (type, first and last day, note) or, with IS_EDITABLE and the leave in
 * USER_LEAVE_DETAILS, changes one. A new leave goes to userLeave/add, a changed one through
 * LeaveSubmitTask (userLeave/edit). After the save the screen closes with RESULT_OK, the saved
 * leave in USER_LEAVE_DETAILS and COMMAND=REFRESH.
 */
public class LeaveManageActivity extends ToolbarActivity implements ResultListener {

    /**
     * Forced back to false when editing is asked for but no leave arrives, so the screen then
     * creates a new one.
     */
    private boolean isEditable;
    /**
     * Never null after bindViews; the form, the spinner and both save routes read and write this
     * one object.
     */
    private UserLeaveDTO leave;
    /**
     * Empty until the types load; validateInput then finds no selected type and blocks the submit.
     */
    private List<LeaveTypeDTO> leaveTypes = new ArrayList<>();
    /**
     * Both dates are non-null after prepareInit: the first day defaults to today and the last day
     * to a copy of the first.
     */
    private Calendar fromDate;
    private Calendar toDate;

    private Spinner leaveTypeSpinner;
    private TextView fromDateText;
    private TextView toDateText;
    private EditText noteEdit;
    private Button submitButton;

    private void onFromDateClick(View view) {
        DatePickerHelper.showDatePicker(this, fromDate, selected -> {
            fromDate = selected;
            // A last day before the new first day follows it.
            if (toDate == null || toDate.before(fromDate)) {
                // Cloning keeps the two fields separate Calendar objects; picking the 10th as the
                // first day while the last day is the 8th moves the last day to the 10th.
                toDate = (Calendar) fromDate.clone();
            }
            updateDates();
        });
    }

    private void onToDateClick(View view) {
        // The picker opens on the current last day. Moving the last day before the first is not
        // corrected here; validateInput rejects it.
        DatePickerHelper.showDatePicker(this, toDate != null ? toDate : fromDate, selected -> {
            toDate = selected;
            updateDates();
        });
    }

    private void updateDates() {
        fromDateText.setText(UiHelper.nonEmptyOrDummy(this, DateUtils.toDisplayDate(fromDate)));
        toDateText.setText(UiHelper.nonEmptyOrDummy(this, DateUtils.toDisplayDate(toDate)));
    }

    private void loadLeaveTypes() {
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // Only active leave types are requested.
        searchCriteria.setActive(true);
        Call<LeaveTypeListResponse> call =
                ApiFactory.createApi(this).create(LeaveTypeApi.class).listLeaveTypes(searchCriteria);
        showProgress();
        call.enqueue(new ErrorHandlingCallback<LeaveTypeListResponse>(this) {
            @Override
            public void onSuccess(Response<LeaveTypeListResponse> response) {
                hideProgress();
                handleLeaveTypes(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
            }
        });
    }

    private void handleLeaveTypes(LeaveTypeListResponse response) {
        try {
            checkResponse(response);
            LeaveTypeListResponseData data = response.getData();
            if (data == null) throw new MissingFieldException("Data");
            List<LeaveTypeDTO> list = data.getContent();
            if (list == null) throw new MissingFieldException("Leave Type List");
            // The fetched list replaces the old one and the spinner is rebuilt from it.
            leaveTypes = list;
            refreshLeaveTypeSpinner();
        } catch (Exception ex) {
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * The leave's own type is selected when editing; otherwise the first type.
     */
    private void refreshLeaveTypeSpinner() {
        List<String> names = new ArrayList<>();
        for (LeaveTypeDTO type : leaveTypes) {
            // A null type still takes a blank entry, so spinner positions stay aligned with
            // leaveTypes for getSelectedItem.
            names.add(type != null ? type.getName() : "");
        }
        leaveTypeSpinner.setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        if (leave.getLeaveType() != null) {
            leaveTypeSpinner.setSelection(UiHelper.indexOfOrZero(names, leave.getLeaveType().getName()));
        }
    }

    private boolean validateInput() {
        if (UiHelper.getSelectedItem(leaveTypeSpinner, leaveTypes) == null) {
            showTitledMessageRes(R.string.dialog_title_error, R.string.leave_validation_type);
            return false;
        }
        if (fromDate == null || toDate == null) {
            showTitledMessageRes(R.string.dialog_title_error, R.string.leave_validation_date);
            return false;
        }
        // A last day on the same date as the first passes even if its time of day is earlier; a
        // last day on an earlier date fails.
        if (toDate.before(fromDate) && !DateUtils.isSameDay(fromDate, toDate)) {
            showTitledMessageRes(R.string.dialog_title_error, R.string.leave_validation_date_order);
            return false;
        }
        return true;
    }

    private void submit() {
        if (!validateInput()) return;
        // Form values go into the leave before sending, so after a failed save the leave holds the
        // edited values.
        leave.setLeaveType(UiHelper.getSelectedItem(leaveTypeSpinner, leaveTypes));
        leave.setFromDate(DateUtils.toServerDate(fromDate));
        leave.setToDate(DateUtils.toServerDate(toDate));
        leave.setNote(noteEdit.getText().toString());
        if (isEditable) {
            new LeaveSubmitTask(this, this).submit(leave);
        } else {
            addLeave();
        }
    }

    /**
     * No task adds a leave, so the call is made here the way LeaveSubmitTask makes its edit.
     */
    private void addLeave() {
        Call<BaseAddResponse> call = ApiFactory.createApi(this).create(UserLeaveApi.class).add(leave);
        showProgress();
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(this) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                handleAddResponse(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
            }
        });
    }

    private void handleAddResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) throw new MissingFieldException("Data");
            if (data.getId() == null) throw new MissingFieldException("Id");
            // The new id is stored so the leave returned to the caller identifies the saved
            // record.
            leave.setId(data.getId());
            onSaved();
        } catch (Exception ex) {
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private void onSaved() {
        // The screen closes only from the dialog's button, after the user has seen the success
        // message.
        showTitledMessageWithListener(R.string.dialog_title_success, R.string.leave_submit_successful,
                (dialog, which) -> finishWithLeave());
    }

    private void finishWithLeave() {
        Intent intent = new Intent();
        // The caller receives the saved leave and the REFRESH command together with RESULT_OK.
        intent.putExtra("USER_LEAVE_DETAILS", leave);
        intent.putExtra("COMMAND", "REFRESH");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResult(Result result) {
        if (result == null) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), LeaveSubmitTask.tag)) {
            // A Message means the task already showed the error.
            if (result.getData() instanceof Message) return;
            onSaved();
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_leave_manage);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isEditable = extras.getBoolean("IS_EDITABLE", false);
            if (isEditable) {
                // The passed leave is read only in edit mode; otherwise the form starts from an
                // empty leave.
                leave = (UserLeaveDTO) extras.getSerializable("USER_LEAVE_DETAILS");
            }
        }
        if (leave == null) {
            isEditable = false;
            leave = new UserLeaveDTO();
        }
    }

    @Override
    protected void prepareInit() {
        super.prepareInit();
        // Dates come from the leave's stored values; missing ones fall back below.
        fromDate = DateUtils.toCalendar(leave.getFromDate());
        toDate = DateUtils.toCalendar(leave.getToDate());
        if (fromDate == null) fromDate = Calendar.getInstance();
        if (toDate == null) toDate = (Calendar) fromDate.clone();
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        leaveTypeSpinner = findViewById(R.id.spinner_leave_type);
        fromDateText = findViewById(R.id.tv_from_date);
        toDateText = findViewById(R.id.tv_to_date);
        noteEdit = findViewById(R.id.et_note);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        fromDateText.setOnClickListener(this::onFromDateClick);
        toDateText.setOnClickListener(this::onToDateClick);
        submitButton.setOnClickListener(v -> submit());
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadLeaveTypes();
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        if (isEditable) {
            setTitle(R.string.title_activity_leave_edit);
        }
        // The note is normalised before display.
        noteEdit.setText(CommonUtils.normalizeText(leave.getNote()));
        updateDates();
        // This may run before the types arrive and show an empty spinner; handleLeaveTypes
        // rebuilds it once they load.
        refreshLeaveTypeSpinner();
    }
}
