/*
 * Serializable pair of a market and a distributor type; both fields may be null, and accessors
 * pass references through without copying.
 */
package app.report.filter;

import com.dalveno.generic.dto.DistributorTypeDTO;
import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;

public class MarketDistributorTypeFilter implements Serializable {

    private MarketDTO market;
    private DistributorTypeDTO distributorType;

    public DistributorTypeDTO getDistributorType() {
        return distributorType;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public void setDistributorType(DistributorTypeDTO distributorType) {
        this.distributorType = distributorType;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }
}
