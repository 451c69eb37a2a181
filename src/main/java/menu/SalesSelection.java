/*
 * Mutable selection state for a sales screen combining a Retailer, chosen distributor, dealer,
 * customer and product, a set of selected ids and numeric fields (row count, ratio, quantity,
 * amount). Object fields start null and numeric fields start at zero. Every setter stores its
 * argument as given, with no check against the other fields.
 */
package menu;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;

import java.util.Set;

import model.Retailer;

public class SalesSelection {
    private Retailer target;
    private int rowCount;
    private double ratio;
    private DistributorDTO distributor;
    private DealerDTO dealer;
    /**
     * The DTO references are stored as given, so changes made elsewhere to the same objects are
     * visible here.
     */
    private CustomerDTO customer;
    private ProductDTO product;
    /**
     * Null until set; the setter keeps the caller's Set, so later additions by the caller change
     * this selection too.
     */
    private Set<Long> selectedIds;
    /**
     * Primitive doubles, so an unset quantity or amount reads as 0.0 and cannot be told apart from
     * an entered zero.
     */
    private double quantity;
    private double amount;

    public double getAmount() {
        return amount;
    }

    public double getQuantity() {
        return quantity;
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

    public int getRowCount() {
        return rowCount;
    }

    public double getRatio() {
        return ratio;
    }

    public ProductDTO getProduct() {
        return product;
    }

    public Set<Long> getSelectedIds() {
        return selectedIds;
    }

    public Retailer getTarget() {
        return target;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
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

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setProduct(ProductDTO product) {
        this.product = product;
    }

    public void setSelectedIds(Set<Long> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setTarget(Retailer target) {
        this.target = target;
    }
}
