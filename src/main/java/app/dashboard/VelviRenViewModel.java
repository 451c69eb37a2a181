/*
 * Holds the dashboard figures for orders, deliveries, collections and views, along with their
 * targets, as LiveData that screens observe. It also holds five permission flags that are read
 * once when the instance is built. Other code pushes values in through the setters. Most setters
 * use postValue and can be called from any thread, while setSecondaryOrderCount and the percent,
 * count and average setters near the end use setValue and must run on the main thread. The
 * constructor publishes how many days are left in the month. computeStatusMask combines the target
 * flags with a user preference into one int. resetTargets zeroes a fixed group of figures, and a
 * date filter object is stored and handed back as it is.
 */
package app.dashboard;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.UserPrefs;
import app.core.PermissionChecker;

import java.util.Calendar;

import enums.Permission;

import app.report.filter.ObservableMarketDateFilter;

import app.common.CommonUtils;

/**
 * Extends AndroidViewModel so that the Application is available in the constructor for permission
 * lookups. Because the instance outlives configuration changes, the flags and the posted values
 * carry over when the screen is recreated.
 */
public class VelviRenViewModel extends AndroidViewModel {

    /**
     * Held by reference so other code can read it back through getTarget; nothing in this class
     * reads its contents.
     */
    private ObservableMarketDateFilter target;
    /**
     * Set only by loadFlags in the constructor and never reassigned. A permission that is granted
     * or revoked later is not reflected until a new instance is created.
     */
    private boolean orderDayTargetEnabled;
    private boolean deliveryDayTargetEnabled;
    private boolean collectionDayTargetEnabled;
    private boolean orderMonthTargetEnabled;

    /**
     * Each MutableLiveData starts with no value, so its observers are not called until a setter or
     * resetTargets supplies one. The getters return them typed as LiveData, which keeps outside
     * code from writing them.
     */
    private MutableLiveData<Integer> orderCountOfDay = new MutableLiveData<>();
    private MutableLiveData<Integer> deliveryCountOfDay  = new MutableLiveData<>();
    private MutableLiveData<Integer> orderCountOfMonth = new MutableLiveData<>();
    private MutableLiveData<Integer> collectionCountOfDay = new MutableLiveData<>();

    private MutableLiveData<Double> orderAmountOfDay = new MutableLiveData<>();
    private MutableLiveData<Double> deliveryAmountOfDay = new MutableLiveData<>();
    private MutableLiveData<Double> collectionAmountOfDay = new MutableLiveData<>();
    private MutableLiveData<Double> orderAmountOfMonth= new MutableLiveData<>();
    private MutableLiveData<Double> achievedAmount=new MutableLiveData<>();
    private MutableLiveData<Integer> deliveryCountOfMonth=new MutableLiveData<>();

    private MutableLiveData<Integer> collectionCountOfMonth=new MutableLiveData<>();
    private MutableLiveData<Integer> viewCountOfDay =new MutableLiveData<>();
    private MutableLiveData<Integer> viewTargetCount= new MutableLiveData<>();
    private MutableLiveData<Integer> collectionTargetCount= new MutableLiveData<>();
    private MutableLiveData<Integer> orderCountOfWeek= new MutableLiveData<>();
    private MutableLiveData<Integer> collectionCountOfWeek= new MutableLiveData<>();
    private MutableLiveData<Integer> viewCountOfMonth= new MutableLiveData<>();
    private MutableLiveData<Integer> deliveryCountOfWeek= new MutableLiveData<>();
    private MutableLiveData<Double> orderAmountOfWeek= new MutableLiveData<>();
    /**
     * Written by setViewEnabled and exposed only through getRefreshRequired.
     */
    private MutableLiveData<Boolean> viewEnabled = new MutableLiveData<>();

