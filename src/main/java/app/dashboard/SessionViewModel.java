/*
 * Holds one market and date filter for its owner's scope, empty until setFilter is called, and
 * hands readers only a LiveData view of it.
 */
package app.dashboard;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.common.ObservableLiveData;
import app.report.filter.ObservableMarketDateFilter;

public class SessionViewModel extends AndroidViewModel {

    private ObservableLiveData<ObservableMarketDateFilter> filter = new ObservableLiveData<>();

    public SessionViewModel(Application application) {
        super(application);
    }

    public LiveData<ObservableMarketDateFilter> getFilter() {
        return filter;
    }

    /**
     * Uses setValue, so this must be called on the main thread.
     */
    public void setFilter(ObservableMarketDateFilter filter) {
        this.filter.setValue(filter);
    }
}
