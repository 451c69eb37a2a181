/*
 * Builds the tab list for a targets screen from the user's permissions and holds a filter and a
 * reload flag as LiveData. The constructor reads every permission into a boolean field first and
 * then builds the tabs, because buildTabs reads only those fields. Primary, secondary and dealer
 * tabs each appear when any one of their market, product group or product permissions is granted.
 * A daily retailer tab needs its own permission. Tabs are built once, so permission changes made
 * later show only in a new instance.
 */
package app.sales.target;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.ui.salesAndCollection.UserSalesAndCollectionReportListFragment;
import com.dalveno.linnex.R;

import app.core.PermissionChecker;
import app.report.filter.ObservableMarketLevelFilter;

import java.util.ArrayList;
import java.util.List;

import menu.FragmentTab;

import enums.Permission;

public class TargetTabsViewModel extends AndroidViewModel {

    private final MutableLiveData<ObservableMarketLevelFilter> filterData;
    private final MutableLiveData<Boolean> reloadSignal;
    /**
     * Built once in the constructor and returned as is by getTabs.
     */
    private List<FragmentTab> tabs;
    private boolean canViewMarketPrimary;
    private boolean canViewMarketSecondary;
    private boolean canViewMarketDealer;
    private boolean canViewGroupPrimary;
    private boolean canViewGroupSecondary;
    private boolean canViewGroupDealer;
    private boolean canViewProductPrimary;
    private boolean canViewProductSecondary;
    private boolean canViewProductDealer;
    private boolean canViewDailyRetailer;

    public TargetTabsViewModel(Application application) {
        super(application);
        filterData = new MutableLiveData<>();
        reloadSignal = new MutableLiveData<>();
        // Must run before buildTabs, since every flag is false until it is loaded here.
        loadPermissions(application.getApplicationContext());
        buildTabs(application.getApplicationContext());
    }

    /**
     * Builds the list of tabs the user is allowed to see
     */
    private void buildTabs(Context context) {
        // With no granted permission the list stays empty.
        tabs = new ArrayList<>();
        // primary
        if (canViewMarketPrimary || canViewGroupPrimary || canViewProductPrimary) {
            // Tab order is fixed: primary with argument 1, secondary with 2, dealer with 3, daily
            // retailer with 4.
            FragmentTab primaryTab = new FragmentTab(
                context.getString(R.string.common_primary),
                VelviRenFragment.newInstance(1)
            );
            tabs.add(primaryTab);
        }
        // secondary
        if (canViewMarketSecondary || canViewGroupSecondary || canViewProductSecondary) {
            FragmentTab secondaryTab = new FragmentTab(
                context.getString(R.string.common_secondary),
                VelviRenFragment.newInstance(2)
            );
            tabs.add(secondaryTab);
        }
        // dealer
        if (canViewMarketDealer || canViewGroupDealer || canViewProductDealer) {
            FragmentTab dealerTab = new FragmentTab(
                context.getString(R.string.common_dealer),
                VelviRenFragment.newInstance(3)
            );
            tabs.add(dealerTab);
        }
        // daily retailer
        if (canViewDailyRetailer) {
            // Unlike the first three tabs, this one uses a different fragment class and depends on
            // a single permission.
            FragmentTab dailyRetailerTab = new FragmentTab(
                context.getString(R.string.target_daily),
                UserSalesAndCollectionReportListFragment.newInstance(
                    4
                )
            );
            tabs.add(dailyRetailerTab);
        }
    }

    /** Load the permissions of the current user */
    private void loadPermissions(Context context) {
        PermissionChecker.hasPermission(
            context,
            Permission.VIEW_TARGET_FOR_MARKET
        );
        PermissionChecker.hasPermission(
            context,
            Permission.VIEW_PRODUCT_WISE_TARGET_FOR_MARKET
        );
        PermissionChecker.hasPermission(
            context,
            Permission.VIEW_MISC_SALES_TARGET
        );
        PermissionChecker.hasPermission(
            context,
            Permission.VIEW_USER_TARGET_AND_ACHIEVEMENT
        );
        PermissionChecker.hasPermission(
            context,
            Permission.VIEW_USER_PRODUCT_TARGET_AND_ACHIEVEMENT
        );
        PermissionChecker.hasPermission(
            context,
            Permission.VIEW_USER_MISC_TARGET_AND_ACHIEVEMENT
        );
        // The flag set from here on is the only permission state that buildTabs reads.
        this.canViewMarketPrimary = PermissionChecker.hasPermission(
            context,
            Permission.VIEW_MARKET_WISE_PRIMARY_TARGET_ACHIEVEMENT
        );
        this.canViewMarketSecondary =
            PermissionChecker.hasPermission(
                context,
                Permission.VIEW_MARKET_WISE_SECONDARY_TARGET_ACHIEVEMENT
            );
        this.canViewMarketDealer =
            PermissionChecker.hasPermission(
                context,
                Permission.VIEW_MARKET_WISE_DEALER_TARGET_ACHIEVEMENT
            );
        this.canViewGroupPrimary =
            PermissionChecker.hasPermission(
                context,
                Permission.VIEW_MARKET_PRODUCT_GROUP_WISE_PRIMARY_TARGET_ACHIEVEMENT
            );
        this.canViewGroupSecondary =
            PermissionChecker.hasPermission(
                context,
                Permission.VIEW_MARKET_PRODUCT_GROUP_WISE_SECONDARY_TARGET_ACHIEVEMENT
            );
        this.canViewGroupDealer =
            PermissionChecker.hasPermission(
                context,
                Permission.VIEW_MARKET_PRODUCT_GROUP_WISE_DEALER_TARGET_ACHIEVEMENT
            );
        this.canViewProductPrimary =
            PermissionChecker.hasPermission(
                context,
                Permission.VIEW_MARKET_PRODUCT_WISE_PRIMARY_TARGET_ACHIEVEMENT
            );
        this.canViewProductSecondary =
            PermissionChecker.hasPermission(
                context,
                Permission.VIEW_MARKET_PRODUCT_WISE_SECONDARY_TARGET_ACHIEVEMENT
            );
        this.canViewProductDealer =
            PermissionChecker.hasPermission(
                context,
                Permission.VIEW_MARKET_PRODUCT_WISE_DEALER_TARGET_ACHIEVEMENT
            );
        this.canViewDailyRetailer =
            PermissionChecker.hasPermission(
                context,
                Permission.REPORT_MARKET_WISE_RETAILER_DAILY_SALES_COLLECTION_PERFORMANCE
            );
    }

    public LiveData<Boolean> getReloadSignal() {
        return reloadSignal;
    }

    public LiveData<ObservableMarketLevelFilter> getFilterData() {
        return filterData;
    }

    public List<FragmentTab> getTabs() {
        return tabs;
    }

    public void setReloadSignal(Boolean condition) {
        // postValue can be called from any thread, and the value is delivered later on the main
        // thread. Two quick posts may leave observers seeing only the last one.
        reloadSignal.postValue(condition);
    }

    public void setFilter(ObservableMarketLevelFilter filter) {
        // setValue delivers at once and must be called on the main thread.
        filterData.setValue(filter);
    }
}