    private MutableLiveData<Double> deliveryAmountOfMonth = new MutableLiveData<>();
    private MutableLiveData<Double> collectionAmountOfMonth = new MutableLiveData<>();
    private MutableLiveData<Integer> deliveryTargetCount = new MutableLiveData<>();
    private MutableLiveData<Double> collectionAmountOfWeek = new MutableLiveData<>();
    private MutableLiveData<Double> deliveryAmountOfWeek = new MutableLiveData<>();
    private MutableLiveData<Integer> viewAmountOfDay = new MutableLiveData<>();
    private MutableLiveData<Double> viewAmountOfMonth = new MutableLiveData<>();
    private MutableLiveData<Double> orderAmountTarget = new MutableLiveData<>();
    private MutableLiveData<Integer> viewCountOfWeek = new MutableLiveData<>();
    private MutableLiveData<Double> collectionAmountTarget = new MutableLiveData<>();
    private MutableLiveData<Double> deliveryAmountTarget = new MutableLiveData<>();
    private MutableLiveData<Integer> orderCountTarget = new MutableLiveData<>();
    /**
     * Days left after today in the current month. It is posted once from the constructor and not
     * recomputed afterwards.
     */
    private MutableLiveData<Integer> remainingDaysOfMonth = new MutableLiveData<>();
    private MutableLiveData<Integer> secondaryOrderCount = new MutableLiveData<>();
    private MutableLiveData<Integer> pendingCount = new MutableLiveData<>();
    /**
     * Loaded in loadFlags like the four target flags, but unlike them it does not count toward
     * computeStatusMask.
     */
    private boolean secondaryOrderViewEnabled;
    public VelviRenViewModel(@NonNull Application application) {
        super(application);
        // Flags are loaded first, so the boolean getters are valid as soon as the instance exists.
        // The lookup uses the application context rather than an activity.
        loadFlags(application.getApplicationContext());
        // Calendar.getInstance uses the device's default time zone and locale, so "today" follows
        // the device clock.
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Example: on the 10th of a 31-day month this posts 31 - 10 = 21, and on the last day it
        // posts 0. The result is never negative.
        int totalDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // postValue hands the value to the main thread, so observers that register right after
        // construction still receive it.
        remainingDaysOfMonth.postValue(totalDaysInMonth - currentDay);
    }

    /**
     * Each flag is simply the boolean that PermissionChecker returns for its permission. Nothing
     * is cached here beyond these fields.
     */
    private void loadFlags(Context context) {
        orderDayTargetEnabled = PermissionChecker.hasPermission(context, Permission.MARKET_SECONDARY_ORDER_TARGET_AMOUNT_OF_DAY);
        deliveryDayTargetEnabled = PermissionChecker.hasPermission(context, Permission.MARKET_SECONDARY_DELIVERY_TARGET_AMOUNT_OF_DAY);
        collectionDayTargetEnabled = PermissionChecker.hasPermission(context, Permission.MARKET_SECONDARY_COLLECTION_TARGET_AMOUNT_OF_DAY);
        orderMonthTargetEnabled = PermissionChecker.hasPermission(context, Permission.MARKET_SECONDARY_ORDER_TARGET_AMOUNT_OF_MONTH);
        secondaryOrderViewEnabled = PermissionChecker.hasPermission(context, Permission.VIEW_SECONDARY_ORDER);
    }

    public LiveData<Integer> getDeliveryTargetCount() {
        return deliveryTargetCount;
    }

    /**
     * postValue may be called from any thread. If several posts arrive before the main thread runs
     * them, observers see only the last value.
     */
    public void setOrderAmountTarget(Double orderAmountTarget) {
        this.orderAmountTarget.postValue(orderAmountTarget);
    }

    public LiveData<Integer> getRemainingDaysOfMonth() {
        return remainingDaysOfMonth;
    }

    public void setDeliveryAmountOfWeek(Double deliveryAmountOfWeek) {
        this.deliveryAmountOfWeek.postValue(deliveryAmountOfWeek);
    }

