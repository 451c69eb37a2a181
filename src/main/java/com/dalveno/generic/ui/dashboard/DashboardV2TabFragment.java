/*
 * Runs a dashboard tab that, for a chosen date, starts a batch of background requests, stores each
 * reply in an activity-scoped view model, and turns the stored counts and amounts into
 * percentages, averages, a progress bar and an attendance pie chart. A date written to the
 * fragment-scoped date view model reaches onDateChanged through its observer, which updates the
 * date filter and calls refreshAll to start the requests, each with this fragment as its listener.
 * onResult routes each reply by its result code, stores the payload in a view-model field and
 * advances a completed-request counter. The observers registered in observeAll react to those
 * fields, read the current values of related fields, and write derived values back or redraw the
 * chart. For the target percentages and several ratios, both operands are observed, so the value
 * is correct whichever reply arrives last. onAttach must have stored the context before any task
 * starts, and both view models must exist before observeAll runs.
 */
package com.dalveno.generic.ui.dashboard;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.dashboard.DashboardFilterDialog;
import app.dashboard.DateFilterViewModel;
import app.dashboard.VelviRenViewModel;

import databinding.DashboardV2TabFragmentBinding;

import com.dalveno.generic.dto.FieldOperativePresentCountDto;
import com.dalveno.generic.dto.OrderAmountAndCountDto;
import com.dalveno.linnex.R;

import app.core.AccountHelper;

import app.network.Result;
import app.network.Message;
import app.network.ResultListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import app.common.CommonUtils;
import app.common.DateUtils;
import app.report.filter.ObservableMarketDateFilter;
import app.velviren.DateWiseSecondaryTargetTask;
import app.attendance.PresenceCountTask;
import app.user.request.CountFieldOperativesTask;
import app.invoice2.InvoiceTotalTask;
import report.CustomerPaymentTotal;
import app.visit.VisitedRetailerCountTask;
import finance.CollectionAmountTask;
import finance.DeliveryAmountTask;
import team.OperativeCountTask;
import app.order.OrderedRetailerCountTask;
import app.order.OrderTotalTask;
import menu.NumericValue;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import androidx.databinding.DataBindingUtil;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Receives every task reply through onResult, because each task is built with this fragment as its
 * ResultListener.
 */
public class DashboardV2TabFragment extends Fragment implements ResultListener {

    /**
     * Created in onCreateView and used by every method that touches views, so those methods must
     * not run before the view is inflated.
     */
    private DashboardV2TabFragmentBinding binding;
    /**
     * Obtained from the activity's ViewModelProvider, so it outlives this fragment's view and is
     * shared with anything else that asks the same activity for VelviRenViewModel.
     */
    private VelviRenViewModel dashboardViewModel;
    /**
     * Scoped to this fragment, so the chosen date and the attendance switch survive a rebuilt view
     * but are not shared with other fragments.
     */
    private DateFilterViewModel dateViewModel;

    /**
     * Set to true at the end of onActivityCreated, so initDefaultDate runs only the first time
     * this fragment instance builds its view; a later rebuild keeps the date already held by the
     * fragment-scoped date view model.
     */
    private boolean initialized = false;
    /**
     * Stored in onAttach and reused for task construction, computeStatusMask and the date picker;
     * it is null until the fragment is attached.
     */
    private Context context;
    /**
     * Filled by addChartColors; updatePieChart hands it to the data set, where colours are matched
     * to pie entries by position.
     */
    private List<Integer> chartColors = new ArrayList<>();

