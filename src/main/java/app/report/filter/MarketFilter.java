/*
 * Serializable wrapper around a single market reference, set and read unchanged.
 */
package app.report.filter;

import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;

public class MarketFilter implements Serializable {

    private MarketDTO market;

    public MarketDTO getMarket() {
        return market;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }
}
