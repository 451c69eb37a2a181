/*
 * Bottom sheet that lets the user pick a month and one of three years for the target list. The
 * spinners are filled from the activity-scoped MonthYearViewModel and preselected from the shared
 * filter's start date. Apply turns the selected positions back into a start date on the first of
 * that month and stores the filter in FilterStateViewModel. It then raises the secondaryEnabled
 * flag, which TargetAchievementFragment observes in order to reload.
 */
package app.sales.target;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.report.filter.ObservableMarketLevelFilter;
import app.dashboard2.TargetFilterDialogBinding2;

import com.dalveno.linnex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Calendar;

public class TargetFilterDialog extends BottomSheetDialogFragment {

    private TargetFilterDialogBinding2 binding;
    private MonthYearViewModel monthYearViewModel;
    private FilterStateViewModel sharedViewModel;
    private Context context;


    private void calculateFilter() {
        ObservableMarketLevelFilter filter = sharedViewModel.getFilter().getValue();
        // When there is no shared filter yet, a new one is created and published below.
        if (filter == null) filter = new ObservableMarketLevelFilter();

        Calendar calendar = filter.getStartDate();
        // Fields other than day, month and year are kept from the filter's existing calendar, or
        // from the current time when the filter has none.
        if (calendar == null) calendar = Calendar.getInstance();

        // The month position equals the Calendar.MONTH value, because the list comes from
        // DateFormatSymbols in that order.
        int month = this.binding.layoutFilter.layoutMonth.spinner.getSelectedItemPosition();
        // The year spinner starts one year before the current year
        int year = monthYearViewModel.getCurrentYear() + this.binding.layoutFilter.layoutYear.spinner.getSelectedItemPosition() - 1;

        // Day 1 is set so the date is valid in every month. A kept day 31 combined with a 30-day
        // month would roll into the next month under a lenient Calendar.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        filter.setStartDate(calendar);
        sharedViewModel.setFilter(filter);
        // The fragment reacts to this flag, not to the filter value itself.
        sharedViewModel.setSecondaryEnabled(true);
        this.dismiss();
    }

    private void bindListeners() {
        binding.layoutButtons.btnCancel.setOnClickListener(this::onCancelClick);
        binding.layoutButtons.btnApply.setOnClickListener(this::onApplyClick);
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }


    private void onApplyClick(View view) {
        calculateFilter();
        sharedViewModel.setSecondaryEnabled(true);
        this.dismiss();
    }

    public static TargetFilterDialog newInstance() {
        return new TargetFilterDialog();
    }

    private void setupMonthSpinner() {
        ArrayAdapter adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, monthYearViewModel.getMonths2());
        binding.layoutFilter.layoutMonth.spinner.setAdapter(adapter);

        // Preselects the stored month so that reopening the dialog shows the last applied choice.
        // With no start date the spinner stays at position 0.
        if (sharedViewModel.getFilter().getValue() != null && sharedViewModel.getFilter().getValue().getStartDate() != null)
            binding.layoutFilter.layoutMonth.spinner.setSelection(sharedViewModel.getFilter().getValue().getStartDate().get(Calendar.MONTH));
    }


    private void setupYearSpinner() {
        ArrayAdapter adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, monthYearViewModel.getYears());
        binding.layoutFilter.layoutYear.spinner.setAdapter(adapter);
        // Inverse of the year formula in calculateFilter: a start year equal to currentYear gives
        // position 1, and currentYear + 1 gives position 2.
        if (sharedViewModel.getFilter().getValue() != null && sharedViewModel.getFilter().getValue().getStartDate() != null)
            binding.layoutFilter.layoutYear.spinner.setSelection((sharedViewModel.getFilter().getValue().getStartDate().get(Calendar.YEAR)) - monthYearViewModel.getCurrentYear() + 1);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both view models are activity-scoped, so the fragment sees the filter and flag set here.
        monthYearViewModel = new ViewModelProvider(requireActivity()).get(MonthYearViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(FilterStateViewModel.class);
        setupMonthSpinner();
        setupYearSpinner();
        bindListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.target_and_achievement_list_filter_dialog_fragment, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }
}
