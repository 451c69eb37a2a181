/*
 * Bottom sheet that lets the user pick a from date and a to date and apply them as the list
 * filter. It works on a copy: onActivityCreated copies the activity-scoped FilterStateViewModel
 * range into a dialog-scoped DateRangeViewModel, and the date pickers edit only that copy. Apply
 * writes the copy back and signals through postFromEnabled, while Cancel dismisses without
 * writing. bindListeners runs only after both view models exist, because every handler reads them.
 */
package brareza;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.dashboard2.BrareZaFilterDialogBinding;

import app.report.filter.ObservableDateRange;

import com.dalveno.linnex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Calendar;

public class BrareZaFilterDialog extends BottomSheetDialogFragment {
    private BrareZaFilterDialogBinding binding;
    /**
     * Set in onAttach and used as the DatePickerDialog's context.
     */
    private Context context;
    private DateRangeViewModel rangeViewModel;
    private FilterStateViewModel filterViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.project_demand_list_filter_dialog_fragment, container, false);
        // Lets LiveData bound in the layout, such as the range, refresh the views while the dialog
        // is shown.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    private void bindListeners() {
        BrareZaFilterDialog outer = this;
        binding.layoutActions.cancelButton.setOnClickListener(outer::onCancelClicked);
        binding.layoutActions.applyButton.setOnClickListener(outer::onApplyClicked);
        binding.layoutDates.fromDate.setOnClickListener(outer::onFromClicked);
        binding.layoutDates.toDate.setOnClickListener(outer::onToClicked);
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onApplyClicked(View view) {
        filterViewModel.setRange(rangeViewModel.getRange().getValue());
        // Posting true tells observers of the shared view model that a new range has been applied.
        filterViewModel.postFromEnabled(true);
        dismiss();
    }

    private void onFromClicked(View view) {
        openDatePicker(view.getId());
    }

    private void onToClicked(View view) {
        openDatePicker(view.getId());
    }


    public static BrareZaFilterDialog newInstance() {
        return new BrareZaFilterDialog();
    }

    private void openDatePicker(final int viewId) {
        Calendar defaultDate = null;
        // A tap on the from view starts the picker at the range's start date and a tap on the to
        // view at its end date. With no range or no date, showDatePicker falls back to today.
        if(rangeViewModel.getRange().getValue() != null) {
            if (viewId == binding.layoutDates.fromDate.getId()) {
                defaultDate = rangeViewModel.getRange().getValue().getStartDate();
            }else if (viewId == binding.layoutDates.toDate.getId()) {
                defaultDate = rangeViewModel.getRange().getValue().getEndDate();
            }
        }
        showDatePicker(viewId, defaultDate);
    }

    private void showDatePicker(final int viewId, Calendar defaultDate) {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Starts from the current instant, so only year, month and day are replaced and
                // the time of day stays as now. DatePicker months are zero-based like
                // Calendar.MONTH, so picking 5 March passes month 2 unchanged.
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(Calendar.YEAR, year);
                selectedDate.set(Calendar.MONTH, month);
                selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Creates an empty range on the first pick, so setStartDate or setEndDate has an
                // object to write into.
                if(rangeViewModel.getRange().getValue() == null) {
                    rangeViewModel.setRange(new ObservableDateRange());
                }
                if (viewId == binding.layoutDates.fromDate.getId()) {
                    rangeViewModel.getRange().getValue().setStartDate(selectedDate);
                }else if (viewId == binding.layoutDates.toDate.getId()) {
                    rangeViewModel.getRange().getValue().setEndDate(selectedDate);
                }
            }
        };
        if(defaultDate == null) {
            defaultDate = Calendar.getInstance();
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, dateSetListener, defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH), defaultDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rangeViewModel = new ViewModelProvider(this).get(DateRangeViewModel.class);
        binding.setRangeViewModel(rangeViewModel);
        // Scoped to the activity, so the list screen sees the same instance and the applied range
        // outlives this dialog.
        filterViewModel = new ViewModelProvider(requireActivity()).get(FilterStateViewModel.class);
        rangeViewModel.setRange(ObservableDateRange.copy(filterViewModel.getRange()));
        bindListeners();
    }
}
