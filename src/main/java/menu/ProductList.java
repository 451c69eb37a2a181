/*
 * Serializable wrapper around a list of products, which starts null and is stored by reference.
 */
package menu;

import com.dalveno.generic.dto.ProductDTO;

import java.io.Serializable;
import java.util.List;

public class ProductList implements Serializable {
    private List<ProductDTO> products;

    public List<ProductDTO> getProducts() {
        return products;
    }

    public void setProducts(List<ProductDTO> products) {
        this.products = products;
    }
}
