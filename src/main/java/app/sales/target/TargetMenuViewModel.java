/*
 * Decides from view permissions which target tabs to show for a level. The constructor reads every
 * permission flag once. A caller then sets the level with setLevel and calls buildMenuItems;
 * getMenuItems then returns the tabs in the order market, market aggregate, distributor. Levels 1,
 * 2 and 3 pick the plain, product and product-line flags, and any other level, including the
 * default 0, yields an empty list.
 */
package app.sales.target;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dalveno.linnex.R;

import app.core.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

import enums.Permission;

import menu.FragmentTab;

public class TargetMenuViewModel extends AndroidViewModel
{

    /**
     * Null until buildMenuItems first runs; each later call replaces it with a new list.
     */
    private List<FragmentTab> menuItems;
    private int level = 0;

    /**
     * Set once in the constructor, so a permission granted or revoked later is not seen by this
     * instance.
     */
    boolean marketEnabled;
    boolean marketAggregateEnabled;
    boolean marketProductEnabled;
    boolean marketProductLineEnabled;
    boolean distributorEnabled;
    boolean userEnabled;
    boolean distributorProductEnabled;
    boolean userProductEnabled;
    boolean distributorProductLineEnabled;
    boolean userProductLineEnabled;

    public TargetMenuViewModel(@NonNull Application application)
    {
        super(application);
        loadFlags(application.getApplicationContext());
    }

    // A tab is enabled when either its primary or its secondary view permission is granted.
    private void loadFlags(Context context){
        marketEnabled = PermissionChecker.hasPermission(context, Permission.V_3_VIEW_MARKET_PRIMARY_SALES_TARGET)
          || PermissionChecker.hasPermission(context, Permission.V_3_VIEW_MARKET_SECONDARY_SALES_TARGET);
        distributorEnabled = PermissionChecker.hasPermission(context, Permission.V_3_VIEW_DISTRIBUTOR_PRIMARY_SALES_TARGET)
          || PermissionChecker.hasPermission(context, Permission.V_3_VIEW_DISTRIBUTOR_SECONDARY_SALES_TARGET);
        userEnabled = PermissionChecker.hasPermission(context, Permission.V_3_VIEW_USER_PRIMARY_SALES_TARGET)
          || PermissionChecker.hasPermission(context, Permission.V_3_VIEW_USER_SECONDARY_SALES_TARGET);

        marketProductEnabled = PermissionChecker.hasPermission(context, Permission.V_3_VIEW_MARKET_PRODUCT_PRIMARY_SALES_TARGET)
          || PermissionChecker.hasPermission(context, Permission.V_3_VIEW_MARKET_PRODUCT_SECONDARY_SALES_TARGET);
        distributorProductEnabled = PermissionChecker.hasPermission(context, Permission.V_3_VIEW_DISTRIBUTOR_PRODUCT_PRIMARY_SALES_TARGET)
          || PermissionChecker.hasPermission(context, Permission.V_3_VIEW_DISTRIBUTOR_PRODUCT_SECONDARY_SALES_TARGET);
        userProductEnabled = PermissionChecker.hasPermission(context, Permission.V_3_VIEW_USER_PRODUCT_PRIMARY_SALES_TARGET)
          || PermissionChecker.hasPermission(context, Permission.V_3_VIEW_USER_PRODUCT_SECONDARY_SALES_TARGET);

        marketProductLineEnabled = PermissionChecker.hasPermission(context, Permission.V_3_VIEW_MARKET_PRODUCT_LINE_PRIMARY_SALES_TARGET)
          || PermissionChecker.hasPermission(context, Permission.V_3_VIEW_MARKET_PRODUCT_LINE_SECONDARY_SALES_TARGET);
        distributorProductLineEnabled = PermissionChecker.hasPermission(context, Permission.V_3_VIEW_DISTRIBUTOR_PRODUCT_LINE_PRIMARY_SALES_TARGET)
          || PermissionChecker.hasPermission(context, Permission.V_3_VIEW_DISTRIBUTOR_PRODUCT_LINE_SECONDARY_SALES_TARGET);
        userProductLineEnabled = PermissionChecker.hasPermission(context, Permission.V_3_VIEW_USER_PRODUCT_LINE_PRIMARY_SALES_TARGET)
          || PermissionChecker.hasPermission(context, Permission.V_3_VIEW_USER_PRODUCT_LINE_SECONDARY_SALES_TARGET);
        // Used only at level 1 in buildMenuItems.
        marketAggregateEnabled = PermissionChecker.hasPermission(context, Permission.V_3_VIEW_MARKET_PRIMARY_SALES_TARGET_AGGREGATE_MARKET_PRODUCT_LINE_TARGET)
          || PermissionChecker.hasPermission(context, Permission.V_3_VIEW_MARKET_SECONDARY_SALES_TARGET_AGGREGATE_MARKET_PRODUCT_LINE_TARGET);
    }

    public void buildMenuItems(Context context)
    {
        this.menuItems = new ArrayList<>();
        // The market tab and the distributor tab each use the flag for the current level: at level
        // 2 marketProductEnabled alone shows the market tab, even when marketEnabled is false.
        boolean hasMarket = (marketEnabled && this.level == 1)
                          || (marketProductEnabled && this.level == 2)
                          || (marketProductLineEnabled && this.level == 3);

        if(hasMarket) {
            // Each tab carries a new fragment built for the current level; the market list
            // fragment gets 1 as its second argument, the aggregate fragment gets 4.
            FragmentTab fragmentTab = new FragmentTab(context.getString(R.string.common_market), TargetAchievementListFragment.newInstance(level, 1));
            menuItems.add(fragmentTab);
        }

        // At level 1 only. Its title depends on hasMarket: next to a market tab it gets the
        // aggregate title, and alone it takes the plain market title.
        if(marketAggregateEnabled && this.level == 1) {
            String marketTitle = hasMarket ? context.getResources().getString(R.string.target_achievement_market_aggregate) : context.getResources().getString(R.string.common_market);
            FragmentTab fragmentTab = new FragmentTab(marketTitle, TargetAchievementFragment2.newInstance(level, 4));
            menuItems.add(fragmentTab);
        }

        boolean hasDistributor = (distributorEnabled && this.level == 1)
                               || (distributorProductEnabled && this.level == 2)
                               || (distributorProductLineEnabled && this.level == 3);
        if(hasDistributor) {
            FragmentTab fragmentTab = new FragmentTab(context.getString(R.string.distributor), TargetAchievementFragment.newInstance(level));
            menuItems.add(fragmentTab);
        }
    }

    public List<FragmentTab> getMenuItems()
    {
        return menuItems;
    }

    /**
     * Takes effect only at the next buildMenuItems call; tabs already built keep the level they
     * were made with.
     */
    public void setLevel(int level)
    {
        this.level = level;
    }

}