    public LiveData<Integer> getCollectionCountOfWeek() {
        return collectionCountOfWeek;
    }

    public void setCollectionAmountOfWeek(Double collectionAmountOfWeek) {
        this.collectionAmountOfWeek.postValue(collectionAmountOfWeek);
    }

    public LiveData<Integer> getCollectionCountOfDay() {
        return collectionCountOfDay;
    }

    /**
     * Unlike most setters here, this one uses setValue, which LiveData allows only on the main
     * thread and which updates the value at once. resetTargets calls it, so resetTargets must also
     * run on the main thread.
     */
    public void setSecondaryOrderCount(Integer count) {
        this.secondaryOrderCount.setValue(count);
    }

    public LiveData<Integer> getOrderCountOfMonth() {
        return orderCountOfMonth;
    }

    public void setViewTargetCount(Integer viewTargetCount) {
        this.viewTargetCount.postValue(viewTargetCount);
    }

    public LiveData<Integer> getDeliveryCountOfDay() {
        return deliveryCountOfDay;
    }

    public void setOrderCountOfDay(Integer getOrderCountOfDay) {
        this.orderCountOfDay.postValue(getOrderCountOfDay);
    }

    public LiveData<Double> getOrderAmountOfWeek() {
        return orderAmountOfWeek;
    }

    public void setCollectionCountTarget(Integer collectionTargetCount) {
        this.collectionTargetCount.postValue(collectionTargetCount);
    }

    public LiveData<Double> getCollectionAmountOfMonth() {
        return collectionAmountOfMonth;
    }

    public LiveData<Double> getViewAmountOfMonth() {
        return viewAmountOfMonth;
    }

    public LiveData<Double> getOrderAmountTarget() {
        return orderAmountTarget;
    }

    public LiveData<Double> getDeliveryAmountOfWeek() {
        return deliveryAmountOfWeek;
    }

    public LiveData<Double> getCollectionAmountOfWeek() {
        return collectionAmountOfWeek;
    }

    /**
     * Adds 2 for each of the four target flags that is on, 1 when the preference reports
     * subordinates, then a constant 4. The result therefore lies between 4 and 13 and is odd only
     * when subordinates are reported. Example: day order and day delivery on with no subordinates
     * gives 2 + 2 + 4 = 8, and all four on with subordinates gives 8 + 1 + 4 = 13. Because the
     * four flags share the same weight, the result tells how many are on but not which ones.
     */
    public int computeStatusMask(Context context) {
        int status = 0;

        if (deliveryDayTargetEnabled) status += 2;
        if (orderDayTargetEnabled) status += 2;
        if (collectionDayTargetEnabled) status += 2;
        if (orderMonthTargetEnabled) status += 2;

        // The 1 is added only when CommonUtils.isBooleanTrue accepts the preference value. The
        // context is used for nothing but this lookup.
        if (CommonUtils.isBooleanTrue(UserPrefs.hasSubordinates(context))) {
            status += 1;
        }

        // Added unconditionally, so even with no flags and no subordinates the mask is 4, never 0.
        status += 4;

        return status;
    }

    public LiveData<Integer> getSecondaryOrderCount() {
        return secondaryOrderCount;
    }

    public LiveData<Integer> getViewTargetCount() {
        return viewTargetCount;
    }

    public LiveData<Integer> getOrderCountOfDay() {
        return orderCountOfDay;
    }

    public LiveData<Integer> getCollectionTargetCount() {
        return collectionTargetCount;
    }

    /**
     * Plain boolean getters over flags fixed at construction. Unlike the LiveData getters, these
     * are read once rather than observed.
     */
    public boolean getCollectionDayTargetEnabled() {
        return collectionDayTargetEnabled;
    }

    public boolean getDeliveryDayTargetEnabled() {
        return deliveryDayTargetEnabled;
    }

    public boolean getOrderMonthTargetEnabled() {
        return orderMonthTargetEnabled;
    }

