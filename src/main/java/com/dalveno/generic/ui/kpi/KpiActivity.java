/*
 * Shows one month of the signed-in user's KPI figures. prepareInit creates the month as the
 * current one, and onAfterInit labels it. Each refresh and each arrow press asks PersonKpiTask for
 * that month and user. The task's result arrives in onResult, and showKpi turns each figure into a
 * formatted text row in a plain list.
 */
package com.dalveno.generic.ui.kpi;

import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.PersonMonthlyKpiDTO;
import com.dalveno.linnex.R;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.UserPrefs;
import app.kpi.PersonKpiTask;
import app.network.Result;
import app.network.ResultListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The signed-in user's key performance figures of one month (the current one first; the arrows
 * step back and forth): each figure's target, achievement and achieved share.
 */
public class KpiActivity extends ToolbarActivity implements ResultListener {

    /**
     * One Calendar is changed in place by the arrows and handed to every KPI request.
     */
    private Calendar month;

    private TextView monthText;
    private ImageView previousIcon;
    private ImageView nextIcon;
    private ListView kpiListView;

    private void changeMonth(int amount) {
        // Calendar.add rolls over years and clamps the day: stepping back from January gives
        // December of the year before, and stepping back from March 31 gives the last day of
        // February.
        month.add(Calendar.MONTH, amount);
        updateMonth();
        // The old month's rows go away at once; an empty month gets no result from the task.
        showKpi(new ArrayList<>());
        new PersonKpiTask(this, this).loadKpi(month, UserPrefs.getUserId(this));
    }

    private void updateMonth() {
        // Full month name and year in the device locale, rebuilt on every change.
        monthText.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
    }

    private void showKpi(List<PersonMonthlyKpiDTO> list) {
        List<String> rows = new ArrayList<>();
        for (PersonMonthlyKpiDTO kpi : list) {
            if (kpi == null) continue;
            Double share = null;
            // The share is computed only for a non-zero target with an achievement; a target of
            // 200 with 150 achieved gives 75. Otherwise the share stays null.
            if (kpi.getTarget() != null && kpi.getTarget() != 0 && kpi.getAchievement() != null) {
                share = kpi.getAchievement() * 100 / kpi.getTarget();
            }
            rows.add(getString(R.string.kpi_row_tv,
                    UiHelper.nonEmptyOrDummy(this, kpi.getName()),
                    UiHelper.nonEmptyOrDummy(this, CommonUtils.doubleToString(kpi.getTarget())),
                    UiHelper.nonEmptyOrDummy(this, CommonUtils.doubleToString(kpi.getAchievement())),
                    UiHelper.nonEmptyOrDummy(this, UiHelper.formattedPercentage(this, share))));
        }
        // A new adapter replaces the old one each time, so rows never accumulate.
        kpiListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onResult(Result result) {
        if (result == null) return;
        // The data is cast to a KPI list without a check; other result codes are ignored.
        if (CommonUtils.isIntegerEqual(result.getCode(), PersonKpiTask.requestCode)) {
            showKpi((List<PersonMonthlyKpiDTO>) result.getData());
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_kpi);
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
        kpiListView = findViewById(R.id.list_kpi);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        previousIcon.setOnClickListener(v -> changeMonth(-1));
        nextIcon.setOnClickListener(v -> changeMonth(1));
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        updateMonth();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        new PersonKpiTask(this, this).loadKpi(month, UserPrefs.getUserId(this));
    }
}
