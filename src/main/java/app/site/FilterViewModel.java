package app.site;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.Site;

/**
 * Only the name is observable. Min, max and the selected filter are plain fields, so changing them
 * notifies no observers.
 */
public class FilterViewModel extends ViewModel {

    private MutableLiveData<String> nameLive = new MutableLiveData<>();
    private Double minValue;
    private Double maxValue;
    private Site selectedFilter;

    public LiveData<String> getNameLive() {
        return nameLive;
    }

    public Double getMinValue() {
        return minValue;
    }

    public Double getMaxValue() {
        return maxValue;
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
