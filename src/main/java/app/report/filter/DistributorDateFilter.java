/*
 * Serializable holder pairing a distributor with a from/to date window, each set and read as a
 * plain reference.
 */
package app.report.filter;

import com.dalveno.generic.dto.DistributorDTO;

import java.io.Serializable;
import java.util.Calendar;

public class DistributorDateFilter implements Serializable {

    /**
     * No ordering between fromDate and toDate is enforced, and either may be null.
     */
    private Calendar fromDate;
    private Calendar toDate;
    private DistributorDTO distributor;

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public Calendar getToDate() {
        return toDate;
    }

    public Calendar getFromDate() {
        return fromDate;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setToDate(Calendar toDate) {
        this.toDate = toDate;
    }

    public void setFromDate(Calendar fromDate) {
        this.fromDate = fromDate;
    }
}