    /**
     * Each observe helper binds to getViewLifecycleOwner, so its observer is removed when the view
     * is destroyed and a rebuilt view does not collect duplicates; getViewLifecycleOwner throws
     * when no view exists, so these helpers may only run after onCreateView.
     */
    private void observeRefreshFlag(LiveData<Boolean> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::onRefreshFlag);
    }

    private void observeDate(LiveData<Calendar> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::onDateChanged);
    }

    private void observeAttendance(LiveData<Integer> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::updateRatioPercent);
    }

    private void observeAbsentCount(LiveData<Integer> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::onAbsentChanged);
    }

    private void observeLeaveCount(LiveData<Integer> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::onLeaveChanged);
    }

    private void observeFirstPercent(LiveData<Double> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::updateThirdPercent);
    }

    private void observeSecondPercent(LiveData<Double> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::updateSecondPercent);
    }

    private void observeProgressPercent(LiveData<Integer> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::updateAttendancePercent);
    }

    private void observeDailyPercent(LiveData<Double> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::updateFourthPercent);
    }

    private void observeVisitPercent(LiveData<Double> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::updateVisitRatio);
    }

    private void observeSixthPercent(LiveData<Double> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::updateFifthPercent);
    }

    private void observeSeventhPercent(LiveData<Double> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::updateSixthPercent);
    }

    private void observeAmountPercent(LiveData<Double> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::updateAmountRatio);
    }

    private void observeOrderCount(LiveData<Integer> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::updateVisitCounts);
    }

    private void observeCountA(LiveData<Integer> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::updateCountsFromOrders);
    }

    private void observeCountB(LiveData<Integer> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::updateLeaveCounts);
    }

    private void observeTotal(LiveData<Double> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::updateTargetPercent);
    }

    private void observeProgress(LiveData<Integer> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::updateProgressBar);
    }

    private void observeChartRefresh(LiveData<Integer> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::onPresentChanged);
    }

    /**
     * The helper names do not describe the values they watch; the handler each helper passes to
     * observe is what decides the reaction. Registering the date observer also starts the first
     * load, because LiveData hands its current value to a newly active observer, so the date set
     * by initDefaultDate reaches onDateChanged and then refreshAll.
     */
    private void observeAll() {
        observeRefreshFlag(dashboardViewModel.getRefreshRequired());
        observeDate(dateViewModel.getDate());
        observeCountA(dashboardViewModel.getOrderCountOfDay());
        observeLeaveCount(dashboardViewModel.getDeliveryCountOfDay());
        observeAbsentCount(dashboardViewModel.getOrderCountOfMonth());
        observeAttendance(dashboardViewModel.getDeliveryCountOfMonth());
        observeOrderCount(dashboardViewModel.getCollectionCountOfMonth());
        observeCountB(dashboardViewModel.getCollectionTargetCount());
        observeAmountPercent(dashboardViewModel.getCollectionAmountOfMonth());
        observeFirstPercent(dashboardViewModel.getFirstTarget());
        observeSecondPercent(dashboardViewModel.getFirstAmount());
        observeDailyPercent(dashboardViewModel.getSecondTarget());
        observeVisitPercent(dashboardViewModel.getSecondAmount());
        observeSixthPercent(dashboardViewModel.getThirdTarget());
        observeSeventhPercent(dashboardViewModel.getThirdAmount());
        observeTotal(dashboardViewModel.getAmountTarget());
        observeProgressPercent(dashboardViewModel.getSecondaryOrderCount());
        observeProgress(dashboardViewModel.getPendingCount());
        observeChartRefresh(dashboardViewModel.getCollectionCountOfDay());
    }

    private void showEmptyStateNoop() {
    }

    /**
     * Reuses the filter returned by getTarget when there is one, so only its start date is
     * replaced and any other settings on it are kept; a new filter is built only when none exists
     * yet.
     */
    private void onDateChanged(Calendar calendar) {
        if(calendar != null) {

            ObservableMarketDateFilter dateFilter = dashboardViewModel.getTarget();
            if(dateFilter == null) {
                dateFilter = new ObservableMarketDateFilter();
            }
            dateFilter.setStartDate(calendar);

            dashboardViewModel.setDateFilter(dateFilter);

            showDateText(calendar);

            refreshAll();
        }
        // These resets run for a null date as well as a real one, restarting the completed-request
        // counter and the progress value at zero.
        dashboardViewModel.setSecondaryOrderCount(0);
        dashboardViewModel.setPendingCount(0);
    }

    /**
     * Only a true value starts a refresh; after the requests are started, setViewEnabled(false) is
     * called on the view model.
     */
    private void onRefreshFlag(boolean refresh) {
        if (refresh) {
            refreshAll();
            dashboardViewModel.setViewEnabled(false);
        }
    }

    /**
     * Starts every request whose switch is on, thirteen calls in all. The four leave, lead, budget
     * and summary requests always run; the others depend on the attendance, order-day,
     * delivery-day, order-month or collection-day switches, and a skipped request sends no reply.
     * Progress is completed replies divided by computeStatusMask, so that value must count only
     * the requests that actually start, or the bar never reaches 100.
     */
    private void refreshAll() {
        dashboardViewModel.resetTargets();
        showLeaveDialog();
        showLeadDialog();
        showBudgetDialog();
        showVisitDialog();
        showRankDialog();
        showSummaryDialog();
        showDetailDialog();
        showOrderListDialog();
        showOrderDialog();
        showTargetDialog();
        showNoticeDialog();
        showAmountDialog();
        showCountDialog();
        // Nothing to load: show the progress as complete
        int statusMask = dashboardViewModel.computeStatusMask(context);
        if (statusMask == 0) {
            dashboardViewModel.setPendingCount(100);
        }
    }

    /**
     * The integer reply is stored through setCollectionCountOfMonth in onResult's
     * OperativeCountTask.requestKey branch.
     */
    private void showLeadDialog() {
        final OperativeCountTask task = new OperativeCountTask(context, this);
        task.setFilter(dashboardViewModel.getTarget());
        task.setShowProgress(false);
        task.execute();
    }

    /**
     * The integer reply is stored through setDeliveryCountOfMonth, which feeds updateRatioPercent.
     */
    private void showBudgetDialog() {
        final OrderedRetailerCountTask task = new OrderedRetailerCountTask(context, this);
        task.setFilter(dashboardViewModel.getTarget());
        task.setShowProgress(false);
        task.execute();
    }

    /**
     * Unlike the other requests, this one is given no date filter. Its integer reply goes to
     * setOrderCountOfDay, which is the total shown in the centre of the pie chart and the base
     * from which the absence slice is derived.
     */
    private void showLeaveDialog() {
        final CountFieldOperativesTask task = new CountFieldOperativesTask(context, this);
        task.setShowProgress(false);
        task.execute();
    }

    /**
     * Runs only when the order-day switch is on. Its reply carries a total amount, a line count
     * and an order count, from which onResult also derives average lines per order.
     */
    private void showRankDialog() {
        if (dashboardViewModel.getOrderDayTargetEnabled()) {
            final OrderTotalTask task = new OrderTotalTask(context, this);
            task.setFilter(dashboardViewModel.getTarget());
            task.setShowProgress(false);
            task.execute();
        }
    }

    /**
     * Runs only when the delivery-day switch is on. A Double reply is stored through
     * setDeliveryAmountOfWeek; any other non-Message payload is ignored without error.
     */
    private void showNoticeDialog() {
        if (dashboardViewModel.getDeliveryDayTargetEnabled()) {
            final InvoiceTotalTask task = new InvoiceTotalTask(context, this);
            task.setFilter(dashboardViewModel.getTarget());
            task.setShowProgress(false);
            task.execute();
        }
    }

    /**
     * Gated by the attendance flag that onActivityCreated copies into the date view model before
     * observers are registered, so the first refresh already sees it. The reply's present and
     * leave counts feed the pie chart.
     */
    private void showVisitDialog() {
        if (CommonUtils.isBooleanTrue(dateViewModel.getAttendanceEnabled())) {
            final PresenceCountTask task = new PresenceCountTask(context, this);
            task.setFilter(dashboardViewModel.getTarget());
            task.setShowProgress(false);
            task.execute();
        }
    }

    /**
     * Runs only when the collection-day switch is on; a Double reply is stored through
     * setCollectionAmountTarget.
     */
    private void showAmountDialog() {
        if (dashboardViewModel.getCollectionDayTargetEnabled()) {
            final CollectionAmountTask task = new CollectionAmountTask(context, this);
            task.setFilter(dashboardViewModel.getTarget());
            task.setShowProgress(false);
            task.execute();
        }
    }

    /**
     * Shares the collection-day switch with showAmountDialog, so the two requests always start
     * together or not at all; a Double reply is stored through setDeliveryAmountTarget.
     */
    private void showCountDialog() {
        if (dashboardViewModel.getCollectionDayTargetEnabled()) {
            final DeliveryAmountTask task = new DeliveryAmountTask(context, this);
            task.setFilter(dashboardViewModel.getTarget());
            task.setShowProgress(false);
            task.execute();
        }
    }

    /**
     * Runs only when the order-month switch is on; a Double reply is stored through
     * setOrderAmountTarget.
     */
    private void showTargetDialog() {
        if (dashboardViewModel.getOrderMonthTargetEnabled()) {
            final CustomerPaymentTotal task = new CustomerPaymentTotal(context, this);
            task.setFilter(dashboardViewModel.getTarget());
            task.setShowProgress(false);
            task.execute();
        }
    }

    /**
     * Always runs; the integer reply is stored through setCollectionCountTarget, which
     * updateLeaveCounts observes.
     */
    private void showSummaryDialog() {
        final VisitedRetailerCountTask task = new VisitedRetailerCountTask(context, this);
        task.setShowProgress(false);
        task.setFilter(dashboardViewModel.getTarget());
        task.execute();
    }

    /**
     * Order-day switch only; in onResult, slot 0 of this task's reply is stored through
     * setDeliveryAmountOfMonth.
     */
    private void showDetailDialog() {
        if (dashboardViewModel.getOrderDayTargetEnabled()) {
            final DateWiseSecondaryTargetTask task = new DateWiseSecondaryTargetTask(context, this);
            task.setFilter(dashboardViewModel.getTarget());
            task.setShowProgress(false);
            // The 0, 1 and 2 passed to the three DateWiseSecondaryTargetTask runs must stay in
            // step with the switch on NumericValue.getCount() in onResult, which decides where
            // each reply is stored.
            task.execute(0);
        }
    }

    /**
     * Delivery-day switch only; slot 1 is stored through setCollectionAmountOfWeek.
     */
    private void showOrderListDialog() {
        if (dashboardViewModel.getDeliveryDayTargetEnabled()) {
            final DateWiseSecondaryTargetTask task = new DateWiseSecondaryTargetTask(context, this);
            task.setFilter(dashboardViewModel.getTarget());
            task.setShowProgress(false);
            task.execute(1);
        }
    }

    /**
     * Order-month switch only; slot 2 is stored through setViewAmountOfMonth.
     */
    private void showOrderDialog() {
        if (dashboardViewModel.getOrderMonthTargetEnabled()) {
            final DateWiseSecondaryTargetTask task = new DateWiseSecondaryTargetTask(context, this);
            task.setFilter(dashboardViewModel.getTarget());
            task.setShowProgress(false);
            task.execute(2);
        }
    }

    /**
     * A null calendar leaves the previously shown text in place.
     */
    private void showDateText(Calendar calendar) {
        if (calendar != null) {
            final String text = DateUtils.formatDate(calendar);
            binding.textDate.setText(text);
        }
    }

    /**
     * Uses the child fragment manager, so the dialog belongs to this fragment rather than to the
     * activity; it is added under the tag "Filter".
     */
    private void showFilterDialog() {
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        final DashboardFilterDialog dialogFragment = DashboardFilterDialog.newInstance();
        dialogFragment.show(transaction, "Filter");
    }

    /**
     * Takes the current date and time and writes it to both view models. The date write is what
     * later reaches onDateChanged, once observeAll has registered the date observer.
     */
    private void initDefaultDate() {
        final Calendar selectedDate = Calendar.getInstance();
        ObservableMarketDateFilter dateFilter = new ObservableMarketDateFilter();
        dateFilter.setStartDate(selectedDate);
        dateViewModel.setDate(selectedDate);
        dashboardViewModel.setDateFilter(dateFilter);
    }

    private void onFilterClick(View view) {
        showFilterDialog();
    }

    /**
     * The date text and the calendar button both open the same picker.
     */
    private void onDateClick(View view) {
        openDatePicker();
    }

    private void onSelectDateClick(View view) {
        openDatePicker();
    }

    private void openDatePicker() {
        showDatePicker();
    }

    /**
     * The picker writes only to the date view model; the refresh follows from the date observer,
     * not from this method.
     */
    private void showDatePicker() {

        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Starts from the current instant, so only year, month and day come from the
                // picker and the time of day stays the current time. DatePickerDialog months are
                // zero-based, like Calendar.MONTH, so they are copied without adjustment.
                final Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // This write fires onDateChanged, which rebuilds the filter and calls refreshAll.
                dateViewModel.setDate(calendar);
            }
        };

        Calendar calendar = null;
        // Falls back to today when no date is stored, so the picker always opens on a valid day.
        if (dateViewModel.getDate().getValue() != null && dateViewModel.getDate().getValue() != null) {
            calendar = dateViewModel.getDate().getValue();
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        final DatePickerDialog dialog = new DatePickerDialog(
                context,
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        dialog.show();
    }

    private void setClickListeners() {
        binding.textDate.setOnClickListener(this::onDateClick);
        binding.buttonCalendar.setOnClickListener(this::onSelectDateClick);
        binding.buttonFilter.setOnClickListener(this::onFilterClick);
    }

    /**
     * Observes getSecondAmount and divides it by the stored second target. For example, 750
     * against a target of 1000 gives 75.0, which is truncated to 75. Nothing is written while the
     * target is missing or zero; updateFourthPercent covers the case where the target arrives
     * later.
     */
    private void updateVisitRatio(Double ratio) {
        final Double visitTarget = dashboardViewModel.getSecondTarget().getValue();
        if (ratio != null && visitTarget != null && visitTarget > 0.0) {
            final Double t = ratio * 100 / visitTarget;
            final Integer val = t.intValue();
            dashboardViewModel.setSecondPercent(val);
        }
    }

    /**
     * Observes getCollectionAmountOfMonth, which the OrderTotalTask reply fills with its total
     * amount. Each of the three outputs has its own guard: an average per getDeliveryCountOfDay,
     * an average per getCollectionCountOfMonth, and a whole-number percentage of getAmountTarget.
     * A zero or missing divisor skips only that output.
     */
    private void updateAmountRatio(Double ratio) {
        final Integer presentCount = dashboardViewModel.getDeliveryCountOfDay().getValue();
        final Integer pendingCount = dashboardViewModel.getCollectionCountOfMonth().getValue();
        final Double countTarget = dashboardViewModel.getAmountTarget().getValue();
        if (ratio != null) {
            if (presentCount != null && presentCount > 0) {
                final Double t = CommonUtils.formatDoubleWithPattern(ratio / presentCount, "0.0");
                dashboardViewModel.setAmountPerPresent(t);
            }
            if (pendingCount != null && pendingCount > 0) {
                final Double t = CommonUtils.formatDoubleWithPattern(ratio / pendingCount, "0.0");
                dashboardViewModel.setAmountAverage(t);
            }
            if (countTarget != null && countTarget > 0) {
                final Double t = ratio * 100 / countTarget;
                final Integer val = t.intValue();
                dashboardViewModel.setDeliveryTargetCount(val);
            }
        }
    }

    /**
     * Observes getThirdTarget. A missing third amount counts as 0.0, so a target that arrives
     * first yields 0 percent rather than nothing; for example, an amount of 40 against a target of
     * 160 gives 25.
     */
    private void updateFifthPercent(Double ratio) {
        final Double amountTarget = dashboardViewModel.getThirdAmount().getValue();
        if (ratio != null && ratio > 0) {
            final Double currentRatio = amountTarget != null ? amountTarget : 0.0;
            final Double t = currentRatio * 100 / ratio;
            final Integer val = t.intValue();
            dashboardViewModel.setThirdPercent(val);
        }
    }

    /**
     * Observes getThirdAmount and writes the same third percentage as updateFifthPercent, so
     * whichever of the two values arrives last sets the final figure.
     */
    private void updateSixthPercent(Double percent) {
        final Double visitTarget = dashboardViewModel.getThirdTarget().getValue();
        if (percent != null && visitTarget != null && visitTarget > 0.0) {
            final Double t = percent * 100 / visitTarget;
            final Integer val = t.intValue();
            dashboardViewModel.setThirdPercent(val);
        }
    }

    /**
     * Observes getFirstAmount and writes through setOrderCountTarget only while the first target
     * is above zero; updateThirdPercent computes the same figure when the target changes.
     */
    private void updateSecondPercent(Double amountTarget) {
        final Double countTarget = dashboardViewModel.getFirstTarget().getValue();
        if (amountTarget != null && countTarget != null && countTarget > 0) {
            final Double t = amountTarget * 100 / countTarget;
            final Integer val = t.intValue();
            dashboardViewModel.setOrderCountTarget(val);
        }
    }

    /**
     * Observes getFirstTarget; a missing first amount counts as 0.0, so a new target with no
     * amount yet writes 0.
     */
    private void updateThirdPercent(Double countTarget) {
        final Double amountTarget = dashboardViewModel.getFirstAmount().getValue();
        if (countTarget != null && countTarget > 0) {
            final Double currentCount = amountTarget != null ? amountTarget : 0.0;
            final Double t = currentCount * 100 / countTarget;
            final Integer val = t.intValue();
            dashboardViewModel.setOrderCountTarget(val);
        }
    }

    /**
     * Observes getAmountTarget and writes the same field as the last block of updateAmountRatio.
     * For example, 300 delivered against a target of 400 gives 75.
     */
    private void updateTargetPercent(Double countTarget) {
        final Double deliveredAmount = dashboardViewModel.getCollectionAmountOfMonth().getValue();
        if (countTarget != null && countTarget > 0) {
            final Double currentCount = deliveredAmount != null ? deliveredAmount : 0.0;
            final Double t = currentCount * 100 / countTarget;
            final Integer val = t.intValue();
            dashboardViewModel.setDeliveryTargetCount(val);
        }
    }

    /**
     * Observes getDeliveryCountOfMonth. When the collection target count is positive, a null count
     * is replaced with 0, and that 0 then also reaches the second block; with no positive target,
     * a null count skips everything.
     */
    private void updateRatioPercent(Integer count) {
        final Integer countTarget = dashboardViewModel.getCollectionTargetCount().getValue();
        final Integer presentCount = dashboardViewModel.getDeliveryCountOfDay().getValue();
        final Integer pendingCount = dashboardViewModel.getCollectionCountOfMonth().getValue();
        if (countTarget != null && countTarget > 0) {
            if (count == null) {
                count = 0;
            }
            // The ratio is shaped with the "0.0" pattern before it is multiplied by 100, so the
            // percentage inherits the precision of the ratio, not of the percentage.
            final double t = (count * 1.0) / countTarget;
            final Double p = CommonUtils.formatDoubleWithPattern(t, "0.0") * 100.0;
            dashboardViewModel.setCoveragePercent(p);
        }
        if (count != null) {
            final int val = count;
            if (pendingCount != null && pendingCount > 0) {
                // Integer division truncates, so 7 * 100 / 30 gives 23, not 23.3.
                final int t = val * 100 / pendingCount;
                dashboardViewModel.setConversionPercent(t);
            }
            if (presentCount != null && presentCount > 0) {
                final double t = val * 1.0 / presentCount;
                final Double p = CommonUtils.formatDoubleWithPattern(t, "0.0");
                dashboardViewModel.setCallAverage(p);
            }

        }
    }

    /**
     * Observes the pendingCount field, which holds progress as 0 to 100. The bar is shown while
     * the value is below 100 and hidden from 100 upward.
     */
    private void updateProgressBar(Integer percent) {
        final int per = percent;
        binding.progressBar.setProgress(per);
        binding.progressBar.setVisibility(per < 100 ? View.VISIBLE : View.GONE);
    }

    /**
     * Observes the completed-request counter and converts it to a progress percentage against
     * computeStatusMask. For example, 3 of 8 gives 37.5, which becomes 37. The value is capped at
     * 100, so extra replies cannot overflow the bar, and it stays 0 when the divisor is zero.
     */
    private void updateAttendancePercent(Integer count) {
        final int statusMask = dashboardViewModel.computeStatusMask(context);
        double percent = 0.0;
        if (statusMask > 0) {
            percent = 100.0 * ((count * 1.0) / statusMask);
        }
        if (percent > 100) {
            percent = 100;
        }
        int val = (int) percent;
        dashboardViewModel.setPendingCount(val);
    }

    /**
     * Observes getCollectionCountOfMonth as the base count. The collection target count and the
     * delivery count of month are read as 0 when missing, and the three percentages and the
     * average run only when the base is positive. For example, with a base of 40 and 30 in the
     * target count, the visit percentage is 75 and the unvisited count is 10.
     */
    private void updateVisitCounts(Integer count) {
        Integer presentCount = dashboardViewModel.getCollectionTargetCount().getValue();
        Integer leaveCount = dashboardViewModel.getDeliveryCountOfMonth().getValue();
        final Integer pendingCount = dashboardViewModel.getOrderCountOfDay().getValue();
        final Double countAmount = dashboardViewModel.getCollectionAmountOfMonth().getValue();

        if (presentCount == null) {
            presentCount = 0;
        }
        if (leaveCount == null) {
            leaveCount = 0;
        }

        if (count != null) {
            if (count > 0) {
                final Double localTarget = countAmount != null ? countAmount : 0.0;
                final int presentRatio = presentCount * 100 / count;
                dashboardViewModel.setVisitPercent(presentRatio);
                final int percentagePerCount = leaveCount * 100 / count;
                dashboardViewModel.setConversionPercent(percentagePerCount);
                final Double r = localTarget / count;
                final Double avgAmount = CommonUtils.formatDoubleWithPattern(r, "0.0");
                dashboardViewModel.setAmountAverage(avgAmount);
            }
            // Uses the order count of day as the divisor, so this average needs that value to be
            // positive, not the base count.
            if (pendingCount != null && pendingCount > 0) {
                final Double t = (count * 1.0) / pendingCount;
                final Double percentageVisited = CommonUtils.formatDoubleWithPattern(t, "0.0");
                dashboardViewModel.setCountAverage(percentageVisited);
            }
            // A zero base forces both remainders to 0 rather than producing negative counts from
            // the subtraction.
            final int absentCount = count == 0 ? 0 : (count - leaveCount);
            dashboardViewModel.setUnorderedCount(absentCount);
            final int leaveCountVal = count == 0 ? 0 : (count - presentCount);
            dashboardViewModel.setUnvisitedCount(leaveCountVal);

        }
    }

    /**
     * Observes getCollectionTargetCount. Coverage needs it above zero; the visits-per-present
     * average needs a positive delivery count of day; the visit percentage and the unvisited
     * remainder use the collection count of month, treated as 0 when missing.
     */
    private void updateLeaveCounts(Integer leaveCount) {
        final Integer secondaryCount = dashboardViewModel.getDeliveryCountOfMonth().getValue();
        final Integer pendingCount = dashboardViewModel.getCollectionCountOfMonth().getValue();
        final Integer presentCount = dashboardViewModel.getDeliveryCountOfDay().getValue();

        if (leaveCount != null && leaveCount > 0) {
            final Integer localSecondaryCount = secondaryCount != null ? secondaryCount : 0;
            final Double t = (localSecondaryCount * 1.0) / leaveCount;
            final Double x = CommonUtils.formatDoubleWithPattern(t, "0.0") * 100.0;
            dashboardViewModel.setCoveragePercent(x);
        }
        if (leaveCount != null) {
            final Integer orderCount = pendingCount != null ? pendingCount : 0;
            if (presentCount != null && presentCount > 0) {
                final Double t = (leaveCount * 1.0) / presentCount;
                final Double x = CommonUtils.formatDoubleWithPattern(t, "0.0");
                dashboardViewModel.setVisitsPerPresent(x);
            }
            if (orderCount > 0) {
                // The product and the division are done in int arithmetic before widening, so 7 *
                // 100 / 9 stores 77.0, not 77.78.
                final double t = (leaveCount) * 100 / orderCount;
                dashboardViewModel.setVisitPercent((int) t);
            }
            // A zero base gives 0 instead of a negative remainder.
            final int presentCountVal = orderCount == 0 ? 0 : (orderCount - leaveCount);
            dashboardViewModel.setUnvisitedCount(presentCountVal);
        }
    }

    /**
     * Observes getOrderCountOfDay, the total from CountFieldOperativesTask. It derives the
     * remaining slice as the total minus present and leave, where present is the delivery count of
     * day and leave is the order count of month. For example, a total of 20 with 12 present and 3
     * on leave leaves 5.
     */
    private void updateCountsFromOrders(Integer orderCount) {
        final Integer secondaryCount = dashboardViewModel.getCollectionCountOfMonth().getValue();
        final Integer leaveCount = dashboardViewModel.getDeliveryCountOfDay().getValue();
        final Integer absentCount = dashboardViewModel.getOrderCountOfMonth().getValue();
        if (orderCount != null && orderCount > 0) {
            final Integer localSecondaryCount = secondaryCount != null ? secondaryCount : 0;
            final Double ratio = ((localSecondaryCount * 1.0) / orderCount);
            final Double x = CommonUtils.formatDoubleWithPattern(ratio, "0.0");
            dashboardViewModel.setCountAverage(x);
        }
        if (orderCount != null) {
            final Integer presentCount = leaveCount != null ? leaveCount : 0;
            final Integer absentCountVal = absentCount != null ? absentCount : 0;
            int todoCount = orderCount - (presentCount + absentCountVal);
            dashboardViewModel.setCollectionCountOfDay(todoCount);
        }
        // Writing the remainder also fires onPresentChanged, so the chart can be drawn twice for
        // one reply.
        updatePieChart();
    }

    /**
     * Observes getSecondTarget; a missing second amount counts as 0.0, so a positive target alone
     * writes 0.
     */
    private void updateFourthPercent(Double countTarget) {
        final Double countOfTarget = dashboardViewModel.getSecondAmount().getValue();
        if (countTarget != null && countTarget > 0) {
            final Double x = countOfTarget != null ? countOfTarget : 0.0;
            final Double ratio = x * 100 / countTarget;
            final Integer val = ratio.intValue();
            dashboardViewModel.setSecondPercent(val);
        }
    }

    /**
     * Observes getCollectionCountOfDay, the derived remainder, and only redraws; the three
     * remainder writers keep that value current.
     */
    private void onPresentChanged(Integer presentCount) {
        updatePieChart();
    }

    /**
     * Observes getOrderCountOfMonth, the leave count from PresenceCountTask. The remainder is
     * recomputed only when the total is known, and a missing present count is read as 0.
     */
    private void onAbsentChanged(Integer absentCount) {
        final Integer leaveCount = dashboardViewModel.getDeliveryCountOfDay().getValue();
        final Integer totalRetailerCount = dashboardViewModel.getOrderCountOfDay().getValue();
        if (absentCount != null && totalRetailerCount != null) {
            final int localPresentCount = leaveCount == null ? 0 : leaveCount;
            final int denominator = localPresentCount + absentCount;
            final int todoCount = totalRetailerCount - denominator;
            dashboardViewModel.setCollectionCountOfDay(todoCount);
        }
        updatePieChart();
    }

    /**
     * Observes getDeliveryCountOfDay, the present count from PresenceCountTask. Three per-present
     * averages are computed when it is positive, missing numerators are read as zero, and the same
     * remainder as the other chart handlers is recomputed when the total is known.
     */
    private void onLeaveChanged(Integer leaveCount) {
        final Integer presentCount = dashboardViewModel.getCollectionTargetCount().getValue();
        final Integer orderCount = dashboardViewModel.getDeliveryCountOfMonth().getValue();
        final Double orderCountAmount = dashboardViewModel.getCollectionAmountOfMonth().getValue();

        final Integer totalRetailerCount = dashboardViewModel.getOrderCountOfDay().getValue();
        final Integer absentCount = dashboardViewModel.getOrderCountOfMonth().getValue();

        if (leaveCount != null && leaveCount > 0) {
            final Integer localPresentCount = presentCount != null ? presentCount : 0;
            final Integer localOrderCount = orderCount != null ? orderCount : 0;
            final Double localOrderAmount = orderCountAmount != null ? orderCountAmount : 0.0;
            final Double localProductivity = localOrderAmount / leaveCount;
            final Double p = CommonUtils.formatDoubleWithPattern(localProductivity, "0.0");
            dashboardViewModel.setAmountPerPresent(p);

            final Double localMCall = localOrderCount * 1.0;
            final Double mCall = localMCall / leaveCount;
            final Double m = CommonUtils.formatDoubleWithPattern(mCall, "0.0");
            dashboardViewModel.setCallAverage(m);

            final Double localEfficiency = localPresentCount * 1.0;
            final Double efficiency = localEfficiency / leaveCount;
            final Double e = CommonUtils.formatDoubleWithPattern(efficiency, "0.0");
            dashboardViewModel.setVisitsPerPresent(e);
        }
        if (leaveCount != null && totalRetailerCount != null) {
            final int absentCountVal = absentCount != null ? absentCount : 0;
            final int todoCount = totalRetailerCount - (leaveCount + absentCountVal);
            dashboardViewModel.setCollectionCountOfDay(todoCount);
        }
        updatePieChart();
    }

    /**
     * The host must be an AppCompatActivity with a support action bar: the cast fails otherwise,
     * and requireNonNull throws NullPointerException when the action bar is absent.
     * setLifecycleOwner lets binding expressions follow LiveData values.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dashboard_v2_tab_fragment, container, false);
        binding.setLifecycleOwner(this);
        if (getActivity() != null) {
            Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_black);
        }
        return binding.getRoot();
    }

    /**
     * Both view models and the attendance flag are set before observeAll, because registering the
     * date observer can lead to refreshAll, which reads all of them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dateViewModel = new ViewModelProvider(this).get(DateFilterViewModel.class);
        dashboardViewModel = new ViewModelProvider(requireActivity()).get(VelviRenViewModel.class);
        binding.setViewModel(dashboardViewModel);
        binding.setDateViewModel(dateViewModel);
        // Copied into the date view model before observers are attached, so showVisitDialog sees
        // the right value on the first refresh.
        Boolean showLeadCard = AccountHelper.isAttendanceEnabled(context);
        dateViewModel.setAttendanceEnabled(CommonUtils.isBooleanTrue(showLeadCard));
        setClickListeners();
        // Only the first view build sets today's date; a rebuilt view keeps the date already
        // chosen.
        if (!initialized) {
            initDefaultDate();
        }
        observeAll();
        addChartColors();
        showEmptyStateNoop();
        initialized = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Routes a reply by comparing its code with each task's request constant in turn; the first
     * match handles it. Codes that match no constant are ignored, and the completed-request
     * counter is not advanced for them.
     */
    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        }
        // Every finished request advances the completed-request counter, even on error
        try {
            // A Message payload or a payload of the wrong type throws straight to the catch below,
            // so nothing is stored for that request and its view-model field keeps its previous
            // value.
            if (CommonUtils.isIntegerEqual(result.getCode(), CountFieldOperativesTask.requestTag)) {
                Integer ordersCompleted = dashboardViewModel.getSecondaryOrderCount().getValue();
                ordersCompleted = ordersCompleted != null ? ordersCompleted : 0;
                ordersCompleted++;
                dashboardViewModel.setSecondaryOrderCount(ordersCompleted);

                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                if (!(result.getData() instanceof Integer)) {
                    throw new Exception();
                }
                final Integer count = (Integer) result.getData();
                if (count != null) {
                    dashboardViewModel.setOrderCountOfDay(count);
                }
            } else if (CommonUtils.isIntegerEqual(result.getCode(), OperativeCountTask.requestKey)) {
                Integer ordersCompleted = dashboardViewModel.getSecondaryOrderCount().getValue();
                ordersCompleted = ordersCompleted != null ? ordersCompleted : 0;
                ordersCompleted++;
                dashboardViewModel.setSecondaryOrderCount(ordersCompleted);

                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                if (!(result.getData() instanceof Integer)) {
                    throw new Exception();
                }
                final Integer count = (Integer) result.getData();
                if (count != null) {
                    dashboardViewModel.setCollectionCountOfMonth(count);
                }

            } else if (CommonUtils.isIntegerEqual(result.getCode(), OrderedRetailerCountTask.requestKey)) {
                Integer ordersCompleted = dashboardViewModel.getSecondaryOrderCount().getValue();
                ordersCompleted = ordersCompleted != null ? ordersCompleted : 0;
                ordersCompleted++;
                dashboardViewModel.setSecondaryOrderCount(ordersCompleted);

                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                if (!(result.getData() instanceof Integer)) {
                    throw new Exception();
                }
                final Integer count = (Integer) result.getData();
                if (count != null) {
                    dashboardViewModel.setDeliveryCountOfMonth(count);
                }

            } else if (CommonUtils.isIntegerEqual(result.getCode(), PresenceCountTask.REQUEST_ID)) {
                Integer ordersCompleted = dashboardViewModel.getSecondaryOrderCount().getValue();
                ordersCompleted = ordersCompleted != null ? ordersCompleted : 0;
                ordersCompleted++;
                dashboardViewModel.setSecondaryOrderCount(ordersCompleted);

                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                if (!(result.getData() instanceof FieldOperativePresentCountDto)) {
                    throw new Exception();
                }
                final FieldOperativePresentCountDto dto = (FieldOperativePresentCountDto) result.getData();
                if (dto != null) {
                    dashboardViewModel.setDeliveryCountOfDay(dto.getPresent());
                    dashboardViewModel.setOrderCountOfMonth(dto.getLeave());
                }
            } else if (CommonUtils.isIntegerEqual(result.getCode(), OrderTotalTask.requestKey)) {
                Integer ordersCompleted = dashboardViewModel.getSecondaryOrderCount().getValue();
                ordersCompleted = ordersCompleted != null ? ordersCompleted : 0;
                ordersCompleted++;
                dashboardViewModel.setSecondaryOrderCount(ordersCompleted);

                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                if (!(result.getData() instanceof OrderAmountAndCountDto)) {
                    throw new Exception();
                }
                final OrderAmountAndCountDto dto = (OrderAmountAndCountDto) result.getData();
                if (dto != null) {
                    Integer itemCount = dto.getLineCount();
                    Integer orderCount = dto.getTotalCount();
                    itemCount = itemCount != null ? itemCount : 0;
                    orderCount = orderCount != null ? orderCount : 0;
                    int avg = orderCount != 0 ? itemCount / orderCount : 0;
                    dashboardViewModel.setCollectionAmountOfMonth(dto.getTotalAmount());
                    dashboardViewModel.setViewCountOfMonth(dto.getLineCount());
                    dashboardViewModel.setDeliveryCountOfWeek(avg);
                }
            } else if (CommonUtils.isIntegerEqual(result.getCode(), VisitedRetailerCountTask.REQUEST_ID)) {
                Integer ordersCompleted = dashboardViewModel.getSecondaryOrderCount().getValue();
                ordersCompleted = ordersCompleted != null ? ordersCompleted : 0;
                ordersCompleted++;
                dashboardViewModel.setSecondaryOrderCount(ordersCompleted);

                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                if (!(result.getData() instanceof Integer)) {
                    throw new Exception();
                }
                final Integer count = (Integer) result.getData();
                if (count != null) {
                    dashboardViewModel.setCollectionCountTarget(count);
                }

            } else if (CommonUtils.isIntegerEqual(result.getCode(), DateWiseSecondaryTargetTask.requestId)) {
                Integer ordersCompleted = dashboardViewModel.getSecondaryOrderCount().getValue();
                ordersCompleted = ordersCompleted != null ? ordersCompleted : 0;
                ordersCompleted++;
                dashboardViewModel.setSecondaryOrderCount(ordersCompleted);

                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                if (result.getData() instanceof NumericValue) {
                    final NumericValue numericValue = (NumericValue) result.getData();
                    if (numericValue != null) {
                        int type = numericValue.getCount();
                        switch (type) {
                            case 0:
                                dashboardViewModel.setDeliveryAmountOfMonth(numericValue.getAmount());
                                break;
                            case 1:
                                dashboardViewModel.setCollectionAmountOfWeek(numericValue.getAmount());
                                break;
                            case 2:
                                dashboardViewModel.setViewAmountOfMonth(numericValue.getAmount());
                                break;
                        }
                    }
                }
            } else if (CommonUtils.isIntegerEqual(result.getCode(), InvoiceTotalTask.requestKey)) {
                Integer ordersCompleted = dashboardViewModel.getSecondaryOrderCount().getValue();
                ordersCompleted = ordersCompleted != null ? ordersCompleted : 0;
                ordersCompleted++;
                dashboardViewModel.setSecondaryOrderCount(ordersCompleted);

                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                if (result.getData() instanceof Double) {
                    final Double sum = (Double) result.getData();
                    if (sum != null) {
                        dashboardViewModel.setDeliveryAmountOfWeek(sum);
                    }
                }
            } else if (CommonUtils.isIntegerEqual(result.getCode(), CustomerPaymentTotal.requestTag)) {
                Integer ordersCompleted = dashboardViewModel.getSecondaryOrderCount().getValue();
                ordersCompleted = ordersCompleted != null ? ordersCompleted : 0;
                ordersCompleted++;
                dashboardViewModel.setSecondaryOrderCount(ordersCompleted);

                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                if (result.getData() instanceof Double) {
                    final Double sum = (Double) result.getData();
                    if (sum != null) {
                        dashboardViewModel.setOrderAmountTarget(sum);
                    }
                }
            } else if (CommonUtils.isIntegerEqual(result.getCode(), CollectionAmountTask.requestKey)) {
                Integer ordersCompleted = dashboardViewModel.getSecondaryOrderCount().getValue();
                ordersCompleted = ordersCompleted != null ? ordersCompleted : 0;
                ordersCompleted++;
                dashboardViewModel.setSecondaryOrderCount(ordersCompleted);

                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                if (result.getData() instanceof Double) {
                    final Double sum = (Double) result.getData();
                    if (sum != null) {
                        dashboardViewModel.setCollectionAmountTarget(sum);
                    }
                }
            } else if (CommonUtils.isIntegerEqual(result.getCode(), DeliveryAmountTask.requestKey)) {
                Integer ordersCompleted = dashboardViewModel.getSecondaryOrderCount().getValue();
                ordersCompleted = ordersCompleted != null ? ordersCompleted : 0;
                ordersCompleted++;
                dashboardViewModel.setSecondaryOrderCount(ordersCompleted);

                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                if (result.getData() instanceof Double) {
                    final Double sum = (Double) result.getData();
                    if (sum != null) {
                        dashboardViewModel.setDeliveryAmountTarget(sum);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Colours are appended in the order present, leave, absent, which must match the order of
     * entries built in updatePieChart.
     */
    private void addChartColors() {
        chartColors.add(Color.parseColor("#00C1A2"));
        chartColors.add(Color.parseColor("#5278C7"));
        chartColors.add(Color.parseColor("#FF5F5F"));
    }

    /**
     * Rebuilds the whole chart from current view-model values on every call; missing counts are
     * drawn as 0.
     */
    private void updatePieChart() {
        binding.layoutAttendanceChart.pieChart.setUsePercentValues(true);

        Description description = binding.layoutAttendanceChart.pieChart.getDescription();
        description.setEnabled(false);

        binding.layoutAttendanceChart.pieChart.getLegend().setEnabled(false);

        binding.layoutAttendanceChart.pieChart.setDrawEntryLabels(false);

        binding.layoutAttendanceChart.pieChart.setDrawHoleEnabled(true);
        binding.layoutAttendanceChart.pieChart.setHoleColor(android.R.color.transparent);
        binding.layoutAttendanceChart.pieChart.setTransparentCircleRadius(50f);

        // The centre figure is the total from CountFieldOperativesTask, not the sum of the three
        // slices.
        Integer pendingCount = dashboardViewModel.getOrderCountOfDay().getValue();
        pendingCount = pendingCount != null ? pendingCount : 0;
        Integer presentCount = dashboardViewModel.getDeliveryCountOfDay().getValue() != null ? dashboardViewModel.getDeliveryCountOfDay().getValue() : 0;
        Integer absentCount = dashboardViewModel.getCollectionCountOfDay().getValue() != null ? dashboardViewModel.getCollectionCountOfDay().getValue() : 0;
        Integer leaveCount = dashboardViewModel.getOrderCountOfMonth().getValue() != null ? dashboardViewModel.getOrderCountOfMonth().getValue() : 0;

        String presentText = "Present (" + presentCount + ")";
        binding.layoutAttendanceChart.textPresent.setText(presentText);
        String absentText = "Absence (" + absentCount + ")";
        binding.layoutAttendanceChart.textAbsence.setText(absentText);
        String leaveText = "Leave (" + leaveCount + ")";
        binding.layoutAttendanceChart.textLeave.setText(leaveText);

        // Entry order (present, leave, absent) pairs each slice with the colour at the same
        // position in chartColors.
        List<PieEntry> yValues = new ArrayList<>();
        yValues.add(new PieEntry(presentCount, "Present"));
        yValues.add(new PieEntry(leaveCount, "Leave"));
        yValues.add(new PieEntry(absentCount, "Absent"));

        PieDataSet dataSet = new PieDataSet(yValues, "");
        dataSet.setColors(chartColors);

        PieData data = new PieData(dataSet);
        // Slice values are hidden; the counts appear only in the three text labels set above.
        data.setDrawValues(false);

        // Html.fromHtml renders the bold total above the label, so the centre text needs a Spanned
        // value, not a plain string.
        String mToken = "<font color='#005323'><b>" + pendingCount + "</b></font><br/>" + "<font color='#867FED'>" + "SR" + "</font>";
        binding.layoutAttendanceChart.pieChart.setCenterText(Html.fromHtml(mToken));
        binding.layoutAttendanceChart.pieChart.setCenterTextSize(16f);

        binding.layoutAttendanceChart.pieChart.getDescription().setEnabled(false);
        // The animation replays on every redraw, including the repeated redraws when several chart
        // observers fire for one reply.
        binding.layoutAttendanceChart.pieChart.animateY(1400, Easing.EasingOption.EaseInQuad);

        binding.layoutAttendanceChart.pieChart.setHoleRadius(80f);
        binding.layoutAttendanceChart.pieChart.setTransparentCircleRadius(65f);

        binding.layoutAttendanceChart.pieChart.setData(data);
        binding.layoutAttendanceChart.pieChart.invalidate();
    }
}
