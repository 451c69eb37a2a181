/*
 * Supplies spinner data for the target filter dialog: default-locale month names, whose positions
 * match Calendar.MONTH, and three year strings, so that positions 0, 1 and 2 mean currentYear - 1,
 * currentYear and currentYear + 1.
 */
package app.sales.target;

import androidx.lifecycle.ViewModel;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MonthYearViewModel extends ViewModel {

    private int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    private List<String> months = Arrays.asList((new DateFormatSymbols()).getMonths());
    private List<String> years = new ArrayList<>();

    public MonthYearViewModel() {
        // Locale.US keeps the digits ASCII on any device locale.
        years.add(String.format(Locale.US,"%d",currentYear-1));
        years.add(String.format(Locale.US,"%d",currentYear));
        years.add(String.format(Locale.US,"%d",currentYear+1));
    }

    public int getCurrentYear() {
        return currentYear;
    }

    public List<String> getMonths2() {
        return months;
    }

    public List<String> getYears() {
        return years;
    }
}
