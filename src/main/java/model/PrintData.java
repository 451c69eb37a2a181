/*
 * Serializable, so everything it holds is written with it when it is passed as an extra. The
 * customer, distributor and text fields are independent setters, and nothing here requires that
 * only one of them is set.
 */
package model;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;

import java.io.Serializable;

/**
 * What a printer screen is asked to print, passed as the intent extra "PRINT_DATA": the customer
 * or distributor whose QR label is printed, or plain text for the text printer.
 */
public class PrintData implements Serializable {

    private CustomerDTO customer;
    private DistributorDTO distributor;
    private String text;

    public PrintData() {
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    /** True when the label is for a distributor, i.e. a distributor is set. */
    public boolean isDistributor() {
        // Depends only on distributor, so a PrintData with both a customer and a distributor set
        // counts as a distributor label.
        return distributor != null;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
