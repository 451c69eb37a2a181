/*
 * Shows a date picker dialog set to a given day and reports the chosen date as a Calendar. A
 * static flag, set by showDatePickerWithMinDate and kept for later plain calls, can block past
 * dates.
 */
package app.core;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Utility class for date picker actions
 */

public class DatePickerHelper {
    /**
     * This flag is static and showDatePicker never resets it. After a call with true, every later
     * showDatePicker also blocks past dates until false is passed again.
     */
    private static boolean minDateEnabled = false;

    public interface DateSelectedListener {
        void onDateSelected(Calendar selectedDate);
    }

    public static void showDatePicker(Context context, Calendar initialSelected, DateSelectedListener listener) {
        DatePickerDialog.OnDateSetListener listener2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Starts from the current moment, so the time of day is the time of selection. The
                // month stays zero-based, as the dialog supplies it.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (listener != null) listener.onDateSelected(calendar);
            }
        };
        // A null initial date falls back to today.
        if (initialSelected == null) initialSelected = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, listener2, initialSelected.get(Calendar.YEAR), initialSelected.get(Calendar.MONTH), initialSelected.get(Calendar.DAY_OF_MONTH));
        if (minDateEnabled) {
            // Setting the minimum one second before now keeps today selectable while earlier days
            // are disabled.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        dialog.show();
    }

    public static void showDatePickerWithMinDate(Context context, Calendar initialSelected, DateSelectedListener listener, boolean minDate) {
        minDateEnabled = minDate;
        showDatePicker(context, initialSelected, listener);
    }
}
