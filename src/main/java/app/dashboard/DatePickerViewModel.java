/*
 * Keeps a picked date set to the moment of creation, an enabled flag that starts false, and an int
 * selection mode that starts at 0.
 */
package app.dashboard;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.Calendar;

public class DatePickerViewModel extends AndroidViewModel {

    private boolean enabled;
    private MutableLiveData<Calendar> selectedDate = new MutableLiveData<>();
    /**
     * Only stored and returned here; nothing in this class reads the value or limits its range.
     */
    private int selectionMode = 0;

    public DatePickerViewModel(Application application) {
        super(application);
        setSelectedDate(Calendar.getInstance());
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSelectedDate(Calendar calendar) {
        selectedDate.setValue(calendar);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }
}
