/*
 * Campaign offer kinds whose constant names are the server's OfferType values; getName adds
 * nothing beyond name(), so constants must keep their exact spelling.
 */
package app.enums;

/**
 * Offers a sales campaign can give. {@link #getName()} is the OfferType the server sends (the
 * constant's own name).
 */
public enum CampaignOfferType {
    AMOUNT_DISCOUNT_ON_PRODUCT_ORDER_AMOUNT,
    AMOUNT_DISCOUNT_ON_PRODUCT_UNIT_PRICE,
    DISCOUNT_AMOUNT_ON_TOTAL_ORDER_AMOUNT,
    PERCENTAGE_DISCOUNT_ON_TOTAL_ORDER_AMOUNT,
    PRODUCT_PERCENTAGE_DISCOUNT_OFFER,
    PRODUCT_QUANTITY_OFFER;

    public String getName() {
        return name();
    }
}
