/*
 * Keeps a selected date as LiveData, empty until setDate is called, and a plain attendance-enabled
 * flag that starts false and is not observable.
 */
package app.dashboard;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Calendar;

public class DateFilterViewModel extends AndroidViewModel {

    private boolean enabled;
    private MutableLiveData<Calendar> selectedDate = new MutableLiveData<>();

    public DateFilterViewModel(Application application) {
        super(application);
        new MutableLiveData<>();
    }

    public LiveData<Calendar> getDate() {
        return selectedDate;
    }

    public boolean getAttendanceEnabled() {
        return enabled;
    }

    /**
     * Uses setValue, so calls must come from the main thread.
     */
    public void setDate(Calendar calendar) {
        selectedDate.setValue(calendar);
    }

    public void setAttendanceEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
