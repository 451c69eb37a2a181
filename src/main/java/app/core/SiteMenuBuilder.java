/*
 * Builds the action list for one site. It needs a context, a site and that site's details; without
 * any of them the list is empty. The location entry comes first and is one of two items: a map
 * entry when the coordinates are valid, or an update-location entry when they are not and the user
 * may edit the project or its location. Engagement and demand entries need the site to be a
 * project plus a permission, while the two sample requisition entries need only their permission.
 * Every Bundle that carries the site stores it as a Serializable under "site".
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.dalveno.generic.ui.engagement.EngagementListActivity;
import com.dalveno.generic.ui.requisition.SampleRequisitionAddActivity;
import com.dalveno.generic.ui.requisition.SampleRequisitionListActivity;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import app.common.CommonUtils;
import enums.Permission;
import app.enums.VisitType;
import menu.NavItem;
import app.model.Site;

public class SiteMenuBuilder {

    public static List<NavItem> buildSiteMenu(Context context, Site site) {
        List<NavItem> navItems = new ArrayList<>();
        if (context == null) return navItems;
        // The ternary guards against a null site before getSiteDetails is called, so past this
        // line site is non-null.
        if ((site != null ? site.getSiteDetails() : null) == null) return navItems;

        // Map
        if (!CommonUtils.isInvalidCoordinate(site.getLatitude(), site.getLongitude())) {
            Bundle extra = new Bundle();
            extra.putDouble("LATITUDE", site.getLatitude());
            extra.putDouble("LONGITUDE", site.getLongitude());
            extra.putBoolean("SHOW_DIRECTION_AT_MAP", true);
            NavItem map = new NavItem(R.string.menu_site_view_location, R.drawable.ic_location_new, R.id.dest_map, extra);
            map.setSelected(true);
            navItems.add(map);
        }

        if (CommonUtils.isInvalidCoordinate(site.getLatitude(), site.getLongitude()))
            if (PermissionChecker.hasPermission(context, Permission.EDIT_PROJECT) || PermissionChecker.hasPermission(context, Permission.UPDATE_PROJECT_LOCATION)) {
                Bundle extra = new Bundle();
                // The whole site is passed here, while the map entry passes only the two
                // coordinates and a direction flag.
                extra.putSerializable("site", site);
                NavItem updateLocation = new NavItem(R.string.menu_site_update_location, R.drawable.ic_location_new, R.id.dest_site_update_location, extra);
                updateLocation.setSelected(true);
                navItems.add(updateLocation);
            }

        // Project Engagement
        if (CommonUtils.isBooleanTrue(site.isProject()))
            if (PermissionChecker.hasPermission(context, Permission.VIEW_PROJECT_ENGAGEMENT)) {
                Bundle extra = new Bundle();
                extra.putBoolean("IS_FOR_PROJECT", true);
                extra.putString("VISIT_TYPE", "VISIT_HISTORY_FROM_PROJECT");
                extra.putString("VISIT_FOR", VisitType.VISIT_FOR_PROJECT.getName());
                extra.putSerializable("site", site);

                NavItem projectEngagement = new NavItem(context.getString(R.string.project_engagement_list),
                        R.drawable.ic_visit_list_new, EngagementListActivity.class, extra);
                projectEngagement.setSelected(true);
                navItems.add(projectEngagement);
            }

        // Project demands
        if (CommonUtils.isBooleanTrue(site.isProject()))
            if (PermissionChecker.hasPermission(context, Permission.VIEW_PROJECT_DEMAND)) {
                Bundle extra = new Bundle();
                extra.putSerializable("site", site);
                // Unlike the other items in this list, this one is not marked selected.
                navItems.add(new NavItem(R.string.project_demand, R.drawable.ic_demand, R.id.dest_project_demand_manage, extra));
            }

        // Stock Requisition Add
        {
            // No project check here: this entry and the list entry below appear for any site when
            // the permission is held, still with IS_FOR_PROJECT set to true.
            if (PermissionChecker.hasPermission(context, Permission.CREATE_SAMPLE_REQUISITION_FOR_PROJECT)) {
                Bundle extra = new Bundle();
                extra.putBoolean("IS_FOR_PROJECT", true);
                extra.putSerializable("site", site);

                NavItem addStockRequisition = new NavItem(context.getString(R.string.menu_sample_requisition_add),
                        R.drawable.ic_stock_new, SampleRequisitionAddActivity.class, extra);
                addStockRequisition.setSelected(true);
                navItems.add(addStockRequisition);
            }
        }

        // Stock Requisition List
        {
            if (PermissionChecker.hasPermission(context, Permission.VIEW_SAMPLE_REQUISITIONS_FOR_PROJECT)) {
                Bundle extra = new Bundle();
                extra.putBoolean("IS_FOR_PROJECT", true);
                extra.putSerializable("site", site);

                NavItem requisitionList = new NavItem(context.getString(R.string.menu_sample_requisition_list),
                        R.drawable.ic_stock_new, SampleRequisitionListActivity.class, extra);
                requisitionList.setSelected(true);
                navItems.add(requisitionList);
            }
        }

        return navItems;
    }
}
