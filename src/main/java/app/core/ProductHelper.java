/*
 * Picks per-product values that depend on whether the buyer is a dealer and whether the sale is
 * wholesale. These are the discount, the order quantity type, its measurement unit and a display
 * label. It also formats a name-and-code string and finds the first image URL.
 * getOrderQuantityType is the shared selector: getMeasurementUnit and getOrderQuantityDisplay map
 * its volume, unit or pack result to the matching unit field on the product.
 * getOrderMeasurementUnit does the same mapping from an order line's stored type.
 */
package app.core;

import android.content.Context;

import app.common.CommonUtils;
import app.common.UiHelper;
import app.enums.QuantityType;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductImageDTO;
import com.dalveno.linnex.R;

import java.util.List;
import java.util.Locale;

public class ProductHelper {

    public static Double getDiscount(ProductDTO dto, boolean isWholesale, boolean isDealer, boolean isPercentage) {
        // Stays 0.0 when dto is null or the discount is not applicable, so the returned Double is
        // never null.
        double discount = 0.0;

        boolean isApplicable = (dto != null) && CommonUtils.isBooleanTrue(dto.getDiscountApplicable());
        if (isApplicable) {
            // Dealer wholesale reads the dealer fields, non-dealer wholesale reads the distributor
            // fields, and any non-wholesale sale reads the retailer fields. isPercentage picks the
            // percentage field over the amount field. Example: a dealer retail sale with
            // isPercentage false returns getDefaultDiscountAmountForRetailer.
            if (isDealer) {
                if (isWholesale) {
                    discount = !isPercentage ? dto.getDefaultDiscountAmountForDealer() :
                            dto.getDefaultDiscountForDealer();
                } else {
                    discount = !isPercentage ? dto.getDefaultDiscountAmountForRetailer() :
                            dto.getDefaultDiscount();
                }
            } else {
                if (isWholesale) {
                    discount = !isPercentage ?
                            dto.getDefaultDiscountAmountForDistributor() :
                            dto.getDefaultDiscountForDistributor();
                } else {
                    discount = !isPercentage ? dto.getDefaultDiscountAmountForRetailer() :
                            dto.getDefaultDiscount();
                }
            }
        }

        return discount;
    }

    public static String getOrderMeasurementUnit(OrderDetailsBaseDTO orderDetails, ProductDTO product) {
        String measurementUnit = null;
        // A null orderDetails or an unmatched type returns null. Product is only dereferenced when
        // the type matches one of the three kinds, so it must be non-null in that case.
        String orderQuantityType = orderDetails != null ? orderDetails.getQuantityType() : null;
        if (CommonUtils.isMatchingName(orderQuantityType, QuantityType.VOLUME.getName())) {
            measurementUnit = product.getMeasurementUnit();
        } else if (CommonUtils.isMatchingName(orderQuantityType, QuantityType.UNIT.getName())) {
            measurementUnit = product.getMeasurementUnitForUnit();
        } else if (CommonUtils.isMatchingName(orderQuantityType, QuantityType.PACK.getName())) {
            measurementUnit = product.getMeasurementUnitForPack();
        }
        return measurementUnit;
    }

    public static String getMeasurementUnit(ProductDTO dto, boolean isWholesale, boolean isDealer ) {
        String measurementUnit = null;

        // Uses the same type selection as getOrderQuantityType, so the unit always belongs to the
        // quantity kind that this buyer and sale type order in.
        String type = getOrderQuantityType(dto, isWholesale, isDealer);
        if (CommonUtils.isMatchingName(type, QuantityType.VOLUME.getName())) {
            measurementUnit = dto.getMeasurementUnit();
        } else if (CommonUtils.isMatchingName(type, QuantityType.UNIT.getName())) {
            measurementUnit = dto.getMeasurementUnitForUnit();
        } else if (CommonUtils.isMatchingName(type, QuantityType.PACK.getName())) {
            measurementUnit = dto.getMeasurementUnitForPack();
        }

        return measurementUnit;
    }

    public static String getNameAndCode(Context context, ProductDTO dto) {
        String nameAndCode = null;
        String name = null;
        String code = null;
        if (dto != null) {
            name = dto.getName();
            code = dto.getCode();
        }
        // A missing name or code is replaced by UiHelper.nonEmptyOrDummy's placeholder. The format
        // resource must take two string arguments, in name-then-code order.
        nameAndCode = String.format(Locale.US, context.getString(R.string.name_and_code_tv), UiHelper.nonEmptyOrDummy(context, name), UiHelper.nonEmptyOrDummy(context, code));
        return nameAndCode;
    }

    public static String getOrderQuantityType(ProductDTO dto, boolean isWholesale, boolean isDealer) {
        String orderQuantityType = null;
        if (dto != null) {
            if (isDealer) {
                // Dealers buying wholesale use getGalriMexQuantityType. Non-wholesale sales use
                // the retailer quantity type for both kinds of buyer.
                orderQuantityType = isWholesale ? dto.getGalriMexQuantityType() : dto.getRetailerOrderQuantity();
            } else {
                orderQuantityType = isWholesale ? dto.getDistributorOrderQuantity() : dto.getRetailerOrderQuantity();
            }
        }
        return orderQuantityType;
    }

    public static String getOrderQuantityDisplay(ProductDTO dto, boolean isWholesale, boolean isDealer) {
        // Starts empty, so a null dto returns "" rather than null.
        String orderQuantityDisplay = "";
        String quantityDisplayMeasurementUnit = null;
        if (dto != null) {
            String type = getOrderQuantityType(dto, isWholesale, isDealer);
            // A type that QuantityType.findByName does not recognise leaves the label empty.
            QuantityType qType = QuantityType.findByName(type);
            if (qType != null) {
                orderQuantityDisplay = qType.getDisplayName();
            }

            // Example: a pack type whose display name is "Pack", with a pack unit of "Box", gives
            // "Pack (Box)".
            if (CommonUtils.isMatchingName(type, QuantityType.VOLUME.getName())) {
                quantityDisplayMeasurementUnit = dto.getMeasurementUnit();
            } else if (CommonUtils.isMatchingName(type, QuantityType.UNIT.getName())) {
                quantityDisplayMeasurementUnit = dto.getMeasurementUnitForUnit();
            } else if (CommonUtils.isMatchingName(type, QuantityType.PACK.getName())) {
                quantityDisplayMeasurementUnit = dto.getMeasurementUnitForPack();
            }

            // A blank unit leaves the label without parentheses.
            if(CommonUtils.isNotBlankString(quantityDisplayMeasurementUnit)) {
                orderQuantityDisplay += " ("+quantityDisplayMeasurementUnit+")";
            }
        }
        return orderQuantityDisplay;
    }

    /**
     * Only the first list entry is looked at. If it is null or has a blank image, the result is
     * null even when later entries have images.
     */
    public static String getFirstImageUrl(ProductDTO dto) {
        if (dto != null) {
            List<ProductImageDTO> imageList = dto.getImageList();
            if (CommonUtils.isNotEmptyCollection(imageList)) {
                ProductImageDTO productImageDTO = imageList.get(0);
                if (productImageDTO != null) {
                    if (CommonUtils.isNotBlankString(productImageDTO.getImage())) {
                        return CommonUtils.normalizeText(productImageDTO.getImage());
                    }
                }
            }
        }
        return null;
    }
}
