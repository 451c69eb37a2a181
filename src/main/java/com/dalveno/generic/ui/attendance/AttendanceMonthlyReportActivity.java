/*
 * Shows one user's attendance entries for a month as text rows in a plain ArrayAdapter. The user
 * comes from the intent extras, and month starts at now. The arrow icons move month one step at a
 * time, and each step relabels the month and fetches again. AttendanceListTask does the fetch and
 * reports back through onResult, which draws only results that carry its REQUEST_ID and a list
 * payload. The header shows name, code and designation only when a user was passed.
 */
package com.dalveno.generic.ui.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.linnex.R;

import app.attendance.AttendanceListTask;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.UserPrefs;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One user's check-ins and check-outs of a month (the current one first; the arrows step back and
 * forth). The user comes in USER_DETAILS_KEY; without it the report is the signed-in user's.
 */
public class AttendanceMonthlyReportActivity extends ToolbarActivity implements ResultListener {

    private UserDTO user;
    /**
     * Changed in place by changeMonth. The request range comes from it through
     * DateUtils.getRangeStart and getRangeEnd.
     */
    private Calendar month;

    private TextView userNameText;
    private TextView userCodeText;
    private TextView designationText;
    private TextView monthText;
    private ImageView previousIcon;
    private ImageView nextIcon;
    private TextView countText;
    private ListView attendanceListView;

    private void onPreviousClick(View view) {
        changeMonth(-1);
    }

    private void onNextClick(View view) {
        changeMonth(1);
    }

    private void changeMonth(int amount) {
        // Calendar.add carries into the year, so one step back from January gives December of the
        // year before.
        month.add(Calendar.MONTH, amount);
        updateMonth();
        fetchAttendance();
    }

    private void updateMonth() {
        // Month name and year in the device's locale, labelling the month being fetched.
        monthText.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
    }

    private void fetchAttendance() {
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(true);
        // Falls back to the signed-in user's id from UserPrefs when no user was passed or the
        // passed user has no id.
        searchCriteria.setUserId(user != null && user.getId() != null ? user.getId() : UserPrefs.getUserId(this));
        searchCriteria.setFromDate(DateUtils.formatDate(DateUtils.getRangeStart(month)));
        searchCriteria.setToDate(DateUtils.formatDate(DateUtils.getRangeEnd(month)));
        // The activity is passed for both arguments, so it serves as the ResultListener and the
        // answer arrives in onResult.
        new AttendanceListTask(this, this).fetchAttendanceList(searchCriteria);
    }

    /**
     * One row per entry: its time, IN or OUT, the shift and the approval state.
     */
    private void showAttendance(List<UserAttendanceDTO> list) {
        // Null entries are skipped, so the count shown is the number of rows drawn and can be
        // below the list's size.
        List<String> rows = new ArrayList<>();
        for (UserAttendanceDTO attendance : list) {
            if (attendance == null) continue;
            // A missing shift gives null, which goes through nonEmptyOrDummy like the row's other
            // text fields.
            String shift = attendance.getShift() != null ? attendance.getShift().getName() : null;
            rows.add(getString(R.string.attendance_report_row_tv,
                    UiHelper.nonEmptyOrDummy(this, DateUtils.formatTimestamp(attendance.getCreatedAt())),
                    UiHelper.nonEmptyOrDummy(this, attendance.getAttendanceType()),
                    UiHelper.nonEmptyOrDummy(this, shift),
                    UiHelper.approvalStatusText(this, attendance.getIsApproved())));
        }
        // A new adapter replaces the old rows on each result, so an empty month clears the list
        // and sets the count to 0 before the notice below.
        attendanceListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        countText.setText(String.valueOf(rows.size()));
        if (rows.isEmpty()) {
            showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
        }
    }

    @Override
    public void onResult(Result result) {
        // Results with other codes, and a null result, are ignored.
        if (result == null) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), AttendanceListTask.REQUEST_ID)) {
            // A Message means the task already showed the error.
            if (result.getData() instanceof Message) return;
            // This unchecked cast relies on the task returning a list of UserAttendanceDTO for
            // this code whenever the payload is not a Message.
            showAttendance((List<UserAttendanceDTO>) result.getData());
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_attendance_monthly_report);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // user stays null when the extra is missing. onAfterInit then skips the header, and
            // fetchAttendance uses the signed-in user's id.
            user = (UserDTO) extras.getSerializable("USER_DETAILS_KEY");
        }
    }

    @Override
    protected void prepareInit() {
        super.prepareInit();
        // The report opens on the current month.
        month = Calendar.getInstance();
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        userNameText = findViewById(R.id.tv_user_name);
        userCodeText = findViewById(R.id.tv_user_code);
        designationText = findViewById(R.id.tv_designation);
        monthText = findViewById(R.id.tv_month);
        previousIcon = findViewById(R.id.iv_previous);
        nextIcon = findViewById(R.id.iv_next);
        countText = findViewById(R.id.tv_attendance_count);
        attendanceListView = findViewById(R.id.list_attendance);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        previousIcon.setOnClickListener(this::onPreviousClick);
        nextIcon.setOnClickListener(this::onNextClick);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        // Header fields are filled only for a passed user, and each missing value goes through
        // nonEmptyOrDummy.
        if (user != null) {
            userNameText.setText(UiHelper.nonEmptyOrDummy(this, user.getUserName()));
            userCodeText.setText(UiHelper.formatResourceWithString(this, R.string.common_code_tv,
                    UiHelper.nonEmptyOrDummy(this, user.getUserCode())));
            designationText.setText(UiHelper.formatResourceWithString(this, R.string.common_user_designation_tv,
                    UiHelper.nonEmptyOrDummy(this, user.getDesignation())));
        }
        // Only the label is set here. Entries are loaded by fetchAttendance, which the arrows and
        // onRefresh call.
        updateMonth();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Reloads the month currently shown.
        fetchAttendance();
    }
}
