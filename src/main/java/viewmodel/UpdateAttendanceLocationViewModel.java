/*
 * Holds the attendance location form state across configuration changes.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The position and note UpdateAttendanceLocationFragment submits as the user's attendance
 * location. The coordinates stay null until the first usable location update; the note is
 * two-way bound to the info input.
 */
public class UpdateAttendanceLocationViewModel extends ViewModel {

    /**
     * Latitude and longitude are plain fields, not LiveData, so setting them notifies no observer;
     * readers fetch the current values when they need them.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Final, so every getter call returns the same LiveData and the two-way binding stays attached
     * to one instance.
     */
    private final MutableLiveData<String> attendanceLocationInfo = new MutableLiveData<>();

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public MutableLiveData<String> getAttendanceLocationInfo() {
        return attendanceLocationInfo;
    }
}
