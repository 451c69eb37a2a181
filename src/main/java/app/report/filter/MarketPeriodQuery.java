/*
 * Carries the same name, market and date-window fields as MarketPeriodFilter but is a separate
 * type, so the two are not interchangeable where one is declared.
 */
package app.report.filter;

import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;
import java.util.Calendar;

public class MarketPeriodQuery implements Serializable {

    private String name;
    private Calendar endDate;
    private Calendar startDate;
    private MarketDTO market;

    public Calendar getStartDate() {
        return startDate;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public String getName() {
        return name;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public void setName(String name) {
        this.name = name;
    }
}
