/*
 * Observable filter of start date, market and market level for data binding. Each setter notifies
 * listeners with its own fixed id only when a different reference is assigned, and copy clones the
 * holder without touching listeners.
 */
package app.report.filter;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.MarketLevelDTO;

import java.util.Calendar;

public class ObservableMarketLevelFilter extends androidx.databinding.BaseObservable {

    private Calendar startDate;
    private MarketDTO market;
    private MarketLevelDTO marketLevel;

    public ObservableMarketLevelFilter() {
        super();
    }

    /**
     * Returns null for null input; otherwise copies all three references into a fresh instance, so
     * the copy shares the same Calendar and DTO objects with the source and none of these
     * assignments trigger notifications.
     */
    public static ObservableMarketLevelFilter copy(ObservableMarketLevelFilter source){
        if(source==null) return null;
        ObservableMarketLevelFilter obj = new ObservableMarketLevelFilter();
        obj.startDate = source.startDate;
        obj.market = source.market;
        obj.marketLevel = source.marketLevel;
        return obj;
    }
    public Calendar getStartDate() {
        return startDate;
    }
    public MarketDTO getMarket() {
        return market;
    }
    public MarketLevelDTO getMarketLevel() {
        return marketLevel;
    }

    public void setStartDate(Calendar startDate) {
        if (this.startDate != startDate) {
            this.startDate = startDate;
            notifyPropertyChanged(5);
        }
    }

    public void setMarket(MarketDTO market) {
        if (this.market != market) {
            this.market = market;
            notifyPropertyChanged(28);
        }
    }

    /**
     * Assigning the same marketLevel object again is a no-op, including no notification.
     */
    public void setMarketLevel(MarketLevelDTO marketLevel) {
        if (this.marketLevel != marketLevel) {
            this.marketLevel = marketLevel;
            notifyPropertyChanged(29);
        }
    }
}
