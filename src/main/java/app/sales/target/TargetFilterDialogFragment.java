/*
 * Bottom sheet for picking the month and year that start the target period. On creation it puts
 * the shared activity filter into its own view model and presets both spinners from that filter's
 * start date. Apply writes a first-of-month date back to the shared filter, raises the applied
 * flag and closes; Cancel only closes. onAttach and onCreateView run before onActivityCreated, so
 * context and binding are ready when the spinners are built.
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

import com.dalveno.linnex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Calendar;

import app.dashboard2.TargetFilterDialogBinding;
import app.report.filter.ObservableMarketLevelFilter;

public class TargetFilterDialogFragment extends BottomSheetDialogFragment
{

    private TargetFilterDialogBinding binding;
    /**
     * Scoped to this dialog, while activityViewModel is scoped to the host activity, so its values
     * are visible to other screens of that activity.
     */
    private TargetFilterViewModel filterViewModel;
    private SharedViewModel activityViewModel;

    private Context context;

    private void bindListeners(){
        this.binding.layoutFooter.btnCancel.setOnClickListener(v -> onCancelClick(v));
        this.binding.layoutFooter.btnApply.setOnClickListener(v -> onApplyClick(v));
    }

    private void onCancelClick(View view){
        dismiss();
    }

    private void onApplyClick(View view){
        ObservableMarketLevelFilter filter = filterViewModel.getFilterData().getValue();
        // A missing filter or start date falls back to a new filter and the current time, so Apply
        // always produces a date.
        if(filter == null) filter = new ObservableMarketLevelFilter();
        Calendar date = filter.getStartDate();
        if(date == null) date = Calendar.getInstance();
        // Day 1 keeps a start day such as 31 from rolling over into the next month when a shorter
        // month is chosen.
        date.set(Calendar.DAY_OF_MONTH, 1);
        // Spinner positions map straight to Calendar months, which start at 0 for January, so the
        // month list must be in calendar order.
        date.set(Calendar.MONTH, binding.layoutFilter.layoutMonth.spinner.getSelectedItemPosition());
        // Reverses setupYearSpinner: with current year Y, position 0 gives Y-1, position 1 gives
        // Y, and so on.
        date.set(Calendar.YEAR, binding.layoutFilter.layoutYear.spinner.getSelectedItemPosition() + filterViewModel.getCurrentYear() - 1);
        filter.setStartDate(date);

        activityViewModel.setFilter(filter);
        activityViewModel.setApplied(Boolean.TRUE);
        dismiss();

    }

    public static TargetFilterDialogFragment newInstance()
    {
        return new TargetFilterDialogFragment();
    }

    private void setupMonthSpinner()
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
          context,
          android.R.layout.simple_spinner_dropdown_item,
          filterViewModel.getMonths3()
        );
        binding.layoutFilter.layoutMonth.spinner.setAdapter(adapter);

        int selectedIndex = 0;
        ObservableMarketLevelFilter filterData = filterViewModel.getFilterData().getValue();
        if (filterData != null)
        {
            Calendar cal = filterData.getStartDate();
            if(cal != null) selectedIndex = cal.get(Calendar.MONTH);
        }
        binding.layoutFilter.layoutMonth.spinner.setSelection(selectedIndex);
    }

    private void setupYearSpinner()
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
          context,
          android.R.layout.simple_spinner_dropdown_item,
          filterViewModel.getYears()
        );
        binding.layoutFilter.layoutYear.spinner.setAdapter(adapter);

        int selectedIndex = 0;
        ObservableMarketLevelFilter filterData = filterViewModel.getFilterData().getValue();
        if (filterData != null)
        {
            Calendar cal = filterData.getStartDate();
            // Position is the year's distance from one year before the current year, so a start
            // date in the current year selects position 1.
            if(cal != null) selectedIndex = cal.get(Calendar.YEAR) - filterViewModel.getCurrentYear() + 1;
        }
        binding.layoutFilter.layoutYear.spinner.setSelection(selectedIndex);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        filterViewModel = new ViewModelProvider(this)
          .get(TargetFilterViewModel.class);
        activityViewModel = new ViewModelProvider(requireActivity())
           .get(SharedViewModel.class);
        // The dialog edits the object returned by ObservableMarketLevelFilter.copy and writes back
        // to the shared view model only on Apply.
        filterViewModel.setFilter(
          ObservableMarketLevelFilter.copy(activityViewModel.getFilter().getValue())
        );
        setupMonthSpinner();
        setupYearSpinner();
        bindListeners();
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(
          inflater, R.layout.target_filter_dialog_fragment, container, false
        );
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }
}
