/*
 * Keeps the two Calendar bounds as its state, shows them in two text views and lets either be
 * changed through DatePickerHelper. Both pick handlers correct the other bound when needed and
 * then go through notifyRangeChanged, which redraws and calls the host. The host is found in
 * onAttach and dropped in onDetach. The range may be set before or after the view exists, since
 * the texts are redrawn in onViewCreated.
 */
package com.dalveno.generic.ui.fragment.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalveno.linnex.R;

import java.util.Calendar;

import app.common.DateUtils;
import app.core.DatePickerHelper;

/**
 * Start and end date picker embedded in the list filter screens. The host pushes its current range
 * in through setDateRange and hears every change the user makes through DateRangeListener.
 */
public class FilterDateRangeFragment extends Fragment {

    /**
     * The filter screens implement the callback under two names: the visit and payment filters
     * override onDateRangeSelected, the order filter onDateRangeChanged. The fragment calls
     * onDateRangeSelected, which by default hands the range on to onDateRangeChanged.
     */
    public interface DateRangeListener {
        default void onDateRangeSelected(Calendar startDate, Calendar endDate) {
            onDateRangeChanged(startDate, endDate);
        }

        default void onDateRangeChanged(Calendar startDate, Calendar endDate) {
        }
    }

    private DateRangeListener listener;
    /**
     * Null until set; a null bound shows the select-date text.
     */
    private Calendar startDate;
    private Calendar endDate;
    private TextView startDateText;
    private TextView endDateText;

    public FilterDateRangeFragment() {
    }

    /**
     * Stores the range as given (null means no bound) and shows it; the listener is not called.
     */
    public void setDateRange(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        updateDateTexts();
    }

    private void updateDateTexts() {
        // setDateRange may run before onViewCreated has found the texts. Then only the fields
        // change, and onViewCreated draws them later.
        if (startDateText == null || endDateText == null) return;
        String startText = DateUtils.toDisplayDate(startDate);
        String endText = DateUtils.toDisplayDate(endDate);
        startDateText.setText(startText != null ? startText : getString(R.string.common_select_date));
        endDateText.setText(endText != null ? endText : getString(R.string.common_select_date));
    }

    private void onStartDateClick(View view) {
        // The picker opens on the current start, which may be null.
        DatePickerHelper.showDatePicker(requireContext(), startDate, this::onStartDateSelected);
    }

    private void onEndDateClick(View view) {
        DatePickerHelper.showDatePicker(requireContext(), endDate, this::onEndDateSelected);
    }

    /**
     * A start after the current end moves the end to the same day, so the range never turns
     * round.
     */
    private void onStartDateSelected(Calendar date) {
        startDate = date;
        // Example: with the end on the 10th and a start picked on the 15th, the end becomes a copy
        // of the 15th. It is a copy, so the two bounds never share one Calendar object that a
        // later change would move together.
        if (endDate != null && endDate.before(startDate)) {
            endDate = (Calendar) startDate.clone();
        }
        notifyRangeChanged();
    }

    private void onEndDateSelected(Calendar date) {
        endDate = date;
        // Mirror case: an end before the start pulls the start to a copy of the end. With no start
        // set, nothing is corrected.
        if (startDate != null && startDate.after(endDate)) {
            startDate = (Calendar) endDate.clone();
        }
        notifyRangeChanged();
    }

    private void notifyRangeChanged() {
        updateDateTexts();
        if (listener != null) {
            listener.onDateRangeSelected(startDate, endDate);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity is the listener; a host that is not one only gets no callbacks.
        if (context instanceof DateRangeListener) {
            listener = (DateRangeListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no range change reaches a host the fragment has left.
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_date_range, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startDateText = view.findViewById(R.id.tv_start_date);
        endDateText = view.findViewById(R.id.tv_end_date);
        view.findViewById(R.id.ll_start_date).setOnClickListener(this::onStartDateClick);
        view.findViewById(R.id.ll_end_date).setOnClickListener(this::onEndDateClick);
        // Draws any range set before the view existed, or the select-date text for missing bounds.
        updateDateTexts();
    }
}
