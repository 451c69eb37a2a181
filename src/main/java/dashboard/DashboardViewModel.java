/*
 * Carries the dashboard's permission flags and the data each card shows. The constructor reads
 * every permission once through PermissionChecker, and the getters only return those cached flags,
 * so a change in the user's permissions shows only in a new instance. Data arrives through post
 * methods that use postValue, so loaders may call them from background threads while observers on
 * the main thread receive the latest value. The order-payment info is held in seven separate
 * slots, first through seventh, each with its own post and getter pair.
 */
package dashboard;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.dto.CustomerVisitSummaryDTO;
import com.dalveno.generic.dto.DailyCountDTO;
import com.dalveno.generic.dto.DailyOrderPaymentInfoDTO;

import app.core.PermissionChecker;

import enums.Permission;

import app.report.filter.DateFilter;

/**
 * Extends AndroidViewModel to reach the application context for permission checks; like any view
 * model it survives configuration changes, so the flags and posted data persist across rotations.
 */
public class DashboardViewModel extends AndroidViewModel {
    /**
     * Per-user target flags, set once in initPermissions and read by the matching getters.
     */
    private boolean viewUserProductTargetAndAchievement;
    private boolean viewUserMiscTargetAndAchievement;
    private boolean dashboardTargetAchievementOfProductLine;
    private boolean dashboardTargetAchievementOfProductGroup;
    private boolean dashboardTargetAchievementOfProductType;
    private boolean dashboardTargetAchievementOfProductBrand;
    /**
     * Date filter callback kept as a plain field, so setting it notifies no observer; it is null
     * until setCallback runs.
     */
    private DateFilter callback;

    /**
     * Market-wise flags, one each for primary, secondary and dealer targets; the next two groups
     * repeat that split per product group and per product.
     */
    private boolean marketWisePrimaryTargetAchievement;
    private boolean marketWiseSecondaryTargetAchievement;
    private boolean marketWiseDealerTargetAchievement;

    private boolean marketProductGroupWisePrimaryTargetAchievement;
    private boolean marketProductGroupWiseSecondaryTargetAchievement;
    private boolean marketProductGroupWiseDealerTargetAchievement;

    private boolean marketProductWisePrimaryTargetAchievement;
    private boolean marketProductWiseSecondaryTargetAchievement;
    private boolean marketProductWiseDealerTargetAchievement;


    /**
     * Flags read from the dashboard and location permissions in initPermissions.
     */
    private boolean dashboardCustomerVisitSummary;
    private boolean dashboardNewCustomerCount;
    private boolean dashboardDistributorVisitSummary;
    private boolean dashboardNewDistributorCount;
    private boolean dashboardAttendedCount;
    private boolean viewLocation;
    /**
     * Each card's data lives in its own LiveData and stays null until the matching post method
     * runs.
     */
    private final MutableLiveData<CustomerVisitSummaryDTO> customerVisitSummary = new MutableLiveData<>();
    /**
     * customerTotal and distributorTotal are posted separately from the summaries, so a total may
     * arrive before or after its summary.
     */
    private final MutableLiveData<Integer> customerTotal = new MutableLiveData<>();
    private final MutableLiveData<CustomerVisitSummaryDTO> customerVisitSummaryAll = new MutableLiveData<>();
    private final MutableLiveData<Integer> distributorTotal = new MutableLiveData<>();
    private final MutableLiveData<DailyCountDTO> dailyCount = new MutableLiveData<>();


    /**
     * Permission flag read in initPermissions; the seven order-payment slots below are separate
     * LiveData filled only through their own post methods.
     */
    private boolean dashboardDistributorOrderInvoicePayment;
    /**
     * Seven separate slots rather than one list, so an observer of one slot is not woken when
     * another slot is posted.
     */
    private final MutableLiveData<DailyOrderPaymentInfoDTO> orderPaymentInfoFirst = new MutableLiveData<>();
    private final MutableLiveData<DailyOrderPaymentInfoDTO> orderPaymentInfoSecond = new MutableLiveData<>();
    private final MutableLiveData<DailyOrderPaymentInfoDTO> orderPaymentInfoThird = new MutableLiveData<>();
    private final MutableLiveData<DailyOrderPaymentInfoDTO> orderPaymentInfoFourth = new MutableLiveData<>();
    private final MutableLiveData<DailyOrderPaymentInfoDTO> orderPaymentInfoFifth = new MutableLiveData<>();
    private final MutableLiveData<DailyOrderPaymentInfoDTO> orderPaymentInfoSixth = new MutableLiveData<>();
    private final MutableLiveData<DailyOrderPaymentInfoDTO> orderPaymentInfoSeventh = new MutableLiveData<>();

