/*
 * Serializable holder for four independent product dimensions: line, brand, group and type. Each
 * setter stores its reference unchanged and each getter returns it; nothing ties the levels
 * together, so a brand need not belong to the chosen line and any of the four may be null.
 */
package app.report.filter;

import com.dalveno.generic.dto.ProductBrandDTO;
import com.dalveno.generic.dto.ProductGroupDTO;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.ProductTypeDTO;

import java.io.Serializable;

public class ProductFilter implements Serializable {

    /**
     * Field order has no effect on behaviour; each field is read only by its own getter.
     */
    private ProductLineDTO productLine;
    private ProductBrandDTO productBrand;
    private ProductGroupDTO productGroup;
    private ProductTypeDTO productType;

    public ProductBrandDTO getProductBrand() {
        return productBrand;
    }

    public ProductGroupDTO getProductGroup() {
        return productGroup;
    }

    public ProductLineDTO getProductLine() {
        return productLine;
    }

    public ProductTypeDTO getProductType() {
        return productType;
    }

    public void setProductBrand(ProductBrandDTO productBrand) {
        this.productBrand = productBrand;
    }

    public void setProductGroup(ProductGroupDTO productGroup) {
        this.productGroup = productGroup;
    }

    public void setProductLine(ProductLineDTO productLine) {
        this.productLine = productLine;
    }

    public void setProductType(ProductTypeDTO productType) {
        this.productType = productType;
    }
}
