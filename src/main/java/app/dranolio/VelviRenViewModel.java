/*
 * Holds the working state for one target-editing dialog: the market-to-target map being edited,
 * the date it belongs to, and the list staged for publishing after a successful submit. Whether
 * the fields can be edited depends both on a permission read once in the constructor and on the
 * date compared with today.
 */
package app.dranolio;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dalveno.generic.dto.DailySelfVelviRenRequestDTO;

import app.common.DateUtils;
import app.core.PermissionChecker;
import enums.Permission;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/***
 * This class holds data for Self Market Target model
 */
public class VelviRenViewModel extends AndroidViewModel {
    /**
     * Working state for VelviRenDialog. The permission part of editability is read once, when
     * the view model is built.
     */
    private Map<Long, DailySelfVelviRenRequestDTO> marketTargets;
    /**
     * Read by isEditable, so it must be set before isEditable is called.
     */
    private String date;
    private List<DailySelfVelviRenRequestDTO> targetList;
    private boolean editable;

    public VelviRenViewModel(@NonNull Application context) {
        super(context);
        final Context c = context.getApplicationContext();
        readPermissions(c);
    }

    private void readPermissions(final Context context) {
        // The user needs only one of the two permissions for both fields to be editable.
        editable =
                PermissionChecker.hasPermission(
                        context,
                        Permission.SET_SELF_MARKET_RETAILER_SALES_TARGET)
                        ||
                        PermissionChecker.hasPermission(
                                context,
                                Permission.SET_SELF_MARKET_RETAILER_COLLECTION_TARGET);
    }

    public Map<Long, DailySelfVelviRenRequestDTO> getMarketTargets() {
        return marketTargets;
    }

    public void setMarketTargets(Map<Long, DailySelfVelviRenRequestDTO> marketTargets) {
        this.marketTargets = marketTargets;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<DailySelfVelviRenRequestDTO> getTargetList() {
        return targetList;
    }

    public void setTargetList(List<DailySelfVelviRenRequestDTO> targetList) {
        this.targetList = targetList;
    }

    public boolean isEditable() {
        Calendar calendar = DateUtils.parseDate(date);
        Calendar today = Calendar.getInstance();
        // For example, with the permission, a date on day 120 of the year is editable when today
        // is day 118 or 120, but not when today is day 121.
        return (calendar.get(Calendar.DAY_OF_YEAR) >= today.get(Calendar.DAY_OF_YEAR)) && editable;
    }
}
