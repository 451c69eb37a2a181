/*
 * Serializable record that pairs a CustomerDTO with a code, note, remark and three flags:
 * approved, active and locked. Each field starts null and is set independently.
 */
package menu;

import com.dalveno.generic.dto.CustomerDTO;

import java.io.Serializable;

/**
 * Java serialization of this object also writes the customer field, so it succeeds only if the
 * CustomerDTO instance is itself serializable.
 */
public class CustomerInfo implements Serializable {
    private CustomerDTO customer;
    private String code;
    private String note;
    private Boolean approved;
    private Boolean active;
    private String remark;
    private Boolean locked;

    public CustomerDTO getCustomer() {
        return customer;
    }

    public String getCode() {
        return code;
    }

    public String getNote() {
        return note;
    }

    /**
     * The flags are boxed Booleans and may be null; using one directly in an if or assigning it to
     * a boolean unboxes it and throws NullPointerException when unset.
     */
    public Boolean getApproved() {
        return approved;
    }

    public Boolean getActive() {
        return active;
    }

    public String getRemark() {
        return remark;
    }

    public Boolean getLocked() {
        return locked;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setApproved(Boolean approved) {
        this.approved = approved;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }
}
