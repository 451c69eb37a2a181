/*
 * Keeps filter inputs for a screen across configuration changes. The name goes out through
 * LiveData, so observers see every setName call. The min and max bounds and the selected Site are
 * plain fields that are read and written with no notification. setName uses setValue, so it must
 * run on the main thread.
 */
package app.site;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.Site;
import app.report.filter.ObservableDateFilter;

public class FilterViewModel extends ViewModel {

    private MutableLiveData<String> nameLive = new MutableLiveData<>();
    /**
     * Null until set; nothing here checks that the minimum stays at or below the maximum.
     */
    private Double minValue;
    private Double maxValue;
    private Site selectedFilter;
    /** The date range the filter layout shows; starts as an empty filter. */
    private final MutableLiveData<ObservableDateFilter> dateFilterData =
            new MutableLiveData<>(new ObservableDateFilter());

    public LiveData<String> getNameLive() {
        return nameLive;
    }

    public Double getMinValue() {
        return minValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public LiveData<ObservableDateFilter> getDateFilterData() {
        return dateFilterData;
    }

    public Site getSelectedFilter() {
        return selectedFilter;
    }

    public void setName(String name) {
        nameLive.setValue(name);
    }

    public void setMinValue(Double value) {
        this.minValue = value;
    }

    public void setMaxValue(Double value) {
        this.maxValue = value;
    }

    public void setSelectedFilter(Site selectedFilter) {
        this.selectedFilter = selectedFilter;
    }
}
