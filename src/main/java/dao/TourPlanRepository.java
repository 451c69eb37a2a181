/*
 * Stores and clears the tour plan's market ids, customer ids and download day in the app
 * preferences through PrefsHelper, each under its own fixed key. The Context given at construction
 * is passed to every call.
 */
package dao;

import android.content.Context;

import java.util.Calendar;
import java.util.List;

import app.common.DateUtils;
import app.common.PrefsHelper;

/**
 * The references of the downloaded tour plan: the ids of its markets and customers, kept as JSON
 * in the app's preferences, and the day the tour plan was last downloaded.
 */
public class TourPlanRepository {

    /**
     * These strings are the preference keys; renaming one leaves values saved under the old key
     * unread.
     */
    private static final String PREF_TOUR_PLAN_MARKET_IDS = "PREF_TOUR_PLAN_MARKET_IDS";
    private static final String PREF_TOUR_PLAN_CUSTOMER_IDS = "PREF_TOUR_PLAN_CUSTOMER_IDS";
    private static final String PREF_TOUR_PLAN_SYNC_DATE = "PREF_TOUR_PLAN_SYNC_DATE";

    private final Context context;

    public TourPlanRepository(Context context) {
        this.context = context;
    }

    /** Removes the stored market and customer ids. The sync date is kept. */
    public void deleteAll() {
        PrefsHelper.remove(context, PREF_TOUR_PLAN_MARKET_IDS);
        PrefsHelper.remove(context, PREF_TOUR_PLAN_CUSTOMER_IDS);
    }

    /**
     * Market ids are strings and customer ids are numbers, so the two lists go under separate keys
     * with their own element types.
     */
    public void saveMarketIds(List<String> marketIds) {
        PrefsHelper.setObject(context, PREF_TOUR_PLAN_MARKET_IDS, marketIds);
    }

    public void saveCustomerIds(List<Long> customerIds) {
        PrefsHelper.setObject(context, PREF_TOUR_PLAN_CUSTOMER_IDS, customerIds);
    }

    /** Stores the day the tour plan was downloaded, as an API date. */
    public void saveSyncDate(Calendar calendar) {
        PrefsHelper.setString(context, PREF_TOUR_PLAN_SYNC_DATE, DateUtils.formatDate(calendar));
    }
}
