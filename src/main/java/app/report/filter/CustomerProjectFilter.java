/*
 * Serializable holder for a name, a distributor, customer and project, and a start/end date
 * window. Setters store the given references unchanged and getters return them, with no validation
 * of ordering or presence, so any combination of nulls is accepted.
 */
package app.report.filter;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProjectDTO;

import java.io.Serializable;
import java.util.Calendar;

public class CustomerProjectFilter implements Serializable {


    public CustomerDTO getCustomer() {
        return customer;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public ProjectDTO getProject() {
        return project;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public String getName() {
        return name;
    }

    private String name;
    private Calendar startDate;
    private Calendar endDate;
    private DistributorDTO distributor;
    private CustomerDTO customer;
    private ProjectDTO project;

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    /**
     * The Calendar is shared, not copied; mutating it afterwards changes this filter's end date
     * too.
     */
    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public void setProject(ProjectDTO project) {
        this.project = project;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }
    public void setName(String name) {
        this.name = name;
    }
}
