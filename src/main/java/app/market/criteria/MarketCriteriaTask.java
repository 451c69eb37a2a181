/*
 * Base presenter that turns an optional ObservableMarketLevelFilter into SearchCriteriaDTO for
 * market queries. setFilter stores the filter, and buildSearchCriteria reads it on each call.
 * Active and the user id are always set, while year, month, market level and market come from the
 * filter when it is present.
 */
package app.market.criteria;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;

import app.core.UserPrefs;

import app.network.BasePresenter;
import app.network.ResultListener;

import java.util.Calendar;
import java.util.Collections;

import app.report.filter.ObservableMarketLevelFilter;

public class MarketCriteriaTask extends BasePresenter {

    private ObservableMarketLevelFilter filter;

    public MarketCriteriaTask(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    protected SearchCriteriaDTO buildSearchCriteria() {
        SearchCriteriaDTO sc = new SearchCriteriaDTO();
        sc.setActive(true);
        if (filter != null) {
            sc.setYear(filter.getStartDate().get(Calendar.YEAR));
            // Calendar.MONTH counts from zero, so adding one gives the usual month number. For
            // example, March is 2 and becomes 3.
            sc.setMonth(filter.getStartDate().get(Calendar.MONTH) + 1);
            if (filter.getMarketLevel() != null)
                sc.setMarketLevelId(filter.getMarketLevel().getId());
            if (filter.getMarket() != null)
                sc.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
        }
        // Set even without a filter, using the id stored in UserPrefs.
        sc.setUserId(UserPrefs.getUserId(context));
        return sc;
    }

    public void setFilter(ObservableMarketLevelFilter filter) {
        this.filter = filter;
    }
}
