/*
 * Holds the choices for a target filter screen: three year strings around the current year, the
 * month names of the default locale, and the current filter as LiveData.
 */
package app.sales.target;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.common.ObservableLiveData;
import app.report.filter.ObservableMarketLevelFilter;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TargetFilterViewModel extends ViewModel {

    private List<String> months;
    private List<String> years;
    private int currentYear;
    /**
     * Exposed read-only through getFilterData, so callers can change it only through setFilter.
     */
    private ObservableLiveData<ObservableMarketLevelFilter> filterData = new ObservableLiveData<>();

    public TargetFilterViewModel() {
        super();
        // The year is read once at construction, so the year list does not roll over while this
        // view model lives.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        years = new ArrayList<>();
        // For a current year Y the list is Y-1, Y, Y+1, formatted with Locale.US so the digits are
        // ASCII.
        years.add(String.format(Locale.US, "%d", currentYear - 1));
        years.add(String.format(Locale.US, "%d", currentYear));
        years.add(String.format(Locale.US, "%d", currentYear + 1));
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
        // Arrays.asList gives a fixed-size list backed by the array, so calling add or remove on
        // it throws.
        months = Arrays.asList(dateFormatSymbols.getMonths());
    }

    public LiveData<ObservableMarketLevelFilter> getFilterData() {
        return filterData;
    }

    public List<String> getMonths3() {
        return months;
    }

    public List<String> getYears() {
        return years;
    }

    public int getCurrentYear() {
        return currentYear;
    }

    public void setFilter(ObservableMarketLevelFilter filter) {
        this.filterData.setValue(filter);
    }
}
