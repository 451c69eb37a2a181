/*
 * Shares one Boolean flag through LiveData; the value is null until setValidFlag runs, and
 * setValue needs the main thread.
 */
package app.site;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class FlagViewModel extends ViewModel {

    private MutableLiveData<Boolean> validFlag = new MutableLiveData<>();

    public LiveData<Boolean> getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(Boolean flag) {
        validFlag.setValue(flag);
    }
}
