/*
 * Holds the state of an attendance screen. In the constructor it reads settings, permissions, the
 * signed-in user, the job location and the daily shifts from preferences and a repository. Callers
 * push in distances, the chosen shift, the attendance record and flags through setters. Four
 * LiveData values carry the attendance list and three labels to observers; the labels are filled
 * from attendance preferences during construction, and loadDateLabel can refresh the date label
 * later. All of this lives in one instance, so a value set by one caller is what later getters
 * return to every other caller.
 */
package app.attendance2;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.dto.DailyShiftDTO;
import com.dalveno.generic.dto.PoiDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.dto.UserDTO;

import app.core.UserPrefs;
import app.core.AttendancePrefs;
import app.core.SettingsPrefs;
import app.core.PermissionChecker;

import app.common.CommonUtils;

import java.util.Calendar;
import java.util.List;

import app.enums.SettingKey;
import enums.Permission;

import app.sites.dao.DailyShiftRepository;

public class AttendanceViewModel extends AndroidViewModel {
    private MutableLiveData<List<UserAttendanceDTO>> attendanceList;
    private MutableLiveData<String> headerText;
    private MutableLiveData<String> dateLabel;
    private MutableLiveData<String> titleText;
    /**
     * Created once at construction, so it holds the moment the view model was built. getCalendar
     * hands out this same instance, so changes made through it are seen by every later caller.
     */
    private Calendar calendar;
    private String selectedDate;
    private String filterText;
    private List<DailyShiftDTO> dailyShifts;
    private PoiDTO poi;
    private DailyShiftDTO dailyShift;
    /**
     * Read from settings in loadImageRequirements; this class only stores it and compares no
     * distance against it.
     */
    private Integer maxDistance;
    private UserDTO user;
    private UserAttendanceDTO attendance;
    /**
     * inDistance and outDistance start at 0.0, but currentDistance stays null until
     * setCurrentDistance is called, so getCurrentDistance can return null.
     */
    private Double inDistance;
    private Double outDistance;
    private Double currentDistance;
    private boolean locationVerified;
    private boolean attendanceSubmitted;
    private boolean imageRequiredIn;
    private boolean imageRequiredOut;
    private boolean submitAttendanceEnabled;
    private boolean dailyShiftViewEnabled;

    public AttendanceViewModel(Application application) {
        super(application);
        Context context = application.getApplicationContext();
        // Permissions and settings are read first because they only set plain fields and don't
        // need the LiveData objects created below.
        loadPermissions(context);
        loadImageRequirements(context);
        locationVerified = false;
        attendanceList = new MutableLiveData<>();
        dateLabel = new MutableLiveData<>();
        titleText = new MutableLiveData<>();
        headerText = new MutableLiveData<>();
        inDistance = outDistance = 0.0D;
        attendanceSubmitted = false;
        // Starts as an empty record, so getAttendance returns non-null until setAttendance
        // replaces it.
        attendance = new UserAttendanceDTO();
        DailyShiftRepository repository = new DailyShiftRepository(context);
        // The shift list is loaded synchronously during construction; setDailyShifts can replace
        // it later.
        dailyShifts = repository.getDailyShifts();
        calendar = Calendar.getInstance();
        loadUser();
        loadPoi();
        // These three post into the LiveData fields, so they must stay after those fields are
        // assigned; placed earlier, postValue would be called on null.
        loadDateLabel();
        loadTitleText();
        loadHeaderText();
    }

    private void loadHeaderText() {
        Context context = getApplication().getApplicationContext();
        String text = AttendancePrefs.lastAttendanceTime(context);
        // postValue hands the value to the main thread, so a getValue right after this call may
        // still return the old header text.
        headerText.postValue(text);
    }

    private void loadTitleText() {
        Context context = getApplication().getApplicationContext();
        String text = AttendancePrefs.inTimeLabel(context);
        titleText.postValue(text);
    }

    private void loadImageRequirements(Context context) {
        imageRequiredIn = SettingsPrefs
                .getBooleanSetting(context, SettingKey.IMAGE_REQUIRED_FOR_ATTENDANCE_IN);
        imageRequiredOut = SettingsPrefs
                .getBooleanSetting(context, SettingKey.IMAGE_REQUIRED_FOR_ATTENDANCE_OUT);
        maxDistance = SettingsPrefs
                .getIntSetting(context, SettingKey.MAXIMUM_DISTANCE_FROM_SUBJECT_FOR_ATTENDANCE);
    }

