package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * View model of ViewUserAttendanceLocationFragment. The fragment reads the location from the
 * stored user, so nothing is kept here.
 */
public class ViewUserAttendanceLocationViewModel extends ViewModel {
}
