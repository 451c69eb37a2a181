/*
 * Activity-scoped filter state shared between the demand list and the filter dialog. The from and
 * to flags are LiveData that may be posted from any thread, while range is a plain field. Setting
 * range notifies nobody, so readers must fetch it with getRange.
 */
package brareza;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.report.filter.ObservableDateRange;

public class FilterStateViewModel extends ViewModel {
    private MutableLiveData<Boolean> fromEnabled = new MutableLiveData<>();
    private MutableLiveData<Boolean> toEnabled = new MutableLiveData<>();
    private ObservableDateRange range;

    public LiveData<Boolean> getToEnabled() {
        return toEnabled;
    }

    public LiveData<Boolean> getFromEnabled() {
        return fromEnabled;
    }

    public ObservableDateRange getRange() {
        return range;
    }

    public void postToEnabled(Boolean toEnabled) {
        this.toEnabled.postValue(toEnabled);
    }

    public void postFromEnabled(Boolean fromEnabled) {
        this.fromEnabled.postValue(fromEnabled);
    }

    public void setRange(ObservableDateRange range) {
        this.range = range;
    }


}