    public boolean getOrderDayTargetEnabled() {
        return orderDayTargetEnabled;
    }

    public boolean getSecondaryOrderViewEnabled() {
        return secondaryOrderViewEnabled;
    }

    /**
     * Zeroes a fixed group of figures, not every field. orderAmountTarget, deliveryAmountTarget,
     * collectionAmountTarget, the month delivery and view figures, and pendingCount keep their
     * last values. secondaryOrderCount becomes 0 immediately through setValue, while the other
     * zeros reach observers only when the main thread processes their posts.
     */
    public void resetTargets() {
        setOrderAmountOfWeek(0d);
        setOrderAmountOfDay(0d);
        setCollectionCountOfDay(0);
        setOrderAmountOfMonth(0d);
        setCollectionAmountOfDay(0d);
        setCollectionCountOfWeek(0);
        setViewCountOfDay(0);
        setAchievedAmount(0d);
        setCollectionCountOfMonth(0);
        setOrderCountOfWeek(0);
        setDeliveryAmountOfDay(0d);
        setCollectionCountOfWeek(0);
        setDeliveryTargetCount(0);
        setViewAmountOfDay(0);
        setViewCountOfWeek(0);
        setOrderCountTarget(0);
        setSecondaryOrderCount(0);
    }

    public void setPendingCount(Integer pendingCount) {
        this.pendingCount.postValue(pendingCount);
    }

    public void setCollectionAmountOfDay(Double collectionAmountOfDay) {
        this.collectionAmountOfDay.postValue(collectionAmountOfDay);
    }

    public void setAchievedAmount(Double achievedAmount) {
        this.achievedAmount.postValue(achievedAmount);
    }

    public void setOrderAmountOfDay (Double getOrderAmountOfDay) {
        this.orderAmountOfDay.postValue(getOrderAmountOfDay);
    }

    public void setOrderAmountOfMonth(Double orderAmountOfMonth) {
        this.orderAmountOfMonth.postValue(orderAmountOfMonth);
    }
    public void setDeliveryAmountOfDay(Double deliveryAmountOfDay) {
        this.deliveryAmountOfDay.postValue(deliveryAmountOfDay);

    }
    public void setViewCountOfWeek(Integer viewCountOfWeek) {
        this.viewCountOfWeek.postValue(viewCountOfWeek);
    }

    public void setDeliveryAmountOfMonth(Double deliveryAmountOfMonth) {
        this.deliveryAmountOfMonth.postValue(deliveryAmountOfMonth);

    }

    public LiveData<Integer> getPendingCount() {
        return pendingCount;
    }

    public void setViewEnabled(Boolean viewEnabled) {
        this.viewEnabled.postValue(viewEnabled);
    }

    public LiveData<Double> getCollectionAmountOfDay() {
        return collectionAmountOfDay;
    }

    public void setViewAmountOfDay(Integer viewAmountOfDay) {
        this.viewAmountOfDay.postValue(viewAmountOfDay);

    }
    public LiveData<Double> getAchievedAmount() {
        return achievedAmount;
    }

    public void setDeliveryCountOfWeek(Integer deliveryCountOfWeek) {
        this.deliveryCountOfWeek.postValue(deliveryCountOfWeek);

    }
    public LiveData<Double> getOrderAmountOfDay () {
        return orderAmountOfDay;
    }

    public void setViewCountOfMonth(Integer viewCountOfMonth) {
        this.viewCountOfMonth.postValue(viewCountOfMonth);

    }
    public LiveData<Double> getOrderAmountOfMonth() {
        return orderAmountOfMonth;
    }

    /**
     * Stored as a plain field, not as LiveData, so replacing it notifies no one. Callers must read
     * it again through getTarget.
     */
    public void setDateFilter(ObservableMarketDateFilter target) {
        this.target = target;
    }
    public LiveData<Double> getDeliveryAmountOfDay() {
        return deliveryAmountOfDay;
    }

