/*
 * Loads the active subordinates' attendance for one day from AttendanceApi.userList and lists it
 * through UserAttendanceAdapter, filtered by the search field. The chosen day lives in date:
 * prepareInit sets it to now and the date picker replaces it, and each change redraws the label
 * and fetches again. A reply that passes every check replaces users and rebuilds the adapter,
 * which reapplies any typed query; failures end in a dialog. A tap passes the adapter's item at
 * that position to the monthly report screen.
 */
package com.dalveno.generic.ui.attendance;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.response.AttendanceUserListResponse;
import com.dalveno.generic.response.AttendanceUserListResponseData;
import com.dalveno.linnex.R;

import app.api.AttendanceApi;
import app.attendance2.UserAttendanceAdapter;
import app.binding.ToolbarActivity;
import app.common.DateUtils;
import app.core.ApiFactory;
import app.core.DatePickerHelper;
import app.error.MissingFieldException;
import app.network.ErrorHandlingCallback;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The subordinates' attendance of one day (today unless another is picked): each user's first and
 * last entry, with a badge when an attendance waits for approval. A tap opens that user's monthly
 * attendance report.
 */
public class AttendanceListActivity extends ToolbarActivity {

    /**
     * The day shown. Both ends of the search range are formatted from it, so each request covers
     * exactly that one day.
     */
    private Calendar date;
    private List<UserDTO> users;
    /**
     * Replaced with a new instance whenever updateAdapter runs. The tap and text handlers check it
     * for null because they may fire before it exists.
     */
    private UserAttendanceAdapter adapter;

    private TextView dateText;
    private EditText searchField;
    private TextView countText;
    private ListView userListView;

    /**
     * Reads the row from the adapter at the tapped position and sends it under USER_DETAILS_KEY.
     * AttendanceMonthlyReportActivity reads that key back as a Serializable UserDTO.
     */
    private void openMonthlyReport(int position) {
        if (adapter == null) return;
        Intent intent = new Intent(this, AttendanceMonthlyReportActivity.class);
        intent.putExtra("USER_DETAILS_KEY", adapter.getItem(position));
        startActivity(intent);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openMonthlyReport(position);
    }

    private void onDateClick(View view) {
        // The picker opens on the day now shown and hands the choice to onDateSelected.
        DatePickerHelper.showDatePicker(this, date, this::onDateSelected);
    }

    private void onDateSelected(Calendar selectedDate) {
        // date is replaced before fetchUsers runs, because fetchUsers reads it to build the range.
        date = selectedDate;
        updateDate();
        fetchUsers();
    }

    private void updateDate() {
        dateText.setText(DateUtils.toDisplayDate(date));
    }

    /**
     * Asks for active subordinates only, with fromDate and toDate both set from the same formatted
     * day, so a picked day gives a range from that day to that day.
     */
    private void fetchUsers() {
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(true);
        searchCriteria.setSubordinatesOnly(true);
        searchCriteria.setFromDate(DateUtils.formatDate(date));
        searchCriteria.setToDate(DateUtils.formatDate(date));
        Call<AttendanceUserListResponse> call =
                ApiFactory.createApi(this).create(AttendanceApi.class).userList(searchCriteria);
        // The progress shown here is hidden in both callbacks, so every outcome of the request
        // ends it.
        showProgress();
        call.enqueue(new ErrorHandlingCallback<AttendanceUserListResponse>(this) {
            @Override
            public void onSuccess(Response<AttendanceUserListResponse> response) {
                hideProgress();
                // Any failure while reading the body, a null body included, is caught inside
                // handleResponse and shown as a dialog.
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                // Only the progress is cleared here. users and the list keep their last contents.
                hideProgress();
            }
        });
    }

    /**
     * Checks the reply in layers: checkResponse first, then Data, then its content list, with each
     * failure thrown and caught below. users is replaced only when every check passes, so a failed
     * reply leaves the previous rows on screen.
     */
    private void handleResponse(AttendanceUserListResponse response) {
        try {
            checkResponse(response);
            AttendanceUserListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            List<UserDTO> list = data.getContent();
            if (list == null) {
                throw new MissingFieldException("List");
            }
            users = list;
            updateAdapter();
            // An empty list has already rebuilt the adapter, which clears the rows and sets the
            // count to 0, before this no-data notice appears.
            if (list.isEmpty()) {
                showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
            }
        } catch (Exception ex) {
            // Every exception, whatever its type, becomes an error dialog showing its message.
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * Builds a fresh adapter over users each time, so the old filter is dropped. The count is
     * taken before the query is reapplied, so it shows the unfiltered total.
     */
    private void updateAdapter() {
        adapter = new UserAttendanceAdapter(this, users);
        userListView.setAdapter(adapter);
        countText.setText(String.valueOf(adapter.getCount()));
        String query = searchField.getText().toString();
        // An empty query leaves the new adapter unfiltered.
        if (!query.isEmpty()) {
            adapter.getFilter().filter(query);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_attendance_list);
    }

    @Override
    protected void prepareInit() {
        super.prepareInit();
        // The screen starts on the current day.
        date = Calendar.getInstance();
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        dateText = findViewById(R.id.tv_date);
        searchField = findViewById(R.id.et_search);
        countText = findViewById(R.id.tv_user_count);
        userListView = findViewById(R.id.list_user);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        dateText.setOnClickListener(this::onDateClick);
        userListView.setOnItemClickListener(this::onItemClick);
        // Each text change refilters the current adapter. Before an adapter exists the text only
        // stays in the field, and updateAdapter applies it later.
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
        // Shows the initial day and builds the first adapter from users as it stands. Data is
        // loaded only by fetchUsers, which onDateSelected and onRefresh call.
        updateDate();
        updateAdapter();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Reloads the day currently chosen.
        fetchUsers();
    }
}
