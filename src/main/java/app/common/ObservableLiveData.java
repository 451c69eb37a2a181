/*
 * LiveData that re-emits its value when the held data-binding object reports a property change.
 * setValue registers the callback on each non-null value, and the callback calls setValue again
 * with the current value, which LiveData requires on the main thread.
 */
package app.common;

import androidx.databinding.Observable;
import androidx.databinding.BaseObservable;
import androidx.lifecycle.MutableLiveData;

public class ObservableLiveData<T extends BaseObservable> extends MutableLiveData<T> {

  @Override
  public void setValue(T value) {
    super.setValue(value);
    if (value != null) {
      value.addOnPropertyChangedCallback(propertyCallback);
    }
  }

  // re-publishes the current value whenever one of its properties changes
  private Observable.OnPropertyChangedCallback propertyCallback =
      new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
          setValue(getValue());
        }
      };
}