    public void setDeliveryAmountTarget(Double deliveryAmountTarget) {
        this.deliveryAmountTarget.postValue(deliveryAmountTarget);
    }
    public LiveData<Integer> getViewCountOfWeek() {
        return viewCountOfWeek;
    }

    public void setCollectionAmountTarget(Double collectionAmountTarget) {
        this.collectionAmountTarget.postValue(collectionAmountTarget);
    }
    public LiveData<Double> getDeliveryAmountOfMonth() {
        return deliveryAmountOfMonth;
    }

    public void setDeliveryCountOfMonth(Integer deliveryCountOfMonth) {
        this.deliveryCountOfMonth.postValue(deliveryCountOfMonth);

    }
    public LiveData<Boolean> getRefreshRequired() {
        return viewEnabled;
    }

    public void setViewCountOfDay(Integer viewCountOfDay) {
        this.viewCountOfDay.postValue(viewCountOfDay);

    }
    public LiveData<Integer> getViewAmountOfDay() {
        return viewAmountOfDay;
    }

    public void setOrderCountTarget(Integer orderCountTarget) {
        this.orderCountTarget.postValue(orderCountTarget);
    }
    public LiveData<Integer> getDeliveryCountOfWeek() {
        return deliveryCountOfWeek;
    }


    public void setCollectionCountOfMonth(Integer collectionCountOfMonth) {
        this.collectionCountOfMonth.postValue(collectionCountOfMonth);
    }
    public LiveData<Integer> getViewCountOfMonth() {
        return viewCountOfMonth;
    }

    public void setOrderCountOfWeek(Integer orderCountOfWeek) {
        this.orderCountOfWeek.postValue(orderCountOfWeek);
    }
    public ObservableMarketDateFilter getTarget() {
        return target;
    }

    public void setDeliveryTargetCount(Integer deliveryTargetCount) {
        this.deliveryTargetCount.postValue(deliveryTargetCount);
    }
    public LiveData<Double> getDeliveryAmountTarget() {
        return deliveryAmountTarget;
    }

    public void setCollectionCountOfWeek(Integer collectionCountOfWeek) {
        this.collectionCountOfWeek.postValue(collectionCountOfWeek);
    }
    public LiveData<Double> getCollectionAmountTarget() {
        return collectionAmountTarget;
    }

    public void setCollectionCountOfDay(Integer collectionCountOfDay) {
        this.collectionCountOfDay.postValue(collectionCountOfDay);

    }
    public LiveData<Integer> getDeliveryCountOfMonth() {
        return deliveryCountOfMonth;
    }

    public void setOrderCountOfMonth(Integer orderCountOfMonth) {
        this.orderCountOfMonth.postValue(orderCountOfMonth);

    }
    public LiveData<Integer> getViewCountOfDay() {
        return viewCountOfDay;
    }

    public void setDeliveryCountOfDay(Integer deliveryCountOfDay) {
        this.deliveryCountOfDay.postValue(deliveryCountOfDay);
    }

    public LiveData<Integer> getOrderCountTarget() {
        return orderCountTarget;
    }

    public void setOrderAmountOfWeek(Double orderAmountOfWeek) {
        this.orderAmountOfWeek.postValue(orderAmountOfWeek);
    }
    public LiveData<Integer> getCollectionCountOfMonth() {
        return collectionCountOfMonth;
    }

    public void setCollectionAmountOfMonth(Double collectionAmountOfMonth) {
        this.collectionAmountOfMonth.postValue(collectionAmountOfMonth);

    }
    public LiveData<Integer> getOrderCountOfWeek() {
        return orderCountOfWeek;
    }

    public void setViewAmountOfMonth(Double viewAmountOfMonth) {
        this.viewAmountOfMonth.postValue(viewAmountOfMonth);

    }

