/*
 * Holds two LiveData values shared by fragments of one activity: the applied filter and an applied
 * flag. Both setters use setValue, so they must be called on the main thread, and each call
 * notifies the active observers.
 */
package app.sales.target;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.report.filter.ObservableMarketLevelFilter;

/**
 * Activity-wide state of the sales target filter: the filter the dialog applied and the flag it
 * raises after Apply, so the screen behind it reloads.
 */
public class SharedViewModel extends ViewModel
{

    private final MutableLiveData<ObservableMarketLevelFilter> filter = new MutableLiveData<>();
    private final MutableLiveData<Boolean> applied = new MutableLiveData<>();

    public LiveData<ObservableMarketLevelFilter> getFilter()
    {
        return filter;
    }

    public LiveData<Boolean> getApplied()
    {
        return applied;
    }

    public void setFilter(ObservableMarketLevelFilter filter)
    {
        this.filter.setValue(filter);
    }

    /**
     * A new observer receives the last value at once, so a true that is left in place is delivered
     * again when an observer subscribes again.
     */
    public void setApplied(Boolean applied)
    {
        this.applied.setValue(applied);
    }
}