    /**
     * Further chart permissions, read alongside the others and not changed afterwards.
     */
    private boolean dashboardDistributorOrderInvoicePaymentCompare;
    private boolean dashboardCustomerDailyOrderChart;
    private boolean dashboardCustomerOrderInvoicePaymentCompare;

    /**
     * Target-view permissions for market, product-wise market, misc sales and user targets.
     */
    private boolean viewTargetForMarket;
    private boolean viewProductWiseTargetForMarket;
    private boolean viewMiscSalesTarget;
    private boolean viewUserTargetAndAchievement;

    public DashboardViewModel(@NonNull Application application) {
        super(application);
        // Runs before any getter can be called, so every flag holds its permission result rather
        // than the default false.
        initPermissions(application.getApplicationContext());
    }

    /**
     * Each flag stores PermissionChecker's answer for one Permission constant; the mapping is one
     * to one, so adding a card means adding a field, a line here and a getter.
     */
    private void initPermissions(Context context) {
        // The first nine checks use the passed context and the rest use
        // getApplication().getApplicationContext(); the constructor passes that same application's
        // context, so both forms read the same source.
        marketWisePrimaryTargetAchievement = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_WISE_PRIMARY_TARGET_ACHIEVEMENT);
        marketWiseSecondaryTargetAchievement = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_WISE_SECONDARY_TARGET_ACHIEVEMENT);
        marketWiseDealerTargetAchievement = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_WISE_DEALER_TARGET_ACHIEVEMENT);
        marketProductGroupWisePrimaryTargetAchievement = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_GROUP_WISE_PRIMARY_TARGET_ACHIEVEMENT);
        marketProductGroupWiseSecondaryTargetAchievement = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_GROUP_WISE_SECONDARY_TARGET_ACHIEVEMENT);
        marketProductGroupWiseDealerTargetAchievement = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_GROUP_WISE_DEALER_TARGET_ACHIEVEMENT);
        marketProductWisePrimaryTargetAchievement = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_WISE_PRIMARY_TARGET_ACHIEVEMENT);
        marketProductWiseSecondaryTargetAchievement = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_WISE_SECONDARY_TARGET_ACHIEVEMENT);
        marketProductWiseDealerTargetAchievement = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_WISE_DEALER_TARGET_ACHIEVEMENT);

        dashboardCustomerVisitSummary = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_CUSTOMER_VISIT_SUMMARY);
        dashboardNewCustomerCount = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_NEW_CUSTOMER_COUNT);
        dashboardDistributorVisitSummary = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_DISTRIBUTOR_VISIT_SUMMARY);
        dashboardNewDistributorCount = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_NEW_DISTRIBUTOR_COUNT);
        dashboardAttendedCount = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_ATTENDED_COUNT);
        viewLocation = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.VIEW_LOCATION);
        dashboardDistributorOrderInvoicePayment = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_DISTRIBUTOR_ORDER_INVOICE_PAYMENT);
        dashboardDistributorOrderInvoicePaymentCompare = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_DISTRIBUTOR_ORDER_INVOICE_PAYMENT_COMPARE);
        dashboardCustomerDailyOrderChart = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_CUSTOMER_DAILY_ORDER_CHART);
        dashboardCustomerOrderInvoicePaymentCompare = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_CUSTOMER_ORDER_INVOICE_PAYMENT_COMPARE);
        viewTargetForMarket = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.VIEW_TARGET_FOR_MARKET);
        viewProductWiseTargetForMarket = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.VIEW_PRODUCT_WISE_TARGET_FOR_MARKET);
        viewMiscSalesTarget = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.VIEW_MISC_SALES_TARGET);
        viewUserTargetAndAchievement = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.VIEW_USER_TARGET_AND_ACHIEVEMENT);
        viewUserProductTargetAndAchievement = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.VIEW_USER_PRODUCT_TARGET_AND_ACHIEVEMENT);
        viewUserMiscTargetAndAchievement = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.VIEW_USER_MISC_TARGET_AND_ACHIEVEMENT);
        dashboardTargetAchievementOfProductLine = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_TARGET_ACHIEVEMENT_OF_PRODUCT_LINE);
        dashboardTargetAchievementOfProductGroup = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_TARGET_ACHIEVEMENT_OF_PRODUCT_GROUP);
        dashboardTargetAchievementOfProductType = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_TARGET_ACHIEVEMENT_OF_PRODUCT_TYPE);
        // initPermissions ends here; a flag added to the class but not assigned above stays false.
        dashboardTargetAchievementOfProductBrand = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_TARGET_ACHIEVEMENT_OF_PRODUCT_BRAND);
    }

    /**
     * Getters from here on return the flags cached at construction and do no permission check of
     * their own.
     */
    public boolean getDashboardDistributorVisitSummary() {
        return dashboardDistributorVisitSummary;
    }

    /**
     * The four product target getters each expose one independent flag, so a screen needing
     * several must check each one.
     */
    public boolean getDashboardTargetAchievementOfProductBrand() {
        return dashboardTargetAchievementOfProductBrand;
    }

    public boolean getDashboardTargetAchievementOfProductGroup() {
        return dashboardTargetAchievementOfProductGroup;
    }

    public boolean getDashboardTargetAchievementOfProductLine() {
        return dashboardTargetAchievementOfProductLine;
    }

    public boolean getDashboardTargetAchievementOfProductType() {
        return dashboardTargetAchievementOfProductType;
    }

    public boolean getDashboardNewCustomerCount() {
        return dashboardNewCustomerCount;
    }

    public boolean getDashboardNewDistributorCount() {
        return dashboardNewDistributorCount;
    }

    public boolean getViewLocation() {
        return viewLocation;
    }

    /**
     * The market getters below pair with the nine flags set first in initPermissions.
     */
    public boolean getMarketProductGroupWiseDealerTargetAchievement() {
        return marketProductGroupWiseDealerTargetAchievement;
    }

    public boolean getMarketProductGroupWisePrimaryTargetAchievement() {
        return marketProductGroupWisePrimaryTargetAchievement;
    }

    public boolean getMarketProductGroupWiseSecondaryTargetAchievement() {
        return marketProductGroupWiseSecondaryTargetAchievement;
    }

    public boolean getMarketProductWiseDealerTargetAchievement() {
        return marketProductWiseDealerTargetAchievement;
    }

    public boolean getMarketProductWisePrimaryTargetAchievement() {
        return marketProductWisePrimaryTargetAchievement;
    }

    public boolean getMarketProductWiseSecondaryTargetAchievement() {
        return marketProductWiseSecondaryTargetAchievement;
    }

    public boolean getMarketWiseDealerTargetAchievement() {
        return marketWiseDealerTargetAchievement;
    }

    public boolean getMarketWisePrimaryTargetAchievement() {
        return marketWisePrimaryTargetAchievement;
    }

    public boolean getMarketWiseSecondaryTargetAchievement() {
        return marketWiseSecondaryTargetAchievement;
    }

    /**
     * The misc, product-wise market, market and per-user target getters come from the later checks
     * in initPermissions.
     */
    public boolean getViewMiscSalesTarget() {
        return viewMiscSalesTarget;
    }

    public boolean getViewProductWiseTargetForMarket() {
        return viewProductWiseTargetForMarket;
    }

    public boolean getViewTargetForMarket() {
        return viewTargetForMarket;
    }

    public boolean getViewUserMiscTargetAndAchievement() {
        return viewUserMiscTargetAndAchievement;
    }

    public boolean getViewUserProductTargetAndAchievement() {
        return viewUserProductTargetAndAchievement;
    }

    public boolean getViewUserTargetAndAchievement() {
        return viewUserTargetAndAchievement;
    }

    /**
     * Post methods use postValue, so when two posts arrive before the main thread runs, observers
     * see only the last one.
     */
    public void postDailyCount(DailyCountDTO dailyCount) {
        this.dailyCount.postValue(dailyCount);
    }

    /**
     * Each order-payment post method writes one slot; posting to one leaves the other six
     * unchanged.
     */
    public void postOrderPaymentInfoSeventh(DailyOrderPaymentInfoDTO orderPaymentInfoSeventh) {
        this.orderPaymentInfoSeventh.postValue(orderPaymentInfoSeventh);
    }

    public void postOrderPaymentInfoSixth(DailyOrderPaymentInfoDTO orderPaymentInfoSixth) {
        this.orderPaymentInfoSixth.postValue(orderPaymentInfoSixth);
    }

    public void postOrderPaymentInfoFifth(DailyOrderPaymentInfoDTO orderPaymentInfoFifth) {
        this.orderPaymentInfoFifth.postValue(orderPaymentInfoFifth);
    }

    /**
     * Observers receive null if null is posted; nothing here rejects it.
     */
    public void postCustomerVisitSummary(CustomerVisitSummaryDTO customerVisitSummary) {
        this.customerVisitSummary.postValue(customerVisitSummary);
    }

    public void postOrderPaymentInfoFourth(DailyOrderPaymentInfoDTO orderPaymentInfoFourth) {
        this.orderPaymentInfoFourth.postValue(orderPaymentInfoFourth);
    }

    public void postOrderPaymentInfoThird(DailyOrderPaymentInfoDTO orderPaymentInfoThird) {
        this.orderPaymentInfoThird.postValue(orderPaymentInfoThird);
    }

    /**
     * Returned as read-only LiveData, so views can observe it while only the post method can
     * change it.
     */
    public LiveData<DailyCountDTO> getDailyCount() {
        return dailyCount;
    }

    public void postOrderPaymentInfoSecond(DailyOrderPaymentInfoDTO orderPaymentInfoSecond) {
        this.orderPaymentInfoSecond.postValue(orderPaymentInfoSecond);
    }

    /**
     * The slot is fixed by the method name, so callers choose the slot; nothing here sorts or
     * shifts values between slots.
     */
    public void postOrderPaymentInfoFirst(DailyOrderPaymentInfoDTO orderPaymentInfoFirst) {
        this.orderPaymentInfoFirst.postValue(orderPaymentInfoFirst);
    }

    /**
     * Fills a LiveData separate from customerVisitSummary, so the two summaries update
     * independently.
     */
    public void postCustomerVisitSummaryAll(CustomerVisitSummaryDTO customerVisitSummaryAll) {
        this.customerVisitSummaryAll.postValue(customerVisitSummaryAll);
    }

    /**
     * Stores the reference only; nothing in this class calls the callback.
     */
    public void setCallback(DateFilter callback) {
        this.callback = callback;
    }

    /**
     * Each getter returns the same final LiveData instance on every call, so observers attached at
     * different times share one value.
     */
    public LiveData<DailyOrderPaymentInfoDTO> getOrderPaymentInfoSeventh() {
        return orderPaymentInfoSeventh;
    }

    public LiveData<DailyOrderPaymentInfoDTO> getOrderPaymentInfoSixth() {
        return orderPaymentInfoSixth;
    }

    /**
     * Totals are boxed Integer values, so a posted null reaches observers as null, not zero.
     */
    public void postCustomerTotal(Integer customerTotal) {
        this.customerTotal.postValue(customerTotal);
    }

    public LiveData<DailyOrderPaymentInfoDTO> getOrderPaymentInfoFifth() {
        return orderPaymentInfoFifth;
    }

    public void postDistributorTotal(Integer distributorTotal) {
        this.distributorTotal.postValue(distributorTotal);
    }

    /**
     * Holds the latest posted summary, so an observer attached later still receives it at once.
     */
    public LiveData<CustomerVisitSummaryDTO> getCustomerVisitSummary() {
        return customerVisitSummary;
    }

    public LiveData<DailyOrderPaymentInfoDTO> getOrderPaymentInfoFourth() {
        return orderPaymentInfoFourth;
    }

    public LiveData<DailyOrderPaymentInfoDTO> getOrderPaymentInfoThird() {
        return orderPaymentInfoThird;
    }

    public LiveData<DailyOrderPaymentInfoDTO> getOrderPaymentInfoSecond() {
        return orderPaymentInfoSecond;
    }

    public LiveData<DailyOrderPaymentInfoDTO> getOrderPaymentInfoFirst() {
        return orderPaymentInfoFirst;
    }

    public LiveData<CustomerVisitSummaryDTO> getCustomerVisitSummaryAll() {
        return customerVisitSummaryAll;
    }

    /**
     * Returns null until setCallback has run.
     */
    public DateFilter getCallback() {
        return callback;
    }

    /**
     * Customer and distributor totals are kept in separate LiveData and posted independently.
     */
    public LiveData<Integer> getCustomerTotal() {
        return customerTotal;
    }

    public LiveData<Integer> getDistributorTotal() {
        return distributorTotal;
    }

    /**
     * The remaining getters likewise return cached permission flags.
     */
    public boolean getDashboardAttendedCount() {
        return dashboardAttendedCount;
    }

    public boolean getDashboardCustomerDailyOrderChart() {
        return dashboardCustomerDailyOrderChart;
    }

    public boolean getDashboardCustomerOrderInvoicePaymentCompare() {
        return dashboardCustomerOrderInvoicePaymentCompare;
    }

    public boolean getDashboardCustomerVisitSummary() {
        return dashboardCustomerVisitSummary;
    }

    /**
     * The paired order-invoice-payment flags are independent: one can be true while the other is
     * false.
     */
    public boolean getDashboardDistributorOrderInvoicePaymentCompare() {
        return dashboardDistributorOrderInvoicePaymentCompare;
    }

    public boolean getDashboardDistributorOrderInvoicePayment() {
        return dashboardDistributorOrderInvoicePayment;
    }
}
