/*
 * Mutable context for an order screen holding the selected distributor, dealer, customer and
 * product together with a location. The four DTO fields start null and the coordinates start at
 * 0.0. Each value is set and read independently, with no checks between them.
 */
package menu;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;

public class OrderContext {
    private DistributorDTO distributor;
    private DealerDTO dealer;
    private CustomerDTO customer;
    private ProductDTO product;
    /**
     * Primitive doubles, so an unset location reads as 0.0 rather than null and cannot be told
     * apart from a real zero coordinate.
     */
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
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

    public ProductDTO getProduct() {
        return product;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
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

    public void setProduct(ProductDTO product) {
        this.product = product;
    }
}
