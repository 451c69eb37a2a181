package app.bellelio;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.linnex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.common.UiHelper;
import app.dashboard2.DateCardBinding;
import app.dashboard2.FilterBaseBinding;
import app.enums.ApprovalStatus;
import app.report.filter.ObservableDateFilter;
import app.site.FilterViewModel;

/**
 * Bottom sheet of the tour allowance claim list's filter: the approval state and the first and
 * last day. It edits copies; Apply hands them to the list's FilterViewModel, whose new name (the
 * state) makes the list ask again. Cancel just closes.
 */
public class TourAllowanceClaimListFilterDialogFragment extends BottomSheetDialogFragment {

    private static final List<ApprovalStatus> STATUSES = Arrays.asList(ApprovalStatus.ALL,
            ApprovalStatus.PENDING, ApprovalStatus.APPROVED, ApprovalStatus.REJECTED);

    private FilterBaseBinding binding;
    private FilterViewModel filter;
    private Calendar startDate;
    private Calendar endDate;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.tour_allowance_claim_list_filter_dialog_fragment,
                container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filter = new ViewModelProvider(requireParentFragment()).get(FilterViewModel.class);
        ObservableDateFilter dates = filter.getDateFilterData().getValue();
        startDate = (Calendar) dates.getStartDate().clone();
        endDate = (Calendar) dates.getEndDate().clone();
        // The sheet's own filter variable stays unset, so its first pass empties the dates; they
        // are shown after it.
        binding.executePendingBindings();
        binding.dateRangeLayout.setStartDate(startDate);
        binding.dateRangeLayout.setEndDate(endDate);
        binding.statusLayout.spinner.setAdapter(new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_dropdown_item, ApprovalStatus.getDisplayList(STATUSES)));
        binding.statusLayout.spinner.setSelection(UiHelper.indexOfOrZero(ApprovalStatus.getNameList(STATUSES),
                filter.getNameLive().getValue()));
        pickOnClick(binding.dateRangeLayout.startDateLayout, startDate);
        pickOnClick(binding.dateRangeLayout.endDateLayout, endDate);
        binding.topLayout.cancelButton.setOnClickListener(v -> dismiss());
        binding.topLayout.applyButton.setOnClickListener(v -> apply());
    }

    /** A tap on the date card picks a new day into date and shows it. */
    private void pickOnClick(DateCardBinding card, Calendar date) {
        card.getRoot().setOnClickListener(v -> new DatePickerDialog(requireContext(), (picker, year, month, day) -> {
            date.set(year, month, day);
            card.setDate(date);
            card.executePendingBindings();
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show());
    }

    private void apply() {
        ObservableDateFilter dates = filter.getDateFilterData().getValue();
        dates.setStartDate(startDate);
        dates.setEndDate(endDate);
        filter.setName(STATUSES.get(binding.statusLayout.spinner.getSelectedItemPosition()).getName());
        dismiss();
    }
}
