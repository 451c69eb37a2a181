package app.common;

import androidx.databinding.Observable;
import androidx.databinding.a_2;
import androidx.lifecycle.r_2;

public class ObservableLiveData<T extends a_2> extends r_2<T> {

  @Override
  public void n(T value) {
    super.n(value);
    // Each non-null value gets propertyCallback, so its later property changes re-publish it; null
    // gets none.
    if (value != null) {
      value.a(propertyCallback);
    }
  }

  // re-publishes the current value whenever one of its properties changes
  private Observable.OnPropertyChangedCallback propertyCallback =
      new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
          n(e());
        }
      };
}
