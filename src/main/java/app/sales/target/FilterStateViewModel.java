/*
 * Holds LiveData state for a filter screen: on/off flags for the primary and secondary sections
 * and the current market-level filter, which observers read through the getters.
 */
package app.sales.target;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.report.filter.ObservableMarketLevelFilter;

public class FilterStateViewModel extends ViewModel
{

    private final MutableLiveData<Boolean> primaryEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> secondaryEnabled = new MutableLiveData<>();
    private MutableLiveData<ObservableMarketLevelFilter> filter = new MutableLiveData<>();

    public LiveData<Boolean> getPrimaryEnabled()
    {
        return primaryEnabled;
    }

    public LiveData<Boolean> getSecondaryEnabled()
    {
        return secondaryEnabled;
    }

    /**
     * Unlike the flag getters, this returns the mutable holder, so callers can write the filter
     * directly.
     */
    public MutableLiveData<ObservableMarketLevelFilter> getFilter()
    {
        return filter;
    }

    public void setPrimaryEnabled(Boolean primaryEnabled)
    {
        // postValue may be called off the main thread; if several posts land before it runs,
        // observers see only the latest.
        this.primaryEnabled.postValue(primaryEnabled);
    }

    public void setSecondaryEnabled(Boolean secondaryEnabled)
    {
        this.secondaryEnabled.postValue(secondaryEnabled);
    }

    public void setFilter(ObservableMarketLevelFilter filter)
    {
        this.filter.setValue(filter);
    }
}
