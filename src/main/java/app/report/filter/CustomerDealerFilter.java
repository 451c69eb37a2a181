/*
 * Holds the choices for a report filtered by distributor, market, customer, dealer, a from/to date
 * window, an approval status string and two boolean flags, and is Serializable so it can travel in
 * serialized form. Every getter and setter passes the reference straight through with no checks,
 * so the window may be open, reversed or null.
 */
package app.report.filter;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Filter over distributor, market, customer, dealer and a date window, plus an approval status
 * and two flags.
 */
public class CustomerDealerFilter implements Serializable {

    public CustomerDTO getCustomer() {
        return customer;
    }

    public DealerDTO getDealer() {
        return dealer;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public Calendar getFromDate() {
        return fromDate;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public Calendar getToDate() {
        return toDate;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    /**
     * Returns the flag written by setVisible; no getter named after that field exists, so this is
     * its only reader.
     */
    public boolean getCustomerMode() {
        return visible;
    }

    /**
     * Returns the flag written by setActive, the only reader of that field.
     */
    public boolean getDealerMode() {
        return active;
    }

    private DistributorDTO distributor;
    private MarketDTO market;
    /**
     * Calendar fields keep the caller's object, so changing that Calendar later also moves this
     * filter's window.
     */
    private Calendar fromDate;
    private Calendar toDate;
    private String approveStatus;
    private boolean visible;
    private boolean active;
    private CustomerDTO customer;
    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    private DealerDTO dealer;

    public void setDealer(DealerDTO dealer) {
        this.dealer = dealer;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setFromDate(Calendar fromDate) {
        this.fromDate = fromDate;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setToDate(Calendar toDate) {
        this.toDate = toDate;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }
}
