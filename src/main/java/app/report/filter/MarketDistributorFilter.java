/*
 * Serializable pair of a market and a distributor used as filter input; setters store references
 * unchanged and getters return them.
 */
package app.report.filter;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;

public class MarketDistributorFilter implements Serializable {

    private MarketDTO market;
    private DistributorDTO distributor;

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }
}
