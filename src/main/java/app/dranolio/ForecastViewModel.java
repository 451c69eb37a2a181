/*
 * Holds the state behind the forecast month view: the selected month, the flat list of targets for
 * the selected day, and the day-by-day list the adapter shows. groupTargetsByDay must run before
 * buildCalendarDays, because buildCalendarDays attaches targets from the day-keyed map that
 * groupTargetsByDay builds. buildCalendarDays makes one DailyTargetBatch for each day of the
 * selected month and posts the list to calendarDays. mergeTargets and saveTargets append new
 * targets to the selected-day list.
 */
package app.dranolio;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.DailySelfVelviRenRequestDTO;

import app.cache.MarketCache;
import app.common.CommonUtils;
import app.common.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import menu.DailyTargetBatch;

/***
 * This class holds data for Forecast list view.
 */
public class ForecastViewModel extends AndroidViewModel {
    /**
     * Maps the day of the month, 1 to 31, to that day's targets; it stays null until
     * groupTargetsByDay gets a non-empty list.
     */
    private Map<Integer, List<DailySelfVelviRenRequestDTO>> targetsByDay;


    private AppDatabase database;
    private MutableLiveData<Calendar> selectedMonth = new MutableLiveData<>();
    private MutableLiveData<List<DailySelfVelviRenRequestDTO>> selectedDayTargets = new MutableLiveData<>();
    private MutableLiveData<List<DailyTargetBatch>> calendarDays = new MutableLiveData<>();


    /**
     * Compares dates only after DateUtils.stripTime, so any moment today counts as not before
     * today; a null date gives false.
     */
    private static Boolean isNotBeforeToday(final Calendar target) {
        if (target != null) {
            final Calendar today = DateUtils.stripTime(Calendar.getInstance());
            final Calendar candidate = DateUtils.stripTime(target);
            return candidate.compareTo(today) >= 0;
        }
        return false;
    }

    public ForecastViewModel(@NonNull Application application) {
        super(application);
        Transformations.map(selectedMonth, ForecastViewModel::isNotBeforeToday);
        database = ((DalveNoApplication) application).getDatabase();
        MarketCache.getInstance(database);
    }

    public void mergeTargets(List<DailySelfVelviRenRequestDTO> targets) {
        // CommonUtils.concatNonEmptyLists joins the current selected-day value with the new
        // targets. Because the setter uses postValue, a second merge before the main thread runs
        // can still read the older value.
        List<DailySelfVelviRenRequestDTO> concatenated = CommonUtils.concatNonEmptyLists(selectedDayTargets.getValue(), targets);
        setSelectedDayTargets(concatenated);
    }

    public void groupTargetsByDay(final List<DailySelfVelviRenRequestDTO> targets) {
        // An empty or null list returns early and leaves the previous targetsByDay as it was.
        if (!CommonUtils.isNotEmptyCollection(targets)) {
            return;
        }
        // Every non-empty call starts a new map, so targets from earlier calls are dropped.
        targetsByDay = new HashMap<>();
        for (final DailySelfVelviRenRequestDTO target : targets) {
            // A target whose sales and collection targets are both zero is left out, so that day
            // shows no entry for it.
            if (target.getRetailerCollectionTarget() == 0d && target.getRetailerSalesTarget() == 0d) {
                continue;
            }
            if (target.getMarket() != null) {
                // Copies the nested market's id into marketId, which VelviRenDialog uses as
                // its map key.
                target.setMarketId(target.getMarket().getId());
            }
            // Targets whose date cannot be parsed are skipped.
            final Calendar date = DateUtils.parseDate(target.getDate());
            if (date == null) continue;
            // Only the day of the month is kept, so a date that parses to the 15th goes under key
            // 15 whatever its month.
            int day = date.get(Calendar.DAY_OF_MONTH);

            try {
                List<DailySelfVelviRenRequestDTO> dayTargets = targetsByDay.get(day);
                if (dayTargets == null) {
                    dayTargets = new ArrayList<>();
                }
                dayTargets.add(target);
                targetsByDay.put(day, dayTargets);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Clears the selected day targets by posting an empty list.
     */
    public void resetSelection() {
        setSelectedDayTargets(new ArrayList<>());
    }

    public void setMonth(Calendar month) {
        selectedMonth.setValue(month);
    }

    public LiveData<Calendar> getMonth() {
        return selectedMonth;
    }

    public LiveData<List<DailySelfVelviRenRequestDTO>> getSelectedDayTargets() {
        return selectedDayTargets;
    }

    public LiveData<List<DailyTargetBatch>> getCalendarDays() {
        return calendarDays;
    }

    public void buildCalendarDays() {
        final List<DailyTargetBatch> newList = new ArrayList<>();
        // The clone stops the DAY_OF_MONTH changes below from changing the Calendar held in
        // selectedMonth; with no month selected, the current month is used.
        final Calendar model = selectedMonth.getValue() != null ? (Calendar) selectedMonth.getValue().clone() : Calendar.getInstance();
        // For example, February of a non-leap year gives 28 rows and July gives 31.
        final int days = model.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= days; i++) {
            model.set(Calendar.DAY_OF_MONTH, i);
            newList.add(new DailyTargetBatch(model));
        }
        if (targetsByDay != null) {
            for (final Integer key : targetsByDay.keySet()) {
                // Day keys start at 1 and list indexes at 0, so day 1 maps to index 0. A key past
                // the month's length, such as 31 in a 30-day month, throws an exception that is
                // caught and printed, and that day's targets are dropped.
                int index = key - 1;
                try {
                    DailyTargetBatch target = newList.get(index);
                    target.setTargets(targetsByDay.get(key));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // modify the livedata only in this place
        calendarDays.postValue(newList);
    }

    public void saveTargets(final List<DailySelfVelviRenRequestDTO> targets) {
        mergeTargets(targets);
    }

    public void setSelectedDayTargets(List<DailySelfVelviRenRequestDTO> values) {
        // postValue lets this run off the main thread; observers get the value later, on the main
        // thread.
        this.selectedDayTargets.postValue(values);
    }
}
