/*
 * Observable market and start date for data binding; each setter assigns and calls
 * notifyPropertyChanged with its fixed id only when the new reference differs from the stored one.
 */
package app.report.filter;

import com.dalveno.generic.dto.MarketDTO;

import java.util.Calendar;

public class ObservableMarketDateFilter extends androidx.databinding.BaseObservable {

    public Calendar getStartDate() {
        return startDate;
    }

    public MarketDTO getMarket() {
        return market;
    }

    private Calendar startDate;
    private MarketDTO market;

    public ObservableMarketDateFilter() {
        super();
    }

    public void setStartDate(Calendar startDate) {
        if (this.startDate != startDate) {
            this.startDate = startDate;
            notifyPropertyChanged(5);
        }
    }

    public void setMarket(MarketDTO market) {
        // Identity check, so an equal but distinct market object still counts as a change.
        if (this.market != market) {
            this.market = market;
            notifyPropertyChanged(28);
        }
    }
}
