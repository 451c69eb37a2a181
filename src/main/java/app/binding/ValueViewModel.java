package app.binding;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds one number for a screen to observe, such as the bytes of a running download.
 */
public class ValueViewModel extends ViewModel {

    private final MutableLiveData<Integer> value = new MutableLiveData<>();

    public LiveData<Integer> getValue() {
        return value;
    }

    /** Must be called on the main thread. */
    public void setValue(int value) {
        this.value.setValue(value);
    }
}
