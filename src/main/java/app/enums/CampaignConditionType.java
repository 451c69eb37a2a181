/*
 * Campaign condition kinds; getName returns the constant name unchanged, so renaming a constant
 * changes the value matched.
 */
package app.enums;

/**
 * Conditions a sales campaign can have. {@link #getName()} is the ConditionType the server sends
 * (the constant's own name).
 */
public enum CampaignConditionType {
    PRODUCT_AMOUNT_SALES_CAMPAIGN,
    PRODUCT_QUANTITY_SALES_CAMPAIGN,
    TOTAL_ORDER_AMOUNT_CAMPAIGN;

    public String getName() {
        return name();
    }
}
