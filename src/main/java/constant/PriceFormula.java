/*
 * Lists the price formulas; getName returns the constant's name, so renaming a constant changes
 * the string it yields.
 */
package constant;

/**
 * How a product's price is computed from its quantity. {@link #getName()} is the price formula the
 * server sends (the constant's own name).
 */
public enum PriceFormula {
    PACK_X_PRICE,
    UNIT_X_PRICE,
    VOLUME_X_PRICE;

    public String getName() {
        return name();
    }
}
