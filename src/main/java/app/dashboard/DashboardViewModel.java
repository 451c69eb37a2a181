/*
 * Reads the user's details, attendance labels, permissions and a sync setting from stored prefs
 * and exposes them to a dashboard screen. The constructor loads everything once. init() reloads
 * only the text values, so the permission and setting booleans and the menu list keep what was
 * read at creation. Text values go out as LiveData: some are set at once with setValue and some
 * are queued with postValue. The two flags change only through their public setters.
 */
package app.dashboard;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.AttendancePrefs;
import app.core.DashboardMenuBuilder;
import app.core.PermissionChecker;
import app.core.SettingsPrefs;
import app.core.UserPrefs;
import enums.Permission;
import app.enums.SettingKey;
import menu.NavItem;

import java.util.List;

public class DashboardViewModel extends AndroidViewModel {

    /**
     * Holds the user name, exposed through getUserName.
     */
    private MutableLiveData<String> titleText = new MutableLiveData<>();
    private MutableLiveData<String> subtitleText = new MutableLiveData<>();
    private MutableLiveData<String> countText = new MutableLiveData<>();
    private MutableLiveData<String> footerText = new MutableLiveData<>();
    private MutableLiveData<String> hintText = new MutableLiveData<>();
    /**
     * Holds the user image URL, exposed through getProfileImageUrl.
     */
    private MutableLiveData<String> summaryText = new MutableLiveData<>();
    private MutableLiveData<Boolean> primaryFlag = new MutableLiveData<>();
    private MutableLiveData<Boolean> secondaryFlag = new MutableLiveData<>();
    /**
     * Plain fields rather than LiveData, so nothing is notified if they change; callers read them
     * through the is...Allowed and isSyncReminderEnabled getters.
     */
    private boolean canSubmitAttendance;
    private boolean canViewTourPlan;
    private boolean syncAtDailyMorning;
    private List<NavItem> menuItems;

    /**
     * setTitleText and loadCountText call setValue, which LiveData allows only on the main thread,
     * so this model must be built there.
     */
    public DashboardViewModel(Application application) {
        super(application);
        readAttendancePermissions(application.getApplicationContext());
        readSyncSetting(application.getApplicationContext());
        setTitleText(UserPrefs.getUserName(application.getApplicationContext()));
        setSubtitleText(UserPrefs.getUserDesignation(application.getApplicationContext()));
        loadCountText();
        loadFooterText();
        loadHintText();
        loadSummaryText();
        menuItems = DashboardMenuBuilder.buildMenuItems(application.getApplicationContext());
    }

    private void readAttendancePermissions(Context context) {
        canSubmitAttendance = PermissionChecker.hasPermission(context,
                Permission.SUBMIT_ATTENDANCE);
        PermissionChecker.hasPermission(context,
                Permission.CHANGE_SELF_PASSWORD);
        canViewTourPlan = PermissionChecker.hasPermission(context,
                Permission.VIEW_TOUR_PLAN);
    }

    private void readSyncSetting(Context context) {
        syncAtDailyMorning = SettingsPrefs.getBooleanSetting(context, SettingKey.SYNC_DATA_AT_DAILY_MORNING);
    }

    public boolean isSubmitAttendanceAllowed() {
        return canSubmitAttendance;
    }

    public boolean isViewTourPlanAllowed() {
        return canViewTourPlan;
    }

    public boolean isSyncReminderEnabled() {
        return syncAtDailyMorning;
    }

    public void setTitleText(String titleText) {
        this.titleText.setValue(titleText);
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText.setValue(subtitleText);
    }

    /**
     * Uses setValue, so the label can be read at once. The loaders below use postValue, so their
     * values arrive on a later main-thread pass, and a read straight after still sees the old
     * value.
     */
    public void loadCountText() {
        String countText = AttendancePrefs.lastAttendanceLabel(getApplication()
                .getApplicationContext());
        this.countText.setValue(countText);
    }

    public void loadFooterText() {
        String text = AttendancePrefs.lastInName(getApplication().getApplicationContext());
        // postValue may be called from any thread. If several posts land before dispatch,
        // observers see only the last.
        this.footerText.postValue(text);
    }

    public void loadHintText() {
        String hint = AttendancePrefs.lastOutName(getApplication().getApplicationContext());
        this.hintText.postValue(hint);
    }

    public void loadSummaryText() {
        String text = UserPrefs.getUserImageUrl(getApplication()
                .getApplicationContext());
        this.summaryText.postValue(text);
    }

    public LiveData<String> getUserName() {
        return titleText;
    }

    public LiveData<String> getProfileImageUrl() {
        return summaryText;
    }

    public LiveData<Boolean> getPrimaryFlag() {
        return primaryFlag;
    }

    public LiveData<Boolean> getSecondaryFlag() {
        return secondaryFlag;
    }

    /**
     * Nothing in this class sets the flags, so they stay null until a caller posts a value here.
     */
    public void setPrimaryFlag(Boolean primaryFlag) {
        this.primaryFlag.postValue(primaryFlag);
    }

    public void setSecondaryFlag(Boolean secondaryFlag) {
        this.secondaryFlag.postValue(secondaryFlag);
    }

    public LiveData<String> getFooterText() {
        return footerText;
    }

    public LiveData<String> getHintText() {
        return hintText;
    }

    /**
     * Returns the list built in the constructor itself, not a copy, so every caller shares the
     * same list.
     */
    public List<NavItem> getItems() {
        return menuItems;
    }

    /**
     * Reads the user's name, designation, image URL and attendance labels from the prefs again, so
     * a model kept from an earlier screen shows the values stored since.
     */
    public void init() {
        Context context = getApplication().getApplicationContext();
        setTitleText(UserPrefs.getUserName(context));
        setSubtitleText(UserPrefs.getUserDesignation(context));
        loadCountText();
        loadFooterText();
        loadHintText();
        loadSummaryText();
    }
}