    private void loadPermissions(Context context) {
        submitAttendanceEnabled = PermissionChecker.hasPermission(context,
                Permission.SUBMIT_ATTENDANCE);
        dailyShiftViewEnabled = PermissionChecker.hasPermission(context, Permission.VIEW_DAILY_SHIFT);
    }

    public boolean isAttendanceSubmitted() {
        return attendanceSubmitted;
    }

    public boolean isSubmitAttendanceEnabled() {
        return submitAttendanceEnabled;
    }

    public boolean isDailyShiftViewEnabled() {
        return dailyShiftViewEnabled;
    }

    public boolean isLocationVerified() {
        return locationVerified;
    }

    public boolean isImageRequiredIn() {
        return imageRequiredIn;
    }

    public boolean isImageRequiredOut() {
        return imageRequiredOut;
    }

    public void postAttendanceList(List<UserAttendanceDTO> list) {
        // Uses setValue, so it must run on the main thread, and observers are notified at once.
        attendanceList.setValue(list);
    }

    public void setAttendanceSubmitted(boolean attendanceSubmitted) {
        this.attendanceSubmitted = attendanceSubmitted;
    }

    public void setSelectedDate(String date) {
        this.selectedDate = date;
    }

    public void setFilterText(String text) {
        filterText = text;
    }

    public void setDailyShifts(List<DailyShiftDTO> shifts) {
        dailyShifts = shifts;
    }

    public void loadDateLabel() {
        Context context = getApplication().getApplicationContext();
        final String dateLabel = AttendancePrefs.lastAttendanceLabel(context);
        this.dateLabel.postValue(dateLabel);
    }

    public void setInDistance(Double inDistance) {
        this.inDistance = inDistance;
    }

    public void setLocationVerified(boolean locationVerified) {
        this.locationVerified = locationVerified;
    }

    public void setOutDistance(Double outDistance) {
        this.outDistance = outDistance;
    }

    public void setCurrentDistance(Double currentDistance) {
        this.currentDistance = currentDistance;
    }

    public void setDailyShift(DailyShiftDTO dailyShift) {
        this.dailyShift = dailyShift;
    }

    public void setAttendance(UserAttendanceDTO attendance) {
        this.attendance = attendance;
    }

    public void sortAttendanceList(List<UserAttendanceDTO> list) {
        // Reads the list currently held, which is null before the first post. It combines that
        // list with the given one through CommonUtils.concatNonEmptyLists and publishes the result
        // with setValue, so this method also needs the main thread.
        List<UserAttendanceDTO> attendanceList = this.attendanceList.getValue();
        List<UserAttendanceDTO> userAttendanceList =
                CommonUtils.concatNonEmptyLists(attendanceList, list);
        postAttendanceList(userAttendanceList);
    }

    public LiveData<List<UserAttendanceDTO>> getAttendanceList() {
        return attendanceList;
    }

    /**
     * Returned as the mutable type, so callers can also set new header text on it directly.
     */
    public MutableLiveData<String> getHeaderText() {
        return headerText;
    }

    public LiveData<String> getTitleText() {
        return titleText;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public String getFilterText() {
        return filterText;
    }

    public List<DailyShiftDTO> getDailyShifts() {
        return dailyShifts;
    }

    public PoiDTO getPoi() {
        return poi;
    }

    public Double getInDistance() {
        return inDistance;
    }

    public Double getOutDistance() {
        return outDistance;
    }

    public Double getCurrentDistance() {
        return currentDistance;
    }

    public DailyShiftDTO getDailyShift() {
        return dailyShift;
    }

    public Integer getMaxDistance() {
        return maxDistance;
    }

    public UserDTO getUser() {
        return user;
    }

    public UserAttendanceDTO getAttendance() {
        return attendance;
    }

    public void loadUser() {
        final Context context = getApplication().getApplicationContext();
        // Public so the stored user can be re-read from preferences; the constructor calls it
        // once.
        user = UserPrefs.getUser(context);
    }

    public void loadPoi() {
        Context context = getApplication().getApplicationContext();
        // Re-reads the job location from user preferences each time it is called; the constructor
        // calls it once.
        this.poi = UserPrefs.getUserJobLocation(context);
    }
}
