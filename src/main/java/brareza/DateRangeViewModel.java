/*
 * Holds the date range being edited as observable LiveData; setRange uses setValue, so it must be
 * called on the main thread.
 */
package brareza;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.common.ObservableLiveData;

import app.report.filter.ObservableDateRange;

public class DateRangeViewModel extends ViewModel {
    private ObservableLiveData<ObservableDateRange> range = new ObservableLiveData<>();

    public LiveData<ObservableDateRange> getRange() {
        return range;
    }

    public void setRange(final ObservableDateRange range) {
        this.range.setValue(range);
    }
}
