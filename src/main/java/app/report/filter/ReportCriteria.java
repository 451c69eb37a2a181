/*
 * Serializable bag of report criteria: name, code, remark, a start/end date window, market,
 * distributor, dealer and customer, two optional Boolean flags and an optional row limit. Every
 * accessor stores or returns the value as given, with no defaults, checks or copying, so unset
 * fields stay null and date objects are shared with the caller.
 */
package app.report.filter;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;
import java.util.Calendar;

public class ReportCriteria implements Serializable {

    private String name;
    private String code;
    /**
     * Boxed Boolean so the flag has three states: true, false and null for unset; unboxing a null
     * value into a boolean throws NullPointerException.
     */
    private Boolean active;
    /**
     * Nothing keeps startDate before endDate; a reversed or half-open window is stored as is.
     */
    private Calendar startDate;
    private Calendar endDate;
    private MarketDTO market;
    private String remark;
    private DistributorDTO distributor;
    private DealerDTO dealer;
    private CustomerDTO customer;
    /**
     * Same three-state rule as active; getEnabled can return null.
     */
    private Boolean enabled;
    /**
     * Boxed Long, so null means no limit was given; zero and negative values are accepted
     * unchanged by setRowLimit.
     */
    private Long rowLimit;

    public String getName() {
        return name;
    }

    public Boolean getActive() {
        return active;
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public DealerDTO getDealer() {
        return dealer;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public String getCode() {
        return code;
    }

    public String getRemark() {
        return remark;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Long getRowLimit() {
        return rowLimit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setDealer(DealerDTO dealer) {
        this.dealer = dealer;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setRowLimit(Long rowLimit) {
        this.rowLimit = rowLimit;
    }
}