    /**
     * A second group of figures. The target and amount fields here are exposed through read-only
     * LiveData getters.
     */
    private MutableLiveData<Double> firstTarget = new MutableLiveData<>();
    private MutableLiveData<Double> firstAmount = new MutableLiveData<>();
    private MutableLiveData<Double> secondTarget = new MutableLiveData<>();
    private MutableLiveData<Double> secondAmount = new MutableLiveData<>();
    private MutableLiveData<Double> thirdTarget = new MutableLiveData<>();
    private MutableLiveData<Double> thirdAmount = new MutableLiveData<>();
    private MutableLiveData<Double> amountTarget = new MutableLiveData<>();
    private MutableLiveData<Integer> secondPercent = new MutableLiveData<>();
    private MutableLiveData<Integer> thirdPercent = new MutableLiveData<>();
    private MutableLiveData<Integer> conversionPercent = new MutableLiveData<>();
    private MutableLiveData<Integer> visitPercent = new MutableLiveData<>();
    private MutableLiveData<Integer> unorderedCount = new MutableLiveData<>();
    private MutableLiveData<Integer> unvisitedCount = new MutableLiveData<>();
    private MutableLiveData<Double> amountPerPresent = new MutableLiveData<>();
    private MutableLiveData<Double> amountAverage = new MutableLiveData<>();
    private MutableLiveData<Double> coveragePercent = new MutableLiveData<>();
    private MutableLiveData<Double> callAverage = new MutableLiveData<>();
    private MutableLiveData<Double> countAverage = new MutableLiveData<>();
    private MutableLiveData<Double> visitsPerPresent = new MutableLiveData<>();

    public LiveData<Double> getFirstTarget() {
        return firstTarget;
    }

    public LiveData<Double> getFirstAmount() {
        return firstAmount;
    }

    public LiveData<Double> getSecondTarget() {
        return secondTarget;
    }

    public LiveData<Double> getSecondAmount() {
        return secondAmount;
    }

    public LiveData<Double> getThirdTarget() {
        return thirdTarget;
    }

    public LiveData<Double> getThirdAmount() {
        return thirdAmount;
    }

    public LiveData<Double> getAmountTarget() {
        return amountTarget;
    }

    /**
     * This setter and every setter below it uses setValue, so they must be called on the main
     * thread and take effect immediately.
     */
    public void setSecondPercent(Integer secondPercent) {
        this.secondPercent.setValue(secondPercent);
    }

    public void setThirdPercent(Integer thirdPercent) {
        this.thirdPercent.setValue(thirdPercent);
    }

    /**
     * Takes a primitive int, so null cannot be passed in; the value is boxed into the Integer
     * LiveData.
     */
    public void setConversionPercent(int conversionPercent) {
        this.conversionPercent.setValue(conversionPercent);
    }

    public void setVisitPercent(int visitPercent) {
        this.visitPercent.setValue(visitPercent);
    }

    public void setUnorderedCount(int unorderedCount) {
        this.unorderedCount.setValue(unorderedCount);
    }

    public void setUnvisitedCount(int unvisitedCount) {
        this.unvisitedCount.setValue(unvisitedCount);
    }

    /**
     * The Double setters accept null, which LiveData stores and delivers to observers as null.
     */
    public void setAmountPerPresent(Double amountPerPresent) {
        this.amountPerPresent.setValue(amountPerPresent);
    }

    public void setAmountAverage(Double amountAverage) {
        this.amountAverage.setValue(amountAverage);
    }

    public void setCoveragePercent(Double coveragePercent) {
        this.coveragePercent.setValue(coveragePercent);
    }

    public void setCallAverage(Double callAverage) {
        this.callAverage.setValue(callAverage);
    }

    public void setCountAverage(Double countAverage) {
        this.countAverage.setValue(countAverage);
    }

    public void setVisitsPerPresent(Double visitsPerPresent) {
        this.visitsPerPresent.setValue(visitsPerPresent);
    }
}
