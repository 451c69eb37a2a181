/*
 * Serializable holder for a customer name and code, a distributor, a customer and a start/end date
 * window. Its accessors only store and return references; nothing requires any field to be set or
 * the dates to be ordered, so nulls and reversed windows reach whatever reads the filter.
 */
package app.report.filter;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;

import java.io.Serializable;
import java.util.Calendar;

public class CustomerDistributorFilter implements Serializable {

    public String getCode() {
        return code;
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public String getName() {
        return name;
    }

    private String name;
    private String code;
    private Calendar endDate;
    private Calendar startDate;
    private DistributorDTO distributor;
    private CustomerDTO customer;

    public void setCode(String code) {
        this.code = code;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    /**
     * Keeps the reference without copying, so later edits to the same Calendar show through
     * getEndDate.
     */
    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public void setName(String name) {
        this.name = name;
    }
}
